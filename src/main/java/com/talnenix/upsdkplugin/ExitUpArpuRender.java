/*
 * Renders a native ad. It inflates a fixed layout, then fills that layout's content frame with the
 * ad's media view, or with the ad's main image when the ad has no media view. renderAdView needs a
 * view that contains fl_native_ad_content, such as one returned by createView. Both methods catch
 * and print any Throwable, and createView then returns null.
 */
package com.talnenix.upsdkplugin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnenix.commonsdk.base.utils.ImageLoaderUtils;
import com.talnenix.nativead.api.TalnenixNativeAdRenderer;
import com.talnenix.nativead.unitgroup.api.CustomNativeAd;

public class ExitUpArpuRender implements TalnenixNativeAdRenderer<CustomNativeAd> {

    private final static String TAG = "ExitUpArpuRender";

    /**
     * Context captured at construction. It is used for the fallback ImageView and the image
     * loader, rather than the context of the rendered view.
     */
    private Context  mContext;

    public ExitUpArpuRender(Context context){
        mContext = context;
    }

    @Override
    public View createView(Context context, int layout) {
        try {
            return LayoutInflater.from(context).inflate(R.layout.exit_uparpu_render, null);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        try {
            FrameLayout frameLayout = view.findViewById(R.id.fl_native_ad_content);
            View mediaView = customNativeAd.getAdMediaView(frameLayout);
            // Clearing the frame makes a repeat render into the same view replace the old content
            // instead of stacking on top of it.
            frameLayout.removeAllViews();
            if (mediaView != null) {
                Log.e(TAG,"renderAdView 添加mediaView");
                // A View can have only one parent, and addView throws IllegalStateException if
                // mediaView is still attached elsewhere, so it is detached first.
                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                    Log.e(TAG," mediaView 有父类 remove自己");
                }
                FrameLayout.LayoutParams frLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayout.addView(mediaView,frLayoutParams);
            }else{
                Log.e(TAG,"renderAdView 添加大图");
                // Fallback when the ad gives no media view: the main image URL is loaded through
                // ImageLoaderUtils into a new ImageView. The image is fit-centered, and the
                // ImageView fills the frame.
                ImageView imageView = new ImageView(mContext);
                ImageLoaderUtils.getInstance(mContext).displayImage(imageView,customNativeAd.getMainImageUrl());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayout.addView(imageView,layoutParams);
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
