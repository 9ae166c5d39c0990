// Stand-in for Google Play services (maps): a marker kept in its map's memory.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** A marker made from the options, added to the map's markers. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        map.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }
}
