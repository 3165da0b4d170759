package com.talnenix.basead.entity;

import java.util.Map;

/**
 * Values filled into an offer's tracking URLs, where they name them as {key}.
 */
public class TrackInfo {
    public Map<String, String> trackParams;
    /**
     * Applied after trackParams, so on a shared key its value wins.
     */
    public Map<String, String> extraParams;
}
