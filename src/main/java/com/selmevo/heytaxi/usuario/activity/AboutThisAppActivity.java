/*
 * Screen showing the app's version name and code, with actions to write an email or dial a phone
 * number taken from string resources.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;

public class AboutThisAppActivity extends TaxiActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_this_app_layout);
		
		TextView versionTextField = (TextView) findViewById(R.id.version_text_field);
				
		try {
			
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);			
			String versionName = pi.versionName;
			// versionCode is an int, turned into a string by concatenation for the format
			// arguments.
			String versionCode = ""+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			
			versionTextField.setText( getString(R.string.about_version, versionName, versionCode ) );
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the field keeps its layout text.
			e.printStackTrace();
		}
		
	}
	
	public void onEmailClick( View sender ){
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// EXTRA_EMAIL takes an array of recipients; the chooser lets the user pick the mail app.
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.about_email)});
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_subject));
		startActivity(Intent.createChooser(i, "Email"));
	}
	
	public void onPhoneClick( View sender ){
		
		String phone = "tel:"+getString(R.string.about_phone);
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		intent.setData(Uri.parse(phone));
		startActivity(intent);
		
	}
	
}
