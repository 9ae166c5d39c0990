/*
 * Holds two error tag strings and a helper that treats a null or zero-length string as empty.
 */
package com.selmevo.heytaxi.usuario.util;

public class NetworkingErrors {

	public static String networkingError = "NetworkingError";
	public static String networkingEntityCreationError = "NetworkingError_EntityCreation";

	public static boolean isNullOrEmpty(String string) {
		if (string == null || string.length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

}
