/*
 * Posts a JSON string to the backend's report endpoint through the shared Retrofit from
 * RetrofitController, without waiting for the answer. The call is queued, and the response code or
 * failure message is only logged, so the caller never learns the outcome and nothing is retried.
 */
package com.talnenix.analyticssdk.report;

import android.content.Context;

import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends the event reports that AdActionReport builds to the backend.
 */
public class ReportController {
    private static final String TAG = "ReportController";

    /**
     * Retrofit builds this interface's implementation; the relative path report is resolved
     * against the base URL given to RetrofitController.init.
     */
    interface IReportRetrofit {
        @POST("report")
        Call<ResponseBody> report(@Body RequestBody body);
    }

    public static void reportPost(Context context, String param) {
        try {
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // mRetrofit stays null until RetrofitController.init has run, so reports sent earlier
            // are dropped with a log line, as are empty payloads.
            if (retrofit == null || StringUtils.isEmpty(param)) {
                LogUtils.e(TAG, "ReportController reportPost retrofit is null or param is empty");
                return;
            }
            // param goes out unchanged as the body, so it must already be JSON text.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
            retrofit.create(IReportRetrofit.class).report(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LogUtils.e(TAG, "ReportController reportPost onResponse code:" + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.e(TAG, "ReportController reportPost onFailure:" + t.getMessage());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
