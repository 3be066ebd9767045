/*
 * Listener for general updates and for entering or exiting an EmptyItemError region.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.EmptyItemError;

interface PointListener {

    void onUpdate();
    void onRegionEntered(EmptyItemError fence);
    void onRegionExited(EmptyItemError fence);

}
