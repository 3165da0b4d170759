/*
 * Forwards a redemption-code request to CCodeRequestCotroller, wrapping the caller's listener so
 * that each success or failure is logged first and then passed on. A null listener is accepted,
 * and the result is then only logged.
 */
package com.talnenix.commonsdk.base.ccode;

import android.content.Context;

import com.talnenix.commonsdk.base.utils.LogUtils;

public class CCodeController {

    private final static String TAG = "CCodeController";

    public static void requestCCode(final Context context, String ccode, String appId, final ICCodeRequestListener listener) {
        // The wrapper always exists, so the request side can call it without knowing whether the
        // outer listener was null.
        CCodeRequestCotroller.requestCCode(context, ccode, appId, new ICCodeRequestListener() {
            @Override
            public void onSuccess(int code,CCodeEntity ccodeEntity) {
                LogUtils.e(TAG,"onSuccess:"+code+" ccodeEntity:"+ccodeEntity);
                if (listener!=null){
                    listener.onSuccess(code,ccodeEntity);
                }
            }

            @Override
            public void onFaile(String codeErrorMsg) {
                LogUtils.e(TAG,"onFaile:"+codeErrorMsg);
                if (listener!=null){
                    listener.onFaile(codeErrorMsg);
                }
            }
        });
    }
}
