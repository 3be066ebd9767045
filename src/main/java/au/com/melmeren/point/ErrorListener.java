/*
 * Callback that receives an error as a ParcelableRecord subclass.
 */
package au.com.melmeren.point;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public interface ErrorListener {

    void onError(final ParcelableRecord error);
}
