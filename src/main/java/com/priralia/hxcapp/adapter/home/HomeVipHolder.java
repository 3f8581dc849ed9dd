/*
 * Fills the home-page VIP section. setData takes the page's data bean and hides the RecyclerView
 * when the bean's vip tag list is null or empty; otherwise it shows the list in a two-column grid
 * through a new HomeVIPAdapter.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.bean.HomeDataBean;

import java.util.List;

public class HomeVipHolder extends BaseViewHolder {
    private Context mContext;
    private RecyclerView mRvVIP;
    private HomeVIPAdapter mHomeVIPAdapter;
    private HomeDataBean.DataBean mHomeData;

    public HomeVipHolder(Context context, View itemView) {
        super(context, itemView);
        this.mContext = context;
        mRvVIP = getView(R.id.rv_vip);
    }

    public void setData(HomeDataBean.DataBean bean) {
        mHomeData = bean;
        List<HomeDataBean.DataBean.VipTagBean> vipTag = mHomeData.getVipTag();

        // This returns before any layout manager is set, so a null list only hides the grid.
        if (vipTag == null) {
            mRvVIP.setVisibility(View.GONE);
            return;
        }

        // A fresh layout manager, and below it a fresh adapter, are made on every call with a
        // non-null list.
        mRvVIP.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (vipTag.size() > 0) {
            mHomeVIPAdapter = new HomeVIPAdapter(mContext, vipTag);
            mRvVIP.setAdapter(mHomeVIPAdapter);
            mRvVIP.setVisibility(View.VISIBLE);
        } else {
            mRvVIP.setVisibility(View.GONE);
        }


    }
}
