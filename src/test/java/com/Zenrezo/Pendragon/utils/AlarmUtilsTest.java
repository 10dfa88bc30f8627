package com.Zenrezo.Pendragon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.Zenrezo.Pendragon.receiver.alarmreceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilsTest {

	private static long minuteOf(long millis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c.get(Calendar.MINUTE);
	}

	@Test
	public void armsOneWakeUpAlarmForTheReceiverAsManyMinutesAwayAsTheCurrentMinute(){
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		AlarmUtils.startAlarm(app, 1);
		AlarmUtils.startAlarm(app, 1);
		long after = System.currentTimeMillis();

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Between the two clock readings, whichever minute the call read.
		assertTrue(alarm.triggerAtTime - minuteOf(before) * 60000 >= before && alarm.triggerAtTime - minuteOf(after) * 60000 <= after);
		assertEquals(alarmreceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
