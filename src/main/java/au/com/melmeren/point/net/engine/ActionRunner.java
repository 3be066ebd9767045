/*
 * Runs one rule action on its own thread. A URL action opens a view intent, and a message action
 * posts a system notification. run picks the branch from the action's runtime type. The
 * notification path reads three things from the PointServiceManager singleton: the current
 * notification's channel, the state used as the small icon, and the service class the notification
 * opens when tapped.
 */
package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import au.com.melmeren.point.PointUtilsKt;
import au.com.melmeren.ruleEngine.model.action.MessageAction;
import au.com.melmeren.ruleEngine.model.action.RuleAction;
import au.com.melmeren.ruleEngine.model.action.URLAction;

import java.util.Random;

final class ActionRunner extends Thread {

    private final RuleAction action;
    private final Context context;

    public ActionRunner(Context context, RuleAction action) {
        this.context = context;
        this.action = action;
    }

    private void openUrl (String urlString){
        // A string that fails validation is passed through URLUtil.guessUrl and opened if the guess is valid.
        if (URLUtil.isValidUrl(urlString)) {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(PointUtilsKt.normalizeSchemeUri(Uri.parse(urlString)));
            // Activities started from the application context, which is not an Activity, must
            // carry FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(launchIntent);
        } else if (URLUtil.isValidUrl(URLUtil.guessUrl(urlString))) {
            // The recursion is one level deep, because the guessed string already passed
            // isValidUrl and so takes the first branch. A string whose guess is also invalid is
            // dropped silently.
            openUrl(URLUtil.guessUrl(urlString));
        }
    }

    private void showNotification(String title, String body, int state) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification;

        // Before Android O, builders take no channel. From O on, a channel id is required, so one
        // is borrowed from the service's notification or created here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context);
        } else {
            Notification currentNotification = PointServiceManager.getInstance(context).getNotification();
            String id = currentNotification != null ? currentNotification.getChannelId() : null;
            // No current notification, or one without a channel, leads to a fixed channel with low
            // importance and with lights and vibration off.
            if (id == null){
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel("Bluedot", "Bluedot", importance);
                mChannel.enableLights(false);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                notifManager.createNotificationChannel(mChannel);
                id = mChannel.getId();

            }

            notification = new NotificationCompat.Builder(context, id);
        }
        // Null title and body become a single space, so the builder never receives null text.
        if (title == null){
            title = " ";
        }
        if(body == null){
            body = " ";
        }
        // -1 stands for no icon state and falls back to the platform overlay drawable. Any other
        // value is used directly as a drawable resource id.
        if(state == -1){
            state = android.R.drawable.ic_notification_overlay;
        }

        notification.setContentTitle(title);

        // A 49-character body becomes one-line content text. A body of 50 or more characters goes
        // into an expandable BigTextStyle instead.
        if(body.length() < 50) {
            notification.setContentText(body);
        }
        else{
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        }

        notification.setSmallIcon(state);
        notification.setAutoCancel(true);
        // A tap target is set only when the manager has a service class. It is wrapped with
        // PendingIntent.getActivity using request code 0, so it launches as an activity.
        if(PointServiceManager.getInstance(context).getServiceClass()!=null) {
            Intent notificationIntent = new Intent(context, PointServiceManager.getInstance(context).getServiceClass());
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PointUtilsKt.getPendingIntentFlags(false));
            notification.setContentIntent(intent);
        }
        // The id is the current millis truncated to int plus a random 0 to 999. Notifications
        // posted close together therefore usually get different ids and do not replace each other.
        int randomNumber = new Random().nextInt(1000);
        notifManager.notify((int) System.currentTimeMillis() + randomNumber, notification.build());
    }

    void handleMessageAction(MessageAction messageAction) {

        this.showNotification(messageAction.getTitle(),messageAction.getMessage(), PointServiceManager.getInstance(context).getState());
    }

    @Override
    public void run() {
        // A null action, a URL action with a null or empty URL, or any other action type does
        // nothing.
        if (this.action == null) return;
        if (this.action instanceof URLAction) {
            URLAction urlAction = (URLAction)this.action;
            if(!TextUtils.isEmpty(urlAction.getUrl())){
                openUrl(urlAction.getUrl());
            }
        } else if (this.action instanceof MessageAction) {
            handleMessageAction((MessageAction) this.action);

        }
    }
}
