/*
 * Drives the home screen: a two-column content grid, a bottom menu bar, pull-to-refresh, an update
 * prompt and double-back to exit. initData requests a URL table and the menu, reads the local
 * version, and draws any cached home and menu JSON at once before fetching fresh copies with OkGo.
 * Each response with code 200 is parsed with Gson, written back to the cache and used to build a
 * new adapter. A home-data response then starts a version check, which can open a dialog that
 * hands the download to DownloadAppService. Pull-to-refresh drops both adapters and repeats the
 * two network fetches, skipping the cache.
 */
package com.priralia.hxcapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.adapter.BottomHomeAdapter;
import com.priralia.hxcapp.adapter.home.HomeBottomAdapter;
import com.priralia.hxcapp.base.BaseActivity;
import com.priralia.hxcapp.bean.BottomMenuBean;
import com.priralia.hxcapp.bean.CheckVersionBean;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.bean.WebUrlDataBean;
import com.priralia.hxcapp.service.DownloadAppService;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.ThreadUtil;
import com.priralia.hxcapp.utils.ToastUtil;
import com.priralia.hxcapp.utils.VersionUtil;
import com.priralia.hxcapp.widget.CustomDialog;
import com.priralia.hxcapp.widget.ScrollRecyclerView;

import java.util.List;

