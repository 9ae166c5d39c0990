package com.selmevo.heytaxi.usuario.util;

/**
 * A simple class to manage SOME callbacks. By default all callbacks are inactive.
 */
public abstract class SimpleCallbacks {
	
	public void onStart() {}
	public void onStop() {}
	public void onRefresh() {}

}
