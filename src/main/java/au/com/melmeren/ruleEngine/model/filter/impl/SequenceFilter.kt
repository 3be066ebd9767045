/*
 * Decides whether fence filters are being crossed in their listed order, and reports true once a
 * set share of them has been crossed. Each evaluation first calls the inherited eviction and
 * restore steps. It then takes the fences reported by the first filter's Fences criterion and
 * keeps those whose geometry matches a listed filter. Their order is checked against each other,
 * or against lastCrossedFilter when only one fence is hit. A wrong order clears the crossings and
 * restarts from the latest hit fence, while a right order records a time in the inherited
 * filterTimes map for each hit filter that evaluates true.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.point.net.engine.MessageLogger
import au.com.melmeren.point.net.engine.ResultListener
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A filter checking whether the user has crossed the sub filters in their sequence.
 * The filters will be evaluated only if they are of the FenceFilter type.
 * @param percentage The percentage of how much of the filters need to be crossed to return a true result for the filter.
 * @param timeOutSeconds The duration after which the crossed filters will be reset.
 * @param filters The list of filter, out of which the crossing sequence will be checked.
 * @param filterType The string value of RuleFilterType.
 */
@JsonClass(generateAdapter = true)
data class SequenceFilter(
        override val percentage: Double,
        override val timeOutSeconds: Long,
        override val filters: List<RuleFilter>,
        override val filterType: String = RuleFilterType.SEQUENCE.jsonName
) : PercentageCrossedBaseFilter(percentage, timeOutSeconds, filters = filters,filterType = filterType) {

    /**
     * The JSON adapter never writes this field. It is only assigned when every filter is a
     * FenceFilter and a context is given, so it can stay null for the whole evaluation.
     */
    @Transient
    private var logger: ResultListener? = null
    override fun evaluateInternal(context: Context?, criterion: Date): Boolean {
        // An empty list can never reach a share, and the first-element read further down would
        // fail on it.
        if (filters.isEmpty()) {
            return false
        }
        evictExpired(context = context, current = criterion)
        restoreState(context, createStore(context))
        // Any non-fence filter makes the whole evaluation false, because every order check below
        // compares fence geometries.
        if (filters.all { it is FenceFilter }) {
            // Without a context the previous logger is kept
            context?.let {
                logger = MessageLogger(it).also {
                    it.onResult("Checking SequenceFilter for all fences with size ${filters.size}", true, true)
                }
            }
            // Only the first filter is asked for hit fences. Its set is copied in insertion order,
            // then narrowed to fences whose geometry equals that of some listed filter, so filters
            // later in the list are never asked.
            val hitFences = filterHitFences(getFencesFromFilter((filters.iterator().next() as FenceFilter)))
            if (hitFences.isNotEmpty()) {
                val hitGeometries = ArrayList(hitFences)
                val firstGeometry = hitGeometries[0]
                val lastGeometry = hitGeometries[hitGeometries.size - 1]
                // The hit count picks the check: a single hit is compared with lastCrossedFilter,
                // while several hits are checked against each other.
                if (!isValidSequence(hitFences, context, criterion, hitFences.size, firstGeometry, logger)) {
                    logger?.onResult("Invalid Sequence of fences, Reset crossedFilters with size ${filterTimes.size}", true, true)
                    reset(context)

                    // After the reset, the latest hit fence becomes the new start of the sequence.
                    // With filters A, B, C and hits C then A, the order fails, and A is
                    // timestamped and stored for the next evaluation to compare against.
                    lastCrossedFilter = findFilterForFence(lastGeometry)
                    lastCrossedFilter?.let {
                        val store = createStore(context)
                        persistEntry(context = context, store = store, filter = it, current = criterion.time)
                        logger?.onResult("Invalid Sequence of fences, But add last hitFence in lastCrossedFilter ${it.name}", true, true)
                    }

                    return false
                } else {
                    logger?.onResult("Valid Sequence of fences found finalHitFences size ${hitFences.size}", true, true)

                    // Each hit fence's filter is evaluated again with the context. Only filters
                    // returning true get a time and become lastCrossedFilter, so after the loop it
                    // holds the last true one in hit order.
                    hitFences.forEach { hitFence ->
                        val filter = findFilterForFence(hitFence)
                        if (filter != null) {
                            val result = filter.evaluate(context)
                            if (result) {
                                val store = createStore(context)
                                persistEntry(context = context, store = store, filter = filter, current = criterion.time)
                                lastCrossedFilter = filter
                                logger?.onResult("Added filter to crossedFilters ${filter.name}", true, true)
                            }
                        } else {
                            return false
                        }
                    }
                    // The share of filters holding a recorded time, computed as a double so the
                    // division is not integer division. For example, 3 of 4 filters at percentage
                    // 75 gives 0.75 >= 0.75, which is fulfilled.
                    val fulfilled = filterTimes.size / filters.size.toDouble() >= percentage / 100.0

                    if (fulfilled) {
                        logger?.onResult("percentageCrossed condition fulfilled with size ${filterTimes.size}", true, true)
                        // A fulfilled sequence clears all crossings and lastCrossedFilter, so the
                        // next sequence starts from nothing.
                        reset(context)
                        lastCrossedFilter = null
                    }
                    return fulfilled
                }
            }
        }

        // Reached when a filter is not a FenceFilter or when no hit fence matches a listed filter.
        return false
    }

    private fun getFencesFromFilter(filter: FenceFilter): LinkedHashSet<Fence> {
        val fences: Set<Fence> = filter.getCriterionProvider(CriterionKeys.Fences.name)?.getCriterion() ?: emptySet()
        return LinkedHashSet(fences)
    }

    /**
     * Keeps the input order and drops fences whose geometry no listed filter has. The result is
     * empty when none match.
     */
    fun filterHitFences(hitList: LinkedHashSet<Fence>): LinkedHashSet<Fence> {
        val filteredHitFences = LinkedHashSet<Fence>()

        for (geometry in hitList) {
            val filter = findFilterForFence(geometry)
            if (filter != null) {
                filteredHitFences.add(geometry)
            }
        }


        return filteredHitFences
    }

    /**
     * Linear search by geometry equality that returns the first match. Every filter is cast to
     * FenceFilter, so callers depend on the list holding only fence filters.
     */
    private fun findFilterForFence(fence: Fence): FenceFilter? {
        if (filters.isEmpty()) {
            return null
        }

        for (i in filters.indices) {
            val filterGeometry = (filters[i] as FenceFilter).fence.geometry
            val fence = fence.geometry
            if (filterGeometry == fence) {
                return filters[i] as FenceFilter?
            }
        }

        return null
    }

    /**
     * With one hit: the result is true if there is no lastCrossedFilter, and false if that filter
     * is not a fence. It is true if the geometry is the same, which also re-saves that filter's
     * time when a context exists. Otherwise it is true only when the previous index is below the
     * hit's index: with A, B, C and last B, a hit on C gives 1 < 2, which is true. With several
     * hits, every hit must be found and indices must not decrease, so B then A fails.
     * lastCrossedFilter is not used in that case.
     */
    private fun isValidSequence(hitGeometries: LinkedHashSet<Fence>, context: Context?, current: Date, numHitFences: Int, firstFence: Fence, logger: ResultListener?): Boolean {
        var isSequence = true
        if (numHitFences == 1) {
            if (lastCrossedFilter != null) {
                val firstFenceGeometry = firstFence.geometry
                if (lastCrossedFilter!!.filterType == RuleFilterType.FENCE.jsonName) {
                    val prevFence = lastCrossedFilter as FenceFilter
                    val prevFenceGeometry = prevFence.fence.geometry
                    if (prevFenceGeometry == firstFenceGeometry) {
                        isSequence = true
                        context?.let {
                            persistEntry(context = it, store = createStore(it), filter = lastCrossedFilter!!, current = current.time)
                        }
                        logger?.onResult("lastCrossedFilter is same as Current hit Geometry", true, true)
                    } else {
                        val firstHitFilter: FenceFilter? = findFilterForFence(firstFence)
                        isSequence = indexOfFilter(prevFence) < indexOfFilter(firstHitFilter)
                        logger?.onResult("lastCrossedFilter and currentFence sequence check $isSequence", true, true)
                    }
                } else {
                    isSequence = false
                }
            } else {
                isSequence = true
            }
        } else {
            var lastIndexOfFirst = -1
            val iterator = hitGeometries.iterator()
            while (iterator.hasNext()) {
                val hitGeometry = iterator.next()
                logger?.onResult("Checking Sequence for " + hitGeometry.name, true, true)
                val currentFence: FenceFilter? = findFilterForFence(hitGeometry)
                val currentIndex = indexOfFilter(currentFence)
                if (currentIndex == -1) {
                    isSequence = false
                    break
                }

                if (lastIndexOfFirst > currentIndex) {
                    isSequence = false
                    break
                }

                lastIndexOfFirst = currentIndex
            }

            if (isSequence) {
                logger?.onResult("Valid sequence within hitGeometries ", true, true)
            }
        }

        return isSequence
    }

    /**
     * Returns the index of the first filter whose geometry matches, or -1 for null, an empty list
     * or no match. A result of -1 fails both order checks in isValidSequence.
     */
    private fun indexOfFilter(filter: FenceFilter?): Int {
        if (filter == null) {
            return -1
        }
        if (filters.isEmpty()) {
            return -1
        }

        for (i in filters.indices) {
            val filterGeometry = (filters[i] as FenceFilter).fence.geometry
            val fence = filter.fence.geometry
            if (filterGeometry == fence) {
                return i
            }
        }

        return -1
    }

    /**
     * Public and mutable so the JSON adapter can restore it. Null means there is no earlier
     * crossing to compare a single hit against.
     */
    var lastCrossedFilter: RuleFilter? = null

}
