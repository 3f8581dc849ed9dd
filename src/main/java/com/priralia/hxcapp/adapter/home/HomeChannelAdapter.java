/*
 * Shows the icon list from the home data as channel cells, each with an icon loaded from its image
 * URL and a title. Tapping a cell passes that icon's link to IntentPage in the base holder. The
 * constructor's list is kept and read directly for the count, for binding and for clicks.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.utils.ImageLoaderUtil;

import java.util.List;

public class HomeChannelAdapter extends RecyclerView.Adapter<HomeChannelAdapter.ProductViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must not be null, since getItemCount calls size on it. HomeChannelHolder builds this adapter
     * only with a non-empty list.
     */
    private List<HomeDataBean.DataBean.IconListBean> mIconList;

    public HomeChannelAdapter(Context mContext, List<HomeDataBean.DataBean.IconListBean> iconLists) {
        this.mContext = mContext;
        mIconList = iconLists;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout, so viewType is ignored.
        View itemView = mInflater.inflate(R.layout.item_home_channel, parent, false);
        return new ProductViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The index is in range because getItemCount returns the list size.
        HomeDataBean.DataBean.IconListBean iconListBean = mIconList.get(position);

        String img = iconListBean.getI_Images();
        // 通过Glide加载图片
        ImageLoaderUtil.glideUtils(mContext, img, holder.mIvIcon);
        holder.mTvTitle.setText(iconListBean.getI_Title());
    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    public class ProductViewHolder extends BaseViewHolder {
        ImageView mIvIcon;
        TextView mTvTitle;

        public ProductViewHolder(Context context, View itemView) {
            super(context, itemView);
            mIvIcon = getView(R.id.iv_channel);
            mTvTitle = getView(R.id.tv_channel);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time by layout position, so it uses the list as it is then
                    // rather than as it was when the cell was bound.
                    HomeDataBean.DataBean.IconListBean listBean = mIconList.get(getLayoutPosition());
                    IntentPage(listBean.getI_Url());
                }
            });
        }
    }

}
