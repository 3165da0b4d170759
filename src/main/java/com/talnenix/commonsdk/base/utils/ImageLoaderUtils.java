/*
 * Wraps the process-wide Universal Image Loader. The first getInstance call configures the loader
 * with default settings unless it is already set up, and displayImage passes the URL and view
 * straight to it.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into views through Universal Image Loader.
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils sInstance;

    private ImageLoaderUtils(Context context) {
        // Initialising only when the loader is not yet set up leaves any configuration made
        // elsewhere untouched. Using the application context keeps the loader from holding on to
        // an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized ImageLoaderUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoaderUtils(context);
        }
        return sInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
