/*
 * Tests WebViewActivity, which wraps a Tencent X5 WebView; webOf reaches the
 * android.webkit.WebView behind it. setUp opens the activity on a stub product page. The tests
 * then call the WebViewClient, the WebChromeClient and the long-click listener that the activity
 * registered, and check loaded URLs, started intents, dialogs and saved files. Through @Config,
 * the LongPressWebView shadow replaces Robolectric's WebView shadow for this class, so the
 * long-click listener can be fetched and invoked. open and webOf are public static, and
 * LoginActivityTest uses webOf.
 */
package com.priralia.hxcapp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.LongPressWebView.class)
public class WebViewActivityTest {

    /** Robolectric's WebView hands its long-click listener to no view: this one keeps it. */
    @Implements(android.webkit.WebView.class)
    public static class LongPressWebView extends ShadowWebView {
        /**
         * Holds the last listener the activity set; it stays null until setOnLongClickListener
         * runs.
         */
        View.OnLongClickListener longClickListener;

        @Implementation
        protected void setOnLongClickListener(View.OnLongClickListener listener) {
            longClickListener = listener;
        }
    }

    private String page;
    private WebViewActivity activity;
    private android.webkit.WebView web;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        // The product page with id=1 is the URL that every test starts from.
        page = StubApi.host() + "shop/goods.html?id=1";
        activity = open(page);
        web = webOf(activity);
    }

    public static WebViewActivity open(String url) {
        // The page to show is passed in the path_url extra, the same extra that MainActivity and
        // LoginActivity set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("path_url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    public static android.webkit.WebView webOf(Activity activity) {
        // Relies on getView returning an android.webkit.WebView under Robolectric, so that the
        // shadow's recorded state can be read.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview)).getView();
    }

    @Test
    public void loadsPathUrlKeepsHttpLinksAndHandsOtherSchemesOut() {
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String cart = StubApi.host() + "shop/cart.html";
        // An http link on the shop host is loaded in the same WebView, and no activity is started.
        client.shouldOverrideUrlLoading(web, cart);
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tel: link is handed to an ACTION_VIEW intent, and the WebView keeps its previous URL.
        client.shouldOverrideUrlLoading(web, "tel:10086");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());

        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // activity must still report the link as handled and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("a scheme no app opens is dropped", client.shouldOverrideUrlLoading(web, "nosuchapp://open"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // When the page has history, back goes one step back and consumes the key instead of
        // closing the screen.
        shadowOf(web).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(web).setCanGoBack(false);
        // A key other than back must not close the screen, even when there is no history to go
        // back through.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("other keys leave the page open", activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnAnImageSavesIt() throws Exception {
        // Storage permissions are granted first, so saving the image can go ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The hit test reports an image at this stub URL; the long-press handler reads it to
        // decide what to offer and what to download.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, StubApi.host() + "img/bag.png"));
        ((LongPressWebView) Shadow.extract(web)).longClickListener.onLongClick(web);
        // Tapping save in the dialog starts the download. The toast arrives asynchronously, which
        // is why the test polls for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();
        StubApi.waitFor("the saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The image must land in Pictures/hxc, and there must be exactly one file there.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "hxc");
        assertEquals(1, saved.list().length);
    }

    @Test
    public void fileChooserHandsThePickOrNullToThePage() {
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // got[0] receives the first chooser's result and got[1] the second's.
        final Object[] got = new Object[2];
        chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started with request code 44321, and the activity routes the result back
        // to the page by this code.
        assertEquals(44321, picker.requestCode);
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, (Uri[]) got[0]);

        // got[1] is seeded with a non-null value, so a null afterwards proves the callback was
        // called with null.
        got[1] = "not called";
        chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[1] = value;
            }
        }, null);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data must still call the page's callback, with null, so the
        // page is not left waiting.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(got[1]);
    }
}
