/*
 * Immutable pair of an int type and a string code, both fixed by the constructor and only readable
 * afterward.
 */
package com.priralia.hxcapp.event;

/**
 * 微信登录结果：type为1时code为授权码
 */
public class WeiXinEvent {

    private int type;
    private String code;

    public WeiXinEvent(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
