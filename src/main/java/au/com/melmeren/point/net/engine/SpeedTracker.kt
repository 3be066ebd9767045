package au.com.melmeren.point.net.engine

/**
 * The device speed the SDK last measured, reported with rule requests and data logs; zero until one is measured.
 */
internal object SpeedTracker {
    @JvmStatic
    @Volatile
    var speed: Speed = Speed()
}
