package au.com.melmeren.lang

object LangUtils {
    /** Null-safe equality: two nulls are equal. */
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
