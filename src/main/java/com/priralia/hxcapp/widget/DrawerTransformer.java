/*
 * Sets translation, scale and rotation for each slider page from its position, with the two
 * constructor values fixing how the page looks at the far end.
 */
package com.priralia.hxcapp.widget;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;

/**
 * 抽屉式切换：当前页正常滑出，下一页从下层拉出，按位置缩放并绕Y轴转动
 */
public class DrawerTransformer extends BaseTransformer {

    private final float mMinScale;
    private final float mMaxRotation;

    /**
     * @param minScale    下层页开始时的缩放
     * @param maxRotation 下层页开始时的Y轴角度
     */
    public DrawerTransformer(float minScale, float maxRotation) {
        mMinScale = minScale;
        mMaxRotation = maxRotation;
    }

    @Override
    protected void onTransform(View view, float position) {
        // Pages at or left of center are reset to identity; pages past position 1 are left
        // untouched.
        if (position <= 0) {
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotationY(0);
        } else if (position <= 1) {
            // Example with minScale 0.5: at position 0.5, scale is 0.5 + 0.5 * 0.5 = 0.75, the
            // page shifts left by a quarter of its width and turns by half of maxRotation.
            float scale = mMinScale + (1 - mMinScale) * (1 - position);
            view.setTranslationX(-view.getWidth() * position / 2);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Pivot at the left edge, so the rotation hinges on that edge.
            view.setPivotX(0);
            view.setRotationY(mMaxRotation * position);
        }
    }
}
