/*
 * Thin wrappers over the default EventBus; register and unregister first check isRegistered, so
 * repeated calls do nothing instead of reaching EventBus's duplicate-registration error.
 */
package com.priralia.hxcapp.event;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus订阅、接收事件工具类
 */

public class Bus {

    public static void regEvent(Context context) {

        if (!isRegEvent(context)) {

            EventBus.getDefault()
                    .register(context);
        }
    }


    public static boolean isRegEvent(Context context) {

        if (EventBus.getDefault()
                .isRegistered(context))

            return true;

        return false;
    }


    public static void unRegEvent(Context context) {

        if (isRegEvent(context))

            EventBus.getDefault()
                    .unregister(context);
    }


    /**
     * Stamps the id and payload onto the caller's result and posts that same object, so
     * subscribers can tell events apart by id.
     */
    public static void sendEvent(int id, AllResult result, Object o){
        result.setId(id);
        result.setTar(o);
        EventBus.getDefault().post(result);
    }

}
