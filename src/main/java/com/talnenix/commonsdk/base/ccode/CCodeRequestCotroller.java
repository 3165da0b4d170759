/*
 * Builds a device-and-app description as JSON, sends it Base64-encoded to the /ccode endpoint, and
 * turns the encoded reply into a CCodeEntity. Control runs from the synchronous build step to
 * Retrofit's enqueue, then into onResponse or onFailure, and each path ends in at most one
 * listener call. Success requires both status and errorCode to be zero, and any exception on any
 * path becomes a generic failure message.
 */
package com.talnenix.commonsdk.base.ccode;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.utils.Base64Utils;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CCodeRequestCotroller {

    private final static String TAG = "CCodeRequestCotroller";
    /**
     * context and appId are needed while the request is being built, while ccode is sent as it is.
     * The listener may be null, in which case every outcome is only logged.
     */
    public static void requestCCode(final Context context, String ccode, String appId, final ICCodeRequestListener requestCallBack) {
        try{
            LogUtils.e(TAG,"CCodeRequestCotroller request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // A missing Retrofit instance fails at once, before any JSON is built, and the code
            // returns so no call is enqueued.
            if (null==retrofit){
                LogUtils.e(TAG,"CCodeRequestCotroller retrofit is null return");
                if (requestCallBack!=null) {
                    LogUtils.i(TAG,"CCodeRequestCotroller onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            ICCodeRetrofit ccodeRetrofit = retrofit.create(ICCodeRetrofit.class);
            JsonObject mClientParam = new JsonObject();
            // The request id is the current millisecond count with the JPID string appended, so
            // 1000 and "abc" give "1000abc".
            String transId =  System.currentTimeMillis()+ CommonDeviceUtil.getJPID(context);
            mClientParam.addProperty("reqId", transId);
            mClientParam.addProperty("platform",  "android");
            mClientParam.addProperty("osVersion",  CommonDeviceUtil.getOsVersion());
            mClientParam.addProperty("appVersion",  CommonDeviceUtil.getAppVersionName(context));
            // parseInt throws if the version code is not numeric; the outer catch then fails the
            // listener.
            mClientParam.addProperty("appVersionCode",  Integer.parseInt(CommonDeviceUtil.getAppVersionCode(context)));
            mClientParam.addProperty("brand",  CommonDeviceUtil.getPhoneBrand());
            mClientParam.addProperty("model",  CommonDeviceUtil.getModel());
            mClientParam.addProperty("packageName",  CommonDeviceUtil.getPackageName(context));
            mClientParam.addProperty("networkType",  CommonDeviceUtil.getNetworkType(context));
            mClientParam.addProperty("language",  CommonDeviceUtil.getLanguage(context));
            mClientParam.addProperty("timeZone",  CommonDeviceUtil.getmTimeZone());
            mClientParam.addProperty("channel",  CommonDeviceUtil.getChannel(context));
            // appId must be a decimal integer string, or the listener fails the same way.
            mClientParam.addProperty("app_id",  Integer.parseInt(appId));
            mClientParam.addProperty("ccode", ccode);
            mClientParam.addProperty("devids",  CommonDeviceUtil.getDevids(context));

            // The JSON text is Base64-encoded and sent as query parameter a, with the int
            // parameter e fixed at 1.
            String requsetStr = mClientParam.toString();
            LogUtils.e(TAG,"CCodeRequestCotroller requsetStr:"+requsetStr);
            String encodeToString = Base64Utils.encodeToString(requsetStr);
            LogUtils.e(TAG,"CCodeRequestCotroller encodeToString:"+encodeToString);
            Call<ResponseBody> mCall =  ccodeRetrofit.requestCCode(encodeToString, 1);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        LogUtils.e(TAG,"CCodeRequestCotroller onResponse");
                        if (response!=null){


                            int code = response.code();
                            String message = response.message();
                            // Retrofit gives a null body for non-2xx replies, so this line then
                            // throws and the catch below reports the generic failure.
                            String result = response.body().string();
                            String decodejson = Base64Utils.decodeToString(result);
                            LogUtils.e(TAG,"CCodeRequestCotroller onResponse code:"+code+"  message:"+message+"  result:"+result+"  decodejson:"+decodejson);
                            // The reply body is itself Base64 text, and it is decoded before Gson
                            // maps it onto CCodeEntity.
                            CCodeEntity ccodeEntity = new Gson().fromJson(decodejson, CCodeEntity.class);

                            int status = ccodeEntity.getStatus();
                            int errorCode = ccodeEntity.getErrorCode();
                            // Both fields must be zero for success, so status 0 with errorCode 5
                            // still counts as a failure.
                            if (status == 0&&errorCode == 0) {
                                if (requestCallBack!=null) {
                                    LogUtils.i(TAG,"CCodeRequestCotroller onSuccess");
                                    requestCallBack.onSuccess(code,ccodeEntity);
                                }
                            } else {
                                String statusMsg = ccodeEntity.getMessage();
                                String errorMsg = ccodeEntity.getErrorMessage();
                                // A non-zero status picks the entity's message, and otherwise
                                // errorMessage is used. For example, status 3 gives getMessage(),
                                // while status 0 with errorCode 5 gives getErrorMessage().
                                String finalErrorMsg = status != 0 ? statusMsg : errorMsg;
                                // When the chosen text is empty, a fixed generic message is used
                                // so that the listener always gets a non-empty reason.
                                if (StringUtils.isEmpty(finalErrorMsg)){
                                    finalErrorMsg="获取兑换码失败";
                                }
                                if (requestCallBack!=null) {
                                    LogUtils.i(TAG,"CCodeRequestCotroller onFaile: statusMsg"+statusMsg+" errorMessage:"+errorMsg);
                                    requestCallBack.onFaile(finalErrorMsg);
                                }
                            }

                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (requestCallBack!=null) {
                            LogUtils.e(TAG,"CCodeRequestCotroller catch onFaile:获取兑换码失败");
                            requestCallBack.onFaile("获取兑换码失败!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try{
                        LogUtils.e(TAG,"CCodeRequestCotroller onFailure");
                        t.printStackTrace();
                        if (requestCallBack!=null) {
                            LogUtils.i(TAG,"CCodeRequestCotroller onFaile");
                            // The network exception's message may be null; then the generic text is used.
                            requestCallBack.onFaile(t.getMessage() != null ? t.getMessage() : "获取兑换码失败!");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (requestCallBack!=null) {
                requestCallBack.onFaile("获取兑换码失败!");
            }
        }
    }
}
