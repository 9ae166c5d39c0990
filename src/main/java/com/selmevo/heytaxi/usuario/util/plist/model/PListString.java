package com.selmevo.heytaxi.usuario.util.plist.model;

/**
 * A text node: a string, or an integer kept as its text.
 */
public class PListString extends PListObject {
	private final String value;

	public PListString(PListType type, String value) {
		super(type);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
