/*
 * Callback interface taking one ParcelableRecord per onNotification call.
 */
package au.com.melmeren.point.net.engine;

public interface NotificationListener {

    void onNotification(ParcelableRecord parcelableRecord);
}
