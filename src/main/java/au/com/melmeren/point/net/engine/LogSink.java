/*
 * Receives log messages at three levels: verbose, info and error.
 */
package au.com.melmeren.point.net.engine;

public interface LogSink {

    void logVerbose(String message);

    void logInfo(String message);

    void logError(String message);
}
