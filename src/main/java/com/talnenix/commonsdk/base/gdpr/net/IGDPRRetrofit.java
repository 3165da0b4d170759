/*
 * Retrofit interface that posts its map as form fields to gdpr/check, relative to the base URL,
 * and has the converter parse the reply into GDPRResponseEntity.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface IGDPRRetrofit {
    @FormUrlEncoded
    @POST("gdpr/check")
    Call<GDPRResponseEntity> requestGDPR(@FieldMap Map<String, String> params);
}