public class MainActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Version code reported by the server. It is compared with mVersionCode and passed on to the
     * download service.
     */
    private int mServerVersionCode;
    /**
     * Local version code from VersionUtil. It stays 0 if reading it threw, and then any positive
     * server code looks newer.
     */
    private int mVersionCode;
    private String mVersionName;
    private CustomDialog mCustomDialog = null;
    private String mUpdateUrl;
    private String mUpdateTips;
    /**
     * True until the update dialog has been shown once. While it is true, every successful
     * home-data response starts another version check.
     */
    private boolean isDisplayDialog = true;
    private String mTaskUrl;
    private String mCustomUrl;
    private String mUserUrl;
    private String mQrcodeUrl;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    long startTime = 0;
    private HomeBottomAdapter mHomeBottomAdapter;
    private RecyclerView mRvBottom;
    private BGARefreshLayout mRefreshLayout;
    private ScrollRecyclerView mRvHome;
    private BottomHomeAdapter mHomeAdapter;
    /**
     * Index of the highlighted bottom menu item. onResume and the click handler keep it in step
     * with the adapter's highlight.
     */
    private int mPosition;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's adapter is null before the first load, and initView can return early, so any
        // exception is caught.
        try {
            ((BottomHomeAdapter) mRvHome.getAdapter()).stopHomeBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeBottomAdapter != null) {
            // Returning to this screen always moves the highlight back to item 0, the only item
            // that does not open another screen.
            mHomeBottomAdapter.setClickPositon(0);
            mPosition = 0;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When an intent only brings the activity to the front, this instance closes at once
        // without a layout, so the view fields stay null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mRefreshLayout = getViewById(R.id.rl_refresh);
        mRvHome = getViewById(R.id.rv_type);
        mRvBottom = getViewById(R.id.rv_bottom);
    }


    @Override
    protected void initData() {
        // getLocalVersion runs before getHomeData, so mVersionCode is set before any version
        // check. A check only starts from a home-data network callback.
        getBottomURL();
        getMenu();
        getLocalVersion();
        // The content grid has two columns. The bottom bar gets its own column count, based on the
        // menu size, in processMenuData.
        GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRvHome.setLayoutManager(manager);
        initRefreshLayout();
        getHomeData();
    }

    /**
     * 获取底部menu
     */
    private void getMenu() {
        String string = CacheUtil.getString(this, Constants.HOME_BOTTOM_MENU);
        // A cached menu is drawn at once and replaced by the network copy when it arrives. With no
        // cache, only the network fetch runs.
        if (!TextUtils.isEmpty(string)) {
            processMenuData(string);
            //请求网络数据
            getMenuNewsData();
        } else {
            //请求网络数据
            getMenuNewsData();
        }
    }

    /**
     * 获取网络底部menu
     */
    private void getMenuNewsData() {
        OkGo.get(Constants.GET_MENU)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body();
                        // An empty body leaves the current bar, cached or none, in place. Errors
                        // leave it in place too.
                        if (!TextUtils.isEmpty(json)) {
                            processMenuData(json);
                        }

                    }
                });
    }

    /**
     * 处理底部menu数据
     *
     * @param json
     */
    private void processMenuData(String json) {
        Gson gson = new Gson();
        BottomMenuBean bottomMenuBean = gson.fromJson(json, BottomMenuBean.class);
        // Only a code 200 response is cached, so a cached menu always passed this check on an
        // earlier call.
        if (bottomMenuBean.getCode() == 200) {
            CacheUtil.putString(MainActivity.this, Constants.HOME_BOTTOM_MENU, json);
            final List<BottomMenuBean.DataBean> data = bottomMenuBean.getData();
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    // One column per item puts the whole menu in a single row. With 4 items, for
                    // example, the grid has 4 columns.
                    mRvBottom.setLayoutManager(new GridLayoutManager(this, size));
                    mHomeBottomAdapter = new HomeBottomAdapter(data);
                    mRvBottom.setAdapter(mHomeBottomAdapter);
                    mHomeBottomAdapter.setClickPositon(0);
                    mHomeBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The highlight is redrawn only when the tapped index differs from the
                            // current one.
                            if (mPosition != position) {
                                mPosition = position;
                                ((HomeBottomAdapter) adapter).setClickPositon(position);
                            }

                            // Item 0 stays on this screen. Any other item opens WebViewActivity
                            // with that item's URL in the "path_url" extra; tapping item 2, for
                            // example, highlights it and passes data.get(2).getUrl().
                            if (position != 0) {
                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("path_url", data.get(position).getUrl());
                                startActivity(intent);
                                animStill();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * 获取地址URL
     */
    private void getBottomURL() {
        OkGo.get(Constants.GET_ALL_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body();
                        if (!TextUtils.isEmpty(json)) {
                            processData(json);
                        }
                    }
                });
    }

    /**
     * 处理地址URL数据
     *
     * @param json
     */
    private void processData(final String json) {
        Gson gson = new Gson();
        WebUrlDataBean webUrlDataBean = gson.fromJson(json, WebUrlDataBean.class);
        // The six URLs are written to the cache under their Constants keys, and nothing in this
        // class reads them back. A code other than 200 leaves the old values in place.
        if (webUrlDataBean.getCode() == 200) {
            WebUrlDataBean.DataBean data = webUrlDataBean.getData();
            Log.e("urlData============", data.toString());
            final String searchKey = data.getSearchKey();
            final String defaultUrl = data.getDefaultUrl();
            final String productCategory = data.getProductCategory();
            final String shoppingCart = data.getShoppingCart();
            final String userIndex = data.getUserIndex();
            final String wxAuthUrl = data.getWXAuthUrl();
            CacheUtil.putString(MainActivity.this, Constants.SEARCH_KEY, searchKey);
            CacheUtil.putString(MainActivity.this, Constants.DEFAULT_URL, defaultUrl);
            CacheUtil.putString(MainActivity.this, Constants.PRODUCT_CATEGORY, productCategory);
            CacheUtil.putString(MainActivity.this, Constants.SHOPPING_CART, shoppingCart);
            CacheUtil.putString(MainActivity.this, Constants.USER_INDEX, userIndex);
            CacheUtil.putString(MainActivity.this, Constants.WX_AUTH_URL, wxAuthUrl);

        }
    }

    /**
     * 获取首页数据
     */
    private void getHomeData() {
        String string = CacheUtil.getString(this, Constants.HOME_DATA);
        if (!TextUtils.isEmpty(string)) {
            // Cached home data is drawn first, then the same POST refreshes it. Unlike
            // getDataFromNetNewsData, this path draws the network result at once, with no delay.
            processHomeData(string);
            //请求网络数据
            OkGo.post(Constants.GET_HOME_DATA)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            mRefreshLayout.endRefreshing();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            if (!TextUtils.isEmpty(json)) {
                                processHomeData(json);
                            }
                            if (isDisplayDialog) {
                                checkVersion();
                            }
                        }
                    });
        } else {
            //请求网络数据
            getDataFromNetNewsData();
        }
    }

    /**
     * 从网络中请求首页数据
     */
    private void getDataFromNetNewsData() {
        OkGo.post(Constants.GET_HOME_DATA)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        final String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            // Ending the refresh animation and drawing the data wait 800 ms on the
                            // UI thread. An empty body ends the animation at once and leaves the
                            // grid unchanged.
                            ThreadUtil.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.endRefreshing();
                                    processHomeData(result);
                                }
                            }, 800);
                        } else {
                            mRefreshLayout.endRefreshing();
                        }

                        // The version check starts whether or not the body was empty.
                        if (isDisplayDialog) {
                            checkVersion();
                        }
                    }
                });
    }

    /**
     * 处理首页数据
     *
     * @param result
     */
    private void processHomeData(String result) {
        Gson gson = new Gson();
        HomeDataBean homeDataBean = gson.fromJson(result, HomeDataBean.class);
        // A code 200 body is cached and builds a fresh BottomHomeAdapter that replaces the grid's
        // current one. Any other code leaves the grid as it was.
        if (homeDataBean.getCode() == 200) {
            CacheUtil.putString(MainActivity.this, Constants.HOME_DATA, result);

            HomeDataBean.DataBean data = homeDataBean.getData();

            if (data != null) {

                mHomeAdapter = new BottomHomeAdapter(MainActivity.this, data);
                mRvHome.setAdapter(mHomeAdapter);
            }
        }
    }

    /**
     * 版本更新
     */
    private void checkVersion() {
        // The {OSTYPE} placeholder in the update URL is filled with "ANDROID" before the GET is
        // sent.
        OkGo.get(Constants.APPUPDATA.replace("{OSTYPE}", "ANDROID"))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            CheckVersionBean versionBean = gson.fromJson(json, CheckVersionBean.class);
                            if (versionBean == null) {
                                return;
                            }
                            if (versionBean.getCode() == 200) {
                                mServerVersionCode = versionBean.getData().getBrowserAppVersion();
                                mUpdateUrl = versionBean.getData().getBroswerAppUpdateUrl();
                                mUpdateTips = versionBean.getData().getBrowserAppUpdateRemark();
                                // This is a plain integer comparison. Server 12 against local 11
                                // opens the dialog, while 11 or 12 against local 12 does nothing
                                // and leaves isDisplayDialog true.
                                if (mServerVersionCode > mVersionCode) {
                                    showUpdateDialog();
                                }
                            }
                        }
                    }
                });
    }


    private void showUpdateDialog() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        mCustomDialog.cancel();
                        break;

                    case R.id.tv_update:
                        mCustomDialog.cancel();
                        // The extras differ in type: serverVersionCode is sent as a String,
                        // versionCode as an int and downloadUrl as the server's update URL. The
                        // service must read each one with the matching getter.
                        Intent intent = new Intent(MainActivity.this, DownloadAppService.class);
                        intent.putExtra("serverVersionCode", String.valueOf(mServerVersionCode));
                        intent.putExtra("versionCode", mVersionCode);
                        intent.putExtra("downloadUrl", mUpdateUrl);
                        startService(intent);
                        break;
                }
            }
        };

        mCustomDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_check_version)
                .addViewOnclick(R.id.tv_cancel, listener)
                .addViewOnclick(R.id.tv_update, listener)
                .cancelTouchout(false)
                .build();

        // Each {n} marker in the server's remark becomes a line break, so "Faster{n}Fixes" shows
        // on two lines. If the remark is null, the exception is swallowed and the layout's own
        // text stays.
        TextView view = (TextView) mCustomDialog.findView(R.id.tv_update_tips);
        try {
            view.setText(mUpdateTips.replace("{n}", "\n"));
        } catch (Exception e) {

        }
        mCustomDialog.show();
        // This is set only after the dialog is shown, so later home loads stop checking the
        // version.
        isDisplayDialog = false;
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        // With the activity as delegate, a pull calls onBGARefreshLayoutBeginRefreshing below.
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(this, false);
        refreshViewHolder.setRotateImage(R.drawable.bga_refresh_stickiness);
        refreshViewHolder.setStickinessColor(R.color.bright_red);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when the fragment back stack is empty. Super is not called, so tips
        // alone decides whether the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tips();
        }
    }

    public void tips() {
        long currentTimeMillis = System.currentTimeMillis();
        // The first press, or any press 2000 ms or more after the last toast, shows the toast and
        // restarts the window. A second press inside the window, for example 1500 ms later,
        // finishes the activity.
        if ((currentTimeMillis - startTime) >= 2000) {
            ToastUtil.show("再按一次返回键退出");
            startTime = currentTimeMillis;
        } else {
            finish();
        }
    }

    /**
     * 获取本地版本
     */
    private void getLocalVersion() {
        try {
            // Any failure is only logged, which leaves the code at 0 and the name null.
            mVersionCode = VersionUtil.getVCode(this);
            mVersionName = VersionUtil.getVName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //刷新数据
        mHomeAdapter = null;
        // Both adapter references are replaced when the new responses arrive, and until then the
        // null check in onResume applies.
        mHomeBottomAdapter = null;

        // Home data is fetched from the network here, not from the cache. The refresh animation is
        // ended only in this call's callbacks.
        getDataFromNetNewsData();
        getMenuNewsData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so pull-up loading never
        // starts.
        return false;
    }
}
