package com.selmevo.heytaxi.usuario.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.views.MainActivityCustom;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 *
 * Simplification of the main activity
 */
public class TaxiActivity extends MainActivityCustom {

	AlertDialog updateDialog;
	boolean visible;

	ImageLoader imageLoader;

	/**
	 * Build default request headers with the user token
	 *
	 * @param userToken
	 * @return
	 */
	static ArrayList<Header> buildHeaders(final String userToken) {
		// The list adds user_token only when the token is non-null.
		return new AuthHeaderList(userToken);
	}

	/**
	 * Fetch client configuration
	 *
	 * @param activity
	 * @param callback
	 */
	private void fetchClientConfig(TaxiActivity activity, ResponseCallback callback) {
		String userToken = UserSession.getUserField(activity, "user_token");
		// The request runs off the UI thread, so the callback is not on the UI thread.
		sendRequest(AppConfig.baseUrl + "clientes/configuracion", "GET", userToken, null, true, new UserVersionCallback(this, callback));
	}

	/**
	 * Run HTTP request
	 *
	 * @param url
	 * @param method
	 * @param token
	 * @param values
	 * @param debug
	 * @param responseCallback
	 */
	protected static void sendRequest(final String url, String method, String token, final List<NameValuePair> values, boolean debug, ResponseCallback responseCallback) {
		// Each request gets its own thread, and failures surface only through the callback.
		new Thread(new HttpRequestTask(token, debug, method, url, values, responseCallback)).start();
	}

	/**
	 * Show a connectivity message on the UI thread
	 *
	 * @param activity
	 */
	public void showConnectionStatus(Activity activity) {
		activity.runOnUiThread(new ConnectionStatusTask(this, activity));
	}

	/**
	 * Tell the user the request failed and to try again
	 *
	 * @param activity
	 */
	public void showErrorDialog(Activity activity) {
		DialogUtils.createMessageDialog(activity, activity.getString(R.string.general_tryagain_message)).show();
	}

	/**
	 * Checks app version to request a refresh, reload, or update
	 *
	 * @param activity
	 * @param forced
	 * @param callback
	 */
	public void checkAppVersion(final Activity activity, boolean forced, final ResponseCallback callback) {

		int versionCode = 1;
		String versionName = "1.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Don't do anything now
		}
		// Example: versionName "2.1" with code 7 gives "v2.1(7)", the form compared against the
		// stored version.
		versionName = "v" + versionName + "(" + String.valueOf(versionCode) + ")";

		if (forced) {
			// A forced check fetches the config first; its answer runs the stored-version
			// comparison below.
			fetchClientConfig(this, new ForcedVersionCheckCallback(this, activity, callback));
			return;
		}

		String userCurrentVersion = PreferenceUtils.getString(this, "user_current_version");

		// A stored version that differs shows the update dialog; no stored version fetches config to
		// record one.
		if (userCurrentVersion != null) {
			if (!userCurrentVersion.equals(versionName)) {
				activity.runOnUiThread(new ShowUpdateDialogTask(this, activity));
			} else {
				if (callback != null) {
					callback.onResponse(null);
				}
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
			}
		} else {
			fetchClientConfig(this, new FirstVersionCheckCallback(this, activity, callback));
		}
	}

	/**
	 * Request user authorization for a request
	 *
	 * @param token
	 * @param activity
	 */
	public void checkAuthorization(final String token, final Activity activity) {
		sendRequest(AppConfig.baseUrl + "usuarios/autorizacion", "GET", token, null, true, new UnauthorizedCallback(this, activity, token));
	}

	public void trackEvent(String action, String label) {
		// Send an event to Google analytics
		EasyTracker.getInstance(this).send(MapBuilder.createEvent(getClass().getName(), action, label, null).build());
	}

	/**
	 * Start base modal for app log notices
	 *
	 * @param activity
	 */
	public void showUpdateDialog(final Activity activity) {
		// The dialog is built once and reused; onStop clears it so the next show rebuilds it for
		// the current activity.
		if (updateDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Necesitas Actualizar!");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			// The buttons are swapped: the positive button "No" dismisses and the negative button
			// "Si" updates.
			builder.setMessage(R.string.version_old_msg)
					.setCancelable(false)
					.setPositiveButton("No", new UpdateDismissClickListener(this))
					.setNegativeButton("Si", new UpdateClickListener(this, activity));
			updateDialog = builder.create();
		}
		if (updateDialog != null) {
			updateDialog.show();
		}
	}

	/**
	 * Check for network connections
	 *
	 * @return
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Connecting counts as available, so this can be true before traffic flows.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();

		// When the launcher reopens the app while its task already runs, this extra root instance
		// closes so the existing stack is kept.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("TaxiACtivity", "onPause");
		// ConnectionStatusTask reads visible to decide whether to show a toast.
		visible = false;
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	/**
	 * Update app visibility
	 */
	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Close update dialog, analytics
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		// Set to null so the next showUpdateDialog builds a dialog tied to a live activity.
		updateDialog = null;
		EasyTracker.getInstance(this).activityStop(this);
	}

}
