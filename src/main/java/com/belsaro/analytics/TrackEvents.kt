/*
 * Lists the event names that AnalyticsTracker.trackEvent sends. Each constant's string becomes the
 * event field of the track request. Each SerializedName repeats that string, so Gson serialization
 * of the constant produces the same text. Changing a string changes the name under which events
 * are reported, while code that compares constants is unaffected.
 */
package com.belsaro.analytics

import com.google.gson.annotations.SerializedName

/**
 * The text is sent exactly as written, including case and spacing, so renaming one value splits
 * its reports across two names.
 */
enum class TrackEvents(val string: String) {
    @SerializedName("Link Initialized") LINK_INIT("Link Initialized"),

    /**
     * The sent text does not always contain the constant's words; INTRO_CONTINUE reports "Continue
     * Clicked" without "Intro".
     */
    @SerializedName("Continue Clicked") INTRO_CONTINUE("Continue Clicked"),

    @SerializedName("Exit Intro Clicked") INTRO_EXIT("Exit Intro Clicked"),

    @SerializedName("Search Term Updated") SEARCH_TERM_UPDATED("Search Term Updated"),

    @SerializedName("Search Results Fetched") SEARCH_FETCHED("Search Results Fetched"),

    @SerializedName("Search Cleared") SEARCH_CLEARED("Search Cleared"),

    @SerializedName("Search Focus") SEARCH_FOCUS("Search Focus"),

    @SerializedName("Link Item Clicked") LINK_ITEM_CLICKED("Link Item Clicked"),

    @SerializedName("Cant Find Your Employer Clicked") CANT_FIND_YOUR_EMPLOYER_CLICKED(
        "Cant Find Your Employer Clicked"
    ),

    @SerializedName("Phone Number Error") PHONE_NUMBER_ERROR("Phone Number Error"),

    @SerializedName("Email Error") EMAIL_ERROR("Email Error"),

    @SerializedName("Login Form Submitted") LOGIN_SUBMITTED("Login Form Submitted"),

    @SerializedName("MFA Submitted") MFA_SUBMITTED("MFA Submitted"),

    @SerializedName("Send Another Code Clicked") SEND_ANOTHER_CODE_CLICK("Send Another Code Clicked"),

    @SerializedName("User Created") USER_CREATED("User Created"),

    @SerializedName("Account Created") ACCOUNT_CREATED("Account Created"),

    /**
     * This is the only event for which trackEvent adds origin (the last tracked screen) and
     * exitSource to the properties, so exitSource must be set before this event is sent.
     */
    @SerializedName("Link Closed") LINK_CLOSED("Link Closed"),

    /**
     * BACK_TO_SEARCH_CLICK reports "Return To Search Clicked", so searching for "Back" in reported
     * data finds nothing.
     */
    @SerializedName("Return To Search Clicked") BACK_TO_SEARCH_CLICK("Return To Search Clicked"),

    @SerializedName(
        "Update Pay Allocation Clicked"
    ) UPDATE_PAY_ALLOCATION_CLICK("Update Pay Allocation Clicked"),

    @SerializedName("Revoke Access Clicked") REVOKE_ACCESS_CLICK("Revoke Access Clicked"),

    @SerializedName("Update Connection Clicked") UPDATE_CONNECTION_CLICK(
        "Update Connection Clicked"
    ),

    @SerializedName("Reconnect Account Clicked") RECONNECT_ACCOUNT_CLICKED(
        "Reconnect Account Clicked"
    ),

    @SerializedName("Revoke Access Confirm Clicked") REVOKE_ACCESS_CONFIRM_CLICK(
        "Revoke Access Confirm Clicked"
    ),

    @SerializedName("Reset Password Clicked") RESET_PASSWORD_CLICK("Reset Password Clicked"),

    @SerializedName("Legal Terms Clicked") LEGAL_TERMS_CLICK("Legal Terms Clicked"),

    @SerializedName("Privacy Policy Clicked") PRIVACY_POLICY_CLICK("Privacy Policy Clicked"),

    /**
     * The sent text ends in lowercase "clicked", unlike the other click events, and any match on
     * it must use this exact case.
     */
    @SerializedName("Disclaimers clicked") DISCLAIMERS_CLICK("Disclaimers clicked"),

