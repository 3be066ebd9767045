/*
 * Validation result carrying a flag and an integer limit for an item count, compared by value, so
 * an equal flag and limit mean equal results.
 */
package com.belsaro.ui.features.forms;

import com.belsaro.common.sentry.StringBuilderFactory;

public final class ItemCountConstraint extends ValidationError {
    public final boolean isMax;
    public final int limit;

    public ItemCountConstraint(boolean isMax, int limit) {
        super(null);
        this.isMax = isMax;
        this.limit = limit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemCountConstraint)) {
            return false;
        }
        ItemCountConstraint itemCountConstraint = (ItemCountConstraint) obj;
        if (this.isMax != itemCountConstraint.isMax) {
            return false;
        }
        return this.limit == itemCountConstraint.limit;
    }

    @Override
    public int hashCode() {
        int isMaxHash = this.isMax ? 1 : 0;
        // The flag counts as 1 or 0: isMax=true, limit=5 gives 31 + 5 = 36.
        return (isMaxHash * 31) + this.limit;
    }

    @Override
    public String toString() {
        // Printed as ValidationFailureArraySize, not the class name.
        return StringBuilderFactory.newBuilder("ValidationFailureArraySize(isMax=").append(this.isMax).append(", limit=").append(this.limit).append(')').toString();
    }
}
