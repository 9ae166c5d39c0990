/*
 * Wraps the support map fragment's view in a TouchableMapWrapper so that map touches reach the
 * activity's MapUserInteractionListener. Once the view exists, it tells a parent fragment that
 * implements MapReadyListener. getView returns the inner map view, while the framework is given
 * the wrapper. If the activity does not implement MapUserInteractionListener, view creation throws
 * ClassCastException.
 */
package com.selmevo.heytaxi.usuario.fragments.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class TaxiMapFragment extends SupportMapFragment {

    public View mapView;
    public TouchableMapWrapper touchWrapper;

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchWrapper = new TouchableMapWrapper(getActivity());
        touchWrapper.addView(mapView);
        // The parent is notified inside onCreateView, before the wrapper is returned to the
        // framework.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment != null && parentFragment instanceof MapReadyListener) {
            ((MapReadyListener)parentFragment).onMapReady();
        }
        return touchWrapper;
    }
}
