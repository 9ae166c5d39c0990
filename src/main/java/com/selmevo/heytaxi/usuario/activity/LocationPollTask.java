/*
 * Timer task that asks the node socket for the driver's position on the current service. It names
 * the connection after serviceId, sends the location request frame, then sends a lone carriage
 * return as a separate message.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;

import java.util.TimerTask;

class LocationPollTask extends TimerTask {

    final TaxiServiceActivity activity;

    LocationPollTask(TaxiServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only logging depends on locationListener; the messages below are sent either way.
        if (CustomTaxiApp
                .getInstance().locationListener != null) {
            Log.e("TaxiServiceActivity",
                    "Preguntando posicion servicio "
                            + activity.serviceId);
        } else {
            Log.e("TaxiServiceActivity",
                    "Preguntando posicion nulo");
        }
        // getInstance is read again before each step, so each step is guarded on its own.
        if (NodeService.getInstance() != null) {
            NodeService
                    .getInstance()
                    .setName(
                            activity.serviceId);
        }
        if (NodeService.getInstance() != null) {
            // With serviceId 42 the frame reads TRAMA;client-driver-location-on-service;42.
            NodeService
                    .getInstance()
                    .sendMessage(
                            "TRAMA;client-driver-location-on-service;"
                                    + activity.serviceId);
        }
        if (NodeService.getInstance() != null) {
            NodeService.getInstance()
                    .sendMessage("\r");
        }
        // Logged at the end of every run, whatever was sent.
        Log.e("TaxiServiceActivity",
                "No esta en servicio ");
    }
}
