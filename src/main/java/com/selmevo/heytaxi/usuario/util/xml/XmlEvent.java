/*
 * Kinds of parse event reported to an XmlListener: opening or closing tag.
 */
package com.selmevo.heytaxi.usuario.util.xml;

public enum XmlEvent {
	START_TAG, END_TAG
}
