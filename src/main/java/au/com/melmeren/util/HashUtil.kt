package au.com.melmeren.util

object HashUtil {
    /** Null-safe hash code: 0 for null. */
    @JvmStatic
    fun hash(value: Any?): Int = value?.hashCode() ?: 0
}

/** Null-safe hash code: 0 for null. */
fun hashCodeOf(value: Any?): Int = HashUtil.hash(value)
