package au.com.melmeren.point.net.engine;

/**
 * A write to the SDK's own database that did not take.
 */
class EngineException extends Exception {
    EngineException(String message) {
        super(message);
    }
}
