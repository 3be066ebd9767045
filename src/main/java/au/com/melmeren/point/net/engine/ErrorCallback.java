/*
 * Callback that receives an error described as a ParcelableRecord.
 */
package au.com.melmeren.point.net.engine;

public interface ErrorCallback {
    void onError(ParcelableRecord error);
}
