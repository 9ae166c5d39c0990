package com.selmevo.heytaxi.usuario.util.plist;

import com.selmevo.heytaxi.usuario.util.plist.model.PList;
import com.selmevo.heytaxi.usuario.util.plist.model.PListArray;
import com.selmevo.heytaxi.usuario.util.plist.model.PListDict;
import com.selmevo.heytaxi.usuario.util.plist.model.PListObject;
import com.selmevo.heytaxi.usuario.util.plist.model.PListString;
import com.selmevo.heytaxi.usuario.util.plist.model.PListType;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a property list (dict, key, string, integer, true, false, array).
 */
public class PListHandler extends DefaultHandler {

	private final Deque<PListObject> open = new ArrayDeque<PListObject>();
	private final StringBuilder text = new StringBuilder();
	private PListObject root;
	private String key;

	public PList getPList() {
		return new PList(root);
	}

	/**
	 * The DOCTYPE's DTD is not fetched: the file is read on its own, as the device's parser does.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("dict")) {
			open.push(add(new PListDict()));
		} else if (qName.equals("array")) {
			open.push(add(new PListArray()));
		} else if (qName.equals("true")) {
			add(new PListObject(PListType.TRUE));
		} else if (qName.equals("false")) {
			add(new PListObject(PListType.FALSE));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("dict") || qName.equals("array")) {
			open.pop();
		} else if (qName.equals("key")) {
			key = text.toString();
		} else if (qName.equals("string")) {
			add(new PListString(PListType.STRING, text.toString()));
		} else if (qName.equals("integer")) {
			add(new PListString(PListType.INTEGER, text.toString().trim()));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * Puts the node under the pending key of the open dict, appends it to the open array, or
	 * makes it the root.
	 */
	private PListObject add(PListObject node) {
		PListObject parent = open.peek();
		if (parent instanceof PListDict) {
			((PListDict) parent).getEntries().put(key, node);
		} else if (parent instanceof PListArray) {
			((PListArray) parent).items.add(node);
		} else {
			root = node;
		}
		return node;
	}
}
