package au.com.melmeren.point.net.engine.lufilter

/** Checks each fix against the ones before it and sets its [FilteredLocation.result] and label. */
interface LuFilter {
    fun process(location: FilteredLocation)
}
