// Stand-in for Google Play services (common): the callbacks a services client reports its connection to.
// Play services is not served as a jar by a registry, and this old API is gone from the served ones.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
