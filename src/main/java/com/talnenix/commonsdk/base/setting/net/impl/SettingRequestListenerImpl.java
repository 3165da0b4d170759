/*
 * Listener whose callbacks do nothing, for callers that must pass one but ignore the result;
 * subclasses can override either method.
 */
package com.talnenix.commonsdk.base.setting.net.impl;

import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.ISettingRequestListener;

public class SettingRequestListenerImpl implements ISettingRequestListener {
    @Override
    public void onSuccess(int requestCode, SettingEntity entity) {
    }

    @Override
    public void onFaile(String msg) {
    }
}
