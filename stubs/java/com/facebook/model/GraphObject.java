// Stand-in for the Facebook SDK 3.x GraphObject: a node of the graph, read by property.
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
