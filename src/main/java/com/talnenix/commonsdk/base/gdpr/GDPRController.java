/*
 * Builds a request id and hands it to GDPRRequestController.requestGDPR, wrapping the caller's
 * listener so that each outcome is logged and then passed on unchanged.
 */
package com.talnenix.commonsdk.base.gdpr;

import android.content.Context;

import com.talnenix.commonsdk.base.gdpr.net.GDPRRequestController;
import com.talnenix.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class GDPRController {

    private static final String TAG = "GDPRController";

    public void requestGDPR(final Context context, final IGDPRRequestListener gdprRequestCallBack) {
        // The id is the current epoch milliseconds with the getJPID string appended, e.g. 123 and
        // "abc" give "123abc", so two calls in the same millisecond get the same id if getJPID
        // returns the same value.
        String reqId = System.currentTimeMillis() + CommonDeviceUtil.getJPID(context);
        GDPRRequestController.requestGDPR(context, reqId, new IGDPRRequestListener() {
            @Override
            public void onSuccess(int statusCode, GDPRResponseEntity entity) {
                // A throw from the caller's onSuccess is caught and printed here, while onFaile
                // has no such guard.
                try {
                    LogUtils.e(TAG, "GDPRController onSuccess cod:" + statusCode + "  entity:" + entity);
                    if (null != gdprRequestCallBack) {
                        gdprRequestCallBack.onSuccess(statusCode, entity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String errMsg) {
                LogUtils.e(TAG, "GDPRController onFaile msg:" + errMsg);
                if (null != gdprRequestCallBack) {
                    gdprRequestCallBack.onFaile(errMsg);
                }
            }
        });
    }
}
