package au.com.melmeren.point.net.engine;

/**
 * Interface to provide feedback for motion sensor listener
 */
interface MotionListener {

    /**
     * Called with the smoothed acceleration change, only when it exceeds the listener's threshold.
     */
    void onMotionChanged(double delta);

}
