/*
 * Bridge object whose @JavascriptInterface methods are called from JavaScript in the page loaded
 * by the WebView. Getters build a bean, turn it into JSON with Gson and return the string, or
 * return null when that fails. Actions start LoginActivity, finish the host activity, step back in
 * the WebView, pass payment data to WXpayUtils or post a share event over Bus, always acting on
 * the activity and WebView given at construction.
 */
package com.priralia.hxcapp.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.priralia.hxcapp.bean.DevInfoToJson;
import com.priralia.hxcapp.bean.LoginStateToKenToJson;
import com.priralia.hxcapp.bean.UserToKenModel;
import com.priralia.hxcapp.event.AllResult;
import com.priralia.hxcapp.event.Bus;
import com.priralia.hxcapp.event.WeiXinShareEvent;
import com.priralia.hxcapp.ui.activity.LoginActivity;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.DevInfoUtils;
import com.priralia.hxcapp.utils.VersionUtil;
import com.priralia.hxcapp.utils.WXpayUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * PackageName:com.priralia.hxcapp.interfaces
 * FileName:JSCallJavaInterface
 * Description:JS和Java交互
 */

public class JSCallJavaInterface {

    private Activity mActivity;
    private WebView mWebView;

    public JSCallJavaInterface(Activity activity, WebView mWebView) {
        this.mActivity = activity;
        this.mWebView = mWebView;
    }

    /**
     * 获取设备信息，返回给h5页面
     *
     * @return 设备信息json，出错时为null
     */
    @JavascriptInterface
    public String getTargetInfo() {

        // Stays null if any lookup below throws, so the page gets null instead of partial data; a
        // typical result is {"Version":12,"TargetSystem":"Android",...}, and Gson leaves out keys
        // whose value is null.
        String devInfo = null;
        try {
            int Version = VersionUtil.getVCode(mActivity);
            String TargetSystem = "Android";
            String TargetType = DevInfoUtils.getModelType();
            String NetWork = DevInfoUtils.getNetworkOperatorName(mActivity);
            String IPAddress = DevInfoUtils.getIP();
            String IMEI = DevInfoUtils.getDevId(mActivity);

            DevInfoToJson json = new DevInfoToJson(Version, TargetSystem, TargetType, NetWork, IPAddress, IMEI);
            devInfo = new Gson().toJson(json);

        } catch (Exception e) {

        }

        return devInfo;
    }

    /**
     * 点击按钮“返回”,网页可后退则后退，否则关闭当前页面。
     */
    @JavascriptInterface
    public void GoHistory() {
        // Runs on the WebView's own message queue rather than the calling thread; with no page
        // history left, the host activity is finished instead.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });

    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void LoginOut() {

        // Passes no extras, unlike Login, and finishes the current activity so going back does not
        // return to this page.
        Intent it = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(it);
        mActivity.finish();

    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void Login(String url) {

        Intent it = new Intent(mActivity, LoginActivity.class);
        // backUrl carries the page address to the login screen, and intentbuttom is set to user.
        it.putExtra("backUrl", url);
        it.putExtra("intentbuttom", "user");
        mActivity.startActivity(it);
        mActivity.finish();
    }

    /**
     * 回到APP主页
     */
    @JavascriptInterface
    public void GoHome() {
        mActivity.finish();
    }


    /**
     * 根据参数调起微信支付
     */
    @JavascriptInterface
    public void wxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packages, String sign, String backurl) {
        // The payment request is sent first, then appId and backurl are cached under Constants
        // keys for later reads.
        WXpayUtils.sendPayReq(appId, partnerId, prepayId, timeStamp, packages, nonceStr, sign);
        CacheUtil.putString(mActivity, Constants.APPID, appId);
        CacheUtil.putString(mActivity, Constants.BACK_URL, backurl);
    }

    /**
     * 调起微信分享API
     */
    @JavascriptInterface
    public void wxShare(String title, String img, String desc, String url) {
        AllResult result = new AllResult();
        WeiXinShareEvent event = new WeiXinShareEvent();
        event.setTitle(title);
        event.setImg(img);
        event.setDesc(desc);
        event.setUrl(url);
        // Id 2 marks this AllResult as a share event; the event itself travels as its tar payload.
        Bus.sendEvent(2, result, event);
    }

    /**
     * 获取用户信息
     * 用户登录标识:
     * 1:已登录, 0:未登录
     * 用户 Token: 为空表示未登录
     */
    @JavascriptInterface
    public String getUserInfo() {
        String tokenJson = null;
        // Only the first stored UserToKenModel row is read; findAll runs outside the try, so only
        // errors after it are caught and end in a null return.
        List<UserToKenModel> models = DataSupport.findAll(UserToKenModel.class);
        try {
            if (models != null && models.size() > 0) {
                int state = models.get(0).getState();
                String token = models.get(0).getToken();

                // Any state other than 1, or no rows at all, gives state 0 with no token; Gson
                // leaves out the null Token, so the page gets {"state":0}.
                if (state == 1) {
                    LoginStateToKenToJson json = new LoginStateToKenToJson(state, token);
                    tokenJson = new Gson().toJson(json);
                } else {
                    LoginStateToKenToJson json = new LoginStateToKenToJson(0, null);
                    tokenJson = new Gson().toJson(json);
                }
            } else {
                LoginStateToKenToJson json = new LoginStateToKenToJson(0, null);
                tokenJson = new Gson().toJson(json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenJson;
    }

    /**
     * 获取定位信息，当前始终返回null
     */
    @JavascriptInterface
    public String getLocation() {
        return null;
    }

}
