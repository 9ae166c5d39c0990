package com.selmevo.heytaxi.usuario.util.xml.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed XML element: its tag name, attributes and text.
 */
public class XmlElement {
	public String name;
	public Map<String, String> attributes = new HashMap<String, String>();
	public String text;
}
