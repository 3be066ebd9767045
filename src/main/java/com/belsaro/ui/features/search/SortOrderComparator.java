/*
 * Sorts CategoryAndSuggestions by their category's sort order, ascending, with a null order first;
 * other element types fail the cast.
 */
package com.belsaro.ui.features.search;

import java.util.Comparator;

import com.belsaro.ui.features.search.model.CategoryAndSuggestions;

import kotlin.comparisons.ComparisonsKt;

public final class SortOrderComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((CategoryAndSuggestions) left).getCategory().getSortOrder(), ((CategoryAndSuggestions) right).getCategory().getSortOrder());
    }
}
