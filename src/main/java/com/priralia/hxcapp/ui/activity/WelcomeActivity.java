/*
 * Runs the splash screen: it shows a cached or freshly fetched welcome image, then counts down
 * five seconds and opens MainActivity. With a cached image the fetch only refreshes the cache for
 * the next launch. Without one, the fetch result decides between showing an image and going
 * straight to MainActivity. A launch that only brings an already running task to the front closes
 * the screen at once.
 */
package com.priralia.hxcapp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseActivity;
import com.priralia.hxcapp.bean.WelcomImgDataBean;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.widget.CountDownView;
import com.priralia.hxcapp.widget.statusbar.bar.YCAppBar;

/**
 * 功能：欢迎页Activity
 */

public class WelcomeActivity extends BaseActivity {

    private ImageView mIvSplashAd;
    private CountDownView mCdvTime;

    /**
     * finish() plus return skips status-bar setup for the duplicate launch.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用已在运行时从桌面再次启动，直接结束欢迎页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        YCAppBar.translucentStatusBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is visible only after initCountDownView has run, so only a started
        // countdown is stopped here.
        if (mCdvTime != null && mCdvTime.isShown()) {
            mCdvTime.stop();
        }
    }

    @Override protected void initView(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_welcome);
        mIvSplashAd = getViewById(R.id.iv_splash_ad);
        mCdvTime = getViewById(R.id.cdv_time);
    }

    @Override protected void initData() {
        String welcomImg = CacheUtil.getString(this, Constants.WELCOM_IMG);
        // A cached URL is shown immediately and refreshed quietly (false); with no cache the
        // network result is what gets shown (true).
        if (!TextUtils.isEmpty(welcomImg)) {
            showImg(welcomImg);
            getWelcomImgData(false);
        } else {
            getWelcomImgData(true);
        }

        mCdvTime.setOnClickListener(this);
    }

    /**
     * isShowImg decides whether a missing or failed response leads to MainActivity; in refresh
     * mode failures are ignored.
     */
    private void getWelcomImgData(final boolean isShowImg) {
        OkGo.<String>get(Constants.GET_WELCOM_IMG)
                .execute(new StringCallback() {
                    @Override public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            processData(result, isShowImg);
                        } else if (isShowImg) {
                            intentMain();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isShowImg) {
                            intentMain();
                        }
                    }
                });
    }

    //处理数据
    private void processData(String result, boolean isShowImg) {
        WelcomImgDataBean dataBean = new Gson().fromJson(result, WelcomImgDataBean.class);
        // Only a code of 200 with a non-empty data list counts, and only the first entry's image
        // URL is used and cached.
        if (dataBean.getCode() == 200 && dataBean.getData() != null && !dataBean.getData().isEmpty()) {
            String imgUrl = dataBean.getData().get(0).getI_Images();
            if (!TextUtils.isEmpty(imgUrl)) {
                CacheUtil.putString(this, Constants.WELCOM_IMG, imgUrl);
                if (isShowImg) {
                    showImg(imgUrl);
                    return;
                }
            }
        }
        // Reached when nothing valid came back, or when the image was only cached in refresh mode.
        if (isShowImg) { // 没有可显示的图片，直接进入首页
            intentMain();
        }
    }

    // 显示欢迎页图片
    private void showImg(String imgUrl) {
        Glide.with(this)
                .load(imgUrl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mIvSplashAd.setImageDrawable(resource);
                        // Success and failure both start the same 5-second countdown; on failure
                        // the bundled drawable is shown in place of the remote image.
                        initCountDownView(5);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mIvSplashAd.setImageDrawable(getResources().getDrawable(R.drawable.beautiful));
                        initCountDownView(5);
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed, so the splash cannot be dismissed with the back key.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishing after the start removes the splash from the back stack.
     */
    private void intentMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initCountDownView(int time) {
        mCdvTime.setVisibility(View.VISIBLE);
        mCdvTime.setTime(time);
        mCdvTime.start();
        // When the countdown ends, this listener opens MainActivity.
        mCdvTime.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override public void finish() {
                intentMain();
            }
        });
    }

    @Override public void onClick(View v) {
        int i = v.getId();
        // Tapping the countdown stops it and closes this screen; this path does not start
        // MainActivity itself.
        if (i == R.id.cdv_time) {
            mCdvTime.stop();
            finish();
        }
    }
}
