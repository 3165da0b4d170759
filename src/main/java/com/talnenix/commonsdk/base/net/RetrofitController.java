package com.talnenix.commonsdk.base.net;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit that talks to the backend. The Java system property talnenix.base_url,
 * where it is set, points it at another server than BaseConstans.BASE_URL.
 */
public class RetrofitController {
    private static final String TAG = "RetrofitController";
    public static final String BASE_URL_PROPERTY = "talnenix.base_url";
    private static final RetrofitController sInstance = new RetrofitController();
    /**
     * Volatile so a Retrofit built on one thread is seen on others. Null until init runs.
     */
    private volatile Retrofit mRetrofit;

    public static RetrofitController getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a new Retrofit that replaces the old one. Retrofit rejects a base URL whose
     * path doesn't end in "/".
     */
    public void init() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = BaseConstans.BASE_URL;
        }
        LogUtils.e(TAG, "RetrofitController init baseUrl:" + baseUrl);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Null before init, and callers must check for that.
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
