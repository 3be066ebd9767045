/*
 * Form field input types mapped from their JSON names; the wire name "tel" maps to PHONE.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public enum FieldType {

    @SerializedName("email") EMAIL,
    @SerializedName("password") PASSWORD,
    @SerializedName("number") NUMBER,
    @SerializedName("tel") PHONE,
    @SerializedName("select") SELECT,
}
