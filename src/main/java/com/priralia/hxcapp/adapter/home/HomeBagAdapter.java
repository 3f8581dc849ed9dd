/*
 * Shows the red-task list from the home data as a grid of cards, one per RedTaskBean, each with
 * image, price and name. The list passed in is used directly for the count, for binding and for
 * click lookups. Tapping a card reads the bean at the holder's layout position and passes its URL
 * to IntentPage in the base holder.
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

public class HomeBagAdapter extends RecyclerView.Adapter<HomeBagAdapter.ProductViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference as given; getItemCount and the click handler read it live, so it must not
     * be null.
     */
    private List<HomeDataBean.DataBean.RedTaskBean> mRedTask;

    public HomeBagAdapter(Context mContext, List<HomeDataBean.DataBean.RedTaskBean> red_task) {
        this.mContext = mContext;
        mRedTask = red_task;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_home_bag, parent, false);
        return new ProductViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // position stays within 0..size-1 because getItemCount returns the list size.
        HomeDataBean.DataBean.RedTaskBean redTaskBean = mRedTask.get(position);
        String img = redTaskBean.getImg();
        // 通过Glide加载图片
        ImageLoaderUtil.glideUtils(mContext, img, holder.mIvImg);
        holder.mTvPrice.setText(redTaskBean.getPrice());
        holder.mTvTitle.setText(redTaskBean.getName());
    }

    @Override
    public int getItemCount() {
        return mRedTask.size();
    }


    /**
     * 热门红包存钱罐
     */
    public class ProductViewHolder extends BaseViewHolder {

        ImageView mIvImg;
        TextView mTvPrice;
        TextView mTvTitle;

        public ProductViewHolder(Context context, View itemView) {
            super(context, itemView);
            mIvImg = getView(R.id.iv_img);
            mTvPrice = getView(R.id.tv_price);
            mTvTitle = getView(R.id.tv_title);
            // 给整个item布局添加点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up when the click happens, using getLayoutPosition, so the bean
                    // matches the row as it is laid out at that moment.
                    HomeDataBean.DataBean.RedTaskBean bean = mRedTask.get(getLayoutPosition());
                    IntentPage(bean.getUrl());
                }
            });

        }
    }
}
