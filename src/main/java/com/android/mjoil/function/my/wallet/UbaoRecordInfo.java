/*
 * Returns one page of Ubao records as an ApiResponse subtype, along with paging data and two extra
 * strings, act and act2. PageInfo keeps the current page and the page total as ints and the page
 * size as a string; UbaoItem only holds record values. Nothing here checks that the list length
 * fits the page size.
 */
package com.android.mjoil.function.my.wallet;

import com.android.mjoil.base.ApiResponse;
import java.util.List;

public class UbaoRecordInfo extends ApiResponse {

    /**
     * Null until setPage runs, so callers check it before reading the page numbers.
     */
    private PageInfo page;
    /**
     * Opaque strings passed through unchanged; no code in this class reads them.
     */
    private String act;
    private String act2;

    private List<UbaoItem> ubaolist;

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_2() {
        return act2;
    }

    public void setAct_2(String act2) {
        this.act2 = act2;
    }

    public List<UbaoItem> getUbaolist() {
        return ubaolist;
    }

    public void setUbaolist(List<UbaoItem> ubaolist) {
        this.ubaolist = ubaolist;
    }

    public static class PageInfo {

        /**
         * page and pageTotal are ints that default to 0, so "page 2 of 5" needs no parsing, but
         * any offset built from pageSize requires parsing that string first.
         */
        private int page;
        private int pageTotal;
        private String pageSize;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage_total() {
            return pageTotal;
        }

        public void setPage_total(int page_total) {
            this.pageTotal = page_total;
        }

        public String getPage_size() {
            return pageSize;
        }

        public void setPage_size(String page_size) {
            this.pageSize = page_size;
        }
    }

    public static class UbaoItem {
        private String id;
        /**
         * The amount is kept as a string and memo is free text; neither is checked here.
         */
        private String ubao;
        private String createTime;
        private String memo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUbao() {
            return ubao;
        }

        public void setUbao(String ubao) {
            this.ubao = ubao;
        }

        public String getCreate_time() {
            return createTime;
        }

        public void setCreate_time(String create_time) {
            this.createTime = create_time;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
