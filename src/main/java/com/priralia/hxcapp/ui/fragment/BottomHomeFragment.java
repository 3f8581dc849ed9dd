/*
 * Shows the home screen as a two-column grid whose adapter is rebuilt from each home-data
 * response. initData posts to the home-data endpoint, sets up the grid and the pull-to-refresh
 * header, and may show an update dialog. Pulling down sends the same request again through the
 * refresh delegate. Each non-empty response is parsed with Gson on the UI thread after an 800 ms
 * delay, and the refresh header is ended on success, on an empty body and on error. The update
 * dialog passes the server and local version codes to DownloadAppService.
 */
package com.priralia.hxcapp.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.adapter.BottomHomeAdapter;
import com.priralia.hxcapp.base.BottomBaseFragment;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.service.DownloadAppService;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.ThreadUtil;
import com.priralia.hxcapp.utils.VersionUtil;
import com.priralia.hxcapp.widget.CustomDialog;
import com.priralia.hxcapp.widget.ScrollRecyclerView;

public class BottomHomeFragment extends BottomBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ScrollRecyclerView mRvHome;
    private BGARefreshLayout mRefreshLayout;
    private BottomHomeAdapter mHomeAdapter;
    private CustomDialog mCustomDialog = null;
    /**
     * Gates the version check in initData, which clears it before the check, and showUpdateDialog
     * clears it again once the dialog is up.
     */
    private boolean isDisplayDialog = true;
    private int mVersionCode;
    /**
     * Starts at 0 and is compared with mVersionCode in initData; the update dialog appears only
     * when it is strictly greater, e.g. 5 against 4, not 4 against 4.
     */
    private int mServerVersionCode;
    private String mVersionName;
    /**
     * Read from CacheUtil under PERMIT_SHOW, which gives "" for a missing key, so an unset flag
     * skips the check.
     */
    private String mPermitShow;

    @Override
    protected void initView() {
        mRefreshLayout = findView(R.id.rl_refresh);
        mRvHome = findView(R.id.rv_type);
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so its result reaches the grid only through the callback,
        // after a further 800 ms delay.
        getHomeData();
        isDisplayDialog = false; //首页初始化为非弹框状态
        getLocalVersion();
        mPermitShow = CacheUtil.getString(mContext, Constants.PERMIT_SHOW);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRvHome.setLayoutManager(layoutManager);
        initRefreshLayout();
        // Both conditions must hold, and the cached value must be exactly "show";
        // TextUtils.isEmpty also covers null.
        if (!TextUtils.isEmpty(mPermitShow) && isDisplayDialog) {
            if (mPermitShow.equals("show")) {
                checkVersion();
            }
        }
        // With both codes at 0 (e.g. the local lookup failed), 0 > 0 is false and no dialog is
        // shown.
        if (mServerVersionCode > mVersionCode) {
            showUpdateDialog();
        }
    }

    @Override
    protected void initLayoutBefore() {

    }

    private void getHomeData() {
        // Sends a POST with no parameters; StringCallback hands the raw response body to
        // onSuccess.
        OkGo.<String>post(Constants.GET_HOME_DATA).execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                final String result = response.body();
                // A non-empty body ends the header and is parsed after 800 ms on the UI thread. An
                // empty body only ends the header, so the current adapter stays in place.
                if (!TextUtils.isEmpty(result)) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.endRefreshing();
                            processHomeData(result);
                        }
                    }, 800L);
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Ending the header here keeps a failed pull-to-refresh from leaving the spinner
                // running.
                super.onError(response);
                mRefreshLayout.endRefreshing();
            }
        });
    }

    private void processHomeData(String result) {
        Gson gson = new Gson();
        HomeDataBean homeDataBean = gson.fromJson(result, HomeDataBean.class);
        // Only code 200 with a non-null data block replaces the adapter; any other response leaves
        // the current list as it is.
        if (homeDataBean.getCode() == 200) {
            HomeDataBean.DataBean dataBeans = homeDataBean.getData();
            if (dataBeans != null) {
                mHomeAdapter = new BottomHomeAdapter(mContext, dataBeans);
                mRvHome.setAdapter(mHomeAdapter);
            }
        }
    }

    private void showUpdateDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share this listener and are told apart by view id. Cancel only
                // closes the dialog, while update closes it and starts the download service.
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        mCustomDialog.cancel();
                        break;
                    case R.id.tv_update:
                        mCustomDialog.cancel();
                        Intent intent = new Intent(mContext, DownloadAppService.class);
                        // serverVersionCode is sent as a String while versionCode goes as an int,
                        // so the service must read each with the matching getter.
                        intent.putExtra("serverVersionCode", String.valueOf(mServerVersionCode));
                        intent.putExtra("versionCode", mVersionCode);
                        intent.putExtra("downloadUrl", "");
                        mContext.startService(intent);
                        break;
                }
            }
        };

        mCustomDialog = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_check_version)
                .addViewOnclick(R.id.tv_cancel, clickListener)
                .addViewOnclick(R.id.tv_update, clickListener)
                .cancelTouchout(false)
                .build();

        TextView updateTips = (TextView) mCustomDialog.findView(R.id.tv_update_tips);
        mCustomDialog.show();
        // Cleared after showing so later checks in initData treat the dialog as already displayed.
        isDisplayDialog = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_home;
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected boolean isLazyLoading() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(mContext, false);
        stickinessRefreshViewHolder.setRotateImage(R.drawable.bga_refresh_stickiness);
        // Takes a color resource id.
        stickinessRefreshViewHolder.setStickinessColor(R.color.bright_red);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
    }

    @Override
    public void onDestroy() {
        // The list's adapter is null until the first successful load, so this call may throw. The
        // catch makes sure super.onDestroy still runs.
        try {
            ((BottomHomeAdapter) mRvHome.getAdapter()).stopHomeBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Each refresh builds a new adapter; the old one stops its banner when the list lets it go.
        mHomeAdapter = null;
        // Repeats the same request; its callback ends the refresh header whatever the outcome.
        getHomeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so the grid has no
        // paging.
        return false;
    }

    private void getLocalVersion() {
        try {
            // If either lookup throws, the fields keep their previous values (0 and null at first)
            // and only the stack trace is printed.
            mVersionCode = VersionUtil.getVCode(mContext);
            mVersionName = VersionUtil.getVName(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkVersion() {

    }
}
