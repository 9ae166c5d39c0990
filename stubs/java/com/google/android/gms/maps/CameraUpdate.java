// Stand-in for Google Play services (maps): a change of the camera, worked out against the map it is
// applied to. Play services is not served as a jar by a registry, and this old API is gone from the
// served ones.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target; // null keeps the current target
    private final float zoom; // NaN keeps the current zoom
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int width, height, padding; // width and height 0: the map's own size

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this(target, zoom, zoomBy, null, 0, 0, 0);
    }

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this update on a map of the given size in pixels (not yet held to its zoom range). */
    CameraPosition applyTo(CameraPosition current, int mapWidth, int mapHeight) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target,
                    (Float.isNaN(zoom) ? current.zoom : zoom) + zoomBy);
        }
        int w = (width > 0 ? width : mapWidth) - 2 * padding;
        int h = (height > 0 ? height : mapHeight) - 2 * padding;
        if (w <= 0 || h <= 0) {
            throw new IllegalStateException("The map has no room for the bounds yet: give a size or wait for layout");
        }
        // Web Mercator: the whole world is 256 * 2^zoom pixels across; the zoom fits the box in w x h.
        double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latSpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double fit = Math.min(log2(w / 256.0 / lngSpan), log2(h / 256.0 / latSpan));
        return new CameraPosition(bounds.getCenter(), (float) fit);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
