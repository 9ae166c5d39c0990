/*
 * Runs a fixed 40-second countdown on a background thread that a caller can stop early. It reports
 * the start, a normal end and a cancellation to an optional SimpleCallbacks. onPreExecute records
 * a reassignment flag in shared preferences and fires onStop. A full countdown fires onStart,
 * while a cancelled one fires onRefresh instead.
 */
package com.selmevo.heytaxi.usuario.util;

import android.os.AsyncTask;
import android.util.Log;

import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;

public class ReassignTask extends AsyncTask<Void,Integer,Void> {

    /**
     * Set from outside the task and read by the background loop, hence volatile; the loop turns it
     * into cancel(true) on its next pass.
     */
    private volatile boolean cancelRequested = false;
    private volatile SimpleCallbacks callback;

    @Override
    protected Void doInBackground(Void... params) {
        // 40000 ms in 1000 ms steps gives at most 40 passes.
        int remainingMillis = 40000;

        // waits up to 40 seconds in one-second steps, cancelling when requested
        // A cancelled countdown stops, so it does not hold AsyncTask's serial executor; AsyncTask
        // then routes the end to onCancelled instead of onPostExecute.
        while (remainingMillis > 0 && !isCancelled()) {
            remainingMillis -= 1000;
            if (isCancelRequested()) {
                this.cancel(true);
            }
            try {
                // cancel(true) interrupts this sleep; the catch logs it, and the loop condition
                // then sees isCancelled() and exits.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("TaxiServiceUtils", e.getMessage());
            } catch (Exception e) {
                Log.e("TaxiServiceUtils", e.getMessage());
            }
        }
        return null;
    }

    public void setCallback(SimpleCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        Log.d("TAxiServiceUtils", "here 1");
        SharedPrefs.putString("Reasignator", "BUNDLE_REASSIGNED", "true",CustomTaxiApp.getInstance());

        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onPostExecute(Void unused) {

        Log.d("TAxiServiceUtils", "here 2");
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCancelled(Void unused) {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setCancelRequested(boolean requested) {
        this.cancelRequested = requested;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }
}
