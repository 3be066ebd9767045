package au.com.melmeren.point.net.engine

/**
 * Comparator used to rank elements of our sorted lists. In this particular instance we want
 * the highest score at the head of the list.
 *
 */
class ScoreComparator : Comparator<Pair<*, Double>> {
    override fun compare(lhs: Pair<*, Double>, rhs: Pair<*, Double>): Int {
        // Arguments are swapped so higher scores sort first, e.g. 0.9 before 0.4.
        return compareValues(rhs.second, lhs.second)
    }
}
