/*
 * Hosts one web page in an X5 WebView and bridges it to native features: the starting URL comes
 * from the "path_url" extra, or from a cached WeChat authorization template when a cached flag is
 * set. Navigation stays inside the view for http(s) and goes to the system for other schemes.
 * Long-pressing an image offers to save it, going through storage permission, Glide download and
 * FileUtils. EventBus messages received while the activity is registered start a WeChat share,
 * handle a payment result or show a toast. File-chooser results are passed back through static
 * callbacks on MyWebChromeClient.
 */
package com.priralia.hxcapp.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseActivity;
import com.priralia.hxcapp.event.AllResult;
import com.priralia.hxcapp.event.WeiXinPayEvent;
import com.priralia.hxcapp.event.WeiXinShareEvent;
import com.priralia.hxcapp.interfaces.JSCallJavaInterface;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.FileUtils;
import com.priralia.hxcapp.utils.MyWebChromeClient;
import com.priralia.hxcapp.utils.ShareUtil;
import com.priralia.hxcapp.utils.ToastUtil;
import com.priralia.hxcapp.widget.CustomDialog;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：WebView的Activity
 */

public class WebViewActivity extends BaseActivity {

    /**
     * Created in initView and used by the client callbacks, the long-press listener, back handling
     * and onDestroy.
     */
    private WebView mWebView;
    /**
     * Starts empty, is replaced by the "path_url" extra and possibly the rebuilt authorization
     * URL, then is loaded once at the end of initData.
     */
    private String mUrl = "";
    private ProgressBar mPbLoading;
    /**
     * Holds the most recent save-image dialog so its button listeners can cancel it; each
     * qualifying long-press builds a new one.
     */
    private CustomDialog mCustomDialog = null;

