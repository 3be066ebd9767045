/*
 * Pairs each search result status with a text color and a text resource id, read through the two
 * getters.
 */
package com.belsaro.ui.features.search;

import com.belsaro.R;

public enum SearchResultStatus {
    /**
     * TakeAction and Connecting share the same color resource, so only the text resource tells
     * them apart.
     */
    TakeAction(R.color.arg_colorOrange60, R.string.arg_account_status_take_action),
    Connected(R.color.arg_colorGreen, R.string.arg_account_status_connected),
    Error(R.color.arg_colorRed, R.string.arg_account_status_try_again),
    Connecting(R.color.arg_colorOrange60, R.string.arg_account_status_connecting);
    
    private final int textColorResId;
    private final int textResId;

    SearchResultStatus(int textColorResId, int textResId) {
        this.textColorResId = textColorResId;
        this.textResId = textResId;
    }

    public final int getTextColorResId() {
        return this.textColorResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }
}
