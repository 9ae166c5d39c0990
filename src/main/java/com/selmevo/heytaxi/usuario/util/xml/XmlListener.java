/*
 * Callback receiving each XmlElement together with whether its tag opened or closed.
 */
package com.selmevo.heytaxi.usuario.util.xml;

import com.selmevo.heytaxi.usuario.util.xml.model.XmlElement;

public interface XmlListener {

	public void onXmlEvent(XmlElement element, XmlEvent event);
}
