package au.com.melmeren.point.net.engine;

/**
 * Hears whether a Tempo start succeeded: a null error means it did.
 */
public interface ServiceErrorListener {
    void onServiceError(ParcelableRecord error);
}
