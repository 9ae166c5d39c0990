/*
 * Frame layout placed around the map view that watches gestures without consuming them. A down
 * event records the time, and an up event more than 100 ms later calls the context's
 * MapUserInteractionListener, so quick taps are ignored. Every event still reaches the child map
 * through the superclass dispatch.
 */
package com.selmevo.heytaxi.usuario.fragments.map;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableMapWrapper extends FrameLayout {

    private long touchDownTime = 0;

    private MapUserInteractionListener listener;

    /**
     * The context must implement MapUserInteractionListener, or construction fails with a
     * ClassCastException.
     */
    public TouchableMapWrapper(Context context) {
        super(context);
        try {
            this.listener = (MapUserInteractionListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long now = SystemClock.uptimeMillis();
                // Example: down at 1000 ms and up at 1050 gives 50, so no callback; up at 1200
                // gives 200, so the listener is called.
                if (now - touchDownTime > 100) {
                    listener.onMapUserInteraction();
                }
            default:
                break;
        }
        // The result of super is always returned, so the map still pans and zooms as usual.
        return super.dispatchTouchEvent(ev);
    }
}
