/*
 * A BaseOffer that also carries impression tracking URLs and an integer offer flag, both read
 * through getters.
 */
package com.talnenix.core.common.entity;

import java.util.List;

public class NormalOffer extends BaseOffer {
    private List<String> impressionTrack;
    private int offerFlag;

    public List<String> getImpressionTrack() {
        return impressionTrack;
    }

    public int getOfferFlag() {
        return offerFlag;
    }
}
