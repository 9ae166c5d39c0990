/*
 * Runs the main map screen, where the user picks a pickup point and asks for a taxi. The map comes
 * from a SupportMapFragment, and position fixes come from a LocationClient, with LocationManager's
 * last known fix as a fallback. Address lookups run as async dropdown tasks, started on a location
 * fix, a map touch or a locate-me tap. The shared cameraMoved flag decides whether new fixes still
 * recenter the map: it is false until the user touches the map, and is reset on resume, on pause
 * and on locate-me taps. Pusher subscription callbacks set subscribed, which decides whether
 * asking for a service first reconnects or directly opens ConfirmServiceDialogActivity with the
 * camera target and user location.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.pusher.PusherListener;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.base.views.ErrorDialogFragment;
import com.selmevo.heytaxi.usuario.base.views.TXApplication;
import com.selmevo.heytaxi.usuario.fragments.map.MapUserInteractionListener;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;
import com.selmevo.heytaxi.usuario.util.delegate.DashboardDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DashboardActivity extends TaxiActivity implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, PusherListener,
        MapUserInteractionListener {

    /********** Map work *********/
    private GoogleMap map;
    /**
     * Built in onConnected with the update interval and displacement settings.
     */
    private LocationRequest locationRequest;
    /**
     * Created in initializeMap and disconnected in onPause, which stops the location updates.
     */
    LocationClient locationClient;
    View popupView;
    /**
     * Rebuilt around popupView on every onResume, then dismissed and nulled in onPause and onStop,
     * so it is null while the screen is not resumed.
     */
    public PopupWindow addressPopup;
    View dropdownAnchor;
    private Button acceptButton;
    private AlertDialog gpsDialog;
    private ProgressBar serverStatusBar;


    /**
     * Reset to false on each resume; in this class it is only read for logging.
     */
    public volatile boolean autoCenter = false;

    public EditText addressField;

    boolean resumed = false;

    /**
     * Latest fix passed to updateLocation; locate-me and openConfirmService read it, and
     * openConfirmService falls back to getLastKnownLocation while it is null.
     */
    public Location lastLocation = null;

    /**
     * False lets incoming fixes recenter the map; true after the user touches the map.
     */
    private boolean cameraMoved = false;

    /**
     * Set by the Pusher subscription callbacks and false until the first success, so an early
     * ask-for-service tap runs DashboardReconnectTask instead.
     */
    boolean subscribed;

    Activity activity;

    /**
     * Zooms to level 16; does nothing until the map is available.
     */
    private void animateToLocation(double latitude, double longitude) {
        LatLng loc = new LatLng(latitude, longitude);

        if(map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16f));
        }
    }
    
    /**
     * Uses the same request code 9000 that onConnectionFailed passes to startResolutionForResult.
     */
    private void showPlayServicesError(int code) {
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                code,
                this,
                9000);

        if (errorDialog != null) {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(errorDialog);
            errorFragment.show(DashboardActivity.this.getSupportFragmentManager(), "LocationSample");
        }
    }

    /**
     * Each fix recenters the map and refreshes the address until the user moves the map; after
     * that, fixes only update lastLocation until the user presses locate-me.
     */
    private void updateLocation(Location location, String provider) {
        lastLocation = location;

        if(!cameraMoved) {
            if (map != null) {
                animateToLocation(location.getLatitude(), location.getLongitude());
                // Looks up the address for the new fix.
                new LocationFixDropdownTask(this, this, popupView, acceptButton).execute(new LatLng(location.getLatitude(), location.getLongitude()));
            }
            // A null view leaves cameraMoved as it is. Because lastLocation was just set, this
            // animates to the same point again and starts a LocateMeDropdownTask for it.
            onLocateMeClick(null);
        }
    }

    /**
     * Sends a PUT to AppConfig.baseUrl + "clientes/appversion" with the formatted version, for
     * example "v2.1(14)", and handles the reply in DashboardRefreshCallback.
     */
    private void checkAppVersion(String token, Activity caller) {
        List<NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("appversion", getAppVersion()));
        sendRequest(AppConfig.baseUrl + "clientes/appversion", "PUT", token, params, true, new DashboardRefreshCallback(this));
    }

    /**
     * Once the text contains "- " (for example "Calle 45 - "), the field switches to a number
     * keyboard for the rest of the address. Otherwise it switches back to text, but only if the
     * input type differs, so a keyboard that is already correct is not reset. The hint is only set
     * when asked for and the field is empty.
     */
    final void updateAddressHint(boolean showHint) {
    	String content = addressField.getText().toString();

    	if (content.contains("- ")) {
			addressField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    	} else {
    		if (addressField.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)) {
    			addressField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    		}
    	}

		addressField.setImeOptions(EditorInfo.IME_ACTION_DONE);

		if (showHint && content.isEmpty()) {
			addressField.setHint(getString(R.string.set_address_msg));
		}
    }

    final void initializeMap() {
        // -1 marks "no saved service"; a missing pref or any JSON error keeps both values at -1.
        double latitude = -1;
        double longitude = -1;

        try {
            if (PreferenceUtils.getString(this,"lastservice") != null) {
                JSONObject obj = new JSONObject(PreferenceUtils.getString(this, "lastservice"));

                latitude = obj.getDouble("latitude");
                longitude = obj.getDouble("longitude");
            }

        } catch (Exception ex) {
            Log.e("Dashboard::initializeExtras", "Dashboard::initializeExtras, Error de usuario:" + ex.getMessage());
            ex.printStackTrace();
        }

        // This activity acts as the connection, failure and location callback.
        locationClient = new LocationClient(this, this, this);

        // A saved protocol step means a ride is in progress, so its restore starts before the
        // camera is placed.
        if(ProtocolState.hasStep(this)) {
        	DashboardDelegate.startRideRestore(this);
        }

        if(map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            LatLng center = null;
            float zoom = 10;
            // With a saved service, the camera centres on it at zoom 16; otherwise it uses the
            // fixed fallback point with the zoom from R.dimen.map_zoom.
            if(latitude != -1 && longitude != -1) {
                center = new LatLng(latitude, longitude);
                zoom = 16;
            } else {
                center = new LatLng(10.79815, -75.169465);
                TypedValue value = new TypedValue();
                getResources().getValue(R.dimen.map_zoom, value, true);
                zoom = value.getFloat();
            }

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));

            // Looks up the centre just shown, the saved service's or the fallback.
            if (cameraMoved) {
            	new InitialCenterDropdownTask(this, this, popupView, acceptButton).execute(center);
            }
            addressField.setHint(getString(R.string.dashboard_addressfield_hint_text));
        }
    }

    /**
     * Only acts when the GPS provider is off. Any dialog still showing is dismissed before the new
     * one is created, so only one is on screen. The dialog can't be cancelled by back, and it is
     * only shown while resumed.
     */
    final void checkGpsEnabled() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);

        boolean enabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getString(R.string.general_gps_message);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.general_enable_gps_message),
                            new DashboardLocationSettingsListener(this));
            builder.setNegativeButton(getString(R.string.general_cancel_message), new DashboardCancelListener(this));

            if(gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            gpsDialog = builder.create();

            if(resumed)
                gpsDialog.show();
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other code shows Play Services' error
     * dialog, when one exists, with request code 0.
     */
    final boolean checkPlayServices() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        
        boolean result = false;

        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            result = true;
        } else {
            result = false;
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog( resultCode, this, 0);
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show( DashboardActivity.this.getSupportFragmentManager(), "LocationSample");
            }
        }
        return result;
    }


    /********** Open a new Activity **********/
    public GoogleMap getGoogleMap(){
        return map;
    }

    /**
     * Clears the protocol state, then sends the address text, the camera target as X/Y and the
     * user's fix as uX/uY. It uses lastLocation first, then the last known fix; uX/uY are left out
     * when neither exists. It starts the confirm screen with request code 1, the same code
     * onFavoritesClick uses, and DashboardDelegate handles the result.
     */
    public void openConfirmService(boolean bsrEnabled) {
    	ProtocolState.reset(this);

        Bundle bundle = new Bundle();

        bundle.putString("address", addressField.getText().toString() == null ? "" : addressField.getText().toString());
        bundle.putDouble("X", getGoogleMap().getCameraPosition().target.latitude);
        bundle.putDouble("Y", getGoogleMap().getCameraPosition().target.longitude);

        if(lastLocation != null) {
            bundle.putDouble("uX", lastLocation.getLatitude());
            bundle.putDouble("uY", lastLocation.getLongitude());
        } else {
            Location location = getLastKnownLocation();

            if(location != null) {
                bundle.putDouble("uX", location.getLatitude());
                bundle.putDouble("uY", location.getLongitude());
            }
        }

        bundle.putBoolean("BSR", bsrEnabled);

        Log.d("DashboardActivity", "opened Starting ConfirmService Activity");

        ActivityNavigator.startActivityForResult(this, ConfirmServiceDialogActivity.class, bundle, 1);
    }

    /********* Startup tasks ********/

    @Override
    public void onConnectionError() {
    }
    
    /*
     * Scheduled on create and on every resume
     */
    public void scheduleStartupTasks() {
        // Map setup starts immediately and the location task after 5 s. Because this runs in both
        // onCreate and onResume, the first launch schedules both twice.
        new Handler().postDelayed( new DashboardInitMapRunnable(this), 0);
        new Handler().postDelayed( new DashboardLocationRunnable(this), 5000);
    }

    /**
     * Lets other code turn auto-centering on (false) or off (true).
     */
    public void setCameraMoved(boolean value){
        cameraMoved = value;
    }
    /********** Handle Events *********/
    @Override
    public void onMapUserInteraction() {
        // Any touch on the map counts as a manual camera move, which stops later auto-centering and refreshes
        // the address from the camera target.
        cameraMoved = true;
        Log.i("zoom_map", "mapHasMoved2");
        if(map != null)
            new MapMovedDropdownTask(this, this, popupView, acceptButton).execute(map.getCameraPosition().target);
    }
    
    @Override
    public void onRealtimeConnected() {
        
    }

    @Override
    public void onRealtimeDisconnected() {
        
    }

    @Override
    public void onConnecting() {
        
    }
    
    @Override
    public void onSubscribed() {
    	// Asking for a service only skips the reconnect task while this stays true.
    	subscribed = true;
    }
    
    @Override
    public void onSubscriptionFailed() {
    	subscribed = false;
    }

    /**
     * Falls back to "v1.0(1)" if the package lookup throws. For example, versionName "2.3" with
     * versionCode 15 gives "v2.3(15)".
     */
    public String getAppVersion(){
        String version = "v1.0";
        String versionNumber = "1";
        try {
            version = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";

        } catch (Exception ex) {
        }
        return version + "(" + versionNumber + ")";
    }


    public void openProfile() {
        ActivityNavigator.startActivityForResult(this, ProfileActivity.class, null, 2);
    }

    /**
     * Picks by provider order only, without comparing fix age or accuracy; returns null when no
     * provider has a fix.
     */
    @SuppressWarnings("deprecation")
    public Location getLastKnownLocation() {

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        Location bestLocation = null;
        
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        // Check if there is a last know location
        // Check if getLastKnownLocation returned a location
        // if not, then check if we got a location from the network
        // else return location from the passive provider
        if      (gpsLocation != null)       bestLocation = gpsLocation;
        else if (networkLocation != null)   bestLocation = networkLocation;
        else if (passiveLocation != null)   bestLocation = passiveLocation;

        return bestLocation;
    }

    public boolean getCameraMoved() {
        return cameraMoved;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for both request code 1 screens and for the other requests started here are all
        // handled by DashboardDelegate.
        DashboardDelegate.handleActivityResult(this, requestCode, resultCode, data);
    }

    public void onAskForServiceClick(View v) {
        // With no Pusher subscription, the tap reconnects instead of opening the confirm screen.
        if(!subscribed)
            new DashboardReconnectTask(this).execute();
        else
            openConfirmService(true);
    }

    @Override
    public void onBackPressed() {
        // Sends the app to the background instead of finishing, so the dashboard and its state
        // stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Asks for high-accuracy fixes every 5 s at most, and only after a move of 6 m. Any
            // exception is swallowed, which leaves the screen without updates.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(5000);
            locationRequest.setSmallestDisplacement(6);
            locationRequest.setFastestInterval(5000);

            locationClient.requestLocationUpdates(locationRequest, this);

        } catch (Exception ex) {
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolvable failure starts Play Services' resolution with request code 9000; its result
        // arrives in onActivityResult.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            showPlayServicesError(result.getErrorCode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_layout);

        // Calls an overload of checkAppVersion with different arguments from the one in this
        // class.
        checkAppVersion(this, true, null);

        activity = this;

        cameraMoved = false;

        // The popup content is inflated once here; onResume wraps it in a new PopupWindow each
        // time.
        popupView = getLayoutInflater().inflate( R.layout.dashboard_addresspopup_layout, null);
        popupView.setOnClickListener(new DashboardDismissListener(this));

        addressField = (EditText) findViewById(R.id.dashboard_address_field);
        dropdownAnchor = addressField;
        addressField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addressField.setOnClickListener(new DashboardCloseListener(this));
        addressField.setOnEditorActionListener(new DashboardSearchActionListener(this));

        addressField.addTextChangedListener(new AddressTextWatcher(this));

        acceptButton = (Button) findViewById(R.id.dashboard_accept_button);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_map);

        // getMap can return null when the map isn't ready, hence the null checks before map use.
        map = mapFragment.getMap();

        // Before Ice Cream Sandwich, the action bar and split bar get tiled striped backgrounds.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            BitmapDrawable bg = (BitmapDrawable)getResources().getDrawable(R.drawable.bg_striped);
            bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            getSupportActionBar().setBackgroundDrawable(bg);

            BitmapDrawable bgSplit = (BitmapDrawable)getResources().getDrawable(R.drawable.bg_striped_split_img);
            bgSplit.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            getSupportActionBar().setSplitBackgroundDrawable(bgSplit);
        }

        serverStatusBar = (ProgressBar) findViewById(R.id.serverstatus);
        serverStatusBar.setVisibility(View.GONE);

        // Starts disabled until an address lookup provides a usable result.
        acceptButton.setEnabled(false);

        scheduleStartupTasks();

        TXApplication.setActivity(this);

        // Clears the same BUNDLE_REASSIGNED pref that ConfirmServiceDialogActivity resets before
        // each request.
        SharedPrefs.putString("Reasignator", "BUNDLE_REASSIGNED", "false", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("Dashboard", "onDestroy() ");
        // On the node-service path, destroying the dashboard also stops the node service and
        // cancels its notifications.
        if(!CustomTaxiApp.skipNodeService) {
            CustomTaxiApp.getInstance().stopNodeService();
            NodeService.getInstance().cancelNotifications();
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Sends the current text and camera target to the address book with request code 1.
     */
    public void onFavoritesClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("address", addressField.getText().toString());
        bundle.putDouble("X", map.getCameraPosition().target.latitude);
        bundle.putDouble("Y", map.getCameraPosition().target.longitude);

        ActivityNavigator.startActivityForResult(this, AddressBookActivity.class, bundle, 1);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // The hardware menu key opens the options menu and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    public void onLocateMeClick(View v) {
        // Needs a fix. A button tap passes a non-null view, which turns auto-centering back on;
        // calls from updateLocation pass null and leave cameraMoved unchanged.
        if(lastLocation != null) {
            Log.d(getClass().getName(),"mapa autoclick center " +autoCenter);
            if(v!=null)
                cameraMoved = false;
            LatLng latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            new LocateMeDropdownTask(this, this, v, acceptButton).execute(latlng);
            animateToLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location, location.getProvider());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.dashboard_menu_profile:
                openProfile();
                break;
            case R.id.dashboard_menu_exit:
                DashboardExitListener dashboardExit = new DashboardExitListener(this);
                new AlertDialog.Builder(this)
                .setMessage(R.string.exit_app_ask)
                .setPositiveButton("Sí", dashboardExit)
                .setNegativeButton("No", dashboardExit)
                .show();
                break;
            case R.id.dashboard_menu_share:
                ActivityNavigator.startActivity(this, ShareAppActivity.class, null);
                break;
                  case R.id.dashboard_menu_terms_condition:
                      ActivityNavigator.startActivity(this,TermsAndConditionsActivity.class,null);
                      break;
                    case R.id.dashboard_menu_about_this_app:
                        ActivityNavigator.startActivity(this,AboutThisAppActivity.class, null);
                        break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting cameraMoved here means the map recenters on fixes again after the screen comes
        // back.
        resumed = false;

        if(addressPopup != null)
            addressPopup.dismiss();

        addressPopup = null;
        cameraMoved = false;

        if(locationClient != null) {
            locationClient.disconnect();
        }

        if(gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the dashboard is shown, the node service's user notification shows the
        // accept-button text.
        if(NodeService.getInstance() != null)
            NodeService.getInstance().showUserNotification(getString(R.string.dashboard_accept_button_text));

        setCameraMoved(false);
        resumed = true;
        autoCenter = false;

        String userToken = UserSession.getUserField(CustomTaxiApp.getAppContext(), "user_token");
        // Pusher starts with the stored token and this activity as listener, which later drives
        // subscribed.
        PusherClient.getInstance().start(userToken, this);

        scheduleStartupTasks();

        // A new popup is created on every resume because onPause and onStop drop the old one.
        addressPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addressPopup.setTouchable(true);

        checkAuthorization(userToken, this);

        checkAppVersion(userToken,this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if(addressPopup != null)
            addressPopup.dismiss();

        if(gpsDialog != null) {
            gpsDialog.dismiss();
        }

        addressPopup = null;
    }

    public void onZoomInClick(View v) {
        if(map != null) {
            // Only zooms in when one more level stays below the maximum. With a maximum of 21,
            // zoom 20 doesn't move, because 21 < 21 is false.
            if (map.getCameraPosition().zoom + 1 < map.getMaxZoomLevel()) {
                map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 1));
            }
        }
    }

    public void onZoomOutClick(View v) {
        if(map !=null) {
            // Mirrors zoom-in: one level down must stay above the minimum, so the minimum zoom
            // itself is never reached by this button.
            if (map.getCameraPosition().zoom - 1 > map.getMinZoomLevel()) {
                map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 1));
            }
        }
    }
}
