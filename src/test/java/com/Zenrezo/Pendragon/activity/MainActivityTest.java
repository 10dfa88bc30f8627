/*
 * Launches MainActivity under Robolectric after posting an energy reminder, then checks the four
 * effects of opening the app: UpLoadService started, an alarm scheduled, today's day of year
 * stored under "day" in "Ship_ZZA", and every notification gone.
 */
package com.Zenrezo.Pendragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.Zenrezo.Pendragon.service.UpLoadService;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void openingTheAppStartsTheServiceArmsTheAlarmStoresTodayAndClearsReminders(){
		Application app = RuntimeEnvironment.getApplication();
		// Posted before launch so the final empty check proves that opening the activity cancels
		// it; setupActivity runs onCreate through onResume.
		NotificationHelper.showEnergyNotification(app);
		Robolectric.setupActivity(MainActivity.class);

		assertEquals(UpLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
		// The default of 0 never equals a day of year, which runs from 1 to 366, so a missing
		// write fails here.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), app.getSharedPreferences("Ship_ZZA", Context.MODE_PRIVATE).getInt("day", 0));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}
}