    /**
     * Dispatches on the event id: 1 is ignored, 2 and 3 cast getTar() to a share or pay event, and
     * any other id expects getTar() to be a String toast message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(AllResult event) {
        if (event.getId() != 1) {
            if (event.getId() == 2) {
                startShare(event);
            } else if (event.getId() == 3) {
                startPay(event);
            } else {
                String message = (String) event.getTar();
                ToastUtil.show(message);
            }
        }
    }

    /**
     * Both outcomes show the event's message and finish this activity: type 0 opens a fresh
     * WebViewActivity on the cached BACK_URL, and any other type returns to MainActivity.
     */
    private void startPay(AllResult event) {
        WeiXinPayEvent weiXinPayEvent = (WeiXinPayEvent) event.getTar();
        if (weiXinPayEvent.getType() == 0) { // 支付成功跳转页面
            ToastUtil.show(weiXinPayEvent.getMsg());
            String backUrl = CacheUtil.getString(this, Constants.BACK_URL);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("path_url", backUrl);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(weiXinPayEvent.getMsg());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 发起微信分享
     */
    private void startShare(AllResult event) {
        WeiXinShareEvent weiXinShareEvent = (WeiXinShareEvent) event.getTar();
        final String title = weiXinShareEvent.getTitle();
        final String desc = weiXinShareEvent.getDesc();
        final String url = weiXinShareEvent.getUrl();
        // The progress bar stays visible while the thumbnail downloads and is hidden on success or
        // failure.
        mPbLoading.setVisibility(View.VISIBLE);
        // SIZE_ORIGINAL with dontTransform hands the bitmap over at its source size, without
        // scaling or cropping.
        Glide.with(this).load(weiXinShareEvent.getImg()).asBitmap().dontTransform().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mPbLoading.setVisibility(View.GONE);
                ShareUtil.shareToWechat("web", WebViewActivity.this, url, title, desc, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure the spinner is cleared but no share is attempted.
                mPbLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化之前
     */
    private void initLayoutBefore() {
        // Must run before initData loads mUrl, which is why initView calls it first.
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("path_url");
        String weixin = CacheUtil.getString(this, Constants.WX); // 是否发起了微信授权

        // Only the exact value "1" triggers the rewrite; every "{0}" in the cached template is
        // replaced with the cached code, so a template "a?c={0}" with code "xy" becomes "a?c=xy".
        if (!TextUtils.isEmpty(weixin) && weixin.equals("1")) {
            String code = CacheUtil.getString(this, Constants.WX_CODE);
            String content = CacheUtil.getString(this, Constants.WX_AUTH_URL);
            mUrl = content.replace("{0}", code);
            // Resetting the flag makes the rewrite happen once, so later opens of this screen use
            // their own "path_url" again.
            CacheUtil.putString(this,Constants.WX,"0"); // 重置微信授权标记
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initLayoutBefore();
        setContentView(R.layout.activity_web_view);
        mWebView = getViewById(R.id.webview);
        mPbLoading = getViewById(R.id.pb_loading);
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; events are delivered only between these two
        // calls.
        EventBus.getDefault().register(this); // 注册Eventbus
        mWebView.setWebViewClient(new WebViewClient() { // 处理WebView内的跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http or https goes to the system as ACTION_VIEW; if no app
                // can handle it, the exception is swallowed and the page stays where it is.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) { // 没有能打开该协议的应用
                    }
                    // Returning true in both branches means the WebView never handles the URL
                    // itself, and http(s) links are reloaded explicitly in the same view.
                    return true;
                } else {
                    view.loadUrl(url);//加载新的url
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mPbLoading.setVisibility(View.VISIBLE);
                // Network images stay blocked from page start until onPageFinished re-enables
                // them, so text and layout load first.
                mWebView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Returning null lets every request load normally.
                return null;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // A load error also hides the spinner, since onPageFinished may not be relied on
                // to clear it.
                mPbLoading.setVisibility(View.GONE);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // The request-object overload delegates to the string one, so both paths share a
                // single decision.
                return shouldInterceptRequest(webView, request.getUrl().toString());
            }
        });

        // The page reaches JSCallJavaInterface through the JavaScript object name "cbhApp";
        // changing the name breaks the page-side calls.
        mWebView.addJavascriptInterface(new JSCallJavaInterface(this, mWebView), "cbhApp"); // 添加JS调用安卓的接口
        //设置WebSettings
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持JavaScript
        webSettings.setAllowContentAccess(true); // 设置启用或禁止内容提供者访问WebView
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true); // 设置是否启用应用缓存
        webSettings.setSavePassword(false); // 设置是否保存密码
        webSettings.setSaveFormData(false); // 设置是否保存表单数据

        webSettings.setUseWideViewPort(true);//设置此属性，可使页面自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setVerticalScrollBarEnabled(false); // 设置WebView纵向滑动条是否显示
        mWebView.setHorizontalScrollBarEnabled(false);//设置WebView的水平滚动条是否显示

        // X5内核的滚动条设置
        IX5WebViewExtension ix5WebViewExtension = mWebView.getX5WebViewExtension();
        // The extension object is checked for null before use.
        if (ix5WebViewExtension != null)
            ix5WebViewExtension.setScrollBarFadingEnabled(false);

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long-press and suppresses the WebView's default
                // menu; false leaves it to default handling.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();

                switch (type) {
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        return true;
                    case WebView.HitTestResult.EMAIL_TYPE: // 发送邮件
                        return true;
                    case WebView.HitTestResult.PHONE_TYPE: // 拨打电话

                        return true;
                    case WebView.HitTestResult.GEO_TYPE: // 地图类型
                        return true;
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        return true;
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return true;
                    case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: { // 带有链接的图片类型
                        // For image hits getExtra() gives the image URL; the dialog appears only
                        // when it is non-empty and passes isValidUrl, but the press is consumed
                        // either way.
                        String imgUrl = result.getExtra();
                        if (!TextUtils.isEmpty(imgUrl) && isValidUrl(imgUrl)) {
                            showSaveImgDialog(imgUrl);
                        }
                        return true;
                    }
                }
                // Hit types not listed above fall through to here.
                return false;
            }
        });

        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.loadUrl(mUrl);
    }

    // 验证权限
    private void checkPermissions(final String imgUrl) {
        RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
        // The request emits a single Boolean that is true only when both storage permissions are
        // granted; on denial nothing happens and no message is shown.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) throws Exception {
                        if (permission) {
                            getImgUrlBitmap(imgUrl);
                        }
                    }
                });
    }

    /**
     * 显示图片保存的Dialog
     */
    private void showSaveImgDialog(final String imgUrl) {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels; // 宽度

        // A bottom-anchored sheet spanning the full screen width with content height; both buttons
        // cancel it first, and only "save" continues to the permission check.
        mCustomDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_list_select)
                .setWidthPX(width)
                .setHeightPX(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDialogPosition(Gravity.BOTTOM)
                .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomDialog.cancel();
                    }
                })
                .addViewOnclick(R.id.tv_save_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomDialog.cancel();
                        checkPermissions(imgUrl);
                    }
                })
                .build();
        mCustomDialog.show();
    }

    /**
     * 获取图片Bitmap
     */
    private void getImgUrlBitmap(final String url) {
        // Loaded at source size without transformation so the saved file keeps the original image
        // resolution.
        Glide.with(this).load(url).asBitmap().dontTransform().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                startSaveImg(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                ToastUtil.show("保存失败,请重试！");
            }
        });
    }

    /**
     * 启动图片保存
     */
    private void startSaveImg(Bitmap bitmap) {
        // Both callbacks post their toast through runOnUiThread, so the toast shows on the main
        // thread whichever thread FileUtils reports from.
        FileUtils.savePhoto(this, bitmap, new FileUtils.SaveResultCallback() {
            @Override
            public void onSavedSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show("保存成功");
                    }
                });
            }

            @Override
            public void onSavedFailed() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show("保存失败");
                    }
                });
            }
        });
    }

    /**
     * 验证url是否有效
     */
    private boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.contains("http:") || url.contains("https:");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only with no history left does it close the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//结束当前页面
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 注销Eventbus
        // The WebView is destroyed after EventBus is unregistered, so no event handler can reach
        // it afterwards.
        mWebView.destroy();
    }

    // Webview处理图片上传操作的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful pick with data for request code 44321 hands a single-element URI array to
        // MyWebChromeClient.update.
        if (requestCode == 44321 && intent != null && resultCode == RESULT_OK) {
            MyWebChromeClient.update(new Uri[]{intent.getData()});
        } else if (resultCode == RESULT_CANCELED) { // 取消选择时需回传null，否则上传文件框无法再次响应
            // Both static callbacks are given null and cleared, covering whichever one was set.
            if (MyWebChromeClient.uriValueCallback != null) {
                MyWebChromeClient.uriValueCallback.onReceiveValue(null);
                MyWebChromeClient.uriValueCallback = null;
            }

            if (MyWebChromeClient.valueCallbacks != null) {
                MyWebChromeClient.valueCallbacks.onReceiveValue(null);
                MyWebChromeClient.valueCallbacks = null;
            }
        }
    }
}
