/*
 * Receives callbacks for a service request made from ConfirmServiceDialogActivity. A new-service
 * response returns to the caller with result code 1000 and then finishes the activity. Its Intent
 * carries the typed address and name, the ServiceSession coordinates and the service id. A
 * confirmation is only logged.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.Intent;
import android.util.Log;

import com.selmevo.heytaxi.usuario.listeners.ServiceResponseListener;
import com.selmevo.heytaxi.usuario.model.ServiceSession;

class ConfirmServiceResultListener implements ServiceResponseListener {
    final ConfirmServiceDialogActivity activity;
    ConfirmServiceResultListener(ConfirmServiceDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNewServiceResponse(String serviceId) {
        Log.d("ConfirmServiceDialogActivity", "onNewService response : " + serviceId);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("address",activity.addressField.getText().toString());
        resultIntent.putExtra("direction",activity.nameField.getText().toString());
        // uX/uY carry ServiceSession's real position and X/Y its latitude/longitude.
        // Double.valueOf makes each extra a Double, and these are the same keys
        // ServiceResultRunnable fills.
        resultIntent.putExtra("uX", Double.valueOf(ServiceSession.getInstance().realLatitude));
        resultIntent.putExtra("uY", Double.valueOf(ServiceSession.getInstance().realLongitude));
        resultIntent.putExtra("X", Double.valueOf(ServiceSession.getInstance().latitude));
        resultIntent.putExtra("Y", Double.valueOf(ServiceSession.getInstance().longitude));
        resultIntent.putExtra("result",serviceId);
        activity.setResult(1000, resultIntent);
        activity.finish();

    }
    @Override
    public void onServiceConfirmed(final String driverData){
        Log.d("TaxiServiceActivity", "onDriverConfirmed3 : " + driverData);
    }
}
