/*
 * Tests the WeChat login flow on LoginActivity. authResponse builds a SendAuth.Resp and delivers
 * it through a freshly set up WXEntryActivity's onResp, the way the SDK would call back. Each
 * outcome is read from CacheUtil, from whether the login activity is finishing, from its next
 * started activity and from the latest toast. On success the auth code fills the {0} slot of the
 * cached wxAuthUrl template, and WebViewActivity loads the resulting URL.
 */
package com.priralia.hxcapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * errCode chooses success or cancel. The tests show that only the state "wechat_sdk_hxc" makes
     * the response count. Every response carries the same code "C0DE1", so the tests can look for
     * it downstream.
     */
    private WXEntryActivity authResponse(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "C0DE1";
        resp.state = state;
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void withoutWeChatTheTapShowsTheToast() {
        // Under Robolectric no WeChat app is installed, so tapping the WeChat button reaches the
        // not-installed toast.
        login.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals("您未安装微信，请先安装微信再使用微信登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAuthCodeReachesWxAuthUrl() {
        // The template must be cached before the response arrives, because the code is substituted
        // into it when the response is handled.
        CacheUtil.putString(login, "wxAuthUrl", StubApi.host() + "shop/wxauth.html?code={0}");
        assertTrue(authResponse(BaseResp.ErrCode.ERR_OK, "wechat_sdk_hxc").isFinishing());
        assertEquals("C0DE1", CacheUtil.getString(login, "weixinCode"));
        assertTrue(login.isFinishing());

        Intent intent = shadowOf(login).getNextStartedActivity();
        // Builds the WebViewActivity from the intent that the login screen started, to check the
        // URL it actually loaded after the {0} substitution.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(StubApi.host() + "shop/wxauth.html?code=C0DE1",
                shadowOf(WebViewActivityTest.webOf(web)).getLastLoadedUrl());
        assertEquals("0", CacheUtil.getString(login, "wx"));
    }

    @Test
    public void aWrongStatePostsNothing() {
        // A response whose state does not match is ignored: the login screen stays open and starts
        // no activity.
        authResponse(BaseResp.ErrCode.ERR_OK, "other");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCancelShowsItsToast() {
        // A user cancel shows its toast but keeps the login screen open, so the user can try
        // again.
        authResponse(BaseResp.ErrCode.ERR_USER_CANCEL, "wechat_sdk_hxc");
        assertEquals("取消了登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
