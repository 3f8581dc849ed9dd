/*
 * Holds a parsed version-check response: an int code and one data object with an int version, an
 * update URL and a remark text; values come only from deserialization.
 */
package com.priralia.hxcapp.bean;

public class CheckVersionBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int BrowserAppVersion;
        /**
         * Gson matches this key exactly as spelled here.
         */
        private String BroswerAppUpdateUrl;
        private String BrowserAppUpdateRemark;

        public int getBrowserAppVersion() {
            return BrowserAppVersion;
        }

        public String getBroswerAppUpdateUrl() {
            return BroswerAppUpdateUrl;
        }

        public String getBrowserAppUpdateRemark() {
            return BrowserAppUpdateRemark;
        }
    }
}
