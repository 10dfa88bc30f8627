/*
 * Checks the reminders NotificationHelper posts. onlyReminder asserts that exactly one
 * notification is shown, carrying the given title, vibration pattern 0, 100, 200, 300 ms and a
 * content intent that opens MainActivity, and it returns the text for each test to match. The
 * tests show that the three kinds share one slot and one title, and that clearNotification removes
 * them but leaves a notification posted outside the helper.
 */
package com.Zenrezo.Pendragon.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.Zenrezo.Pendragon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager shown = shadowOf(manager);

	/** Checks that one reminder is shown, with what each carries, and returns its text. */
	private String onlyReminder(CharSequence title){
		assertEquals(1, shown.size());
		Notification n = shown.getAllNotifications().get(0);
		assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
		assertArrayEquals(new long[]{0, 100, 200, 300}, n.vibrate);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void eachReminderReplacesTheLastAndClearingCancelsIt(){
		NotificationHelper.showNotification(app);
		// The title is read from the first reminder and then required of the later two, so all
		// three must share it.
		String title = shown.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
		assertTrue(title.length() > 0 && Arrays.asList(NotificationHelper.messages).contains(onlyReminder(title)));
		// Each show call still leaves one notification, so the daily and energy reminders replace
		// the earlier one instead of adding another.
		NotificationHelper.showDailyNotification(app);
		assertEquals("Free daily bonus available! Let's Run!", onlyReminder(title));
		NotificationHelper.showEnergyNotification(app);
		assertEquals("Your energies are refilled! Let's Run!!", onlyReminder(title));

		NotificationHelper.clearNotification(app);
		assertEquals(0, shown.size());
	}

	@Test
	public void clearingBeforeAnyShowCallDoesNothing(){
		NotificationHelper.clearNotification(app); // drops what an earlier test left
		// Posted directly under id 1, this notification must survive the helper's clear.
		manager.notify(1, new Notification());
		NotificationHelper.clearNotification(app);
		assertEquals(1, shown.size());
	}
}
