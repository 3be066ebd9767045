/*
 * Maps each upload field status to its string and groups statuses into an error list and an
 * in-progress list; Available and Unknown belong to neither.
 */
package com.belsaro.ui.features.forms.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum FieldStatus {
    Uploading("uploading"),
    ErrorDuplicate("file_duplicate"),
    ErrorSizeExceeded("file_size_exceeded"),
    ErrorFailedUploading("failed_uploading"),
    Available("available"),
    NotAvailable("not_available"),
    Rejected("rejected"),
    Unknown("_unknown");

    public static final Companion Companion = new Companion();
    /**
     * Enum constants are created before these static lists, so both lists see the constants
     * non-null.
     */
    public static final List<FieldStatus> errorStatuses = CollectionsKt.listOf(new FieldStatus[]{ErrorDuplicate, ErrorSizeExceeded, ErrorFailedUploading, Rejected});
    public static final List<FieldStatus> inProgressStatuses = CollectionsKt.listOf(new FieldStatus[]{Uploading, NotAvailable});
    private final String string;

    public static final class Companion {
        public Companion() {
        }
    }

    FieldStatus(String string) {
        this.string = string;
    }

    /**
     * Returns the string given at construction, such as file_duplicate for ErrorDuplicate.
     */
    public final String getString() {
        return this.string;
    }
}
