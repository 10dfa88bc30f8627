/*
 * Runs a started UpLoadService and checks which reminder its periodic check posts, given how long
 * ago the app was last seen and the local hour. hourlyCheck backdates the service's calendar,
 * clears shown notifications, advances the main looper one hour so the service's delayed work
 * runs, and reads back the text or null. The zone is set with alarmreceiverTest.atHour and
 * restored after each test.
 */
package com.Zenrezo.Pendragon.service;

import static com.Zenrezo.Pendragon.receiver.alarmreceiverTest.atHour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.Zenrezo.Pendragon.activity.MainActivity;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
	private static final TimeZone ZONE = TimeZone.getDefault();
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager shown = shadowOf(manager);
	/**
	 * JUnit builds a new test instance per test, so each test gets a fresh service.
	 */
	private final UpLoadService service = Robolectric.buildService(UpLoadService.class).create().startCommand(0, 1).get();

	@After
	public void restoreZone(){
		TimeZone.setDefault(ZONE);
	}

	/** Lets an hour pass after the app was last seen minutes ago, and returns the reminder's text or null. */
	private String hourlyCheck(int minutes){
		service.calendar = Calendar.getInstance();
		service.calendar.add(Calendar.MINUTE, -minutes);
		// Cleared first so the text read back comes from this hour's check only.
		manager.cancelAll();
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
		return shown.size() == 0 ? null : shown.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void awayTwoHoursGivesTheEnergyReminderOnce(){
		atHour(15);
		// Under two hours gives nothing and exactly 120 minutes gives the energy text; the
		// 180-minute call gives nothing even though calendar is reset each call, so the service
		// keeps other state that blocks a repeat.
		assertEquals(null, hourlyCheck(119));
		assertEquals("Your energies are refilled! Let's Run!!", hourlyCheck(120));
		assertEquals(null, hourlyCheck(180));
	}

	@Test
	public void atMiddayTheGeneralReminderOnceAfterThreeDaysElseTheDailyOne(){
		service.tili = false;
		atHour(12);
		// At 12, 71 hours away gives the daily text, 72 hours gives a general message once and the
		// daily text after that, and at 14 nothing is posted.
		assertEquals("Free daily bonus available! Let's Run!", hourlyCheck(71 * 60));
		assertTrue(Arrays.asList(NotificationHelper.messages).contains(hourlyCheck(72 * 60)));
		assertEquals("Free daily bonus available! Let's Run!", hourlyCheck(72 * 60));
		atHour(14);
		assertEquals(null, hourlyCheck(72 * 60));
	}

	@Test
	public void inTheForegroundNoReminderButTheTimeIsNoted(){
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		long before = System.currentTimeMillis();
		assertEquals(null, hourlyCheck(180));
		// With its own activity on top, the service posts nothing but moves calendar up to the
		// current time.
		assertTrue(service.calendar.getTimeInMillis() >= before);
	}
}
