// Stand-in for Google Play services (maps): a marker's image, kept as its drawable resource.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
