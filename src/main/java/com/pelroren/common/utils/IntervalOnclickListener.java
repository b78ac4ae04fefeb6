/*
 * Wraps a Runnable as a click listener that posts it to a Handler, then ignores clicks until the
 * interval has passed. mIsResponsed is cleared on an accepted click and set again by mTimeRunnable
 * after the delay.
 */
package com.pelroren.common.utils;

import android.os.Handler;
import android.view.View;

/**
 * 指定时间间隔才可以再次处理点击事件
 *
 */
public class IntervalOnclickListener implements View.OnClickListener {

    boolean mIsResponsed = true;
    long mIntervalResponsedTime = 500;
    Runnable mTimeRunnable = new Runnable() {
        // 时间间隔结束，那么可以处理点击事件
        @Override
        public void run() {
            // Removes any click run still pending before the gate reopens.
            mHandler.removeCallbacks(mClickRunnable);
            mHandler.removeCallbacks(mTimeRunnable);
            mIsResponsed = true;
        }
    };
    Runnable mClickRunnable;
    /**
     * Handler() binds to the looper of the thread that builds the listener.
     */
    Handler mHandler = new Handler();

    public IntervalOnclickListener(Runnable clickRunnable, long intervalResponsedTime) {
        mClickRunnable = clickRunnable;
        mIntervalResponsedTime = intervalResponsedTime;
    }

    @Override
    public void onClick(View view) {
        if (mIsResponsed) {
            // With an interval of zero or less, the gate is never closed and every click is
            // handled.
            if (mIntervalResponsedTime > 0) {
                mIsResponsed = false;
                mHandler.postDelayed(mTimeRunnable, mIntervalResponsedTime);
            }
            mHandler.post(mClickRunnable);
        }
    }
}
