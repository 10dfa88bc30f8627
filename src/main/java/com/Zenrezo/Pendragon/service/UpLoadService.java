/*
 * Runs a background service whose handler task checks once an hour whether the app's main activity
 * is at the top of the task stack. While it is, the task only resets the stored start time.
 * Otherwise it measures whole hours since that time and, once there are at least two, shows one
 * notification: the energy message first, then during hours 12 and 13 either a one-time comeback
 * message after 72 hours or the daily message. onStart records the start time and onDestroy stops
 * the loop.
 */
package com.Zenrezo.Pendragon.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.Zenrezo.Pendragon.activity.MainActivity;
import com.Zenrezo.Pendragon.utils.NotificationHelper;

import java.util.Calendar;
import java.util.List;

public class UpLoadService extends Service {
	// 后台服务，应用不在前台时每小时检查并发出提醒
	Calendar calendar;
	
	private Handler objHandler = new Handler();
	private AlarmManager aManager;
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		// The first check runs an hour after creation, and each run reposts itself.
		objHandler.postDelayed(mTasks, 1000*60*60);
		aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	}
	/**
	 * Lets the energy message go out only once per service instance.
	 */
	boolean tili = true;
	/**
	 * Lets the 72-hour message go out once; later noon checks fall back to the daily message.
	 */
	boolean back = true;
	private Runnable mTasks = new Runnable() {  
	    public void run() {  
	    	ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);  
	    	Intent intent = new Intent(UpLoadService.this, MainActivity.class);
	    	
	        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1); 
	        if(runningTaskInfos.size() > 0 && runningTaskInfos.get(0).baseActivity.equals(intent.getComponent())) 
	        {
	            // 说明应用正在前台运行  
	        	calendar = Calendar.getInstance();
	    		calendar.setTimeInMillis(System.currentTimeMillis());
	        	objHandler.postDelayed(this, 1000*60*60);
	        	return;
	        } 
	        Calendar now_cal = Calendar.getInstance();
	        // Integer division floors to whole hours, so 2 h 59 min since the start time gives 2.
	        long offset = (now_cal.getTimeInMillis() - calendar.getTimeInMillis())/(60 * 60 * 1000);
	        
	        int hour = now_cal.get(Calendar.HOUR_OF_DAY);
	        
	        if(offset < 2)
	        {
	        	objHandler.postDelayed(this, 1000*60*60);
	        	return;
	        }
	        
	        if(tili)
	        {
	        	tili = false;
	        	NotificationHelper.showEnergyNotification(UpLoadService.this);
	        }else if(hour <= 13 && hour >= 12){
	        	if(offset >= 72 && back)
	        	{
	        		NotificationHelper.showNotification(UpLoadService.this);
		        	back = false;
	        	}else{
	        		NotificationHelper.showDailyNotification(UpLoadService.this);
	        	}
	        }
	        
	        objHandler.postDelayed(this, 1000*60*60);
	    }
	}; 
	
	@Override
	public void onStart(Intent intent, int startId){
		//启动时，记录当前时间
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		Log.d("","kaishilo");
	}
	
	@Override
	public void onDestroy(){
		objHandler.removeCallbacks(mTasks);
		super.onDestroy();
	}
}
