package com.talnenix.core.common.entity;

/**
 * An offer request and where it stands.
 */
public class AdRequestInfo {
    /**
     * These are public fields with no checks. setting starts as null and state as 0.
     */
    public OfferSetting setting;
    public int state;
}
