/*
 * Callbacks for a session lifecycle: start, stop, failure with an error record, and delivery of
 * loaded tempos as ZoneInfo items.
 */
package au.com.melmeren.point;

import au.com.melmeren.point.net.engine.ParcelableRecord;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.util.List;

public interface SessionListener {

    void onStart();

    void onStop();

    void onFailure(final ParcelableRecord error);

    /**
     * @param tempos the loaded tempos.
     */
    void onTemposLoaded(List<ZoneInfo> tempos);

}
