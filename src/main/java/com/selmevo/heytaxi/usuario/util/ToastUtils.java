package com.selmevo.heytaxi.usuario.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selmevo.heytaxi.usuario.R;

/**
 * Utilities to create and handle the Toast appearing on this app.
 */
public class ToastUtils {
	
	/**
	 * Paints an error toast.
	 */
	public static void showErrorToast(Context context, String text) {
		showErrorToast(context, text, Gravity.TOP);
	}
	
	/**
	 * Paints an error toast.
	 */
	public static void showErrorToast(Context context, String text, int gravity) {
		showToast(context, text, gravity, R.layout.flash_error_view);
	}
	
	/**
	 * Paints a toast.
	 */
	public static void showToast(Context context, String text, int gravity, int layoutId) {
		// Null or empty text shows nothing.
		if (NetworkingErrors.isNullOrEmpty(text)) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = null;
		// The layout must contain a TextView with id toastText, or this throws.
		layout = inflater.inflate(layoutId,
		        null);

		TextView tv = (TextView) layout.findViewById(R.id.toastText);
		tv.setText(text);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Show an error toast centered.
	 */
	public static void showErrorToastCentered(
			SherlockFragmentActivity activity, String text) {
		showErrorToast(activity, text, Gravity.CENTER);
	}

	/**
	 * Shows a centered toast with the error layout.
	 */
	public static void showCenteredErrorToast(Context context, String text) {
		showErrorToast(context, text, Gravity.CENTER);
	}
	
	/**
	 * Shows a success toast.
	 */
	public static void showSuccessToast(Context context, String text, int gravity) {
		showSuccessToastWithLayout(context, text, gravity, R.layout.flash_success_view);
	}

	/**
	 * Shows a success toast with a layout.
	 */
	public static void showSuccessToastWithLayout(Context context, String text, int gravity, int layout) {
		// Null or empty text shows nothing.
		if (NetworkingErrors.isNullOrEmpty(text)) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutIn = null;
		layoutIn = inflater.inflate(layout, null);

		// The passed layout must contain a TextView with id toastText.
		TextView tv = (TextView) layoutIn.findViewById(R.id.toastText);
		tv.setText(text);

		Toast toast = new Toast(context);
		toast.setView(layoutIn);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Shows an error toast over the given activity.
	 */
	public static void showActivityError(Context context, String text) {
		showErrorToast(context, text);
	}

	/**
	 * Shows a success toast on top.
	 */
	public static void showSuccessToastTop(Context context, String text) {
		showSuccessToast(context, text, Gravity.TOP);
	}
	

}
