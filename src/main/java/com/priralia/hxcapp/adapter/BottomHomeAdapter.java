/*
 * Builds the home screen as a RecyclerView list of five fixed sections: search box, banner,
 * channel grid, hot red-packet grid and VIP block. getItemViewType maps positions 0 to 4 to a
 * section constant, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * casts the holder back and hands it the one HomeDataBean.DataBean given at construction. When
 * attached to a GridLayoutManager it makes every row span the full width. When detached, it stops
 * the banner's auto-cycling through the banner holder it kept during binding.
 */
package com.priralia.hxcapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.adapter.home.HomeBannerHolder;
import com.priralia.hxcapp.adapter.home.HomeChannelHolder;
import com.priralia.hxcapp.adapter.home.HomeHotBagHolder;
import com.priralia.hxcapp.adapter.home.HomeSearchHolder;
import com.priralia.hxcapp.adapter.home.HomeVipHolder;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.utils.Constants;

public class BottomHomeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Activity mAct;
    private LayoutInflater mLayoutInflater;
    /**
     * Written by getItemViewType on every call, so it holds the type of the last position asked
     * about rather than any per-position value.
     */
    private int mCurrentType = 0;
    private HomeSearchHolder mHomeSearchHolder;
    /**
     * stopHomeBanner reads this reference, so the banner can only be stopped after position 1 has
     * been bound at least once.
     */
    private HomeBannerHolder mHomeBannerHolder;
    private HomeHotBagHolder mHomeHotBagHolder;
    private HomeChannelHolder mHomeChannelHolder;
    private HomeVipHolder mHomeVipHolder;
    /**
     * Shared by all sections; each holder's setData reads its own sub-list or URL from it.
     */
    private HomeDataBean.DataBean mHomeData;

    public BottomHomeAdapter(Context context, HomeDataBean.DataBean dataBean) {
        mContext = context;
        mHomeData = dataBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the section constant returned by getItemViewType, not the position. Each
        // case inflates with attachToRoot false, so the RecyclerView adds the view itself.
        switch (viewType) {
            case Constants.HOME_SEARCH:
                return new HomeSearchHolder(mContext,
                        mLayoutInflater.inflate(R.layout.bottom_home_search, parent, false));
            case Constants.HOME_BANNER:
                return new HomeBannerHolder(mContext,
                        mLayoutInflater.inflate(R.layout.bottom_home_banner, parent, false));
            case Constants.HOME_CHANNEL:
                return new HomeChannelHolder(mContext,
                        mLayoutInflater.inflate(R.layout.bottom_home_channel, parent, false));
            case Constants.HOME_HOT_BAG:
                return new HomeHotBagHolder(mContext, mLayoutInflater.inflate(R.layout.bottom_home_hot_bag, parent, false));
            case Constants.HOME_VIP:
                return new HomeVipHolder(mContext, mLayoutInflater.inflate(R.layout.bottom_home_vip, parent, false));
            // Only the five section constants produce a holder; any other viewType returns null.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("position:", String.valueOf(position));

        // The position is mapped back to its section type, and the generic holder is cast to the
        // class onCreateViewHolder made for that type.
        if (getItemViewType(position) == Constants.HOME_SEARCH) {
            // The search holder has no setData call; it is only remembered the first time it is
            // bound.
            if (mHomeSearchHolder == null) {
                mHomeSearchHolder = (HomeSearchHolder) holder;
            }
        } else if (getItemViewType(position) == Constants.HOME_BANNER) {
            Log.e("banner.onBindViewHolder", "");
            // Banner data is set only on the first bind. Its setData adds a slider page per image
            // each time it runs, so binding again would add the same images a second time.
            if (mHomeBannerHolder == null) {
                mHomeBannerHolder = (HomeBannerHolder) holder;
                mHomeBannerHolder.setData(mHomeData);
            }
        } else if (getItemViewType(position) == Constants.HOME_CHANNEL) {
            // Channel, hot-bag and VIP holders are reassigned and refilled on every bind. Each
            // setData call rebuilds that section's content from mHomeData.
            mHomeChannelHolder = (HomeChannelHolder) holder;
            mHomeChannelHolder.setData(mHomeData);
        } else if (getItemViewType(position) == Constants.HOME_HOT_BAG) {

            mHomeHotBagHolder = (HomeHotBagHolder) holder;
            mHomeHotBagHolder.setData(mHomeData);
        } else if (getItemViewType(position) == Constants.HOME_VIP) {
            mHomeVipHolder = (HomeVipHolder) holder;
            mHomeVipHolder.setData(mHomeData);
        }
    }

    @Override
    public int getItemCount() {
        // Always five sections, whatever mHomeData holds. The channel and hot-bag holders hide
        // their own grids when their lists are null or empty, rather than removing the row.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is the section index: 0 search, 1 banner, 2 channel, 3 hot bag, 4 VIP.
        switch (position) {
            case 0:
                mCurrentType = Constants.HOME_SEARCH;
                break;
            case 1:
                mCurrentType = Constants.HOME_BANNER;
                break;
            case 2:
                mCurrentType = Constants.HOME_CHANNEL;
                break;
            case 3:
                mCurrentType = Constants.HOME_HOT_BAG;
                break;
            case 4:
                mCurrentType = Constants.HOME_VIP;
                break;
        }
        return mCurrentType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a SpanSizeLookup; with any other manager nothing beyond
        // the super call happens.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            // Every branch returns the full span count, so each section fills a
                            // whole row. With a span count of 4, position 2 gets a span of 4.
                            switch (getItemViewType(position)) {
                                case Constants.HOME_SEARCH:
                                case Constants.HOME_BANNER:
                                case Constants.HOME_CHANNEL:
                                case Constants.HOME_HOT_BAG:
                                case Constants.HOME_VIP:
                                    return gridManager.getSpanCount();
                                default:
                                    return gridManager.getSpanCount();

                            }
                        }
                    });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        stopHomeBanner(); // 被新的Adapter替换时停止广告轮播
    }

    /**
     * 停止首页广告轮播图
     */
    public void stopHomeBanner() {
        // The holder is null until position 1 has been bound, and the slider it returns may also
        // be null, so both are checked before stopping.
        if (mHomeBannerHolder != null) {
            SliderLayout bannerHome = mHomeBannerHolder.getBannerHome();
            if (bannerHome != null) {
                bannerHome.stopAutoCycle();
            }
        }
    }
}
