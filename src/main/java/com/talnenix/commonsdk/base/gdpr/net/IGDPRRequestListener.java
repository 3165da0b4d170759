/*
 * Receives the GDPR check's parsed answer with its status code, or an error message.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;

public interface IGDPRRequestListener {
    void onSuccess(int statusCode, GDPRResponseEntity entity);

    void onFaile(String errMsg);
}
