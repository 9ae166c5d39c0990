/*
 * Dialog click handler that starts a view intent for the app's store listing, built from the held
 * activity's package name, with a web address as fallback.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update dialog's "Si": opens the app's store page, on the web when no store app is there
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
	final TaxiActivity taxiActivity;
	final Activity activity;
	UpdateClickListener(TaxiActivity taxiActivity, Activity activity) {
		this.taxiActivity = taxiActivity;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String packageName = activity.getPackageName();
		try {
			// The store-app scheme is tried first; startActivity throws ActivityNotFoundException
			// when no installed app handles it.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// The same details path over http, which a browser can open.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
