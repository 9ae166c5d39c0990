package com.selmevo.heytaxi.usuario.util.plist.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dict node: its entries keep the file's order.
 */
public class PListDict extends PListObject {
	private final Map<String, PListObject> entries = new LinkedHashMap<String, PListObject>();

	public PListDict() {
		super(PListType.DICT);
	}

	public PListObject get(String key) {
		return entries.get(key);
	}

	/**
	 * Returns the entry when it is a string node, else null.
	 */
	public PListString getString(String key) {
		PListObject value = entries.get(key);
		return value instanceof PListString ? (PListString) value : null;
	}

	public Map<String, PListObject> getEntries() {
		return entries;
	}
}
