/*
 * Immutable value holding three integer counters plus a passed count, with field-by-field equality
 * and hashing, so two states with the same four numbers are interchangeable.
 */
package com.belsaro.ui.components.loader;

public final class ThreeCirclesFinishingState {
    public final int first;
    public final int second;
    public final int third;
    public final int passed;

    public ThreeCirclesFinishingState(int first, int second, int third, int passed) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.passed = passed;
    }

    /**
     * Adds only the three circle values and leaves passed out, so first=1, second=2, third=3,
     * passed=4 gives 6.
     */
    public final int sum() {
        return this.first + this.second + this.third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThreeCirclesFinishingState)) {
            return false;
        }
        ThreeCirclesFinishingState threeCirclesFinishingState = (ThreeCirclesFinishingState) obj;
        if (this.first != threeCirclesFinishingState.first) {
            return false;
        }
        if (this.second != threeCirclesFinishingState.second) {
            return false;
        }
        if (this.third != threeCirclesFinishingState.third) {
            return false;
        }
        return this.passed == threeCirclesFinishingState.passed;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with the multiplier 31 in declaration order; first=1, second=2,
        // third=3, passed=4 gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.first * 31) + this.second) * 31) + this.third) * 31) + this.passed;
    }

    @Override
    public String toString() {
        // The printed label is LoadingThreeCirclesFinishing, not the class name, so search logs
        // for that text.
        return new StringBuilder("LoadingThreeCirclesFinishing(first=").append(this.first).append(", second=").append(this.second).append(", third=").append(this.third).append(", passed=").append(this.passed).append(')').toString();
    }
}
