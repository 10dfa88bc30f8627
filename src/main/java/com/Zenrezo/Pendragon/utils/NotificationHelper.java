/*
 * Builds and posts the app's reminder notifications, each opening MainActivity when tapped and
 * vibrating with the same pattern. All three show methods post under the same id,
 * R.string.app_name, so a new reminder replaces the previous one rather than stacking. Each show
 * call sets the shared static manager, and clearNotification cancels through it and resets it, so
 * clearing before any show does nothing.
 */
package com.Zenrezo.Pendragon.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.Zenrezo.Pendragon.R;
import com.Zenrezo.Pendragon.activity.MainActivity;

import java.util.Random;

public class NotificationHelper {
	
	/**
	 * Null until a show method runs, and null again after clearNotification.
	 */
	private static NotificationManager nm;
	/**
	 * Public and mutable; showNotification picks from whatever it holds, so an empty array would
	 * make nextInt throw.
	 */
	public static String[] messages = new String[]{"Captain,Wait for your order!", "Captain,Challenge is waiting for you!", "Captain,You have received a battleship challenge!", "Captain,Enemies appeared in front of us!",
		"Captain,We need your command!", "Captain,The main gun waits for your firing order!"};

	/**
	 * cancelAll removes all of this app's notifications, then the reference is dropped so a second
	 * call returns early.
	 */
	public static void clearNotification(Context context){
		if(null==nm){return;}
		nm.cancelAll();
		nm=null;
	}
	
	public static void showNotification(Context context){
		Intent i = new Intent(context,MainActivity.class);
		
		Random rand = new Random();
		// Uniform pick among the six messages.
		String message = messages[rand.nextInt(messages.length)];

		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent;
		
		// FLAG_IMMUTABLE needs API 23, so the older branch passes FLAG_UPDATE_CURRENT alone.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		    {
			// Request code 0 and an identical intent make all three methods share one
			// PendingIntent.
			contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		    }else{
		    	contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT);
		    }
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		builder.setSmallIcon(R.drawable.icon)
			.setContentIntent(contentIntent)
			.setContentTitle("Warship Attack")
			.setContentText(message);
		
		// Off and on times in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
		long[] vibrate = {0, 100, 200, 300};
        builder.setVibrate(vibrate);
		
		nm.notify(R.string.app_name, builder.build());
	}
	
	/**
	 * Same as showNotification but with a fixed bonus message; UpLoadService sends it during hours
	 * 12 and 13.
	 */
	public static void showDailyNotification(Context context){
		Intent i = new Intent(context,MainActivity.class);
		
		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent;
		
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		    {
			contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		    }else{
		    	contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT);
		    }
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		builder.setSmallIcon(R.drawable.icon)
			.setContentIntent(contentIntent)
			.setContentTitle("Warship Attack")
			.setContentText("Free daily bonus available! Let's Run!");
		long[] vibrate = {0, 100, 200, 300};
        builder.setVibrate(vibrate);
		nm.notify(R.string.app_name, builder.build());
	}
	
	/**
	 * Fixed energy-refill text; UpLoadService sends it on its first eligible check.
	 */
	public static void showEnergyNotification(Context context){
		Intent i = new Intent(context,MainActivity.class);
		
		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent;
		
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		    {
			contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		    }else{
		    	contentIntent = PendingIntent.getActivity(context,0, i,PendingIntent.FLAG_UPDATE_CURRENT);
		    }
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		builder.setSmallIcon(R.drawable.icon)
			.setContentIntent(contentIntent)
			.setContentTitle("Warship Attack")
			.setContentText("Your energies are refilled! Let's Run!!");
		
		long[] vibrate = {0, 100, 200, 300};
        builder.setVibrate(vibrate);
		nm.notify(R.string.app_name, builder.build());
	}
}
