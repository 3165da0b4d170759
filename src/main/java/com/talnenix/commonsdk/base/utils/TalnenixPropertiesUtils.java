/*
 * Loads the properties file from assets once into an eagerly created singleton and serves its
 * values by key. init must run first, or getBasicConfigValue returns an empty string for every
 * key; later init calls return at once.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's settings: the properties file in the app's assets, loaded once.
 */
public class TalnenixPropertiesUtils {
    private static final String TAG = "TalnenixPropertiesUtils";
    private static final String PROPERTIES_FILE_NAME = "talnenix_config.properties";
    private static final TalnenixPropertiesUtils sInstance = new TalnenixPropertiesUtils();
    private Properties mProperties;

    public static TalnenixPropertiesUtils getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mProperties != null) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(PROPERTIES_FILE_NAME)) {
            // Reading through a UTF-8 reader keeps non-Latin values intact, which Properties.load
            // on a raw stream would read as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "load " + PROPERTIES_FILE_NAME + " failed");
        }
        // This is stored even after a failed read, so a missing or broken file leaves an empty set
        // and init never retries.
        mProperties = properties;
    }

    public String getBasicConfigValue(String key) {
        if (mProperties == null) {
            return "";
        }
        // A missing key, like an instance that was never initialised, gives an empty string, never
        // null.
        return mProperties.getProperty(key, "");
    }
}
