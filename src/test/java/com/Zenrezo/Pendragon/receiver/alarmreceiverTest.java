/*
 * Drives the alarm receiver at a chosen local hour and checks whether it shows a reminder and
 * schedules the next alarm. atHour shifts the process-wide default time zone so the real clock
 * reads that hour, and restoreZone puts back the zone captured at class load after each test. The
 * receiver's inputs are the "day" and "Notification" entries in "Ship_ZZA", and the shadow alarm
 * and notification managers record what it does.
 */
package com.Zenrezo.Pendragon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.Zenrezo.Pendragon.utils.AlarmUtils;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class alarmreceiverTest {
	private static final TimeZone ZONE = TimeZone.getDefault();
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("Ship_ZZA", Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Sets a default time zone in which the clock now reads the given hour; restore it after. */
	public static void atHour(int hour){
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is the wanted hour minus the UTC hour, folded into -11..12 so it names a
		// valid GMT zone; the +35 keeps Java's possibly negative % result positive. Example: hour
		// 19 at 03 UTC gives 16, then 51 % 24 = 3, minus 11 is GMT-8, and 03 - 8 reads 19.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((hour - utc) % 24 + 35) % 24 - 11)));
	}

	@After
	public void restoreZone(){
		TimeZone.setDefault(ZONE);
	}

	@Test
	public void theAlarmInTheSevenOClockHourShowsAGeneralReminderAndRearms(){
		atHour(19);
		AlarmUtils.startAlarm(app, 1);
		// Firing the scheduled alarm goes through the PendingIntent that AlarmUtils built, and
		// idling the main looper lets the queued broadcast reach the receiver.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();

		assertEquals(1, shown.size());
		assertTrue(Arrays.asList(NotificationHelper.messages).contains(shown.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void noReminderOnTheDayTheGameWasOpenedNorInAnotherHourButTheAlarmIsRearmed(){
		atHour(19);
		sp.edit().putInt("day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
		new alarmreceiver().onReceive(app, new Intent());
		// With today stored, the receiver posts nothing but still schedules the next alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		atHour(18);
		// Since 0 matches no day of year, only the hour keeps the 18 o'clock call silent; the size
		// check below covers both calls.
		sp.edit().putInt("day", 0).commit();
		new alarmreceiver().onReceive(app, new Intent());
		assertEquals(0, shown.size());
	}

	@Test
	public void withRemindersOffNoAlarmIsArmedAndNoReminderShown(){
		atHour(19);
		sp.edit().putBoolean("Notification", false).commit();
		AlarmUtils.startAlarm(app, 1);
		new alarmreceiver().onReceive(app, new Intent());
		assertEquals(0, shown.size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
