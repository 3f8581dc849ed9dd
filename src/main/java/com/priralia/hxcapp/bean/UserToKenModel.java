/*
 * LitePal record of an int state and a token string; with no setters, values come only from stored
 * rows.
 */
package com.priralia.hxcapp.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录用户的状态和Token（LitePal表usertokenmodel）
 */
public class UserToKenModel extends DataSupport {

    private int state;
    private String token;

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }
}
