/*
 * Callback interface with one no-argument method, initSuccess.
 */
package com.talnenix.coresdk.listener;

public interface SDKInitListener {
    void initSuccess();
}
