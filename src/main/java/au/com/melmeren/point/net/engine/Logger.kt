package au.com.melmeren.point.net.engine

/**
 * A [ResultListener] that takes log lines: each result it hears is logged with its two flags.
 */
internal interface Logger : ResultListener {
    fun log(message: String, primaryFlag: Boolean, secondaryFlag: Boolean)

    override fun onResult(coordinate: String, inGeoFence: Boolean, inIndoor: Boolean) =
        log(coordinate, inGeoFence, inIndoor)
}

/**
 * Logs one line through a [ResultListener], to the session log file and to logcat.
 */
internal fun ResultListener.log(message: String) = onResult(message, true, true)

internal object LogHelper {
    @JvmStatic
    fun log(logger: ResultListener, message: String) = logger.log(message)
}
