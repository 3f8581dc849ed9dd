/*
 * Base for the app's activities. onCreate records the class's simple name as TAG, fetches the
 * HxcApplication instance, and then calls the subclass's initView and initData in that order. It
 * also provides typed view lookup, activity-start helpers and slide transitions, and it overrides
 * finish and back press so the closing screen slides out to the right.
 */
package com.priralia.hxcapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.app.HxcApplication;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected HxcApplication mApp;
    protected String TAG;

    //---------------------生命周期---------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        mApp = HxcApplication.getInstance();
        // initView runs before initData, so initData can use views and mApp prepared by then;
        // savedInstanceState goes only to initView.
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // -------------------初始化------------------------

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();


    //-------------------activity跳转------------------------

    /**
     * 根据id查找View
     *
     * @param id 控件id
     * @return View
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // This is an unchecked cast: the caller's target type decides it, and a wrong type fails
        // with ClassCastException where the result is assigned.
        return (VT) this.findViewById(id);
    }

    /**
     * 跳转动画
     */
    protected void anim_still_inRight() {
        // The first resource animates the incoming activity and the second the outgoing one, so
        // the new screen slides in from the right over a still one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_still);
    }

    /**
     * finish动画
     */
    protected void anim_outRight_still() {
        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
    }

    /**
     * 使用静止的转场动画
     */
    protected void animStill() {
        overridePendingTransition(R.anim.slide_still, R.anim.slide_still);
    }

    /**
     * 跳转activity
     *
     * @param clazz activity的字节码
     */
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // Unlike the overridden finish, this sets no transition, so the system default applies.
        startActivity(intent);
    }

    /**
     * 跳转activity并传递Bundle
     *
     * @param clazz 字节码
     * @param b     Bundle
     */
    protected void openActivity(Class<?> clazz, Bundle b) {
        Intent i = new Intent(this, clazz);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i);
    }

    /**
     * 不带转场动画的finish
     */
    public void defaultFinish() {
        // Calls the superclass finish directly, skipping the slide-out that the overridden finish
        // adds.
        super.finish();
    }

    /**
     * 重写finish方法并添加转场动画
     */
    @Override
    public void finish() {
        super.finish();
        anim_outRight_still();
    }

    /**
     * finish并使用进入方向的转场动画
     */
    public void animStillFinish() {
        super.finish();
        anim_still_inRight();
    }

    /**
     * 重写back键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        anim_outRight_still();
    }

    @Override
    public void onClick(View v) {

    }

}
