/*
 * Wraps one Handler runnable on the main looper: scheduleNow cancels any pending tick and posts it
 * again after the delay, and invalidate cancels it.
 */
package com.ixnotia.admediation.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main looper after a delay, once or repeatedly, until invalidated.
 */
public class DGAdTimer {
    public interface TimerRunnable {
        void run(DGAdTimer timer);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerRunnable mRunnable;
    private final long mDelayMs;
    private final boolean mRepeats;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A repeating timer posts the next tick before it runs the task, so the task can call
            // invalidate to stop the chain.
            if (mRepeats) {
                mHandler.postDelayed(this, mDelayMs);
            }
            mRunnable.run(DGAdTimer.this);
        }
    };

    public DGAdTimer(TimerRunnable runnable, long delayMs, boolean repeats) {
        mRunnable = runnable;
        mDelayMs = delayMs;
        mRepeats = repeats;
    }

    public void scheduleNow() {
        // Removing first keeps at most one tick queued, so a repeated call restarts the delay.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, mDelayMs);
    }

    public void invalidate() {
        mHandler.removeCallbacks(mTick);
    }
}
