package com.selmevo.heytaxi.usuario.util.plist.model;

/**
 * A node of a property list; true and false are plain nodes of their type.
 */
public class PListObject {
	private final PListType type;

	public PListObject(PListType type) {
		this.type = type;
	}

	public PListType getType() {
		return type;
	}
}
