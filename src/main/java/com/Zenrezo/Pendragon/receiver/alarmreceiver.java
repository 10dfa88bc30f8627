/*
 * Handles each top-of-hour alarm: unless the Notification preference is off, it arms the next
 * alarm and, during the 19:00 hour, shows a reminder if the stored day value differs from today's
 * day of year.
 */
package com.Zenrezo.Pendragon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.Zenrezo.Pendragon.utils.AlarmUtils;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import java.util.Calendar;

public class alarmreceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(final Context context, Intent intent) {
    	
    	SharedPreferences sp = context.getSharedPreferences("Ship_ZZA", context.MODE_PRIVATE);
    	
    	if(!sp.getBoolean("Notification", true))  return;
    	
    	// Re-arming comes first so the hourly chain continues whether or not a reminder is shown.
    	AlarmUtils.startAlarm(context, 1);

    	final Calendar c = Calendar.getInstance();
	    int hour = c.get(Calendar.HOUR_OF_DAY);
	    int day = c.get(Calendar.DAY_OF_YEAR);
	    
	    if(hour == 19 && sp.getInt("day", 0) != day)
	    {
	    	NotificationHelper.showNotification(context);
	    }
    }
}
