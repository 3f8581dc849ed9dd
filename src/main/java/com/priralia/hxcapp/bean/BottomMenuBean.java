/*
 * Holds a parsed response: an int code plus a list of entries, each with a name, two image strings
 * and a URL; with no setters, values come only from deserialization.
 */
package com.priralia.hxcapp.bean;

import java.util.List;

public class BottomMenuBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Field names are the JSON keys, so their exact spelling and case must stay.
         */
        private String Name;
        private String Image;
        private String Image_select;
        private String Url;

        public String getName() {
            return Name;
        }

        public String getImage() {
            return Image;
        }

        public String getImage_select() {
            return Image_select;
        }

        public String getUrl() {
            return Url;
        }
    }
}
