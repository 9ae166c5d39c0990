package com.selmevo.heytaxi.usuario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Activity navigation helper.
 */
public class ActivityNavigator {
	
	
	public static void startActivity(Context context, Class<?> clazz, Bundle args) {
		startActivity(context, clazz, args, false);
	}
	
	/**
	 * Starts an activity for result.
	 */
	public static void startActivityForResult(Context context, Class<?> clazz, Bundle args, int requestCode) {
		startActivityForResult(context, clazz, args, requestCode, null);
	}
	
	/**
	 * Starts an activity for result.
	 */
	public static void startActivityForResult(Context context, Class<?> clazz, Bundle args, int requestCode, View button) {
		Intent intent = new Intent(context, clazz);
		if (args!=null) {
			intent.putExtras(args);
		}
		
		((Activity) context).startActivityForResult(intent, requestCode);
		if (button != null) {
			// The button is re-enabled just after the launch request, so it can be pressed again.
			button.setEnabled(true);
		}
	}
	
	/**
	 * Starts a new activity.
	 * @param context the calling context.
	 * @param clazz the clazz of the activity that will show in the new activity.
	 * @param args the arguments to pass to the next activity.
	 * @param finish finishes the calling activity after the start.
	 */
	public static void startActivity(Context context, Class<?> clazz, Bundle args, boolean finish) {
		startActivity(context, clazz, args, finish, null);
	}

	/**
	 * Starts a new activity.
	 * @param context the calling context.
	 * @param clazz the clazz of the activity that will show in the new activity.
	 * @param args the arguments to pass to the next activity.
	 * @param finish finishes the calling activity after the start.
	 * @param button re-enabled after the activity is started.
	 */
	public static void startActivity(Context context, Class<?> clazz, Bundle args, boolean finish, View button) {
		Intent intent = new Intent(context, clazz);
		if (args!=null) {
			intent.putExtras(args);
		}
		
		// A non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
		context.startActivity(intent);
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
		if (button != null) {
			button.setEnabled(true);
		}
	}
	
}
