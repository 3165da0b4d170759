/*
 * Read-only holder of a status, a message and an error code with its text.
 */
package com.talnenix.commonsdk.base.ccode;

/**
 * The decoded redeem-code answer.
 */
public class CCodeEntity {
    /**
     * No setter or constructor fills these fields, so they keep 0 and null unless set by
     * reflection, as a JSON mapper does.
     */
    private int status;
    private String message;
    private int errorCode;
    private String errorMessage;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
