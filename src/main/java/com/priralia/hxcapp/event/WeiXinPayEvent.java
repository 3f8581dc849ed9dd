/*
 * Immutable pair; WXPayEntryActivity passes the SDK errCode as type and a display text as msg.
 */
package com.priralia.hxcapp.event;

/**
 * 微信支付结果：type为0表示支付成功
 */
public class WeiXinPayEvent {

    private int type;
    private String msg;

    public WeiXinPayEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
