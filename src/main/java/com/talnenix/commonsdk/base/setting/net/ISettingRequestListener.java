/*
 * Receives the setting request's result: a code and the parsed SettingEntity, or an error message.
 */
package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

public interface ISettingRequestListener {
    void onSuccess(int requestCode, SettingEntity entity);

    void onFaile(String msg);
}
