/*
 * Fills the home banner slider from the banner list in the home data and starts auto-cycling.
 * setData copies each banner's image, link and title into three lists that share the same index.
 * It then adds one DefaultSliderView per image and gives each a click listener that opens the
 * matching link in WebViewActivity. The constructor sizes the banner container from the screen
 * width and installs the custom page indicator. getBannerHome exposes the slider so the owning
 * adapter can stop cycling.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.ui.activity.WebViewActivity;
import com.priralia.hxcapp.widget.DrawerTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerHolder extends BaseViewHolder {
    private SliderLayout mBannerHome;
    private Context mContext;
    private RelativeLayout mRlBanner;
    /**
     * 广告图片链接
     */
    private List<String> mBannerImagesUrl;
    /**
     * 广告点击跳转链接
     */
    private List<String> mBannerUrl;
    /**
     * 广告标题
     */
    private List<String> mBannerTitle;
    /**
     * Starts null, so the indicator branch in the constructor runs and then marks it as set.
     */
    private String showIndicator;
    /**
     * Holds the slide most recently created in setData. setBannerClick attaches its listener to
     * this field, so it must be called right after each slide is made.
     */
    private DefaultSliderView defaultSliderView;

    public HomeBannerHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        // The container height becomes width / 2.15, truncated to int: a width of 1080 px gives
        // 502 px.
        mRlBanner = getView(R.id.rl_banner1);
        mBannerHome = getView(R.id.banner_home);
        // 获取屏幕宽
        int width = getWidth();
        // 重新定义RelativeLayout的高度 为  宽/2.15
        mRlBanner.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width / 2.15)));
        if (TextUtils.isEmpty(showIndicator)) {
            PagerIndicator customIndicator = itemView.findViewById(R.id.custom_indicator);
            mBannerHome.setCustomIndicator(customIndicator);
            showIndicator = "unshow";
        }
    }

    public void setData(HomeDataBean.DataBean dataBean) {
        // Fresh lists on each call, so mBannerUrl lines up by index with the slides added in this
        // same call.
        mBannerImagesUrl = new ArrayList<>();
        mBannerUrl = new ArrayList<>();
        mBannerTitle = new ArrayList<>();

        List<HomeDataBean.DataBean.BannerListBean> bannerListBeen = dataBean.getBannerList();
        // A null or empty banner list leaves all three lists empty. The block below then adds no
        // slides and never starts cycling.
        if (bannerListBeen != null && bannerListBeen.size() > 0) {
            for (int i = 0; i < bannerListBeen.size(); i++) {
                String imgUrl = bannerListBeen.get(i).getI_Images();
                String broadUrl = bannerListBeen.get(i).getI_Url();
                String bannerTitle = bannerListBeen.get(i).getI_Title();

                mBannerImagesUrl.add(imgUrl);
                mBannerUrl.add(broadUrl);
                mBannerTitle.add(bannerTitle);
            }
        }

        // The list was just created, so only the size test decides anything here.
        if (mBannerImagesUrl != null && mBannerImagesUrl.size() > 0) {
            for (int i = 0; i < mBannerImagesUrl.size(); i++) {
                String url = mBannerImagesUrl.get(i);
                defaultSliderView = new DefaultSliderView(mContext);
                defaultSliderView.image(url);
                // 设置图片适合显示比例
                defaultSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                mBannerHome.addSlider(defaultSliderView);
                // 每个轮播图的点击事件
                setBannerClick(i);
            }
            // The transformer, the 2000 ms transition and the 3500 ms per-slide duration are set
            // only when at least one slide exists, and before cycling starts.
            DrawerTransformer drawerTransformer = new DrawerTransformer(1.0f, 20f);
            mBannerHome.setPagerTransformer(false, drawerTransformer);
            // 设置动画效果
            mBannerHome.setSliderTransformDuration(2000, null);
            // 设置持续时间
            mBannerHome.setDuration(3500L);
            // 启动自动轮播
            mBannerHome.startAutoCycle();
        }
    }

    /**
     * 首页广告轮播图点击事件
     *
     * @param position
     */
    private void setBannerClick(final int position) {
        // The listener captures the index, not the slide, so a click on the third slide reads
        // mBannerUrl.get(2).
        defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView sliderView) {
                String url = mBannerUrl.get(position);
                // Only non-empty links containing "http" open the web page. Any other link skips
                // straight to restarting the cycle.
                if (!TextUtils.isEmpty(url) && url.contains("http")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("path_url", url);
                    mContext.startActivity(intent);
                }

                mBannerHome.startAutoCycle();    // 重新开启自动轮询
            }
        });
    }

    /**
     * The owning home adapter calls this when it is detached, so that it can stop auto-cycling.
     */
    public SliderLayout getBannerHome() {
        return mBannerHome;
    }
}
