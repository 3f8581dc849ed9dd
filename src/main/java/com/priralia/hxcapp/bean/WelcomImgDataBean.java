/*
 * Holds a parsed response of an int code and a list of entries, each carrying one image string
 * under the key I_Images.
 */
package com.priralia.hxcapp.bean;

import java.util.List;

public class WelcomImgDataBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String I_Images;

        public String getI_Images() {
            return I_Images;
        }
    }
}
