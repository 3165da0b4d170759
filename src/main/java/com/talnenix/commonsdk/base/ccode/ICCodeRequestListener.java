/*
 * A callback pair reports either the parsed redemption entity with its HTTP code or a failure
 * message.
 */
package com.talnenix.commonsdk.base.ccode;

public interface ICCodeRequestListener{
    void onSuccess(int code, CCodeEntity codeEntity);

    void onFaile(String stringError);
}
