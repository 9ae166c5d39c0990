// Stand-in for Google Play services (maps): where the map's camera looks, and how close.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
