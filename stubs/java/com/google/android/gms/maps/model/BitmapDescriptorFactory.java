// Stand-in for Google Play services (maps): makes marker images from drawable resources.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
