// Stand-in for Google Play services (location): the receiver of location updates.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
