package com.selmevo.heytaxi.usuario.util;

/**
 * An usage-aware stringbuilder (to avoid allocating a new one when it is possible to clean first).
 */
public class ReusableStringBuilder {

	private StringBuilder buffer = new StringBuilder();
	
	/**
	 * Resets the internal buffer.
	 */
	public StringBuilder reset() {
		// Keeps the capacity, so content from before the reset is lost.
		buffer.setLength(0);
		return buffer;
	}
	/**
	 * Returns the current buffer.
	 */
	public StringBuilder get() {
		return buffer;
	}

}
