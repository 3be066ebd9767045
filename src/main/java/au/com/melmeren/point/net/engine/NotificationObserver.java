/*
 * Observer interface whose single method accepts a ParcelableRecord notification.
 */
package au.com.melmeren.point.net.engine;

public interface NotificationObserver {

    void onNotification(ParcelableRecord pointNotification);
}
