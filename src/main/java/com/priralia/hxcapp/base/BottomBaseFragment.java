/*
 * Base for fragments whose host activity must implement IBackHandledInterface. onCreate binds to
 * the host, and onStart reports this fragment to the host as the selected one. onCreateView either
 * reuses the root inflated earlier (lazy mode) or inflates a new one. Inflation runs
 * initLayoutBefore, getLayoutId, initView and initData in that order, and findView gives
 * subclasses a typed, cached lookup into the root. Subclasses decide through onBackPressed whether
 * to intercept the back key.
 */
package com.priralia.hxcapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.interfaces.IBackHandledInterface;

public abstract class BottomBaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;
    protected IBackHandledInterface mBackInterface;


    /**
     * 是否懒加载
     * true: 复用已创建的布局
     * false: 每次重新加载布局
     */
    protected abstract boolean isLazyLoading();

    /**
     * 初始化布局之前的准备工作
     */
    protected abstract void initLayoutBefore();

    /**
     * 获取根view的布局layout
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    //---------------------生命周期---------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 获取宿主activity
         * */
        mContext = getActivity();

        // A host that doesn't implement the interface fails here with ClassCastException, rather
        // than later in onStart where mBackInterface is used.
        if (!(mContext instanceof IBackHandledInterface)) {
            // 宿主不能够处理回调事件时抛出异常
            throw new ClassCastException("Hosting Activity must implement IBackHandledInterface");
        } else {
            // 保存实现了接口的activity
            this.mBackInterface = (IBackHandledInterface) mContext;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isLazyLoading()) {
            Log.e(">>>", "懒加载");
            // In lazy mode the root and its view cache are kept when the view is recreated, so
            // initView and initData run only on the first inflation.
            if (mConvertView == null) {
                init(inflater, container);
            } else    //如果View不为空，
            {
                Log.e(">>>", "mConvertView不为空");
                // The kept root may still be attached to its old container. A view can have only
                // one parent, so it is detached before being returned for reattachment.
                ViewGroup p = (ViewGroup) mConvertView.getParent();
                if (p != null) {//判断是否有父控件，如果有，则移除该控件
                    p.removeView(mConvertView);
                }
                //判断是否需要刷新数据
                if (isRefreshData()) {
                    refreshData();
                }
            }
        } else {
            Log.e(">>>", "非懒加载");
            // Clearing the root first makes init build a new one, and the new SparseArray in init
            // drops lookups cached from the old root.
            mConvertView = null;
            init(inflater, container);
        }

        return mConvertView;
    }

    private void init(LayoutInflater inflater, ViewGroup container) {
        Log.e(">>>", "mConvertView为空");
        initLayoutBefore();
        // The root is assigned and the cache reset before initView, so findView calls in initView
        // and initData resolve against the new layout.
        mConvertView = inflater.inflate(getLayoutId(), container, false);
        mViews = new SparseArray<>();
        initView();
        initData();
    }

    /**
     * 刷新数据
     */
    protected abstract void refreshData();

    /**
     * 是否需要刷新数据
     *
     * @return true-刷新, false-不刷新
     */
    protected abstract boolean isRefreshData();

    /**
     * 通知宿主当前选中的Fragment
     */
    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the host's selected fragment is whichever fragment started
        // last.
        mBackInterface.setSelectedFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is dropped on destroy so that the fragment no longer holds the host
        // activity.
        mBackInterface = null;
    }

    /**
     * 传入一个未被强转的VIEW，提供强转类型，提供快速findView功能
     *
     * @param viewId View_id
     * @return View
     */
    protected <E extends View> E findView(int viewId) {
        // Before the root is inflated there is nothing to search, so null is returned; from
        // initView onward the root exists.
        if (mConvertView != null) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (E) view;
        } else {
            return null;
        }
    }


    @Override
    public void onClick(View v) {

    }

    //-------------------activity跳转------------------------

    /**
     * 跳转动画
     */
    protected void anim_still_inRight() {
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_still);
    }

    /**
     * finish动画
     */
    protected void anim_outRight_still() {
        getActivity().overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
    }

    /**
     * 跳转activity并有转场动画
     *
     * @param clazz activity的字节码
     */
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
        // The animation is applied after startActivity so that the new screen slides in from the
        // right; the Bundle overload below sets no animation.
        anim_still_inRight();
    }

    /**
     * 跳转activity并传递Bundle
     *
     * @param clazz 字节码
     * @param b     Bundle
     */
    protected void openActivity(Class<?> clazz, Bundle b) {
        Intent i = new Intent(mContext, clazz);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i);
    }


    /**
     * 监听back键
     *
     * @return true：拦截事件处理；false：不处理事件
     */
    public abstract boolean onBackPressed();

}
