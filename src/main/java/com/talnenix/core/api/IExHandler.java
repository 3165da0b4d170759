package com.talnenix.core.api;

import android.content.Context;

import com.talnenix.core.common.entity.AdRequestInfo;
import com.talnenix.core.common.entity.BaseOffer;
import com.talnenix.core.common.listener.OfferClickListener;

/**
 * The app's handler of offer clicks, handed in through SdkContext.setExHandler.
 */
public interface IExHandler {
    /**
     * SdkContext.getExHandler returns null until an implementation is passed to
     * SdkContext.setExHandler.
     */
    void handleOfferClick(Context context, AdRequestInfo offer, BaseOffer item, String microMark, String gaid, Runnable onClickRecorded, OfferClickListener listener);
}
