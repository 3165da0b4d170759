/*
 * Static helpers that act on ad offers: forwarding a click to the SDK's registered external
 * handler, sending tracking requests for an action index, deciding from the offer settings whether
 * an action's tracking is enabled, and checking whether an app is installed or its deep link can
 * be opened. dispatchAction sends NormalOffer items to impression and action track tasks and all
 * other items to MyOfferTracker. It consults isAdTypeAllowed only for the show flag given to the
 * impression task. clickOffer returns false when no handler is registered.
 */
package com.talnenix.basead.impression;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.talnenix.basead.entity.AdTrack;
import com.talnenix.basead.entity.TrackInfo;
import com.talnenix.basead.track.ActionTrackTask;
import com.talnenix.basead.track.ImpressionTrackTask;
import com.talnenix.core.api.IExHandler;
import com.talnenix.core.common.base.SdkContext;
import com.talnenix.core.common.entity.AdRequestInfo;
import com.talnenix.core.common.entity.BaseOffer;
import com.talnenix.core.common.entity.MyOffer;
import com.talnenix.core.common.entity.NormalOffer;
import com.talnenix.core.common.entity.OfferSetting;
import com.talnenix.core.common.entity.VideoOffer;
import com.talnenix.core.common.entity.VideoSetting;
import com.talnenix.core.common.listener.OfferClickListener;
import com.talnenix.core.common.task.executor.TaskManager;

/**
 * Offer actions
 */
public final class OfferActions {

    /**
     * Action indices accepted by dispatchAction. In isAdTypeAllowed, indices 1 to 5 and 8 are
     * governed by the track flag, 9 by the extra track flag, and every other index is reported as
     * not allowed. Index 8 additionally starts an impression track task.
     */
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;
    public static final int ACTION_7 = 7;
    public static final int ACTION_8 = 8;
    public static final int ACTION_9 = 9;
    public static final int ACTION_10 = 10;
    public static final int ACTION_11 = 11;
    public static final int ACTION_12 = 12;
    public static final int ACTION_13 = 13;
    public static final int ACTION_14 = 14;
    public static final int ACTION_15 = 15;
    public static final int ACTION_16 = 16;
    public static final int ACTION_17 = 17;
    public static final int ACTION_18 = 18;
    public static final int ACTION_19 = 19;
    public static final int ACTION_20 = 20;
    public static final int ACTION_21 = 21;
    public static final int ACTION_22 = 22;
    public static final int ACTION_23 = 23;
    public static final int ACTION_24 = 24;
    public static final int ACTION_25 = 25;
    public static final int ACTION_26 = 26;
    public static final int ACTION_27 = 27;
    public static final int ACTION_28 = 28;
    public static final int ACTION_29 = 29;
    public static final int ACTION_30 = 30;
    public static final int ACTION_31 = 31;
    public static final int ACTION_32 = 32;
    public static final int ACTION_33 = 33;
    public static final int ACTION_34 = 34;

    public static boolean clickOffer(final Context context, AdRequestInfo offer, final BaseOffer item, AdTrack adTrack, final String microMark, final OfferClickListener exListener) {
        // Stays empty unless the AdTrack carries a non-empty gaid, in which case that value is
        // passed to the handler.
        String gaid = "";
        try {
            IExHandler exHandler = SdkContext.getInstance().getExHandler();

            if (adTrack != null && !TextUtils.isEmpty(adTrack.gaid)) {
                gaid = adTrack.gaid;
            }
            // Returns true once handleOfferClick returns. Without a handler, or if anything
            // throws, including inside handleOfferClick, the result is false and the error is
            // swallowed.
            if (exHandler != null) {
                // The handler and the completion runnable both get the application context, not
                // the caller's.
                final Context appContext = context.getApplicationContext();

                exHandler.handleOfferClick(appContext, offer, item, microMark, gaid, new Runnable() {
                    @Override
                    public void run() {
                        // When the handler runs this, MyOffer items initialise the click recorder
                        // and record the click under the offer id; other offer types record
                        // nothing.
                        if (item instanceof MyOffer) {
                            OfferClickRecorder.getInstance(appContext).init();
                            OfferClickRecorder.getInstance(appContext).recordClick(item.getOfferId(), item);
                        }
                    }
                }, exListener);
                return true;
            }
        } catch (Throwable e) {

        }

        return false;
    }

