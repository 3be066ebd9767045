/*
 * Gson model of an action for the user, made of an id, a type string and MFA details read from the
 * "data" key.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class UserAction {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private MfaDetails mfaDetails;

    /** A user action read by UserActionDeserializer; the type keeps its wire name. */
    public UserAction(String id, ActionType type, MfaDetails data) {
        this.id = id;
        // Stores the enum constant's name lowercased with Locale.ROOT, so the text does not depend
        // on the device locale; a null type stays null.
        this.type = type == null ? null : type.name().toLowerCase(java.util.Locale.ROOT);
        this.mfaDetails = data;
    }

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
