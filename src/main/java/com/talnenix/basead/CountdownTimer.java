/*
 * Schedules one task on the main thread's Handler and tracks how much delay is left, so pause can
 * cancel the post and start can repost the remainder. Once the task fires or cancel runs, the
 * timer is done for good and start does nothing.
 */
package com.talnenix.basead;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs a task once on the main looper when its time has passed; pause keeps the time left.
 */
public class CountdownTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask;
    private long mLeftMs;
    private long mStartedAt;
    private boolean mRunning = false;
    private boolean mDone = false;

    private final Runnable mFire = new Runnable() {
        @Override
        public void run() {
            // Flags flip under the lock before the task runs, so a task that calls start or pause
            // sees the timer as finished.
            synchronized (CountdownTimer.this) {
                mRunning = false;
                mDone = true;
            }
            mTask.run();
        }
    };

    public CountdownTimer(int seconds, Runnable task) {
        mLeftMs = seconds * 1000L;
        mTask = task;
    }

    public synchronized void start() {
        if (mRunning || mDone) {
            return;
        }
        mRunning = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mFire, mLeftMs);
    }

    public synchronized void pause() {
        if (!mRunning) {
            return;
        }
        mHandler.removeCallbacks(mFire);
        // Subtracts the time since the last start; paused after 2000 ms of a 5 s timer, 3000 ms
        // remain. max keeps a late pause from going below zero.
        mLeftMs = Math.max(0, mLeftMs - (SystemClock.uptimeMillis() - mStartedAt));
        mRunning = false;
    }

    public synchronized void cancel() {
        mHandler.removeCallbacks(mFire);
        mRunning = false;
        mDone = true;
    }
}
