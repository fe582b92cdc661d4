/*
 * Builds and posts the reminder notification for one measure group. Tapping it opens the start
 * activity named in the app config, with the group id attached. The fields set in the constructor
 * are read once by showReminderNotification.
 */
package com.drabedex.body.core.reminder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.Logs;
import com.drabedex.dailymeasurements.core.R;

public class BmNotification {
    public Context context;
    public String  text;
    public String  title;
    public int     groupId;

    public BmNotification(Context context, int groupId, String title, String message) {
        this.context = context;
        this.groupId = groupId;
        this.title = title;
        this.text = message;
    }

    public void showReminderNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posts on the reminder_channel channel id, which must already exist on Android 8 and
        // later for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminder_channel");

        BodyMonitorHelper               helper = Helper.getInstance(context);
        // The start activity class comes from the shared helper's config, so the screen that the
        // tap opens is chosen there and not here.
        Intent                          intent = new Intent(context, helper.getConfig().getStartActivity());
        intent.putExtra("ARG_MEASURE_GROUP_ID", groupId);
        // Request code 2 is fixed, and FLAG_ONE_SHOT lets this content intent be sent only once.
        // FLAG_UPDATE_CURRENT gives a still unsent one this reminder's group id.
        // Android 12 and later require the mutability to be stated.
        PendingIntent pendingContext = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_ONE_SHOT + PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_MUTABLE);

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_bm_notification);
        builder.setContentIntent(pendingContext);
        builder.setNumber(0);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // The notification id is fixed at 1024, so a new reminder replaces one that is still shown
        // instead of stacking; auto-cancel removes it when it is tapped.
        notificationManager.notify(1024, builder.build());

        Logs.reminder("show reminder name = ", text);
    }

}
