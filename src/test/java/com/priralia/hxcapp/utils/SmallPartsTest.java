/*
 * Tests small helpers: NullWebActivity's bundled page and its error handling, the shared
 * CustomLoading dialog, the conversions in SystemUtils, key storage in CacheUtil and delivery of
 * Bus events to a WebViewActivity. Apart from StubApi.start in setUp, the tests do not depend on
 * one another.
 */
package com.priralia.hxcapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.event.AllResult;
import com.priralia.hxcapp.event.Bus;
import com.priralia.hxcapp.ui.activity.NullWebActivity;
import com.priralia.hxcapp.ui.activity.WebViewActivity;
import com.priralia.hxcapp.widget.CustomLoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Before
    public void setUp() throws Exception {
        StubApi.start();
    }

    @Test
    public void nullWebActivityShowsTheBundledPage() {
        NullWebActivity activity = Robolectric.setupActivity(NullWebActivity.class);
        // Reaches the android.webkit.WebView behind the X5 view, so the shadow can report the
        // loaded URL and the registered client.
        android.webkit.WebView web = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
        assertEquals("file:///android_asset/nullweb.html", shadowOf(web).getLastLoadedUrl());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("other keys than back leave it open", activity.isFinishing());
        // A host-lookup error, built by hand because the test has to supply one to
        // onReceivedError.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // Errors from sub-resources such as images or scripts are ignored, and only a failure of
        // the main frame closes the screen.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), error);
        assertFalse("a failed image or script leaves it open", activity.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), error);
        assertTrue("a failed page closes it", activity.isFinishing());
    }

    /**
     * The proxy answers getUrl with the bundled page's URI and every other method, including
     * isForMainFrame, with the forMainFrame flag.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse("file:///android_asset/nullweb.html") : forMainFrame);
    }

    @Test
    public void customLoadingShowsItsTextAndHides() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The third argument is false here and true further down; with true the test cancels the
        // dialog itself.
        CustomLoading.showLoading(activity, "加载中...", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中...", ((TextView) dialog.findViewById(R.id.id_tv_loading_dialog_text)).getText().toString());
        // hideLoading takes no argument, so CustomLoading itself keeps hold of the dialog it last
        // showed.
        CustomLoading.hideLoading();
        assertFalse(dialog.isShowing());

        CustomLoading.showLoading(activity, "加载中...", true);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.cancel();
        activity.finish();
        // Once the previous screen has finished, showing the dialog on a new activity must create
        // a new dialog rather than reuse the cancelled one.
        CustomLoading.showLoading(Robolectric.setupActivity(Activity.class), "加载中...", true);
        assertNotSame("a closed screen's cancelled dialog is not shown again", cancelled, ShadowDialog.getLatestDialog());
    }

    @Test
    public void systemUtilsRules() {
        // removeUseless drops trailing zeros and a bare dot: "1.500" becomes "1.5", "2.000"
        // becomes "2", and null becomes "".
        assertEquals("1.5", SystemUtils.removeUseless("1.500"));
        assertEquals("2", SystemUtils.removeUseless("2.000"));
        assertEquals("100", SystemUtils.removeUseless("100"));
        assertEquals("", SystemUtils.removeUseless(null));
        // "3.14159" is cut to two decimals, 3.14, and the delta 0 demands that exact double.
        assertEquals(3.14, SystemUtils.strToDouble("3.14159"), 0);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The result must still be 3.14, so the
        // parsing must not depend on the locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("with a decimal comma", 3.14, SystemUtils.strToDouble("3.14159"), 0);
        Locale.setDefault(locale);
        // URL decoding turns + into a space. The malformed escape %zz comes back unchanged instead
        // of failing.
        assertEquals("你 好", SystemUtils.getURLDecode("%E4%BD%A0+%E5%A5%BD"));
        assertEquals("%zz", SystemUtils.getURLDecode("%zz"));
        assertEquals("\\u6d4b\\u8bd5", SystemUtils.gbEncoding("测试"));
        // With UTC as the default zone the output is fixed. For example ((24 + 3) * 60 + 4) *
        // 60000 + 5000 = 97,445,000 ms is 27 h 4 min 5 s after the epoch, which formats as
        // 1970-01-02 03:04:05.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02 03:04:05", SystemUtils.dateFormat(((24 + 3) * 60 + 4) * 60_000L + 5_000));
    }

    @Test
    public void cacheUtilStoresRemovesAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that was never stored reads back as "" rather than null.
        assertEquals("", CacheUtil.getString(context, "k"));
        CacheUtil.putString(context, "k", "v");
        CacheUtil.putBoolean(context, "b", true);
        assertEquals("v", CacheUtil.getString(context, "k"));
        CacheUtil.removeKey(context, "k");
        assertFalse(CacheUtil.containsKey(context, "k"));
        assertTrue(CacheUtil.getBoolean(context, "b", false));
        CacheUtil.clearAll(context);
        // clearAll removes every key, including the boolean set above.
        assertTrue(CacheUtil.getKeyAll(context).isEmpty());
    }

    @Test
    public void busSendsToTheRegisteredWebView() {
        // A WebViewActivity has to exist so that Bus has a registered receiver. The event is
        // expected to appear as a toast with its message text.
        Robolectric.setupActivity(WebViewActivity.class);
        Bus.sendEvent(0, new AllResult(), "网页消息");
        assertEquals("网页消息", ShadowToast.getTextOfLatestToast());
    }
}
