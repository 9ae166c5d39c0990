/*
 * Handles a successful new-service reply from NewServiceTask: it returns result code 1000 and then
 * finishes ConfirmServiceDialogActivity. The Intent carries the address and name fields, the
 * ServiceSession coordinates and the whole reply text under "result".
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.Intent;

import com.selmevo.heytaxi.usuario.model.ServiceSession;

class ServiceResultRunnable implements Runnable {
    final NewServiceTask task;
    final Object result;

    ServiceResultRunnable (NewServiceTask task, Object result){
        this.task = task;
        this.result = result;
    }
    @Override
    public void run(){

        Intent resultIntent = new Intent();
        resultIntent.putExtra("address",task.activity.addressField.getText().toString());
        resultIntent.putExtra("direction",task.activity.nameField.getText().toString());
        resultIntent.putExtra("uX", Double.valueOf(ServiceSession.getInstance().realLatitude));
        resultIntent.putExtra("uY", Double.valueOf(ServiceSession.getInstance().realLongitude));
        resultIntent.putExtra("X", Double.valueOf(ServiceSession.getInstance().latitude));
        resultIntent.putExtra("Y", Double.valueOf(ServiceSession.getInstance().longitude));
        // result is non-null here, because NewServiceTask reports success only for a non-null
        // reply. Unlike ConfirmServiceResultListener, this puts the full JSON text, not just the
        // id.
        resultIntent.putExtra("result", result.toString());
        task.activity.setResult(1000, resultIntent);
        task.activity.finish();
    }
}
