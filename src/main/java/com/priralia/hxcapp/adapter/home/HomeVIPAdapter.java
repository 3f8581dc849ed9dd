/*
 * Shows a list of VIP tag entries as image tiles: each row inflates item_home_vip, loads the
 * entry's img into its ImageView and, when tapped, opens the entry's url through
 * BaseViewHolder.IntentPage. The adapter reads the list it was given for both counting and
 * binding. The holder sizes each image from the screen width so that two tiles fit side by side in
 * the two-column grid that HomeVipHolder sets up.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.utils.DisplayUtils;
import com.priralia.hxcapp.utils.ImageLoaderUtil;

import java.util.List;

public class HomeVIPAdapter extends RecyclerView.Adapter<HomeVIPAdapter.ProductViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<HomeDataBean.DataBean.VipTagBean> mVipTag;


    public HomeVIPAdapter(Context context, List<HomeDataBean.DataBean.VipTagBean> vipTag) {
        mContext = context;
        mVipTag = vipTag;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // list.
        View view = mInflater.inflate(R.layout.item_home_vip, parent, false);
        return new ProductViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        HomeDataBean.DataBean.VipTagBean bean = mVipTag.get(position);
        ImageLoaderUtil.glideUtils(mContext, bean.getImg(), holder.mIvImg);
    }

    @Override
    public int getItemCount() {
        return mVipTag.size();
    }

    public class ProductViewHolder extends BaseViewHolder {

        ImageView mIvImg;

        public ProductViewHolder(Context context, View convertView) {
            super(context, convertView);
            mIvImg = getView(R.id.iv);

            int width = getWidth();
            // The width is half the screen width minus 19dp. For example, on a 1080px screen where
            // dip2px gives 57, w = 540 - 57 = 483, and the height below is (int)(483 / 1.67) =
            // 289.
            int w = width / 2 - DisplayUtils.dip2px(mContext, 19);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int) (w / 1.67));
            mIvImg.setLayoutParams(params);

            convertView.setOnClickListener(new View.OnClickListener() {  //item点击事件
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured at creation, so a
                    // row rebound to another entry opens that entry's url.
                    HomeDataBean.DataBean.VipTagBean bean = mVipTag.get(getLayoutPosition());
                    IntentPage(bean.getUrl());
                }
            });
        }

    }
}
