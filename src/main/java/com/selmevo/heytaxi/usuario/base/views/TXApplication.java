/*
 * Application class that keeps the application context and a FragmentActivity in static fields, so
 * other code can reach the activity through getActivity.
 */
package com.selmevo.heytaxi.usuario.base.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;

public class TXApplication extends CustomTaxiApp {
    private static Context appContext;
    private static FragmentActivity activity;

    public static void setActivity(FragmentActivity activity){
        TXApplication.activity = activity;
    }

    /**
     * Returns null until setActivity has been called.
     */
    public static FragmentActivity getActivity(){
        return TXApplication.activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
