/*
 * Decides whether an auth field's conditions are met by the current values, checking its show-when
 * map key by key against the given map.
 */
package com.belsaro.ui.features.connection.authentication.login;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.belsaro.data.network.responses.FormsListResponse;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class AuthResponseMatcher {
    // True when the field has no conditions, or when any condition's allowed values contain the current value.
    public static final boolean headersMatch(Pair<String, FormsListResponse.FormsListItem.AuthField> pair, Map<String, String> map) {
        boolean matches;
        Map<String, List<String>> showWhen = pair.getSecond().getShowWhen();
        // A null map means there are no conditions and returns true, but an empty map skips the
        // loop and returns false.
        if (showWhen != null) {
            if (!showWhen.isEmpty()) {
                Iterator<Map.Entry<String, List<String>>> it = showWhen.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry<String, List<String>> next = it.next();
                    // A key missing from the map looks up null, which matches only if the allowed
                    // list holds null; with {country=[US, CA]} and country=CA this returns true at
                    // once.
                    matches = CollectionsKt.contains(next.getValue(), map.get(next.getKey()));
                    if (matches) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
