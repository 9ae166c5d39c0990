/*
 * Shows an assigned taxi service: driver name, plate, model and code from the fragment arguments,
 * plus a child map with the user and driver markers, a share popup, and zoom and call buttons.
 * onCreateView runs addMapFragment and then setupViews. The child TaxiMapFragment later calls
 * onMapReady, which places the user marker and fits the camera. Driver positions arrive through
 * updateDriverLocation, which passes each JSON string to a DriverLocationUpdater run on the UI
 * thread. The package's listener classes read and write this fragment's package-private fields
 * directly.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.fragments.map.MapReadyListener;
import com.selmevo.heytaxi.usuario.fragments.map.TaxiMapFragment;
import com.selmevo.heytaxi.usuario.util.FacebookShareHelper;
import com.selmevo.heytaxi.usuario.util.ImageLoadTask;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;
import com.selmevo.heytaxi.usuario.util.ShareUtils;

import java.lang.reflect.Field;

public class CurrentServiceFragment extends Fragment implements MapReadyListener {

    private View rootView;
    /**
     * The package-private fields here are shared with DriverLocationUpdater and the listener
     * classes in this package.
     */
    TaxiMapFragment mapFragment;
    GoogleMap googleMap;
    private Marker userMarker;
    Marker driverMarker;
    TextView licensePlateView;
    private LayoutInflater inflater;
    PopupWindow shareMenu;
    /**
     * onCreateView sets this to true, so the first position with no fix brings up the no-GPS
     * notice. DriverLocationUpdater clears it on that loss and sets it again on the next valid
     * fix.
     */
    boolean driverLocated;
    Dialog noTaxiDialog;
    /**
     * True only between onResume and onPause; MenuTouchListener opens the share popup only while
     * it is true.
     */
    boolean resumed;

    /**
     * Set by either zoom button and never cleared in this class. While it is true, neither
     * onMapReady nor driver updates refit the camera.
     */
    boolean userZoomed = false;

    /**
     * Set only by showBoardedState. Once true, the user marker is dropped and camera fitting
     * centres on the driver alone.
     */
    private boolean boarded = false;

    /**
     * Frames the markers that matter: the driver marker if there is one, plus the user marker
     * until boarding. Before boarding it fits both inside the map_padding dimension, and
     * userMarker must already exist. After boarding it centres on the driver at zoom 16. When
     * boarded with no driver marker, the count stays 0 and the camera is left alone.
     */
    final void moveCameraToFit(boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int markers = 0;
        if (driverMarker != null) {
            builder.include(driverMarker.getPosition());
            markers++;
        }
        if (!boarded) {
            builder.include(userMarker.getPosition());
            markers++;
        }
        if (markers > 0) {
            LatLngBounds bounds = builder.build();
            CameraUpdate camUpd;
            if (!boarded) {
                int padding = (int) getResources().getDimension(R.dimen.map_padding);
                camUpd = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                CameraUpdateFactory.zoomOut();
            } else {
                camUpd = CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), 16);
            }

            try {
                if (!animated) {
                    googleMap.moveCamera(camUpd);
                } else {
                    googleMap.moveCamera(camUpd);
                }
            } catch (Exception ex) {
                // The padding-only form throws when the map view has not been laid out yet. This
                // fallback gives an explicit 400 by 400 pixel area with zero padding, and a
                // failure here is not caught.
                camUpd = CameraUpdateFactory.newLatLngBounds(bounds,
                        400, 400, 0);
                googleMap.moveCamera(camUpd);
            }
        }
    }

    /**
     * Adding through the child fragment manager lets TaxiMapFragment find this fragment with
     * getParentFragment and call onMapReady.
     */
    private void addMapFragment() {
        mapFragment = new TaxiMapFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.assigned_service_map_container, mapFragment).commit();
    }

    /**
     * Binds the arguments to the views and wires up the buttons and the share popup. It runs
     * inside onCreateView, after rootView and inflater have been set.
     */
    private void setupViews() {
        Log.d("CurrentServiceFragment", "here again");
        ImageView ivProfile = (ImageView) rootView.findViewById(R.id.assigned_service_driver_image);
        TextView driverNameView = (TextView) rootView.findViewById(R.id.assigned_service_driver_name_field);
        licensePlateView = (TextView) rootView.findViewById(R.id.assigned_service_license_plate_field);
        TextView codeView = (TextView) rootView.findViewById(R.id.assigned_service_code_field);

        // The arguments must hold name, plate, model, time, code, img and boarded; the map also
        // reads uX and uY.
        driverNameView.setText(getArguments().getString("name"));
        licensePlateView.setText(getArguments().getString("plate"));
        TextView modelView = (TextView) rootView.findViewById(R.id.assigedservice_model_field);
        modelView.setText(getArguments().getString("model"));

        // The localized template takes time first and then code, and its result is parsed as HTML
        // before it is shown.
        String codeText = getString(R.string.code_fiel_text_description, getArguments().getString("time"), getArguments().getString("code"));
        codeView.setText(Html.fromHtml(codeText));

        String avatarUrl = getArguments().getString("img");

        // Entering the boarded state here, before the map is ready, means onMapReady never adds a
        // user marker.
        if (getArguments().getBoolean("boarded")) {
            showBoardedState();
        }
        new ImageLoadTask().load(ivProfile, avatarUrl);
        ivProfile.setOnClickListener(new AvatarClickListener(this, avatarUrl));
        rootView.findViewById(R.id.zoomin_button).setOnClickListener(new ZoomInClickListener(this));
        rootView.findViewById(R.id.zoomout_button).setOnClickListener(new ZoomOutClickListener(this));
        rootView.findViewById(R.id.assigned_service_call_button).setOnClickListener(new CallClickListener(this));

        // The popup content is inflated with no parent and is reached only through shareMenu.
        View view = inflater.inflate(R.layout.current_service_fragment_menu, null);
        View fbLayout = view.findViewById(R.id.assigned_menu_fb);
        fbLayout.setOnClickListener(new FacebookShareClickListener(this));
        View twitterLayout = view.findViewById(R.id.assigned_menu_tt);
        twitterLayout.setOnClickListener(new TwitterShareClickListener(this));

        rootView.findViewById(R.id.assigned_service_menu_button).setOnTouchListener(new MenuTouchListener(this));
        shareMenu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareMenu.setTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        shareMenu.setBackgroundDrawable(new BitmapDrawable());
        shareMenu.setOutsideTouchable(true);
        rootView.setOnKeyListener(new CurrentServiceBackKeyListener(this));
    }

    @Override
    public void onMapReady() {
        // If getMap returns null, nothing is set up here, and DriverLocationUpdater fetches the
        // map again on its next run.
        googleMap = mapFragment.getMap();
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            // The user marker is at the user's position (uX, uY); X and Y hold the driver's. It is
            // not added once the user is aboard, as showBoardedState would have removed it.
            if (!boarded)
                userMarker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(getArguments().getDouble("uX"), getArguments().getDouble("uY")))
                    .title(getString(R.string.assigned_service_mypointer_text))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.assignedservice_user_pointer)));
            // Skipped once the user has zoomed, so a manual zoom level is kept.
            if (!userZoomed)
                moveCameraToFit(false);
        }
    }

    /**
     * Safe to call from a background thread with the driver's location JSON. The update is dropped
     * when the fragment has no activity; otherwise it is parsed and applied on the UI thread.
     */
    public void updateDriverLocation(final String gpsResult) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new DriverLocationUpdater(this, gpsResult));
        }
    }

    public void setUserZoomed(boolean userZoomed) {
        this.userZoomed = userZoomed;
    }

    /**
     * Switches the bottom panel from the first view to the second and removes the user marker if
     * one was placed.
     */
    public void showBoardedState() {
        boarded = true;
        rootView.findViewById(R.id.assigned_service_bottom_view1).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.assigned_service_bottom_view2).setVisibility(View.VISIBLE);
        if (userMarker != null)
            userMarker.remove();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.current_service_fragment_layout, null);
        addMapFragment();
        setupViews();

        // The reassignment notice depends on a shared-preference flag and shows only when the
        // stored value is the string "true". The flag is then set to "false", so each reassignment
        // shows the notice once.
        String reassigned = SharedPrefs.getString("Reasignator", "BUNDLE_REASSIGNED", getActivity());
        Log.d("CurrentService", "here reasigned " + reassigned);
        // A fix is assumed at the start, so a first zero position raises the no-GPS notice.
        driverLocated = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_service_reasigned).setCancelable(
                false).setPositiveButton(R.string.general_accept_message,
                new ReassignAcknowledgeListener(this));
        AlertDialog alert = builder.create();
        if (reassigned.equals("true")) {
            alert.show();
        }
        SharedPrefs.putString("Reasignator", "BUNDLE_REASSIGNED", "false", CustomTaxiApp.getInstance());
        // Builds an intent back to TaxiServiceActivity with the "local" extra, sends it at once
        // through a PendingIntent, and then shows the default notification. Any failure is only
        // printed, and rootView is still returned.
        Intent iNotif = new Intent(getActivity(), TaxiServiceActivity.class);
        iNotif.addCategory(Intent.CATEGORY_LAUNCHER);
        iNotif.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        iNotif.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iNotif.putExtra("local", true);
        // FLAG_CANCEL_CURRENT cancels any matching pending intent before this one is created, so
        // the extras sent are the ones set in this call.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, iNotif, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send(getActivity(), 0, iNotif);
            NotificationHelper.showDefaultNotification(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * After the view is destroyed, the map fragment is removed through the activity's fragment
     * manager, and any exception is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(mapFragment);
            fragmentTransaction.commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Uses reflection to set the Fragment base class's private mChildFragmentManager to null after
     * detaching. If the field is missing or cannot be accessed, the exception is swallowed and the
     * field stays as it was.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Shares the plate text currently on screen; the view argument is not used, which is why
     * listeners pass null.
     */
    public void onFacebookShareClick(View v) {
        FacebookShareHelper.login(getActivity(), licensePlateView.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * The Twitter template's placeholder takes the plate on display, and empty strings fill the
     * first and last ShareUtils arguments.
     */
    public void onTwitterShareClick(View v) {
        String tweetMessage = String.format(getResources().getString(
                R.string.assigned_service_twitter_share_text), licensePlateView.getText().toString());
        ShareUtils.shareViaTwitter(getActivity(), "", tweetMessage, "");
    }

    public void onZoomInClick(View v) {
        // Marks the zoom as manual, so later driver updates stop refitting the camera.
        setUserZoomed(true);
        // Zooming in happens only while zoom + 1 does not pass the maximum; at 20 with a maximum
        // of 21, it zooms to 21.
        if (googleMap != null && googleMap.getCameraPosition().zoom + 1 <= googleMap.getMaxZoomLevel())
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom + 1));
    }

    /**
     * Example: with a minimum of 2 and the camera at 2.5, zoom - 1 is 1.5, which is below the
     * minimum, so the click does nothing except set userZoomed.
     */
    public void onZoomOutClick(View v) {
        setUserZoomed(true);
        // Zooming out happens only while zoom - 1 does not pass the minimum level.
        if (googleMap != null && googleMap.getCameraPosition().zoom - 1 >= googleMap.getMinZoomLevel())
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom - 1));
    }
}
