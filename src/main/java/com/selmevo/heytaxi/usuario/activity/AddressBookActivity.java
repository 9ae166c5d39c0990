/*
 * Shows an address book with two swipeable pages, favorites and recents, kept in step with action
 * bar tabs, and tracks the device location while the screen is visible. Picking a favorite or
 * recent address resets the protocol state and opens a confirmation dialog activity with the
 * destination and, when one is known, the user's position. A confirmed result with code 1000
 * stores the returned service id and opens the service screen with request code 50, and a result
 * of 30 from that screen shows a notice dialog. Location updates start in onCreate and onRestart
 * and are removed in onStop, and the newest fix is kept in lastLocation.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.fragments.addressbook.OnFavoriteSelectedListener;
import com.selmevo.heytaxi.usuario.fragments.addressbook.OnRecentSelectedListener;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;

import org.json.JSONObject;

public class AddressBookActivity extends TaxiActivity implements LocationListener, ActionBar.TabListener, OnFavoriteSelectedListener, OnRecentSelectedListener {
    /**
     * Set by startLocationUpdates and used by onStop to remove this listener; it stays null until
     * onCreate has run.
     */
    private LocationManager locationManager = null;

    private String address;
    /**
     * Newest fix from onLocationChanged; it stays null until the first update, so the selection
     * handlers fall back to findLastKnownLocation.
     */
    private Location lastLocation = null;
    /**
     * Set by onPause and onResume, so it is true only while the screen is in the foreground.
     */
    private boolean resumed;

    /**
     * Called from onCreate, and from onRestart since onStop removes the updates.
     */
    private void startLocationUpdates(){

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The returned location is not stored, so lastLocation still stays null until
        // onLocationChanged fires.
        findLastKnownLocation();
        // Request location changes from the network provider with a min time of
        // 1000 milliseconds and min distance of 1 meter.
        String provider;
        locationManager.getProviders(true);

        // The provider is fixed to the network one, whatever getProviders reports.
        provider = "network";
        locationManager.requestLocationUpdates(provider, 1000, 1, this);
    }

    /**
     * Prefers the cached GPS fix, then the network one, then the passive one, without comparing
     * their ages; for example, if GPS has none and network has one, the network fix is returned
     * even if the passive fix is newer, and null comes back only when all three are empty.
     */
    private Location findLastKnownLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Location l;

        l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location passive = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (l == null) {
            l = network;
        }

        if (l == null) {
            l = passive;
        }

        return l;


    }

    private void initViews(){
    }

    /**
     * Tab listener
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction transaction) {
        // probably ignore this event
    }

    /**
     * The request code 1 routes the confirmation result to the first branch of onActivityResult.
     */
    @Override
    public void onFavoriteSelected(ExtendedRecord fav) {
        ProtocolState.reset(this);
        Bundle b = new Bundle();

        b.putString("address", fav.text3);
        // A non-numeric coordinate string makes parseDouble throw NumberFormatException, and this
        // method does not catch it.
        b.putDouble("X", Double.parseDouble(fav.text4)); // latitude
        b.putDouble("Y", Double.parseDouble(fav.text5)); // longitude

        if(lastLocation != null ){
            b.putDouble("uX", lastLocation.getLatitude());// latitude
            b.putDouble("uY", lastLocation.getLongitude());// longitude
        }else{
            // Used when no update has arrived yet; if this is also null, the uX and uY keys are
            // left out of the bundle.
            Location last = findLastKnownLocation();

            if(last != null){
                b.putDouble("uX", last.getLatitude());// latitude
                b.putDouble("uY", last.getLongitude());// longitude
            }
        }

        trackEvent("onAskForServiceWithFavorite", "button:askServiceFromFavorice");

        ActivityNavigator.startActivityForResult(this, ConfirmServiceDialogActivity.class, b, 1);
    }

    @Override
    public void onRecentSelected(RecentAddress recent) {

        // Builds the same bundle as onFavoriteSelected, but from the RecentAddress fields, and
        // tracks the event before the reset instead of after it.
        trackEvent("onAskForServiceWithFavorite", "button:askServiceFromRecent");
        ProtocolState.reset(this);
            Bundle b = new Bundle();

            b.putString("address", recent.address);
            b.putDouble("X", Double.parseDouble(recent.latitude)); // latitude
            b.putDouble("Y", Double.parseDouble(recent.longitude)); // longitude

            if(lastLocation != null ){
                b.putDouble("uX", lastLocation.getLatitude());// latitude
                b.putDouble("uY", lastLocation.getLongitude());// longitude
            }else{
                Location last = findLastKnownLocation();

                if(last != null){
                    b.putDouble("uX", last.getLatitude());// latitude
                    b.putDouble("uY", last.getLongitude());// longitude
                }
            }

        ActivityNavigator.startActivityForResult(this, ConfirmServiceDialogActivity.class, b, 1);
    }

    /**
     * On Activity Result event
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode==1){
            // Only result code 1000 from the confirmation dialog goes on to the service screen;
            // any other code is ignored.
            if(resultCode==1000){
                try{
                    String address = intent.getStringExtra("address");
                    String direction = intent.getStringExtra("direction");

                    // Extras that are absent read as 0.0 here.
                    double uy = intent.getDoubleExtra("uY", 0f);// longitude
                    double ux = intent.getDoubleExtra("uX", 0f);// latitude
                    double x = intent.getDoubleExtra("X", 0f);// latitude
                    double y = intent.getDoubleExtra("Y", 0f);// longitude

                    String jsonResult = intent.getStringExtra("result");
                    // The result is expected to hold data.carrera.id; unparsable text or a missing
                    // key throws JSONException, which the catch below takes, so the service screen
                    // is not opened.
                    JSONObject json = new JSONObject(jsonResult);

                    // The service id is saved in ProtocolState, and onAvoidOpen cleared, before the
                    // service screen starts, as the dashboard does. That lets the screen pick it up.
                    String idservice = json.getJSONObject("data").getJSONObject("carrera").getString("id");
                    ProtocolState.eventId = idservice;
                    ProtocolState.markPreEvaluation(this);
                    PreferenceUtils.putInt(this, "onAvoidOpen", 0);

                    Bundle b = new Bundle();
                    b.putString("address", address);
                    b.putString("direction", direction);
                    b.putString("idservice",idservice);
                    b.putDouble("X", x);
                    b.putDouble("Y", y);
                    b.putDouble("uX", ux);
                    b.putDouble("uY", uy);

                    // Request code 50 brings the service screen's outcome to the second branch
                    // below.
                    ActivityNavigator.startActivityForResult(this, TaxiServiceActivity.class, b, 50);
                }catch (Exception e){
                    // Any failure is only printed, and the user stays on this screen.
                    e.printStackTrace();
                }

            }
        }else if (requestCode==50) {
            // Result code 30 leads to the reassignment message; any other code from the service
            // screen does nothing here.
            if(resultCode==30){
                // mostrar dialogo con que el servicio ha sido reasignado
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // The positive button has a null listener, so pressing it only dismisses the
                // dialog.
                dialog.setMessage(getString(R.string.assigned_service_on_reasigned_fail_message)).setCancelable(true).setPositiveButton(getString(R.string.general_accept_message),null);

                AlertDialog alert = dialog.create();
                // onActivityResult runs before onResume, while resumed is still false from onPause,
                // so the dialog is shown unless the screen is finishing.
                if(!isFinishing()){
                    alert.show();
                }
            }
        }
    }

    /**
     * Both are assigned in onCreate; onTabSelected and the two click handlers below rely on
     * viewPager being set.
     */
    ViewPager viewPager;
    SectionsPagerAdapter pagerAdapter;

    /**
     * Scrolls with animation to page 0, which SectionsPagerAdapter fills with favorites.
     */
    public void onChangeFavoriteContent(View v){
        viewPager.setCurrentItem(0, true);
    }

    public void onChangeRecentContent(View v){
        // Scrolls with animation to page 1, the recents page.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_layout);

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        initViews();
        ActionBar actionBar = getSupportActionBar();

        pagerAdapter = new SectionsPagerAdapter(this,
                getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabSelectionListener(this));

        // Adds one tab per adapter page in the same order, so a tab's position equals its page
        // index, which onTabSelected relies on.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab()
                    .setText(pagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }

        startLocationUpdates();

    }

    @Override
    public void onLocationChanged(Location location) {
        // Keep the latest reported location
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers the listener again, because onStop removed it.
        startLocationUpdates();
    }

    @Override
    public void onStop(){
        super.onStop();
        // locationManager is set only in startLocationUpdates, which runs in onCreate and onRestart.
        locationManager.removeUpdates(this);
    }

}
