/*
 * Gson model of one linked account, plus derived checks that tell the caller what the user must do
 * next. requiresUserAction folds the connection state, any earlier connection and form
 * availability into one flag, and both of its branches reuse hasAvailableForms.
 * hasConflictingDistribution looks only at the suggested pay distribution. Any nested object may
 * be absent from the JSON, so every check guards for null and counts a missing part as false or
 * zero.
 */
package com.belsaro.data.network.responses;

import com.belsaro.ui.features.forms.FormFieldsKt;
import com.google.gson.annotations.SerializedName;

public final class AccountResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("client")
    private String client;
    @SerializedName("user")
    private String user;
    @SerializedName("data_partner")
    private String data_partner;
    @SerializedName("mfa_type")
    private String mfa_type;
    @SerializedName("mfa_message")
    private String mfa_message;
    @SerializedName("pay_distribution")
    private PayDistribution payDistribution;
    @SerializedName("suggested_pay_distribution")
    private SuggestedPayDistributionMapping suggestedPayDistribution;
    @SerializedName("connection")
    private ConnectionStatus connectionStatus;
    @SerializedName("was_connected")
    private Boolean wasConnected;
    @SerializedName("availability")
    private Availability availability;

    /**
     * When data_partner is one of the link item types, only available forms count. Otherwise any
     * one of these makes it true: wasConnected is TRUE, forms are available, the status is
     * PENDING, AUTHENTICATING or SUBMITTING_MFA, or the status is AWAITING_MFA. A null
     * wasConnected, no availability and status ERROR give false, while status PENDING alone gives
     * true.
     */
    public final boolean requiresUserAction() {
        if (kotlin.collections.CollectionsKt.contains(FormFieldsKt.getLINK_ITEM_TYPES(), data_partner)) {
            return hasAvailableForms();
        }
        // The non-short-circuit | evaluates every operand, so each operand carries its own null
        // guard.
        return ((wasConnected != null && wasConnected) | hasAvailableForms()) |
                ((connectionStatus != null
                        && connectionStatus.getStatus() != null
                        && connectionStatus.getStatus().isInProgress())
                        | (connectionStatus == null ? false : connectionStatus.getStatus() == ConnectionState.AWAITING_MFA));
    }

    /**
     * True only when exactly one kind of suggested allocation is present and it covers the entire
     * amount: an entire card allocation with no bank allocation, or an entire bank allocation with
     * no card allocation. Both present, neither present, or a null mapping gives false.
     */
    public final boolean hasConflictingDistribution() {
        SuggestedPayDistributionMapping suggestedPayDistribution = this.suggestedPayDistribution;
        if (suggestedPayDistribution != null) {
            SuggestedCardAllocations suggestedCardAllocation = suggestedPayDistribution.getSuggestedCardAllocations();
            SuggestedBankAllocations suggestedAmountAllocations = suggestedPayDistribution.getAllocations();
            return (((suggestedCardAllocation != null && suggestedCardAllocation.isEntire())) && suggestedAmountAllocations == null) == true ||
                    (((suggestedAmountAllocations != null && suggestedAmountAllocations.isEntire())) && suggestedCardAllocation == null) == true;
        } else {
            return false;
        }
    }

    /**
     * Needs both counts above zero, and a missing availability or forms block counts as 0; 2
     * available forms with 0 files gives false.
     */
    public final boolean hasAvailableForms() {
        Availability.Forms forms;

        int availableCount;
        Availability availability = this.availability;
        if (availability != null && (forms = availability.getForms()) != null) {
            availableCount = forms.getAvailableCount();
        } else {
            availableCount = 0;
        }
        int filesCount;
        Availability availability1 = this.availability;
        if (availability1 != null && (forms = availability1.getForms()) != null) {
            filesCount = forms.getFilesCount();
        } else {
            filesCount = 0;
        }
        return ((availableCount > 0)) && ((filesCount > 0));
    }

    public final Boolean getWasConnected() {
        return wasConnected;
    }

    public final PayDistribution getPayDistribution() {
        return payDistribution;
    }

    public final String getId() {
        return id;
    }

    public final String getMfaType() {
        return mfa_type;
    }

    public final String getUser() {
        return user;
    }

    public final ConnectionStatus getConnection() {
        return connectionStatus;
    }

    public final SuggestedPayDistributionMapping getSuggestedPayDistribution() {
        return suggestedPayDistribution;
    }

    public final String getDataPartner() {
        return data_partner;
    }

    public final String getMfaMessage() {
        return mfa_message;
    }

    public static final class Availability {
        @SerializedName("forms")
        private Forms forms;

        public final Forms getForms() {
            return forms;
        }

        public static final class Forms {

            /**
             * Both counts are primitive ints, so a key missing from the JSON leaves 0.
             */
            @SerializedName("available_count")
            private int availableCount;
            @SerializedName("files_count")
            private int filesCount;

            public final int getAvailableCount() {
                return availableCount;
            }

            public final int getFilesCount() {
                return filesCount;
            }
        }
    }
}
