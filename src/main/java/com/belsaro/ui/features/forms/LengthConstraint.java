/*
 * Validation result carrying a flag and an integer limit for a length check, with equality and
 * hashing over both values only.
 */
package com.belsaro.ui.features.forms;

import com.belsaro.common.sentry.StringBuilderFactory;

public final class LengthConstraint extends ValidationError {
    public final boolean isMax;
    public final int limit;

    public LengthConstraint(boolean isMax, int limit) {
        super(null);
        this.isMax = isMax;
        this.limit = limit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LengthConstraint)) {
            return false;
        }
        LengthConstraint lengthConstraint = (LengthConstraint) obj;
        if (this.isMax != lengthConstraint.isMax) {
            return false;
        }
        return this.limit == lengthConstraint.limit;
    }

    @Override
    public int hashCode() {
        int isMaxHash = this.isMax ? 1 : 0;
        // With isMax=false and limit=8 the hash is 0*31 + 8 = 8, the same as a bare limit.
        return (isMaxHash * 31) + this.limit;
    }

    @Override
    public String toString() {
        // Log output shows ValidationFailureStringLength rather than the class name.
        return StringBuilderFactory.newBuilder("ValidationFailureStringLength(isMax=").append(this.isMax).append(", limit=").append(this.limit).append(')').toString();
    }
}
