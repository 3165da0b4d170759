/*
 * Supplies TrackTask with the offer's tracking URLs for one action index.
 */
package com.talnenix.basead.track;

import com.talnenix.core.common.entity.BaseOffer;

import java.util.List;
import java.util.Map;

/**
 * Sends an offer's tracking URLs for one action.
 */
public class ActionTrackTask extends TrackTask {
    private final int mActionIndex;
    private final BaseOffer mOffer;

    public ActionTrackTask(int actionIndex, BaseOffer offer, Map<String, String> trackParams) {
        super(trackParams);
        mActionIndex = actionIndex;
        mOffer = offer;
    }

    @Override
    protected List<String> getUrls() {
        // Read on the background thread after any start delay, so the list reflects the offer at
        // send time.
        return mOffer.getActionTrack(mActionIndex);
    }
}
