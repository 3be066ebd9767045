package au.com.melmeren.lang

/**
 * A mutable holder, so that handlers called in a loop can hand a value back to the loop.
 */
class ValueRef<T> @JvmOverloads constructor(var value: T? = null) {
    fun get(): T? = value

    fun set(value: T?) {
        this.value = value
    }
}
