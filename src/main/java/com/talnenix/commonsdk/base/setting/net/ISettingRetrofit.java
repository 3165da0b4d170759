/*
 * Retrofit interface that posts its map as form fields to setting/batch, relative to the base URL,
 * and has the converter parse the reply into SettingEntity.
 */
package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface ISettingRetrofit {
    @FormUrlEncoded
    @POST("setting/batch")
    Call<SettingEntity> requestSetting(@FieldMap Map<String, String> params);
}
