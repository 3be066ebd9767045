/*
 * Computes a device display name once at class load, prefixing the manufacturer unless the model
 * already begins with it.
 */
package au.com.melmeren.point.net.engine;

import android.os.Build;

public final class BuildInfo {

    public static final String deviceName;
    static {
        String model = android.os.Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        deviceName = model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

}
