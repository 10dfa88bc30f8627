package com.Zenrezo.Pendragon.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.Zenrezo.Pendragon.receiver.alarmreceiver;

import java.util.Calendar;

public class AlarmUtils {
	public static final String NOTIFACATION_SABER = "Saber.Altria.Pendragon";

	
	public static void startAlarm(Context mContext, long tickInMillis){
		SharedPreferences sp = mContext.getSharedPreferences("Ship_ZZA", mContext.MODE_PRIVATE);
		
		if(!sp.getBoolean("Notification", true))  return;
		
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
		Intent alarmintent = new Intent(NOTIFACATION_SABER);
	    alarmintent.setClass(mContext, alarmreceiver.class);
	    
	    Calendar c = Calendar.getInstance();
	    int MINUTE = c.get(Calendar.MINUTE);
	    PendingIntent pendingIntent;
	    // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
	    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
	    	pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
	    }else{
	    	pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmintent, 0);
	    }
		// The delay is the minutes left in the hour: called at 14:25:10 it fires at 15:00:10, and
		// at 14:00 an hour later. Request code 0 and the same intent mean a new call
		// replaces the pending alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 - MINUTE) * 1000 * 60,
				pendingIntent);
	}

}
