/*
 * Data holder for the refuel home response. It extends ApiResponse with five sections: one
 * activity entry, an ad list, a goods list, a nested list of string lists and a bottom list. The
 * outer class and its four nested bean types have only getters and setters, with no checks. Any
 * section or field is therefore null, or 0 for ints, when it was never set. In the shown code, the
 * goods list feeds FreeShopView, which builds one GoodsItemView per GoodListBean.
 */
package com.android.mjoil.function.refuel.model;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

/**
 * 加油模块首页-实体bean
 */

public class RefuelIndexBean extends ApiResponse {
    /**
     * A single object, not a list; its getter returns null when the section was not set.
     */
    private ActHomeBean act_home;
    private List<AdBean> ad;
    private List<GoodListBean> good_list;
    /**
     * Each inner list is one row of strings, so callers index both levels; get(0).get(1) is the
     * second string of the first row.
     */
    private List<List<String>> sell_data;
    /**
     * Set and read as it is, with no copy, so changes through the returned list affect this bean.
     */
    private List<BottomSafeBean> bottom_safe_list;

    public ActHomeBean getAct_home() {
        return act_home;
    }

    public List<AdBean> getAd() {
        return ad;
    }

    public List<BottomSafeBean> getBottom_safe_list() {
        return bottom_safe_list;
    }

    public List<GoodListBean> getGood_list() {
        return good_list;
    }

    public List<List<String>> getSell_data() {
        return sell_data;
    }

    public void setAct_home(ActHomeBean act_home) {
        this.act_home = act_home;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public void setBottom_safe_list(List<BottomSafeBean> bottom_safe_list) {
        this.bottom_safe_list = bottom_safe_list;
    }

    public void setGood_list(List<GoodListBean> good_list) {
        this.good_list = good_list;
    }

    public void setSell_data(List<List<String>> sell_data) {
        this.sell_data = sell_data;
    }

    public static class ActHomeBean {
        private String act_name;
        private String act_url;
        /**
         * Both sizes default to 0 when never set. Any ratio derived from them, such as 300 over
         * 600 giving 0.5, can therefore meet a width of 0.
         */
        private int ad_pic_height;
        private int ad_pic_width;
        private String img;
        private String id;

        public String getAct_name() {
            return act_name;
        }

        public String getAct_url() {
            return act_url;
        }

        public int getAd_pic_height() {
            return ad_pic_height;
        }

        public int getAd_pic_width() {
            return ad_pic_width;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public void setAct_name(String act_name) {
            this.act_name = act_name;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }

        public void setAd_pic_height(int ad_pic_height) {
            this.ad_pic_height = ad_pic_height;
        }

        public void setAd_pic_width(int ad_pic_width) {
            this.ad_pic_width = ad_pic_width;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * One ad entry: picture fields, a type string, an id, and a page title and URL, all kept as
     * strings.
     */
    public static class AdBean {
        private String ad_pic;
        private String ad_pic_detail;
        /**
         * The type is a plain string, so callers compare it as text rather than as a number.
         */
        private String ad_type;
        private String id;
        private String page_title;
        private String page_url;

        public String getAd_pic() {
            return ad_pic;
        }

        public String getAd_pic_detail() {
            return ad_pic_detail;
        }

        public String getAd_type() {
            return ad_type;
        }

        public String getId() {
            return id;
        }

        public String getPage_title() {
            return page_title;
        }

        public String getPage_url() {
            return page_url;
        }

        public void setAd_pic(String ad_pic) {
            this.ad_pic = ad_pic;
        }

        public void setAd_pic_detail(String ad_pic_detail) {
            this.ad_pic_detail = ad_pic_detail;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }
    }

    /**
     * GoodsItemView reads every field here. The id goes into the detail URL, name, sub_name and
     * img go into the share JSON, and name, invented_number and img fill the row.
     */
    public static class GoodListBean {
        private String id;
        /**
         * A string rather than a number: it is shown by appending text, so "120" is displayed as
         * it arrives.
         */
        private String invented_number;
        private String name;
        /**
         * Read only by the share JSON, where a null value leaves the sub_title key out.
         */
        private String sub_name;
        
        private String img;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getInvented_number() {
            return invented_number;
        }

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInvented_number(String invented_number) {
            this.invented_number = invented_number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        /**
         * setGoodListBean logs this text. Each field is quoted, and a null field prints as null.
         */
        @Override
        public String toString() {
            return "GoodListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sub_name='" + sub_name + '\'' +
                    ", img='" + img + '\'' +
                    ", invented_number='" + invented_number + '\'' +
                    '}';
        }
    }

    /**
     * One bottom-list entry with an icon, a page URL and a title with subtitle.
     */
    public static class BottomSafeBean {
        private String icon_pic;
        /**
         * This id is an int, unlike the String ids in the other nested beans, so it defaults to 0
         * when unset.
         */
        private int id;
        private String page_url;
        private String sub_title;
        private String title;

        public String getIcon_pic() {
            return icon_pic;
        }

        public int getId() {
            return id;
        }

        public String getPage_url() {
            return page_url;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon_pic(String icon_pic) {
            this.icon_pic = icon_pic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
