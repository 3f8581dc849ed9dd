/*
 * Holds the channel section of the home list. setData takes the icon list from the home data and
 * shows it in a four-column grid through HomeChannelAdapter, or hides the grid when the list is
 * null or empty.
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

public class HomeChannelHolder extends BaseViewHolder {
    private Context mContext;
    private RecyclerView mRvChannel;
    private HomeDataBean.DataBean mHomeData;
    private HomeChannelAdapter mHomeChannelAdapter;

    public HomeChannelHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        mRvChannel = itemView.findViewById(R.id.rv_channel);
    }

    public void setData(HomeDataBean.DataBean dataBean) {
        mHomeData = dataBean;
        List<HomeDataBean.DataBean.IconListBean> iconListBeens = mHomeData.getIconList();
        // A null icon list hides the grid and returns before any layout manager is set.
        if (iconListBeens == null) {
            mRvChannel.setVisibility(View.GONE);
            return;
        }
        // A new layout manager and adapter are set on every call, since the home adapter calls
        // setData on each bind. With 4 columns, 8 icons fill two rows.
        mRvChannel.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (iconListBeens.size() > 0) {
            mHomeChannelAdapter = new HomeChannelAdapter(mContext, iconListBeens);
            mRvChannel.setAdapter(mHomeChannelAdapter);
            mRvChannel.setVisibility(View.VISIBLE);
        } else {
            // An empty list also hides the grid, even though the layout manager has already been
            // set.
            mRvChannel.setVisibility(View.GONE);
        }
    }
}
