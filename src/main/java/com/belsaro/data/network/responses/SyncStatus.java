/*
 * Pay distribution sync states mapped from their JSON names, with each constant's string equal to
 * that name; "awaiting_user_action" maps to USER_ACTION_REQUIRED. isInProgress counts only
 * AWAITING_CONNECTION, SCANNING and UPDATING as ongoing, so USER_ACTION_REQUIRED and
 * AWAITING_CONFIRMATION return false, as do SUCCESS, ERROR and IDLE.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public enum SyncStatus {
    @SerializedName("awaiting_user_action") USER_ACTION_REQUIRED("awaiting_user_action"),
    @SerializedName("awaiting_confirmation") AWAITING_CONFIRMATION("awaiting_confirmation"),
    @SerializedName("updating") UPDATING("updating"),
    @SerializedName("scanning") SCANNING("scanning"),
    @SerializedName("awaiting_connection") AWAITING_CONNECTION("awaiting_connection"),
    @SerializedName("error") ERROR("error"),
    @SerializedName("success") SUCCESS("success"),
    @SerializedName("idle") IDLE("idle");

    private final String string;

    public final boolean isInProgress() {
        return kotlin.collections.CollectionsKt.listOf(new SyncStatus[]{AWAITING_CONNECTION, SCANNING, UPDATING}).contains(this);
    }

    SyncStatus(String string1) {
        this.string = string1;
    }

    public final String getString() {
        return this.string;
    }
}
