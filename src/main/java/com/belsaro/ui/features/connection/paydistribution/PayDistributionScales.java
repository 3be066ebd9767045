/*
 * Immutable pair of amount and percent integers with value equality, so equal numbers give equal,
 * interchangeable instances.
 */
package com.belsaro.ui.features.connection.paydistribution;

import com.belsaro.common.sentry.StringBuilderFactory;

public final class PayDistributionScales {
    public final int amount;
    public final int percent;

    public PayDistributionScales(int amount, int percent) {
        this.amount = amount;
        this.percent = percent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayDistributionScales)) {
            return false;
        }
        PayDistributionScales payDistributionScales = (PayDistributionScales) obj;
        if (this.amount != payDistributionScales.amount) {
            return false;
        }
        return this.percent == payDistributionScales.percent;
    }

    @Override
    public int hashCode() {
        // Amount times 31 plus percent: amount=100, percent=25 gives 3125.
        return (this.amount * 31) + this.percent;
    }

    @Override
    public String toString() {
        // Prints under the label AllocationScales, not the class name, which matters when
        // searching logs.
        return StringBuilderFactory.newBuilder("AllocationScales(amount=").append(this.amount).append(", percent=").append(this.percent).append(')').toString();
    }
}
