/*
 * Keeps, for a filter built from child rule filters, the time at which each child was last
 * recorded. The time is held in the in-memory filterTimes map and, when a Context is given, in a
 * FilterHistory keyed by this filter's id and the child's id. restoreState reloads stored times
 * and matches them back to children by id, and persistEntry records one child. evictExpired drops
 * times that are timeOutSeconds or more older than a criterion Date, and reset clears both the map
 * and the history. The methods that change the map synchronize on a private lock, and the history
 * steps run only when a Context is supplied.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.FilterHistory
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import java.util.Date

abstract class PercentageCrossedBaseFilter(
    open val percentage : Double = 0.0,
    open val timeOutSeconds : Long = 0,
    override val name : String = "",
    description : String = "",
    open val filters : List<RuleFilter> = ArrayList(),
    open val criterionProviderKey: String = CriterionKeys.Time.toString(),
    override val filterType : String) : CriterionFilter<Date>(name = name, filterType = filterType, criterionProviderKey = criterionProviderKey), Cloneable {

    // Time in milliseconds at which each child filter was recorded
    @Volatile
    @JvmField
    var filterTimes = mutableMapOf<RuleFilter, Long>()

    /**
     * Guards the changes that reset, evictExpired and persistEntry make to filterTimes, so a
     * clear, an eviction pass and a write cannot interleave.
     */
    private val lock = Any()

    /**
     * The copy is built from percentage, timeOutSeconds and filters alone; name, description,
     * criterionProviderKey and the recorded filterTimes are not passed to it.
     */
    public override fun clone(): Any {
        return PercentageCrossedFilter(percentage, timeOutSeconds, filters)
    }

    /**
     * Recorded times take part in equality, so a filter no longer equals an earlier copy of itself
     * once a child is recorded or evicted.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentageCrossedBaseFilter) return false

        if (percentage != other.percentage) return false
        if (timeOutSeconds != other.timeOutSeconds) return false
        if (filters != other.filters) return false
        if (criterionProviderKey != other.criterionProviderKey) return false
        if (filterType != other.filterType) return false
        if (filterTimes != other.filterTimes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + percentage.hashCode()
        result = 31 * result + timeOutSeconds.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + filterTimes.hashCode()
        return result
    }

    /**
     * Entries whose key matches no child's id are skipped. A blank id or a null history leaves
     * filterTimes unchanged.
     */
    protected fun restoreState(context: Context?, history: FilterHistory?) {
        val id = id
        if (id.isNotBlank()) {
            val storedFilterTimes = history?.getEntries(id) ?: emptyMap()
            if (storedFilterTimes.isNotEmpty()) {
                for ((key, value) in storedFilterTimes) {
                    val filter = findFilter(key) ?: continue
                    // Each entry goes through persistEntry, so it lands in filterTimes and is
                    // written back to history when both context and history are non-null.
                    persistEntry(context, history, filter, value)
                }
            }
        }
    }

    /**
     * Stored entries for this id are cleared only when a context is given; the in-memory map is
     * cleared in every case.
     */
    protected fun reset(context: Context?) {
        synchronized(lock) {
            context?.also {
                val history = createStore(it)
                history.clearEntries(id)
            }
            filterTimes.clear()
        }
    }

    // Drops entries that were recorded at least [timeOutSeconds] seconds before the criterion time
    protected fun evictExpired(context: Context?, current: Date) {
        // Example: with timeOutSeconds 60, an entry recorded at 1,000,000 ms against a criterion of
        // 1,061,500 ms gives 61 s and is removed. A gap of 59,999 ms truncates to 59 s and is
        // kept.
        if (filterTimes.isNotEmpty()) {
            val id = id
            // A blank id skips eviction entirely, in memory as well as in the store.
            if (id.isNotBlank()) {
                synchronized(lock) {
                    val iterate = filterTimes.iterator()
                    while (iterate.hasNext()) {
                        val (filter, time) = iterate.next()
                        val diffInSeconds: Long = (current.time - time) / 1000
                        if (diffInSeconds >= timeOutSeconds) {
                            // Removing through the iterator lets entries be dropped during the
                            // loop without a ConcurrentModificationException.
                            iterate.remove()
                            context?.also {
                                val history = createStore(it)
                                history.removeEntry(id, filter.id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The entry is saved to the store only when both context and store are non-null. The in-memory
     * time is set regardless and replaces any earlier time for the same child.
     */
    protected fun persistEntry(context: Context?, store: FilterHistory?, filter: RuleFilter, current: Long) {
        synchronized(lock) {
            context?.also {
                if (store != null) {
                    store.saveEntry(id, filter.id, current)
                }
            }
            filterTimes[filter] = current
        }
    }

    /**
     * Linear search that returns the first child with a matching id, or null when none matches.
     */
    private fun findFilter(id: String): RuleFilter? {
        for (filter in filters) {
            if (filter.id == id) {
                return filter
            }
        }

        return null
    }

    /**
     * Each call builds a new FilterHistory; nothing is cached.
     */
    protected fun createStore(context: Context?): FilterHistory {
        return FilterHistory(context)
    }
}
