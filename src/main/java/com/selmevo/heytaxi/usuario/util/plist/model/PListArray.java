/*
 * Property-list array node; PListHandler appends each child to items in document order.
 */
package com.selmevo.heytaxi.usuario.util.plist.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An array node.
 */
public class PListArray extends PListObject {
	public final List<PListObject> items = new ArrayList<PListObject>();

	public PListArray() {
		super(PListType.ARRAY);
	}
}
