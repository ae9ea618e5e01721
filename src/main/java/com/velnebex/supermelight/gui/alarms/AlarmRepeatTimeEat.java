/*
 * Handles the follow-up meal reminders first scheduled by AlarmReceiverTimeEat. With the
 * insulin-calculation preference on, it clears both reminder notifications and then, unless the
 * diary flag says the meal was recorded, either posts another reminder and schedules itself again,
 * or, once the repeat count in ProgramPreference exceeds the allowed number of asks, writes a
 * refusal entry to the journal and resets the count. The chain stops on either the diary flag or
 * the refusal, since neither path schedules a new alarm.
 */
package com.velnebex.supermelight.gui.alarms;

import android.app.AlarmManager;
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
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbSQL;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmRepeatTimeEat extends BroadcastReceiver {

	private NotificationManager mNotificationManager ;
	/**
	 * Differs from the 100 used by AlarmReceiverTimeEat, so the first reminder and its repeats are
	 * separate notifications.
	 */
	private int notificationID = 300;
	/**
	 * Request code for rescheduling; cancelRepeat matches only alarms made with it, not the first
	 * repeat set with 1100.
	 */
	static final int RQS_1 = 1300;

	public void onReceive(Context context, Intent intent) {
		if (ProgramPreference.getInsulinCalc(context)) {
			// Both notifications are removed before anything else, so a stale reminder vanishes
			// even when the meal was already recorded.
			AlarmReceiverTimeEat cancel = new AlarmReceiverTimeEat();
			cancel.cancelNotification(context);
			AlarmRepeatTimeEat cancel1 = new AlarmRepeatTimeEat();
			cancel1.cancelNotification(context);
			if (!ProgramPreference.getDiaryTimeEat(context)) {
				// The count includes the first reminder: starting from 0 with a limit of 3,
				// repeats run at counts 1, 2 and 3, each adding one, and the repeat that finds 4
				// writes the refusal.
				if (ProgramPreference.getCountRepeatEat(context) <= BabyPreference
						.getBaby_diet_et_sugar_level_how_much_ask_if_canceled(context)) {
					ShowRepeatNotification(context);
				} else {
					// Too many unanswered reminders: record a refused meal in the journal
					ProgramPreference.setItIsTimeEat(context, false);
					// The header holds only the current time; the sugar, insulin and injection
					// fields are zero or false.
					JournalItem journal_record = new JournalItem();
					journal_record._date = dbSQL.Date_Current_Milli();
					journal_record._bazalniy_insulin = false;
					journal_record._shugar = 0;
					journal_record._insulin_amount = 0;
					journal_record._injection = false;
					journal_record._injection_time = 0;

					ArrayList<JournalItem> items = new ArrayList<JournalItem>(0);
					JournalItem item = new JournalItem();
					if (BabyPreference.getSex(context)) {
						item._product_name = context.getResources().getString(R.string.diary_time_eat_refusal_g);
					} else {
						item._product_name = context.getResources().getString(R.string.diary_time_eat_refusal_b);
					}
					// The single line item carries the refusal text with zero count and XE and an
					// empty unit name.
					item._product_count = 0;
					item._units_name = "";
					item._xe = 0;
					items.add(item);
					// The repeat can wake a process in which no screen has opened the database yet.
					if (ShugarBabyApplication.DB == null) ShugarBabyApplication.InitDB(context);
					ShugarBabyApplication.DB.addJournalRecord(journal_record,items);
					// Reset to 0 so that the next meal alarm starts counting from 1 again.
					ProgramPreference.setCountRepeatEat(context, 0);
				}
			}
		}

	}

	/**
	 * Same notification as the first reminder but under id 300; unlike it, this leaves the
	 * alarm-source, two-hours and diary flags unchanged, then counts itself and schedules the next
	 * repeat.
	 */
	private void ShowRepeatNotification(Context context) {
		
		AlarmReceiverTimeEat cancel = new AlarmReceiverTimeEat();
		cancel.cancelNotification(context);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		ProgramPreference.setItIsTimeEat(context, true);
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		mBuilder.setContentText(context.getResources().getString(R.string.alarm_time_eat));
		mBuilder.setSmallIcon(R.drawable.drawable_smile_enot);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_smile_enot);
		mBuilder.setLargeIcon(bitmap);		
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1500);

		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(sound);

		Intent resultIntent = new Intent(context, MainBabyActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainBabyActivity.class);

		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setFullScreenIntent(resultPendingIntent, true);
		mBuilder.setContentIntent(resultPendingIntent);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationID, mBuilder.build());

		ProgramPreference.setCountRepeatEat(context,
				ProgramPreference.getCountRepeatEat(context) + 1);
		long nowTime = 0;
		nowTime = Calendar.getInstance().getTimeInMillis();
		Repeat(nowTime, context);
	}
	
	private void Repeat(long nowTime, Context context) {
		
		Intent i = new Intent(context, AlarmRepeatTimeEat.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, RQS_1, i, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP,(BabyPreference.getBaby_diet_et_sugar_level_how_much_ask_if_canceled_nterval(context) * 60 * 1000 + nowTime), pi);
	}

	/**
	 * Cancels only an alarm set for this receiver with request code 1300.
	 */
	private void cancelRepeat(Context context) {
		Intent i = new Intent(context, AlarmRepeatTimeEat.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, RQS_1, i, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    am.cancel(pi);
	}
	
	/**
	 * Looks the manager up on each call, so a newly constructed instance can clear notification
	 * 300.
	 */
	public void cancelNotification(Context context) {
		Log.i("Cancel", "notification");
		mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationID);
		
	}
}
