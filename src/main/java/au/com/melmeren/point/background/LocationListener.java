/*
 * Callback that receives an updated Android Location.
 */
package au.com.melmeren.point.background;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);

}
