/*
 * Holds the hot red-packet section. setData first sets up the "all" link from the red-bag URL. It
 * then shows the red-task list in a four-column grid through HomeBagAdapter, hiding the grid when
 * the list is null or empty. The home adapter calls it on each bind, so the listener, layout
 * manager and adapter are replaced every time.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.bean.HomeDataBean;

import java.util.List;

/**
 * 热门红包存钱罐
 */
public class HomeHotBagHolder extends BaseViewHolder {
    private Context mContext;
    private HomeDataBean.DataBean mHomeData;
    private RecyclerView mRvBag;
    private TextView mTvAllBag;
    private HomeBagAdapter mHomeBagAdapter;

    public HomeHotBagHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        mRvBag = getView(R.id.rv_bag);
        mTvAllBag = getView(R.id.tv_all_bag);
    }

    public void setData(HomeDataBean.DataBean dataBean) {
        mHomeData = dataBean;
        // 全部红包
        final String redbagUrl = mHomeData.getRedbagUrl();
        // The URL is read once and captured by the listener, and a click with an empty URL does
        // nothing.
        mTvAllBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(redbagUrl)) {
                    IntentPage(redbagUrl);
                }
            }
        });
        List<HomeDataBean.DataBean.RedTaskBean> redTaskBeen = mHomeData.getRedTask();
        // The link listener is set before this check, so the "all" link still works when the grid
        // is hidden.
        if (redTaskBeen == null) {
            mRvBag.setVisibility(View.GONE);
            return;
        }
        // Four columns: six tasks lay out as a row of four followed by a row of two.
        mRvBag.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (redTaskBeen.size() > 0) {
            mHomeBagAdapter = new HomeBagAdapter(mContext, redTaskBeen);
            mRvBag.setAdapter(mHomeBagAdapter);
            mRvBag.setVisibility(View.VISIBLE);
        } else {
            mRvBag.setVisibility(View.GONE);
        }
    }
}
