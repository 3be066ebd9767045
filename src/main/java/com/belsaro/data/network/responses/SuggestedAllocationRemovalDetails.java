/*
 * Immutable value holding three removal flags read from JSON, with value equality, hashing and a
 * readable toString. copy builds a changed instance by taking chosen flags from an existing one,
 * so no caller has to mutate a shared object.
 */
package com.belsaro.data.network.responses;

import com.google.gson.annotations.SerializedName;

public final class SuggestedAllocationRemovalDetails {

    @SerializedName("can_be_removed")
    private final boolean canBeRemoved;
    @SerializedName("is_removed")
    private final boolean isRemoved;
    @SerializedName("must_be_removed")
    private final boolean mustBeRemoved;

    /**
     * The parameters run isRemoved, canBeRemoved, mustBeRemoved, unlike the field order, so
     * passing them by position in field order would swap the first two flags.
     */
    public SuggestedAllocationRemovalDetails(boolean isRemoved, boolean canBeRemoved, boolean mustBeRemoved) {
        this.isRemoved = isRemoved;
        this.canBeRemoved = canBeRemoved;
        this.mustBeRemoved = mustBeRemoved;
    }

    // Bits set in mask keep the corresponding value of the given instance.
    public static SuggestedAllocationRemovalDetails copy(SuggestedAllocationRemovalDetails details, boolean isRemoved, boolean canBeRemoved, boolean mustBeRemoved, int mask) {
        // Mask 5 (bits 1 and 4) keeps isRemoved and mustBeRemoved from details and takes
        // canBeRemoved from the argument. details is only read when one of these bits is set.
        if ((mask & 1) != 0) {
            isRemoved = details.isRemoved;
        }
        if ((mask & 2) != 0) {
            canBeRemoved = details.canBeRemoved;
        }
        if ((mask & 4) != 0) {
            mustBeRemoved = details.mustBeRemoved;
        }
        return new SuggestedAllocationRemovalDetails(isRemoved, canBeRemoved, mustBeRemoved);
    }


    public final boolean getMustBeRemoved() {
        return this.mustBeRemoved;
    }

    public final boolean getCanBeRemoved() {
        return this.canBeRemoved;
    }

    public final boolean getIsRemoved() {
        return this.isRemoved;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuggestedAllocationRemovalDetails)) {
            return false;
        }
        SuggestedAllocationRemovalDetails details = (SuggestedAllocationRemovalDetails) other;
        // Compares the same three flags that hashCode mixes, so equal objects always get equal
        // hashes.
        if (isRemoved != details.isRemoved) {
            return false;
        }
        if (canBeRemoved != details.canBeRemoved) {
            return false;
        }
        return mustBeRemoved == details.mustBeRemoved;
    }

    @Override
    public int hashCode() {
        // Combines the flags as (isRemoved*31 + canBeRemoved)*31 + mustBeRemoved. All true gives
        // (31+1)*31+1 = 993, and all false gives 0.
        int removed = isRemoved ? 1 : 0;
        int result = removed * 31;
        int removable = canBeRemoved ? 1 : 0;
        result = (result + removable) * 31;
        int mustRemove = mustBeRemoved ? 1 : 0;
        return result + mustRemove;
    }

    @Override
    public String toString() {
        return new StringBuilder("SuggestedAllocationRemovalDetails(isRemoved=").append(isRemoved)
                .append(", canBeRemoved=").append(canBeRemoved).append(", mustBeRemoved=").append(mustBeRemoved)
                .append(')').toString();
    }
}
