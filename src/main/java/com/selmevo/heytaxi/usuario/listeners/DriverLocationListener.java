/*
 * A callback that receives each driver location payload as a raw string.
 */
package com.selmevo.heytaxi.usuario.listeners;

public interface DriverLocationListener {
	void onDriverLocation(String message);
}
