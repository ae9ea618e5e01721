/*
 * Receives a broadcast and, only when ProgramPreference's insulin-calc setting is on, sets the
 * ItIsTwoHours flag and posts a vibrating, sounding, full-screen notification that opens
 * MainBabyActivity. cancelNotification removes that notification through the same notificationID,
 * so posting and cancelling always refer to the same entry.
 */
package com.velnebex.supermelight.gui.alarms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.preference.ProgramPreference;

public class AlarmTwoHours extends BroadcastReceiver {

    private NotificationManager mNotificationManager;
    /**
     * Both posting and cancelling use this ID, so a cancel removes exactly the notification posted
     * here, and a repeat post replaces it.
     */
    private int notificationID = 1114;
    static final int RQS_1 = 2233;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the setting is off, the broadcast is dropped: nothing is shown and the ItIsTwoHours
        // flag is left unchanged.
        if (ProgramPreference.getInsulinCalc(context)) {
            ShowActionBarNotification(context);
        }
    }

    private void ShowActionBarNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mBuilder.setContentText(context.getResources().getString(R.string.alarm_two_hours));
        mBuilder.setSmallIcon(R.drawable.drawable_smile_enot);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_smile_enot);
        mBuilder.setLargeIcon(bitmap);

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1500);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);

        // The flag is set before the notification is posted, and this class only ever sets it to
        // true, never clears it.
        ProgramPreference.setItIsTwoHours(context, true);

        //Intent to notification
        Intent resultIntent = new Intent(context, MainBabyActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainBabyActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // The true argument marks the notification as high priority. On supported devices this
        // lets the system launch the activity straight away, for example over a locked screen,
        // instead of only listing it in the shade.
        mBuilder.setFullScreenIntent(resultPendingIntent, true);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    public void cancelNotification(Context context) {
        Log.i("Cancel", "notification");
        // The manager is fetched again here because the field is assigned only in
        // ShowActionBarNotification. A receiver instance used only for cancelling would otherwise
        // still hold null.
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }

}
