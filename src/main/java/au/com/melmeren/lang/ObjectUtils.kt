package au.com.melmeren.lang

object ObjectUtils {
    /** Null-safe equality: two nulls are equal. */
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = LangUtils.areEqual(a, b)
}
