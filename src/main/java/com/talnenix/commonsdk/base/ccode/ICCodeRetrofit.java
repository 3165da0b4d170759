/*
 * Retrofit declaration of GET /ccode, which sends the encoded request as query a and an int as
 * query e.
 */
package com.talnenix.commonsdk.base.ccode;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface ICCodeRetrofit {
    //兑换码接口
    @GET("/ccode")
    Call<ResponseBody> requestCCode(@Query("a") String encodedRequest, @Query("e") int i);
}
