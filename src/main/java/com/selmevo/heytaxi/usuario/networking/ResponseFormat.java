/*
 * Three response formats whose label, also returned by toString, equals the constant name, for
 * example "JSON".
 */
package com.selmevo.heytaxi.usuario.networking;

public enum ResponseFormat {
	JSON("JSON"), XML("XML"), HTML("HTML");
	private final String label;

	private ResponseFormat(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
