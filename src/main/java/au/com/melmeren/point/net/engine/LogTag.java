/*
 * Supplies one fixed log tag: the simple name of the EvaluationEngine class.
 */
package au.com.melmeren.point.net.engine;

/**
 * Log Tag metadata class.
 */

public final class LogTag {

    private final static String tag = EvaluationEngine.class.getSimpleName();

    public static final String getTag() {
        return tag;
    }
}
