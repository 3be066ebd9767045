/*
 * Gson request model that pairs SDK details under the JSON key "library" with platform details
 * under "os". The no-argument constructor chain ends in the two-argument constructor with null, so
 * both fields start null.
 */
package com.belsaro.data.network.requests;

import com.google.gson.annotations.SerializedName;

public final class PlatformInfo {

    @SerializedName("library")
    private SdkInfo library;
    @SerializedName("os")
    private PlatformInfo2 platformInfo2;

    public PlatformInfo(SdkInfo library, PlatformInfo2 platformInfo2, int mask) {
        this(null, null);
    }

    public PlatformInfo() {
        this(null, null, 3);
    }

    public PlatformInfo(SdkInfo library, PlatformInfo2 platformInfo2) {
        this.library = library;
        this.platformInfo2 = platformInfo2;
    }
}
