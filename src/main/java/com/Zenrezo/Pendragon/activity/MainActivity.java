package com.Zenrezo.Pendragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Zenrezo.Pendragon.service.UpLoadService;
import com.Zenrezo.Pendragon.utils.AlarmUtils;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import java.util.Calendar;

public class MainActivity extends Activity {
	// The launcher: sets the reminders going; the game's own screens come from its engine.

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		startService(new Intent(this, UpLoadService.class));
		AlarmUtils.startAlarm(this, 1);
		// alarmreceiver skips the evening reminder on the day stored here.
		getSharedPreferences("Ship_ZZA", MODE_PRIVATE).edit()
			.putInt("day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
	}

	@Override
	protected void onResume(){
		super.onResume();
		NotificationHelper.clearNotification(this);
	}
}
