package com.talnenix.core.common.entity;

/**
 * How an offer counts impressions and which of its tracking URLs are sent.
 */
public class OfferSetting {
    /**
     * There are no setters here, and every field is 0 until it is filled elsewhere.
     */
    private int impressionDelay;
    private int impressionMode;
    private int trackFlag;
    private int extraTrackFlag;

    /**
     * In seconds.
     */
    public int getImpressionDelay() {
        return impressionDelay;
    }

    public int getImpressionMode() {
        return impressionMode;
    }

    public int getTrackFlag() {
        return trackFlag;
    }

    public int getExtraTrackFlag() {
        return extraTrackFlag;
    }
}
