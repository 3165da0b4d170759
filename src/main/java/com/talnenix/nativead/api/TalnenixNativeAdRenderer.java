/*
 * createView builds a view for a layout id; renderAdView then fills that view with an ad of type
 * T.
 */
package com.talnenix.nativead.api;

import android.content.Context;
import android.view.View;

public interface TalnenixNativeAdRenderer<T> {
    View createView(Context context, int layout);

    void renderAdView(View view, T ad);
}
