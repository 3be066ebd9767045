/*
 * Connection states read from JSON through their @SerializedName values, and each constant keeps
 * that same text as its string. isInProgress counts only PENDING, AUTHENTICATING and
 * SUBMITTING_MFA as ongoing, so AWAITING_MFA, ERROR and CONNECTED return false.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public enum ConnectionState {

    @SerializedName("error") ERROR("error"),
    @SerializedName("awaiting_mfa") AWAITING_MFA("awaiting_mfa"),
    @SerializedName("submitting_mfa") SUBMITTING_MFA("submitting_mfa"),
    @SerializedName("connected") CONNECTED("connected"),
    @SerializedName("pending") PENDING("pending"),
    @SerializedName("authenticating") AUTHENTICATING("authenticating");

    private final String string;

    public final boolean isInProgress() {
        return kotlin.collections.CollectionsKt.listOf(new ConnectionState[]{PENDING, AUTHENTICATING, SUBMITTING_MFA}).contains(this);
    }

    ConnectionState(String string1) {
        this.string = string1;
    }


    public final String getString() {
        return this.string;
    }
}
