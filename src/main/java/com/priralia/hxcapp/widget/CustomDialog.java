/*
 * Dialog built in two steps: Builder collects a content view inflated from a layout, optional
 * pixel width and height, gravity and outside-touch cancellation, then build() passes itself to
 * the private constructor, which applies them to the window. findView looks up children of that
 * content view.
 */
package com.priralia.hxcapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priralia.hxcapp.R;

/**
 * 自定义Dialog，由Builder设置布局、宽高、位置和点击事件
 */
public class CustomDialog extends Dialog {

    private View mView;

    private CustomDialog(Builder builder) {
        super(builder.context, R.style.Dialog);
        mView = builder.view;
        setContentView(mView);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero means unset: width and height keep the theme's values unless a non-zero pixel size
        // was given.
        if (builder.width != 0) {
            lp.width = builder.width;
        }
        if (builder.height != 0) {
            lp.height = builder.height;
        }
        lp.gravity = builder.gravity;
        window.setAttributes(lp);
    }

    public View findView(int viewId) {
        return mView.findViewById(viewId);
    }

    public static class Builder {
        private Context context;
        private View view;
        private int width;
        private int height;
        /**
         * Defaults: centered, and closed by a touch outside.
         */
        private int gravity = android.view.Gravity.CENTER;
        private boolean cancelTouchout = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // Inflated with no parent, so layout parameters on the root of the layout are not
            // applied.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder setWidthPX(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeightPX(int height) {
            this.height = height;
            return this;
        }

        public Builder setDialogPosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // view(int) must be called first; before it, view is null.
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
