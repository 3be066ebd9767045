package au.com.melmeren.point.net.engine.lufilter

/** What the [LuFilter] made of a fix. */
enum class FilterResult { Accepted, HighAccuracyBounce }
