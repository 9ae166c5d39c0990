package com.selmevo.heytaxi.usuario.util.plist.model;

/**
 * A parsed property list: its root node.
 */
public class PList {
	PListObject root;

	public PList(PListObject root) {
		this.root = root;
	}

	public PListObject getRootElement() {
		return root;
	}
}
