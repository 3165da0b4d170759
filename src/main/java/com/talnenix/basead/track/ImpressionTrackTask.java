/*
 * Supplies TrackTask with a fixed impression URL list chosen at construction, or nothing when
 * allowShow is false.
 */
package com.talnenix.basead.track;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends an offer's impression URLs, only when allowed.
 */
public class ImpressionTrackTask extends TrackTask {
    private final List<String> mImpressionTrack;
    private final boolean mAllowShow;

    public ImpressionTrackTask(List<String> impressionTrack, Map<String, String> trackParams, boolean allowShow) {
        super(trackParams);
        mImpressionTrack = impressionTrack;
        mAllowShow = allowShow;
    }

    @Override
    protected List<String> getUrls() {
        // With an empty list no request is sent, but start still runs its onDone callback.
        return mAllowShow ? mImpressionTrack : Collections.<String>emptyList();
    }
}
