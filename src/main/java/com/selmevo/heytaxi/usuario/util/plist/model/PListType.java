package com.selmevo.heytaxi.usuario.util.plist.model;

/**
 * Kinds of node in an XML property list.
 */
public enum PListType {
	DICT, ARRAY, STRING, INTEGER, TRUE, FALSE
}
