/*
 * Names the screens reported by AnalyticsTracker.trackScreen. The string becomes the screen name
 * on the request and, through trackScreen, the origin sent with the next screen or LINK_CLOSED
 * event. Each SerializedName equals its string, so Gson writes the same text for the constant.
 */
package com.belsaro.analytics

import com.google.gson.annotations.SerializedName

enum class ScreenEvents(val string: String) {
    @SerializedName("Intro") INTRO("Intro"),

    @SerializedName("Splash") SPLASH("Splash"),

    @SerializedName("Search") SEARCH("Search"),

    /**
     * For most entries the constant name and the sent text differ; for example, LOGIN_OPEN reports
     * "Login". Code matches on the constant, while reports show the string.
     */
    @SerializedName("Login") LOGIN_OPEN("Login"),

    @SerializedName("Loader") LOADER_OPEN("Loader"),

    @SerializedName("Connection Success") CONNECTION_SUCCESS_OPEN("Connection Success"),

    @SerializedName("Form Submission Success") FORM_SUBMISSION_SUCCESS_OPEN("Form Submission Success"),

    @SerializedName("Document Submission Success") DOC_SUBMISSION_SUCCESS_OPEN("Document Submission Success"),

    @SerializedName("PD Partial Success") PD_PARTIAL_SUCCESS_OPEN("PD Partial Success"),

    @SerializedName("Account Status") ACCOUNT_STATUS_OPEN("Account Status"),

    @SerializedName("Account Error") ACCOUNT_ERROR_OPEN("Account Error"),

    @SerializedName("Remove Connection Success") REMOVED_CONNECTION_OPENED("Remove Connection Success"),

    @SerializedName("DDS - Multiple Allocations") DDS_MULTIPLE_ALLOCATIONS_OPENED(
        "DDS - Multiple Allocations"
    ),

    @SerializedName("DDS - Single Allocation") DDS_SINGLE_ALLOCATION_OPENED("DDS - Single Allocation"),

    @SerializedName("Allocation Type Selection") ALLOCATION_TYPE_SELECTION_OPENED(
        "Allocation Type Selection"
    ),

    @SerializedName("MFA") MFA_OPENED("MFA"),

    @SerializedName("Error") ERROR_OPENED("Error"),

    @SerializedName("Payroll Providers") PAYROLL_PROVIDERS("Payroll Providers"),

    @SerializedName("Document Preview") DOC_PREVIEW_OPENED("Document Preview"),

    @SerializedName("Document Upload") DOC_UPLOAD_OPENED("Document Upload")
}
