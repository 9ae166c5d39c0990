/*
 * Builds and posts a notification with the default notification sound and an optional title, text
 * and icon, waking the screen while it is posted, and cancels notifications by id.
 * buildNotification returns what it built, or null when building fails; a failure while posting is
 * only logged and the notification is still returned.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

	public static Notification buildNotification(Context context,
        String title,
        String text,
        int iconId) {
		Notification notification = null;
		try {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Title, text and icon are set only when given; iconId 0 means none, which
		// showDefaultNotification uses to post a sound-only notification.
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context).setSound(soundUri);
		
		if (title != null) {
		 builder.setContentTitle(title);
		}
		
		if (text != null) {
		 builder.setContentText(text);
		}
		
		if (iconId != 0) {
		 builder.setSmallIcon(iconId);
		}
		
		notification = builder.build();
		// A tap removes it; the content intent wraps an empty Intent.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		
        try {
        	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        	// Briefly wakes the screen so the notification is seen; the lock is released straight
        	// after notify, even when posting fails.
        	PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        	wakeLock.acquire();
			try {
				// Always posted with id 0, so a new one replaces the previous and
				// cancelNotification(context, 0) removes it.
				notificationManager.notify(0, notification);
			} finally {
				wakeLock.release();
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
		} catch (Exception e) {
			e.printStackTrace();
			notification = null;
		}
		return notification;
	}

	public static void cancelNotification(Context context, int id){
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
		 notificationManager.cancel(id);
	}
	public static void showDefaultNotification(Context context) {
		buildNotification(context, null, null, 0);
	}
}
