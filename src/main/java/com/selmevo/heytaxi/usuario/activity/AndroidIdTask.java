/*
 * Polls the secure settings for android_id on the background thread and stores it on the login
 * activity. On the UI thread it then reports a missing id and hides the activity's progress
 * dialog. onPreExecute clears the stored id first, so a leftover value cannot end the loop on its
 * first check.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.provider.Settings;
import android.util.Log;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class AndroidIdTask extends RequestTask {
    final LoginActivity activity;
    public int retries = 20;

    AndroidIdTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object ... params) {
        // Reads at least once, then retries once a second while the id is null. Since retries
        // starts at 20, the loop gives up after about 20 seconds. An interrupted sleep skips the
        // decrement, so that pass does not count.
        do {
            this.activity.androidId = Settings.Secure.getString(this.activity.getBaseContext().getContentResolver(), "android_id");
            Log.i("LoginActivity", "APID:" + this.activity.androidId);

            try {
                Thread.sleep(1000L);
                --this.retries;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while(this.activity.androidId == null && this.retries > 0);

        return this.activity.androidId;
    }

    @Override
    protected void onPostExecute(Object result) {
        if(this.activity.androidId == null && this.activity.showErrors) {
            ToastUtils.showActivityError(this.activity, this.getString(R.string.network_connection_google_apid));
        }

        this.activity.progressDialog.hide();
    }

    @Override
    protected void onPreExecute() {
        this.activity.androidId = null;
    }
}
