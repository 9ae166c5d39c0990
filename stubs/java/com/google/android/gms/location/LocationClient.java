// Stand-in for Google Play services (location): the fused location client. It stands in for the
// device by handing on to the platform's LocationManager, so a run or a test sets the position the
// way a device reports it. Play services is not served as a jar by a registry, and this old API is
// gone from the served ones.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {

    private final LocationManager locationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final Map<LocationListener, android.location.LocationListener> updates =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                          GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    /** Connecting to the platform's location service cannot fail; a second connect does nothing. */
    public void connect() {
        if (!connected) {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    /** Drops every update request made through this client. */
    public void disconnect() {
        for (android.location.LocationListener forwarder : updates.values()) {
            locationManager.removeUpdates(forwarder);
        }
        updates.clear();
        connected = false;
    }

    /**
     * Forwards each fix of the network provider, and for high accuracy of the GPS as well, to the
     * listener on the main thread. A listener asked for again replaces its earlier request.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        android.location.LocationListener earlier = updates.put(listener, forwarder);
        if (earlier != null) {
            locationManager.removeUpdates(earlier);
        }
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.NETWORK_PROVIDER.equals(provider) || (LocationManager.GPS_PROVIDER.equals(provider)
                    && request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                        forwarder, Looper.getMainLooper());
            }
        }
    }
}
