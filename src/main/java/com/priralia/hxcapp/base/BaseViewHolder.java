/*
 * RecyclerView holder base that caches child view lookups by id, reports the screen width in
 * pixels, and opens WebViewActivity with a given url under the extra key path_url. Subclasses such
 * as the home adapters' holders use getView in their constructors and IntentPage from click
 * listeners.
 */
package com.priralia.hxcapp.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priralia.hxcapp.ui.activity.WebViewActivity;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static BaseViewHolder createViewHolder(Context context, View itemView) {
        return new BaseViewHolder(context, itemView);
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent,
                                                  int layoutId) {
        // The view is inflated without attaching it to the parent, leaving that to the
        // RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        return new BaseViewHolder(context, itemView);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss is cached as null, so an id that is absent from the layout is searched again on
        // every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 获取屏幕的宽度
     */
    public int getWidth() {
        // This is the display width in pixels, not the item's width.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 界面跳转
     *
     * @param PageUrl　跳转去的界面的Url
     */
    public void IntentPage(String PageUrl) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("path_url", PageUrl);
        mContext.startActivity(intent);
    }
}
