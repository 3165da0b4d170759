/*
 * Plain offer data exposed through getters. getActionTrack looks up the tracking URLs for an
 * action index and never returns null.
 */
package com.talnenix.core.common.entity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An offer and the tracking URLs it sends for each action.
 */
public class BaseOffer {
    private String offerId;
    private OfferSetting setting;
    private String packageName;
    private String deepLink;
    private Map<Integer, List<String>> actionTrack;

    public String getOfferId() {
        return offerId;
    }

    public OfferSetting getSetting() {
        return setting;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public List<String> getActionTrack(int actionIndex) {
        // A missing map and a missing index both give an empty list: with tracks only for action
        // 1, getActionTrack(2) returns the empty list.
        List<String> urls = actionTrack == null ? null : actionTrack.get(actionIndex);
        return urls == null ? Collections.<String>emptyList() : urls;
    }
}
