package com.talnenix.nativead.unitgroup.api;

import android.view.View;

/**
 * A native ad from a network. A network that plays media overrides getAdMediaView.
 */
public class CustomNativeAd {
    /**
     * This is null until setMainImageUrl is called.
     */
    private String mMainImageUrl;

    /**
     * The network's media view, or null when it has none.
     */
    public View getAdMediaView(Object... objects) {
        // This default covers networks with no media, so callers must handle null. The varargs let
        // each network take its own arguments.
        return null;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }
}
