/*
 * Declares two no-argument callbacks, and implementers supply all behaviour.
 */
package com.talnenix.commonsdk.base.listener;

public interface PrivacyPopListener {
    public void onCommit();

    public void showFailed();
}
