/*
 * Decides when an ad view earns an impression and hands the listener call to the main thread once
 * it does. The constructor registers activity lifecycle callbacks on the application and builds a
 * countdown sized by the offer's impression delay. startCountdown arms the countdown, and when it
 * fires checkImpression requires the view to be attached and shown. The lifecycle callbacks pause
 * the countdown when the captured activity pauses and rerun startCountdown when it resumes. Offers
 * in mode 3 fire through onReturn instead, and release unregisters the callbacks and cancels the
 * timer.
 */
package com.talnenix.basead.impression;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.talnenix.basead.ActivityLifecycleCallbacksAdapter;
import com.talnenix.basead.CountdownTimer;
import com.talnenix.core.common.base.SdkContext;
import com.talnenix.core.common.entity.AdRequestInfo;
import com.talnenix.core.common.entity.OfferSetting;
import com.talnenix.core.common.utils.LogUtil;

/**
 * Tracks when an ad view counts as an impression.
 */
public final class ImpressionTracker {

    /**
     * Set to null once unregistered, which is how both onActivityDestroyed and release avoid
     * unregistering twice.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * The first activity resumed while the offer is not in state 4; later lifecycle events are
     * matched against it.
     */
    private Activity resumedActivity = null;
    /**
     * Records that startCountdown was called, so a resume only restarts a countdown the caller
     * already requested.
     */
    private boolean started = false;

    private AdRequestInfo offer;

    private OnImpressionListener listener;

    private View view;

    CountdownTimer countdown;

    public interface OnImpressionListener {
        void onImpression();
    }

    public ImpressionTracker(View view, final AdRequestInfo offer, OnImpressionListener listener) {
        this.view = view;
        this.offer = offer;
        this.listener = listener;

        // Falls back to the SDK's stored context when the view's application context is not an
        // Application, since lifecycle callbacks can only be registered on an Application.
        Context ctx = view.getContext().getApplicationContext();
        if (!(ctx instanceof Application)) {
            ctx = SdkContext.getInstance().getContext();
        }
        final Context appCtx = ctx;

        lifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Captures the activity on the first resume. Once the offer is in state 4 no
                // activity is captured, and every activity's events pass the checks below.
                if (resumedActivity == null) {
                    if (!isFinished()) {
                        resumedActivity = activity;
                    }
                }

                if (resumedActivity == activity || isFinished()) {
                    resumeIfPending();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity || isFinished()) {
                    ImpressionTracker.this.pauseTimer();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (resumedActivity == activity || isFinished()) {
                    if (lifecycleCallbacks != null) {
                        ((Application) appCtx).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                        lifecycleCallbacks = null;
                    }
                }
            }
        };

        // If the cast or the registration throws, the error is only logged and the tracker runs
        // without lifecycle pause and resume.
        try {
            ((Application) appCtx).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception e) {
            LogUtil.log("Error", "Error, cannot registerActivityLifecycleCallbacks here!", SdkContext.getInstance().isDebugMode());
        }

        OfferSetting setting = this.offer.setting;

        // After the offer's impression delay the timer runs the non-forced check, which still
        // requires the view to be visible.
        countdown = new CountdownTimer(setting.getImpressionDelay(), new Runnable() {
            @Override
            public void run() {
                ImpressionTracker.this.checkImpression(false);
            }
        });
    }

    public final void startCountdown() {
        started = true;
        OfferSetting setting = this.offer.setting;
        // Only mode 2 uses the timer, and a negative delay leaves it unstarted. On resume this
        // method is called again, which restarts the countdown through CountdownTimer.start.
        if (setting.getImpressionMode() == 2) {
            if (setting.getImpressionDelay() >= 0) {
                countdown.start();
            }
        }
    }

    public final void release() {
        if (lifecycleCallbacks != null) {
            Application appCtx = (Application) SdkContext.getInstance().getContext();
            appCtx.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        // The timer is cancelled even when onActivityDestroyed already removed the callbacks.
        countdown.cancel();
    }

    private boolean isFinished() {
        return offer.state == 4;
    }

    public final void onReturn() {
        OfferSetting setting = offer.setting;
        // Mode 3 offers count the impression when this is called, bypassing both the timer and the
        // visibility check.
        if (setting.getImpressionMode() == 3) {
            checkImpression(true);
        }
    }

    private void resumeIfPending() {
        if (started) {
            startCountdown();
        }
    }

    private void pauseTimer() {
        countdown.pause();
    }

    // When forceUseOffer is true the view visibility check is skipped.
    private void checkImpression(boolean forceUseOffer) {
        // Nothing is dispatched while the offer is in state 2, forced or not.
        if (offer.state == 2) return;
        if (!forceUseOffer) {
            // A view that is detached, or hidden itself or through an ancestor as isShown reports,
            // does not count; nothing rearms the timer here, so only a later startCountdown
            // retries.
            if (view == null || view.getParent() == null || !view.isShown()) {
                return;
            }
        }
        dispatchImpression();
    }

    private void dispatchImpression() {
        if (listener != null) {
            // The listener call is posted through SdkContext.runOnMainThread; with no listener
            // nothing happens.
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onImpression();
                }
            });
        }
    }
}
