package com.selmevo.heytaxi.usuario.base.views;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class MainActivityCustom extends SherlockFragmentActivity {
	public String getAppName() {
		ApplicationInfo applicationInfo = getApplicationInfo();
		// The label comes from the package manager, so the preferences file name follows the app's
		// displayed name.
		return getApplicationContext().getPackageManager().getApplicationLabel(applicationInfo).toString();
	}

	protected void handleTwitterCallback() {
		if (!getSharedPreferences(getAppName(), 0).getBoolean("TwitterLoggedIn", false)) {
			Uri uri = getIntent().getData();
			if (uri != null && uri.toString().startsWith("app://kbapp")) {
				uri.getQueryParameter("oauth_verifier");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleTwitterCallback();
	}
}
