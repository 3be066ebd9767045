/*
 * Immutable Gson model of a request's outcome, read from the camelCase keys "id", "errorCode",
 * "status" and "accountId". Only the id is exposed through a getter.
 */
package com.belsaro.data.network.requests;

import com.google.gson.annotations.SerializedName;

public final class RequestResult {

    @SerializedName("id")
    private final String id;
    @SerializedName("errorCode")
    private final String error_code;
    @SerializedName("status")
    private final String status;
    @SerializedName("accountId")
    private final String account;

    public RequestResult(
            String id,
            String error_code,
            String status,
            String account) {
        this.id = id;
        this.error_code = error_code;
        this.status = status;
        this.account = account;
    }

    public final String getId() {
        return id;
    }
}
