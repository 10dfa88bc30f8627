package com.Zenrezo.Pendragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.Zenrezo.Pendragon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The app's start here, where Robolectric is the phone: it launches MainActivity and prints
 * what the app set going. Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start(){
		Robolectric.setupActivity(MainActivity.class);
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		System.out.println("Started service: " + shadowOf(app).getNextStartedService().getComponent().getClassName());
		System.out.println("Alarm goes off at: " + new Date(shadowOf(am).getNextScheduledAlarm().triggerAtTime));
	}
}
