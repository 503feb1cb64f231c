package com.android.billingclient.api;

/** Stand-in for the Play Billing library's result: a response code and a debug message. */
public class BillingResult {

    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int code, String debugMessage) {
        responseCode = code;
        this.debugMessage = debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are set directly, with no setters, unlike the library's builder.
     */
    public static class Builder {
        public int responseCode;
        public String debugMessage = "";

        public BillingResult build() {
            return new BillingResult(responseCode, debugMessage);
        }
    }
}
