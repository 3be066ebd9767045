/*
 * Orders pairs of key and auth field value by the value's order, ascending; a null order sorts
 * first, and any other element type fails the casts with ClassCastException.
 */
package com.belsaro.ui.features.connection.authentication.login;

import java.util.Comparator;

import com.belsaro.data.network.responses.FormsListResponse;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class ResponseKeyComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((FormsListResponse.FormsListItem.AuthFieldValue) ((Pair) left).getSecond()).getOrder(), ((FormsListResponse.FormsListItem.AuthFieldValue) ((Pair) right).getSecond()).getOrder());
    }
}
