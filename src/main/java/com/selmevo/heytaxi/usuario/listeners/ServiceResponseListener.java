/*
 * A callback for new-service responses and service confirmations, each delivered as a raw string.
 */
package com.selmevo.heytaxi.usuario.listeners;

public interface ServiceResponseListener {
	void onNewServiceResponse(String message);
	void onServiceConfirmed(String message);
}
