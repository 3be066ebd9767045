/*
 * Keeps one random UUID per key in private SharedPreferences. The id is created on the first
 * request and returned unchanged on later calls, including in later app runs.
 */
package com.belsaro.data.internal

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * A null prefsName falls back to the file "com.belsaro.UniqueIdStore", built from the class's
 * simple name.
 */
internal class UniqueIdStore(val context: Context, private val prefsName: String?, private val uniqueIdKey: String) {
    /**
     * Lazy, so the preferences file is opened on first use rather than at construction.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(prefsName ?: "com.belsaro." + this::class.java.simpleName, Context.MODE_PRIVATE) }

    fun getOrCreateUniqueId(): String {
        return prefs.getString(uniqueIdKey, null) ?: run {
            val uniqueId = UUID.randomUUID().toString()
            val editor = prefs.edit()
            editor.putString(uniqueIdKey, uniqueId)
            // apply writes asynchronously, so the new id is returned before it is stored on disk.
            editor.apply()
            uniqueId
        }
    }
}
