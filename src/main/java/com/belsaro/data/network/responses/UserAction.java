package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class UserAction {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * The "data" object is always read as MfaDetails, whatever type holds.
     */
    @SerializedName("data")
    private MfaDetails mfaDetails;

    public final MfaDetails getData() {
        return mfaDetails;
    }

    public final String getId() {
        return id;
    }

    public final String getType() {
        return type;
    }
}
