package com.talnenix.coresdk.core;

import android.app.Application;

/**
 * The Application class the manifest names: starts the SDK.
 */
public class TalnenixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK starts here, after super.onCreate and before any Activity of the app is created.
        MyApplicationManager.getInstance().onCreate(this);
    }
}
