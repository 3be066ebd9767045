/*
 * Base for Parcelable records that expose a string key and an active flag.
 */
package au.com.melmeren.point.net.engine;

import android.os.Parcelable;

/**
 * Parcelable Record
 */

public abstract class ParcelableRecord implements Parcelable {

    public abstract String getKey();

    public abstract boolean isActive();

}
