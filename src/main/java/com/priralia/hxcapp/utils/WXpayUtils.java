/*
 * Builds a WeChat PayReq from seven order fields and hands it to the WeChat SDK.
 */
package com.priralia.hxcapp.utils;

import com.priralia.hxcapp.app.HxcApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXpayUtils {

    public static void sendPayReq(String appId, String partnerId, String prepayId, String timeStamp,
                                  String packageValue, String nonceStr, String sign) {
        // Uses the Application from HxcApplication, so this must run after its onCreate, or the
        // context is null.
        IWXAPI api = WXAPIFactory.createWXAPI(HxcApplication.getInstance(), appId);
        // The appId is registered before sendReq so the request goes out under that app.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.sign = sign;
        api.sendReq(req);
    }
}
