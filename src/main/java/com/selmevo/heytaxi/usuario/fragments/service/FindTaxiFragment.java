/*
 * Shows a waiting screen: a static road-map image centred on the X and Y arguments and sized to
 * the display, with a frame-animation radar drawn over it. initViews builds the static-map URL and
 * passes it to MapImageLoadTask. It then sets up the radar drawable and posts
 * FindTaxiStartRunnable to the radar view's queue, so that runnable runs after view creation
 * returns.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.usuario.R;

public class FindTaxiFragment extends Fragment {

    AnimationDrawable radarAnimation;
    private View rootView;
    private ImageView radarView;
    private ImageView mapView;

    /**
     * Returns the largest power of two that keeps both halved dimensions above the requested size.
     * Example: a 2000 by 1000 image for 500 by 250 has halves 1000 and 500; at 1 both exceed the
     * request, so it doubles to 2; then 1000/2 = 500 is not above 500, so the result is 2. An
     * image within both limits gives 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void initViews(View rootView) {
        mapView = (ImageView) rootView.findViewById(R.id.find_taxi_map_view);
        Bundle extra = getArguments();

        // Without arguments no map image is requested, but the radar is set up either way.
        if (extra != null) {
            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            // The center parameter puts X first and then Y, and the size is the display's pixel
            // width by height at zoom 16.
            String imageURI = AppConfig.googleApiBase + "/maps/api/staticmap?center=" + extra.getDouble("X") + "," + extra.getDouble("Y") + "&zoom=16&size=" + displayWidth + "x" + displayHeight + "&maptype=roadmap&sensor=false";
            System.out.println(imageURI);
            new MapImageLoadTask(this, mapView).execute(imageURI);
        }
        radarView = (ImageView) rootView.findViewById(R.id.find_taxi_animation_view);
        radarView.setImageBitmap(null);
        radarView.setScaleType(ScaleType.FIT_CENTER);
        // Clearing the background and then setting it means getBackground returns the radar
        // drawable. The cast fails if that resource is not an animation list.
        radarView.setBackgroundResource(0);
        radarView.setBackgroundResource(R.anim.radar_animation);
        radarAnimation = (AnimationDrawable) radarView.getBackground();
        radarView.post(new FindTaxiStartRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.find_taxi_fragment_layout, null);
        initViews(rootView);
        return rootView;
    }

}
