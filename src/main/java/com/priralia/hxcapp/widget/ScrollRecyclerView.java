/*
 * RecyclerView subclass that adds no behavior; its three constructors pass straight through, so it
 * works from code and from XML layouts with or without a default style.
 */
package com.priralia.hxcapp.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页列表（放在BGARefreshLayout中的RecyclerView）
 */
public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
