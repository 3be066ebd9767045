/*
 * Gson model of a pay distribution's sync state: a SyncStatus, an error code and an optional
 * UserAction, each null when absent from the JSON.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class PayDistribution {

    @SerializedName("status")
    private SyncStatus status;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("user_action")
    private UserAction userAction;

    public final String getErrorCode() {
        return errorCode;
    }

    public final SyncStatus getStatus() {
        return status;
    }

    public final UserAction getUserAction() {
        return userAction;
    }
}
