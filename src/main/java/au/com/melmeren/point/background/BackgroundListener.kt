package au.com.melmeren.point.background

/** What [PointScheduler]'s timers call when they fire. */
internal interface BackgroundListener {
    /** Location updates may resume. */
    fun onResume()

    /** Time to check whether location updates are starving. */
    fun onMotionCheck()
}
