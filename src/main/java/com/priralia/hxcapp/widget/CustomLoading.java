package com.priralia.hxcapp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.priralia.hxcapp.R;

public class CustomLoading {

    /**
     * A single shared dialog, so only one loading indicator exists at a time.
     */
    private static Dialog mLoadingDialog;

    public static void showLoading(Context context, String showText, boolean isCancelable) {

        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {

            // Built with this caller's context unless a dialog is still showing, which is reused;
            // a cancelled dialog may belong to a closed screen.
            mLoadingDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.loading_dialog_style)).create();
        }

        mLoadingDialog.show();
        mLoadingDialog.setCancelable(isCancelable);
        // Set after show(), since the AlertDialog installs its own layout when first shown.
        mLoadingDialog.getWindow().setContentView(R.layout.dialog_custom_loading);

        TextView tv = mLoadingDialog.getWindow().findViewById(R.id.id_tv_loading_dialog_text);
        tv.setText(showText);
    }

    public static void hideLoading() {

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {

            mLoadingDialog.dismiss();
            // Cleared only when it was showing; a dialog the user cancelled is replaced on the next show.
            mLoadingDialog = null;
        }
    }
}