    public static void dispatchAction(final int actionIndex, final BaseOffer item, final TrackInfo trackInfo) {
        Runnable dispatchRunnable = new Runnable() {
            @Override
            public void run() {
                // Every item that is not a NormalOffer is cast to MyOffer and tracked by
                // MyOfferTracker, skipping the task path below.
                if (!(item instanceof NormalOffer)) {
                    MyOfferTracker.track(actionIndex, (MyOffer) item, trackInfo);
                    return;
                }

                NormalOffer normalOffer = (NormalOffer) item;

                // Without settings the flag stays false; it only feeds the impression task created
                // for index 8.
                boolean allowShow = false;
                if (item.getSetting() != null) allowShow = isAdTypeAllowed(actionIndex, item.getSetting());
                if (actionIndex == ACTION_8) {
                    ImpressionTrackTask impressionTask = new ImpressionTrackTask(normalOffer.getImpressionTrack(), trackInfo.trackParams,
                            allowShow);
                    impressionTask.start(0, null);
                }

                // Every NormalOffer action, index 8 included, also starts an action track task
                // carrying the track params and the extra params.
                ActionTrackTask trackTaskForClick = new ActionTrackTask(actionIndex, normalOffer, trackInfo.trackParams);
                trackTaskForClick.setExtraParams(trackInfo.extraParams);
                trackTaskForClick.start(0, null);
            }
        };

        // Runs directly off the main thread, otherwise hands over to the task pool.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            dispatchRunnable.run();
        } else {
            TaskManager.getInstance().run(dispatchRunnable);
        }
    }

    /**
     * Example: index 3 with a track flag of 1 gives true, index 9 with an extra track flag of 0
     * gives false, and index 10 gives false whatever the flags.
     */
    public static boolean isAdTypeAllowed(int actionIndex, OfferSetting campInfo) {

        if (actionIndex == ACTION_1 || actionIndex == ACTION_2 || actionIndex == ACTION_3 || actionIndex == ACTION_4 || actionIndex == ACTION_5 || actionIndex == ACTION_8) {
            return campInfo.getTrackFlag() == 1;
        } else if (actionIndex == ACTION_9) {
            return campInfo.getExtraTrackFlag() == 1;
        }

        return false;
    }

    private static boolean matchesOfferType(BaseOffer item, OfferSetting campInfo) {
        if (item instanceof VideoOffer) {
            if (!(campInfo instanceof VideoSetting)) {
                return false;
            }
            VideoSetting videoInfo = (VideoSetting) campInfo;
            if (videoInfo.getVideoFlag() == 1) {
                return true;
            }
        } else if (item instanceof NormalOffer) {
            NormalOffer pOffer = (NormalOffer) item;
            if (pOffer.getOfferFlag() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty package name returns false without querying the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only installed packages are found. Any failed lookup returns false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    public static boolean isAppInstalled(Context context, BaseOffer offer) {
        // An installed package wins first. Otherwise, when a deep link is set, the result is
        // whether DeepLinkChecker can open it, and with neither the offer counts as not installed.
        // Example: a package name that is set but not installed, plus a deep link, gives the deep
        // link check's answer.
        if (!TextUtils.isEmpty(offer.getPackageName()) && AppInstallChecker.isInstalled(context, offer.getPackageName(), false)) {
            // installed
            return true;
        }

        if (!TextUtils.isEmpty(offer.getDeepLink())) {
            return DeepLinkChecker.canOpen(context, offer.getDeepLink());
        }

        return false;
    }
}