    @SerializedName("Allocation Type Selected") ALLOCATION_TYPE_SELECTED(
        "Allocation Type Selected"
    ),

    @SerializedName("Open Allocation Actions Clicked") OPEN_ALLOCATION_ACTIONS(
        "Open Allocation Actions Clicked"
    ),

    /**
     * The constant name and the sent text share no words here, so a reported "PD Action Item
     * Clicked" maps back to PICK_ALLOCATION_ACTION.
     */
    @SerializedName("PD Action Item Clicked") PICK_ALLOCATION_ACTION("PD Action Item Clicked"),

    @SerializedName("PD Validation Error Shown") PD_ERROR_SHOWN("PD Validation Error Shown"),

    @SerializedName("PD Confirm Clicked") PD_CONFIRM_CLICK("PD Confirm Clicked"),

    @SerializedName("User Token Expired Error") USER_TOKEN_EXPIRED("User Token Expired Error"),

    @SerializedName(
        "Misinformed Action Sheet Opened"
    ) MISINFORMED_OPENED("Misinformed Action Sheet Opened"),

    /**
     * MISINFORMED_CLICKED reports "Misinformed Relationship Set" rather than a click name.
     */
    @SerializedName("Misinformed Relationship Set") MISINFORMED_CLICKED(
        "Misinformed Relationship Set"
    ),

    @SerializedName("Search All Payroll Providers Clicked") SEARCH_ALL_PAYROLL_PROVIDERS_CLICKED(
        "Search All Payroll Providers Clicked"
    ),

    @SerializedName(
        "Payroll Provider Not Found CTA Clicked"
    ) PAYROLL_PROVIDER_NOT_FOUND_CLICKED("Payroll Provider Not Found CTA Clicked"),

    @SerializedName("Document Upload Clicked") DOC_UPLOAD_CLICKED("Document Upload Clicked"),

    @SerializedName(
        "Document Upload Dialog Opened"
    ) DOC_UPLOAD_DIALOG_OPENED("Document Upload Dialog Opened"),

    @SerializedName("Document Upload Action Sheet Opened") DOC_UPLOAD_ACTION_SHEET_OPENED(
        "Document Upload Action Sheet Opened"
    ),

    @SerializedName("Document Upload Action Set") DOC_UPLOAD_ACTION_SET(
        "Document Upload Action Set"
    ),

    /**
     * The text keeps its mixed case, "Link item", and the SerializedName must stay identical to it
     * for Gson output to match.
     */
    @SerializedName("Scanner-less Link item Action Sheet Opened") SCANNERLESS_LINK_ITEM_ACTION_SHEET_OPENED(
        "Scanner-less Link item Action Sheet Opened"
    ),

    @SerializedName("Scanner-less Link item Action Set") SCANNERLESS_LINK_ITEM_ACTION_SET(
        "Scanner-less Link item Action Set"
    ),

    /**
     * FORM_SUBMIT_CLICKED reports "Submit Clicked" without the word "Form".
     */
    @SerializedName("Submit Clicked") FORM_SUBMIT_CLICKED("Submit Clicked"),

    @SerializedName(
        "Form Submission Error Shown"
    ) FORM_SUBMISSION_ERROR_SHOWN("Form Submission Error Shown"),

    @SerializedName(
        "Document Submission Error Shown"
    ) DOC_SUBMISSION_ERROR_SHOWN("Document Submission Error Shown"),

    @SerializedName("Form Page Opened") FORM_PAGE_OPENED("Form Page Opened"),

    @SerializedName(
        "Remove All Documents Clicked"
    ) REMOVE_ALL_DOCUMENTS_CLICKED("Remove All Documents Clicked"),

    @SerializedName("Review Documents Clicked") REVIEW_DOCUMENTS_CLICKED("Review Documents Clicked"),

    @SerializedName(
        "Find More Employers Clicked"
    ) FIND_MORE_EMPLOYERS_CLICKED("Find More Employers Clicked"),

    /**
     * SHOW_PASSWORD reports "Password Showed", worded differently from its constant name.
     */
    @SerializedName("Password Showed") SHOW_PASSWORD("Password Showed"),

    @SerializedName(
        "Check Your Email Clicked"
    ) CHECK_YOUR_EMAIL_CLICKED("Check Your Email Clicked")
}
