/*
 * An OfferSetting that adds one integer video flag, read through its getter.
 */
package com.talnenix.core.common.entity;

public class VideoSetting extends OfferSetting {
    private int videoFlag;

    public int getVideoFlag() {
        return videoFlag;
    }
}
