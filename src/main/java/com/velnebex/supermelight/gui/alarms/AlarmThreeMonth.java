/*
 * Receives a broadcast and alerts the user with a toast, a 1.5-second vibration, the default
 * notification sound and a status-bar notification that opens MainBabyActivity, and records in
 * ProgramPreference that the alarm fired. Everything runs straight from onReceive through
 * ShowActionBarNotification, which also assigns the notification manager field just before
 * posting.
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
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.preference.ProgramPreference;

public class AlarmThreeMonth extends BroadcastReceiver {

    private NotificationManager mNotificationManager;
    /**
     * The ID is fixed, so each new alert from this receiver replaces the one already shown instead
     * of stacking beside it.
     */
    private int notificationID = 3333333;
    static final int RQS_1 = 3333333;

    @Override
    public void onReceive(Context context, Intent intent) {
        ShowActionBarNotification(context);
    }

    private void ShowActionBarNotification(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.alarm_three_month), Toast.LENGTH_SHORT).show();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // The flag is stored right after the toast, before any notification step runs, and this
        // class only ever sets it to true.
        ProgramPreference.setAlarmThreeMonth(context, true);
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mBuilder.setContentText(context.getResources().getString(R.string.alarm_three_month));
        mBuilder.setSmallIcon(R.drawable.drawable_smile_enot);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_smile_enot);
        mBuilder.setLargeIcon(bitmap);

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1500);
        // vibrate takes milliseconds, so the device buzzes for 1.5 seconds. The notification plays
        // the user's default notification tone rather than an alarm or ringtone.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);

        //Intent to notification
        Intent resultIntent = new Intent(context, MainBabyActivity.class);
        // The stack places MainBabyActivity's declared parent activities beneath it, so pressing
        // Back from the opened screen leads to the parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainBabyActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and refreshes
        // its extras instead of creating a second one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

}
