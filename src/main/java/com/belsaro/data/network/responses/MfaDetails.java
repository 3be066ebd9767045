/*
 * Gson model of an MFA challenge's type and message, read from "mfa_type" and "mfa_message"; both
 * are null when absent.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class MfaDetails {

    @SerializedName("mfa_type")
    private String mfaType;
    @SerializedName("mfa_message")
    private String mfaMessage;

    public final String getMfaType() {
        return mfaType;
    }

    public final String getMfaMessage() {
        return mfaMessage;
    }
}
