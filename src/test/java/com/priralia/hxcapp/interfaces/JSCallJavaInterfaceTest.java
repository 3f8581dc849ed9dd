/*
 * Calls each bridge method directly on the object held by the opened cart page's WebView and
 * checks the result: returned JSON, the next started activity, finishing, a toast, a dialog, or a
 * log line from the WeChat SDK. Pay results are fed back by building WXPayEntryActivity and
 * calling its onResp.
 */
package com.priralia.hxcapp.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.ui.activity.LoginActivity;
import com.priralia.hxcapp.ui.activity.MainActivity;
import com.priralia.hxcapp.ui.activity.WebViewActivity;
import com.priralia.hxcapp.ui.activity.WebViewActivityTest;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The page's calls to the app, through the bridge WebViewActivity registers as cbhApp. */
@RunWith(RobolectricTestRunner.class)
public class JSCallJavaInterfaceTest {

    private WebViewActivity activity;
    private JSCallJavaInterface bridge;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        activity = WebViewActivityTest.open(StubApi.host() + "shop/cart.html");
        // The bridge is taken from the shadow WebView's registered interfaces, so no JavaScript
        // runs.
        bridge = (JSCallJavaInterface) shadowOf(WebViewActivityTest.webOf(activity)).getJavascriptInterface("cbhApp");
    }

    @Test
    public void getTargetInfoDescribesTheDevice() {
        // ANDROID_ID is what getDevId falls back to when no device number comes back, so IMEI is
        // expected to equal it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JsonObject info = JsonParser.parseString(bridge.getTargetInfo()).getAsJsonObject();
        assertEquals(1, info.get("Version").getAsInt());
        assertEquals("Android", info.get("TargetSystem").getAsString());
        assertEquals(Build.MODEL, info.get("TargetType").getAsString());
        assertEquals("a1b2c3", info.get("IMEI").getAsString());
    }

    @Test
    public void getUserInfoGivesTheSignedInUsersToken() {
        // With no stored row, only state 0 is returned.
        assertEquals("{\"state\":0}", bridge.getUserInfo());
        SQLiteDatabase db = LitePal.getDatabase();
        // Writes straight into LitePal's table for UserToKenModel; the Token key in the expected
        // JSON is capitalized, unlike the column.
        db.execSQL("insert into usertokenmodel (state, token) values (?, ?)", new Object[]{1, "t-42"});
        db.close();
        assertEquals("{\"state\":1,\"Token\":\"t-42\"}", bridge.getUserInfo());
    }

    private void assertOpensLogin() {
        // Consumes the next started intent, so each assertion checks the start from the call just
        // before it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAndLoginOutOpenLoginActivity() {
        bridge.Login("http://back/");
        assertOpensLogin();
        bridge.LoginOut();
        assertOpensLogin();
    }

    @Test
    public void goHistoryWithNoHistoryAndGoHomeClose() {
        bridge.GoHistory();
        // The main looper is idled so any work GoHistory posted runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        bridge.GoHome();
        assertTrue(activity.isFinishing());
    }

    private static boolean sdkSendReqCalled() {
        // The test detects a sent request from a log entry starting with sendReq under the SDK's
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wxShareReachesTheShareDialog() throws Exception {
        bridge.wxShare("标题", StubApi.host() + "img/bag.png", "描述", StubApi.host() + "shop/goods.html");
        // The dialog is not expected to exist when wxShare returns, so the looper is run until it
        // does.
        StubApi.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_2).performClick();
        // The ll_2 choice ends in this toast rather than a request.
        assertEquals("您的微信版本不支持发朋友圈，请先安装最新版微信再重试！", ShadowToast.getTextOfLatestToast());

        bridge.wxShare("标题", StubApi.host() + "img/bag.png", "描述", StubApi.host() + "shop/goods.html");
        // Waits on isShowing because getLatestDialog is already non-null from the first share.
        StubApi.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_1).performClick();
        assertTrue("the request reaches the WeChat SDK", sdkSendReqCalled());
    }

    private void payResult(int errCode) {
        bridge.wxPay("wxapp", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "sign",
                StubApi.host() + "shop/goods.html?paid=1");
        assertTrue(sdkSendReqCalled());
        // The app id passed to wxPay is cached under appid.
        assertEquals("wxapp", CacheUtil.getString(activity, "appid"));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A PayResp reports COMMAND_PAY_BY_WX as its type, so onResp takes the pay branch and
        // sends its result event.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void aPaidResultOpensBackurl() {
        payResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On ERR_OK the back URL passed to wxPay opens in a new WebViewActivity and this one
        // finishes.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(StubApi.host() + "shop/goods.html?paid=1", intent.getStringExtra("path_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPayGoesBackToMain() {
        // Any code other than ERR_OK and ERR_USER_CANCEL gives the failure text.
        payResult(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // On failure the app returns to MainActivity instead of the back URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
