/*
 * Gson model of an account's connection: its state and an error code, either of which is null when
 * missing from the JSON.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class ConnectionStatus {

    @SerializedName("status")
    private ConnectionState status;
    @SerializedName("error_code")
    private String errorCode;

    public final String getErrorCode() {
        return errorCode;
    }

    public final ConnectionState getStatus() {
        return status;
    }
}
