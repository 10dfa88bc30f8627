/*
 * Checks the alarm AlarmUtils.startAlarm schedules: one RTC_WAKEUP alarm whose PendingIntent
 * targets alarmreceiver, due at minute zero of the next hour. atMinute shifts the default time
 * zone so the real clock reads a chosen minute, and minuteOf reads a trigger time back in that
 * zone.
 */
package com.Zenrezo.Pendragon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.Zenrezo.Pendragon.receiver.alarmreceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilsTest {
	private static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreZone(){
		TimeZone.setDefault(ZONE);
	}

	/** Sets a default time zone in which the clock now reads the given minute. */
	private static void atMinute(int minute){
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
		// Only the minute matters, so the offset is the minute difference times 60000 ms; minute
		// 45 at 10 past in UTC gives +35 minutes.
		TimeZone.setDefault(new SimpleTimeZone((minute - utc) * 60000, "test"));
	}

	private static long minuteOf(long millis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c.get(Calendar.MINUTE);
	}

	@Test
	public void armsOneWakeUpAlarmForTheReceiverAtTheStartOfTheNextHour(){
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		atMinute(0);
		long before = System.currentTimeMillis();
		AlarmUtils.startAlarm(app, 1);
		// Called twice so the single scheduled alarm shows that a repeat call replaces the first.
		AlarmUtils.startAlarm(app, 1);

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// At minute zero it waits for the next hour and does not fire at once.
		assertTrue(alarm.triggerAtTime >= before + 59 * 60000);
		assertEquals(alarmreceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		atMinute(45);
		// From minute 45 the trigger still lands on minute 0, so startAlarm rounds up to the hour
		// instead of waiting a fixed 60 minutes.
		AlarmUtils.startAlarm(app, 1);
		assertEquals(0, minuteOf(alarms.getNextScheduledAlarm().triggerAtTime));
	}
}
