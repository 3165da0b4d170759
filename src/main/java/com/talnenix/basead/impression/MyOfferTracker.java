/*
 * Turns an offer action into an ActionTrackTask and starts it with no delay and no completion
 * callback.
 */
package com.talnenix.basead.impression;

import com.talnenix.basead.entity.TrackInfo;
import com.talnenix.basead.track.ActionTrackTask;
import com.talnenix.core.common.entity.MyOffer;

/**
 * Sends the tracking URLs of the app's own offers.
 */
public class MyOfferTracker {

    public static void track(int actionIndex, MyOffer offer, TrackInfo trackInfo) {
        // A null trackInfo leaves the URLs' {key} placeholders unfilled; extra params are applied
        // after trackParams and win on equal keys.
        ActionTrackTask task = new ActionTrackTask(actionIndex, offer, trackInfo == null ? null : trackInfo.trackParams);
        if (trackInfo != null) {
            task.setExtraParams(trackInfo.extraParams);
        }
        task.start(0, null);
    }
}
