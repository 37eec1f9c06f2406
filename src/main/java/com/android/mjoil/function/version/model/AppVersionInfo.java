/*
 * Plain holder for a version-check response, with no logic of its own. It carries values such as
 * last_version, version_url, md5_version_file, upgrade_msg, force_upgrade, kf_phone and
 * baina_intro_page, plus a list of OrderProblem entries that each pair an id and title with a page
 * URL. Every accessor uses an underscored name while the fields are camelCase, so anything that
 * binds through accessors sees names like force_upgrade.
 */
package com.android.mjoil.function.version.model;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

public class AppVersionInfo extends ApiResponse {


    private String bainaIntroPage;
    private String kfPhone;
    private String lastVersion;
    private String md5VersionFile;
    private String versionUrl;
    private String upgradeMsg;
    /**
     * Null until set. getOrder_problem returns this same list object, so changes made through it
     * show up here.
     */
    private List<OrderProblem> orderProblem;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int forceUpgrade;

    public String getBaina_intro_page() {
        return bainaIntroPage;
    }

    public void setBaina_intro_page(String bainaIntroPage) {
        this.bainaIntroPage = bainaIntroPage;
    }

    public String getKf_phone() {
        return kfPhone;
    }

    public void setKf_phone(String kfPhone) {
        this.kfPhone = kfPhone;
    }

    public String getLast_version() {
        return lastVersion;
    }

    public void setLast_version(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getMd5_version_file() {
        return md5VersionFile;
    }

    public void setMd5_version_file(String md5VersionFile) {
        this.md5VersionFile = md5VersionFile;
    }

    public String getVersion_url() {
        return versionUrl;
    }

    public void setVersion_url(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getUpgrade_msg() {
        return upgradeMsg;
    }

    public void setUpgrade_msg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public List<OrderProblem> getOrder_problem() {
        return orderProblem;
    }

    public void setOrder_problem(List<OrderProblem> orderProblem) {
        this.orderProblem = orderProblem;
    }

    public int getForce_upgrade() {
        return forceUpgrade;
    }

    public void setForce_upgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }


    /**
     * Static nested class, so instances can be built without an AppVersionInfo. Its accessors
     * follow the same underscored naming, for example getPage_url for pageUrl.
     */
    public static class OrderProblem {

        private String id;
        private String title;
        private String pageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPage_url() {
            return pageUrl;
        }

        public void setPage_url(String pageUrl) {
            this.pageUrl = pageUrl;
        }
    }
}
