/*
 * TextView that counts whole seconds down by re-posting a Runnable to itself every second, and
 * calls its listener once when the count reaches zero or stop() is called.
 */
package com.priralia.hxcapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 欢迎页的跳过按钮：显示剩余秒数，倒计时结束或stop()时回调一次finish()
 */
public class CountDownView extends TextView {

    private OnLoadingFinishListener mListener;
    private int mTime;
    private boolean mFinished;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: setTime(3) shows 3s; ticks show 2s and 1s, and the third tick, three
            // seconds after start, reaches 0 and stops.
            mTime--;
            if (mTime <= 0) {
                stop();
            } else {
                showTime();
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int time) {
        mTime = time;
        showTime();
    }

    public void start() {
        mFinished = false;
        // Removing first keeps a repeated start from running two tick chains at once.
        removeCallbacks(mTick);
        postDelayed(mTick, 1000);
    }

    public void stop() {
        removeCallbacks(mTick);
        // mFinished makes finish() fire at most once per start, even if stop() is called again.
        if (!mFinished) {
            mFinished = true;
            if (mListener != null) {
                mListener.finish();
            }
        }
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        mListener = listener;
    }

    private void showTime() {
        setText("跳过 " + mTime + "s");
    }

    public interface OnLoadingFinishListener {
        void finish();
    }
}
