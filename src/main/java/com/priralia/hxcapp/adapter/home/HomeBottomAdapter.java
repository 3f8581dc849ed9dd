/*
 * Draws one bottom-menu item per BottomMenuBean.DataBean through BaseQuickAdapter. The item at
 * mClickPositon gets its selected icon and red text, while every other item gets its normal icon
 * and grey text. setClickPositon moves the highlight and redraws all items.
 */
package com.priralia.hxcapp.adapter.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.bean.BottomMenuBean;
import com.priralia.hxcapp.utils.DisplayUtils;
import com.priralia.hxcapp.utils.ImageLoaderUtil;

import java.util.List;

public class HomeBottomAdapter extends BaseQuickAdapter<BottomMenuBean.DataBean, BaseViewHolder> {

    /**
     * Index of the highlighted item; it defaults to 0, so the first item starts highlighted.
     */
    private int mClickPositon;

    public HomeBottomAdapter(List<BottomMenuBean.DataBean> menuList) {
        super(R.layout.item_home_bottom, menuList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomMenuBean.DataBean item) {
        // Compared with mClickPositon below to decide which icon and text colour this item gets.
        int layoutPosition = helper.getLayoutPosition();
        ImageView iv = helper.getView(R.id.iv);
        TextView tv = helper.getView(R.id.tv);
        // 图标大小设为19dp
        int size = DisplayUtils.dip2px(mContext, 19);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        String img = item.getImage();
        String checkImg = item.getImage_select();

        if (layoutPosition == mClickPositon) {
            // An empty icon URL skips the load and leaves visibility unchanged; only the text
            // colour is updated for that item.
            if (!TextUtils.isEmpty(checkImg)) {
                iv.setVisibility(View.VISIBLE);
                // The selected icon goes through the glideUtils overload that takes no Context.
                ImageLoaderUtil.glideUtils(checkImg, iv);
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.bright_red));
        } else {
            if (!TextUtils.isEmpty(img)) {
                iv.setVisibility(View.VISIBLE);
                ImageLoaderUtil.glideUtils(mContext, img, iv);
            }
            tv.setTextColor(Color.parseColor("#767676"));
        }

        helper.setText(R.id.tv, item.getName());
    }

    public void setClickPositon(int clickPositon) {
        mClickPositon = clickPositon;
        // A full rebind is needed because both the old and the new highlighted items must be
        // redrawn.
        notifyDataSetChanged();
    }
}
