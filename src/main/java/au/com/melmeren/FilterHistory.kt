package au.com.melmeren

import android.content.Context

/**
 * Stores, per percentage-crossed or sequence filter, when each of its child filters was crossed, so
 * that crossings survive a restart. Without a context nothing is stored.
 */
class FilterHistory(context: Context?) {

    private val prefs = context?.getSharedPreferences("FilterHistory", Context.MODE_PRIVATE)

    /** Child filter id to crossing time in milliseconds, for filter [id]. */
    fun getEntries(id: String): Map<String, Long> =
        prefs?.all.orEmpty().filterKeys { it.startsWith(prefix(id)) }
            .map { (key, time) -> key.removePrefix(prefix(id)) to time as Long }.toMap()

    fun saveEntry(id: String, filterId: String, time: Long) {
        prefs?.edit()?.putLong(prefix(id) + filterId, time)?.apply()
    }

    fun removeEntry(id: String, filterId: String) {
        prefs?.edit()?.remove(prefix(id) + filterId)?.apply()
    }

    fun clearEntries(id: String) {
        val editor = prefs?.edit() ?: return
        getEntries(id).keys.forEach { editor.remove(prefix(id) + it) }
        editor.apply()
    }

    private fun prefix(id: String) = "$id/"
}
