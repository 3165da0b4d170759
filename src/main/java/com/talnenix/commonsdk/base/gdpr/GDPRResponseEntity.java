package com.talnenix.commonsdk.base.gdpr;

/**
 * The GDPR check's answer; is_gdpr is 1 when the consent page applies to this user.
 */
public class GDPRResponseEntity {
    private int status;
    private String message;
    private int is_gdpr;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getIs_gdpr() {
        return is_gdpr;
    }

}
