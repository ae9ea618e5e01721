/*
 * Handles the periodic meal-time alarm. When the insulin-calculation preference is on and
 * checkTime finds the current moment inside an enabled meal window, it posts a reminder
 * notification, counts it and schedules AlarmRepeatTimeEat to ask again later. Each such hit also
 * advances a meal counter that wraps after six and bumps a day counter; on the ninetieth day an
 * AlarmThreeMonth broadcast is fired at once and the day counter restarts. The Context-taking
 * cancelNotification lets AlarmRepeatTimeEat clear this reminder from a new instance.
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
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.Calendar;

public class AlarmReceiverTimeEat extends BroadcastReceiver {

	/**
	 * Assigned when a notification is posted or by cancelNotification(Context); the no-argument
	 * cancelNotification needs one of those to have run on this instance first.
	 */
	private NotificationManager mNotificationManager;
	/**
	 * Fixed id, so a new meal reminder replaces an earlier one; AlarmRepeatTimeEat posts under
	 * 300, so the two can be shown and cancelled separately.
	 */
	private int notificationID = 100;
	/**
	 * Request code for the first repeat alarm; AlarmRepeatTimeEat reschedules with 1300, and since
	 * the request codes differ the system keeps the two as separate PendingIntents.
	 */
	static final int RQS_1 = 1100;
	Context mContext;

	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		if (ProgramPreference.getInsulinCalc(context)) {
			if(checkTime()){
			ShowActionBarNotification(context);
			
			
				// When the count is 6 it wraps to 1 and the day counter goes up, e.g. count 6 and
				// day 41 become 1 and 42; any other count just increments.
				if(ProgramPreference.getCountEat(context) == 6){
					ProgramPreference.setCountEat(context,1);
					ProgramPreference.setDayOfThreeMonth(context,ProgramPreference.getDayOfThreeMonth(context)+1);
				}else{
					ProgramPreference.setCountEat(context,ProgramPreference.getCountEat(context)+1);
					Log.e("AlarmEveryDay","getCountEat "+ProgramPreference.getCountEat(context));
				}
				// The alarm set to the current time makes AlarmThreeMonth run right away; the day
				// counter then restarts at 0 so the next ninety days are counted again.
				if(ProgramPreference.getDayOfThreeMonth(context) == 90){
					Calendar calNow = Calendar.getInstance();
		            Intent i1 = new Intent(context, AlarmThreeMonth.class);
		            PendingIntent pi1 = PendingIntent.getBroadcast(context, 333333333, i1, 0);
		            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		            am.set(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis(), pi1);
		            ProgramPreference.setDayOfThreeMonth(context,0);
				}else{
					Log.e("AlarmEveryDay","getDayOfThreeMonth "+ProgramPreference.getDayOfThreeMonth(context));
				}
			}
		}
	}

	/**
	 * Checks six meals in a fixed order: breakfast, brunch, lunch, dinner, afternoon tea, night
	 * snack. Each window runs from the stored hour and minute today to one hour later, both ends
	 * inclusive. The first window containing now decides: true only if that meal's XE quantity is
	 * non-zero, and later meals are not tried even if their windows overlap. Example: breakfast at
	 * 8:30 gives 8:30:00.000 to 9:30:00.000, so a call at exactly 9:30 counts.
	 */
	private boolean  checkTime() {
		Calendar cal;
		long nowTime = 0;
		boolean result = false;
		nowTime = Calendar.getInstance().getTimeInMillis();
		cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getBreakfastTimeHours(mContext)); // hour of day
		cal.set(Calendar.MINUTE, BabyPreference.getBreakfastTimeMinutes(mContext));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long windowStart = cal.getTimeInMillis();
		// For a meal at 23:xx this sets hour 24, which the lenient Calendar rolls to 00:xx the
		// next day; the window still spans one hour, but a call at 00:10 is compared with
		// tonight's window, not last night's.
		cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getBreakfastTimeHours(mContext) + 1)); // hour of day
		cal.set(Calendar.MINUTE, BabyPreference.getBreakfastTimeMinutes(mContext));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long windowEnd = cal.getTimeInMillis();
		if (nowTime>=windowStart && nowTime<=windowEnd ) {
			// A meal planned with zero XE gives false even inside its window, and the later meals
			// are not tried.
			if(BabyPreference.getBreakfastXEQuantity(mContext)!=0){
				result = true;
			}
		}else{
			// The calendar may have rolled to the next day above, so it is reset to now before the
			// next meal's time is set on it.
			cal.setTimeInMillis(nowTime);
			cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getBrunchTimeHours(mContext)); // hour of day
			cal.set(Calendar.MINUTE, BabyPreference.getBrunchTimeMinutes(mContext));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			windowStart = cal.getTimeInMillis();
			cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getBrunchTimeHours(mContext) + 1)); // hour of day
			cal.set(Calendar.MINUTE, BabyPreference.getBrunchTimeMinutes(mContext));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			windowEnd = cal.getTimeInMillis();
			if (nowTime>=windowStart && nowTime<=windowEnd ) {
				if(BabyPreference.getBrunchXEQuantity(mContext)!=0){
					result = true;
				}
			}else{
				cal.setTimeInMillis(nowTime);
				cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getLunchTimeHours(mContext)); // hour of day
				cal.set(Calendar.MINUTE, BabyPreference.getLunchTimeMinutes(mContext));
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				windowStart = cal.getTimeInMillis();
				cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getLunchTimeHours(mContext) + 1)); // hour of day
				cal.set(Calendar.MINUTE, BabyPreference.getLunchTimeMinutes(mContext));
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				windowEnd = cal.getTimeInMillis();
				if (nowTime>=windowStart && nowTime<=windowEnd ) {
					if(BabyPreference.getLunchXEQuantity(mContext)!=0){
						result = true;
					}
				}else{
					cal.setTimeInMillis(nowTime);
					cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getDinerTimeHours(mContext)); // hour of day
					cal.set(Calendar.MINUTE, BabyPreference.getDinerTimeMinutes(mContext));
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					windowStart = cal.getTimeInMillis();
					cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getDinerTimeHours(mContext) + 1)); // hour of day
					cal.set(Calendar.MINUTE, BabyPreference.getDinerTimeMinutes(mContext));
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					windowEnd = cal.getTimeInMillis();
					if (nowTime>=windowStart && nowTime<=windowEnd ) {
						if(BabyPreference.getDinerXEQuantity(mContext)!=0){
							result = true;
						}
					}else{
						cal.setTimeInMillis(nowTime);
						cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getAfternoonTeaTimeHours(mContext)); // hour of day
						cal.set(Calendar.MINUTE, BabyPreference.getAfternoonTeaTimeMinutes(mContext));
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						windowStart = cal.getTimeInMillis();
						cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getAfternoonTeaTimeHours(mContext) + 1)); // hour of day
						cal.set(Calendar.MINUTE, BabyPreference.getAfternoonTeaTimeMinutes(mContext));
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						windowEnd = cal.getTimeInMillis();
						if (nowTime>=windowStart && nowTime<=windowEnd ) {
							if(BabyPreference.getAfternoonTeaXEQuantity(mContext)!=0){
								result = true;
							}
						}else{
							cal.setTimeInMillis(nowTime);
							cal.set(Calendar.HOUR_OF_DAY, BabyPreference.getSnackingAtNightTimeHours(mContext)); // hour of day
							cal.set(Calendar.MINUTE, BabyPreference.getSnackingAtNightTimeMinutes(mContext));
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							windowStart = cal.getTimeInMillis();
							cal.set(Calendar.HOUR_OF_DAY, (BabyPreference.getSnackingAtNightTimeHours(mContext) + 1)); // hour of day
							cal.set(Calendar.MINUTE, BabyPreference.getSnackingAtNightTimeMinutes(mContext));
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							windowEnd = cal.getTimeInMillis();
							if (nowTime>=windowStart && nowTime<=windowEnd ) {
								if(BabyPreference.getSnackingAtNightXEQuantity(mContext)!=0){
									result = true;
								}
							}else{
								result = false;
							}
						}
					}
				}
			}
		}
		return result;
		
	}

	private void ShowActionBarNotification(Context context) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		// These flags mark a meal reminder as active and raised by this alarm, and clear the
		// two-hours flag, before the notification is built.
		ProgramPreference.setItIsTimeEat(context, true);
		ProgramPreference.setMainOrAlarmEat(context, true);
		ProgramPreference.setItIsTwoHours(context, false);
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		mBuilder.setContentText(context.getResources().getString(R.string.alarm_time_eat));
		mBuilder.setSmallIcon(R.drawable.drawable_smile_enot);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.drawable_smile_enot);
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

		// The full-screen intent opens MainBabyActivity with its parent stack, and the same intent
		// handles a tap.
		mBuilder.setFullScreenIntent(resultPendingIntent, true);
		mBuilder.setContentIntent(resultPendingIntent);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationID, mBuilder.build());
		// Cleared so that AlarmRepeatTimeEat keeps reminding until something sets the diary flag
		// to true.
		ProgramPreference.setDiaryTimeEat(context, false);
		long nowTime = 0;
		nowTime = Calendar.getInstance().getTimeInMillis();

		// Counts this first reminder; AlarmRepeatTimeEat compares the running count with the
		// allowed number of asks.
		ProgramPreference.setCountRepeatEat(context,
				ProgramPreference.getCountRepeatEat(context) + 1);
		Repeat(nowTime, context);
	}

	/**
	 * Schedules AlarmRepeatTimeEat after the preference interval in minutes: an interval of 10
	 * gives nowTime plus 600000 ms. Setting an alarm for an equal PendingIntent replaces any one
	 * still pending.
	 */
	private void Repeat(long nowTime, Context context) {
		
		Intent i = new Intent(context, AlarmRepeatTimeEat.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, RQS_1, i, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP,(BabyPreference.getBaby_diet_et_sugar_level_how_much_ask_if_canceled_nterval(context) * 60 * 1000 + nowTime), pi);
	}

	/**
	 * mNotificationManager is null here unless this instance has already posted a notification or
	 * run the Context version.
	 */
	public void cancelNotification() {
		Log.i("Cancel", "notification");
		mNotificationManager.cancel(notificationID);
		
	}
	
	/**
	 * Fetches the manager itself, so it works on a freshly constructed instance, which is how
	 * AlarmRepeatTimeEat uses it.
	 */
	public void cancelNotification(Context context) {
		Log.i("Cancel", "notification");
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationID);
		
	}
}
