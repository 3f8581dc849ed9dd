/*
 * A bottom-tab fragment with no views or data of its own: it only supplies the
 * fragment_bottom_user layout, returns true from isLazyLoading and returns false from
 * isRefreshData and onBackPressed.
 */
package com.priralia.hxcapp.ui.fragment;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BottomBaseFragment;

public class BottomUserFragment extends BottomBaseFragment {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayoutBefore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_user;
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected boolean isLazyLoading() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
