// Stand-in for Google Play services (maps): the fragment that holds the map. The map is a renderer,
// so it shows a plain view; getMap() gives the in-memory map. Play services is not served as a jar by
// a registry, and this old API is gone from the served ones.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8E4D8);
        map.view = view;
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
