/*
 * Gson wrapper for the "results" array of accounts; getResults returns null when the key is
 * absent.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class AccountsResponse {

    @SerializedName("results")
    private List<AccountResponse> results;

    public final List<AccountResponse> getResults() {
        return results;
    }
}
