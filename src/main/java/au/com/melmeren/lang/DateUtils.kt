package au.com.melmeren.lang

import java.util.Date

object DateUtils {
    /** Compares two dates by time; null sorts first. */
    @JvmStatic
    fun compare(a: Date?, b: Date?): Int = compareValues(a, b)
}
