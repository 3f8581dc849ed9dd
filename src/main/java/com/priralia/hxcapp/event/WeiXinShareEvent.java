/*
 * Mutable holder of the four share strings: title, image address, description and link. Every
 * field starts null and is set only through its setter, with no checks on the values.
 */
package com.priralia.hxcapp.event;

/**
 * 微信分享内容
 */
public class WeiXinShareEvent {

    private String title;
    private String img;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
