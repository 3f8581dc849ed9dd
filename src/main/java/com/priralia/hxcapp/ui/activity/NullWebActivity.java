/*
 * Sets up an X5 WebView for a local page, with JavaScript, window opening, file access, zoom, a
 * wide viewport, DOM storage and geolocation enabled, and long presses consumed. The WebViewClient
 * handles link navigation itself and holds back network images from the start of each page until
 * it finishes. The key handler steps back through history before closing, and onDestroy releases
 * the WebView.
 */
package com.priralia.hxcapp.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.priralia.hxcapp.R;

/**
 * Shows the bundled nullweb.html asset in an X5 WebView. It closes when the page fails to load,
 * or on back when there is no history.
 */
public class NullWebActivity extends Activity {
    private WebView mWebView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_null);
        mWebView = findViewById(R.id.webView);
        initSetting();
    }

    private void initSetting() {
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //页面适配手机屏幕
        webSettings.setUseWideViewPort(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        //设置支持webview存储缓存操作数据
        mWebView.getSettings().setDomStorageEnabled(true);
        //设置支持webview地理定位
        mWebView.getSettings().setGeolocationEnabled(true);

        // The extension object may be null, and then the scrollbar setting is skipped.
        IX5WebViewExtension ix5 = mWebView.getX5WebViewExtension();
        if (ix5 != null)
            ix5.setScrollBarFadingEnabled(false);
        // 隐藏长按选择文本功能
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so the WebView's own long-press handling
                // never starts.
                return true;
            }
        });

        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.loadUrl("file:///android_asset/nullweb.html");

        mWebView.setWebViewClient(new WebViewClient() {
            //http/https 链接在当前webView里跳转，其它协议不加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Both branches return true, so the WebView never follows a link by itself; only
                // the explicit loadUrl above navigates.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //网页开始加载时先阻止网络图片加载
                mWebView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are unblocked after every page finishes, including pages reached by
                // links, because onPageStarted blocks them again on each load.
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload fires for any failed resource; only a failed page closes the screen.
                if (request.isForMainFrame()) {
                    finish();
                }
            }


        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 返回前一个页面
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without history the activity finishes, and the event still falls through to
            // super.onKeyDown.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed here only, after super.onDestroy has run.
        mWebView.destroy();
    }
}
