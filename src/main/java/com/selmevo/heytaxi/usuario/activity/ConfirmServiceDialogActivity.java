/*
 * Checks and submits a taxi request for the address chosen on the map. initViews pre-fills the
 * address from the launching intent. A confirm tap validates the form, copies the address,
 * instructions, coordinates, device data and user token into the shared ServiceSession singleton,
 * then sends it. It sends through a NewServiceTask when the node service is in use, otherwise as a
 * plain socket message. canConfirm blocks repeated taps while a submit is under way, and resumed
 * keeps toasts and dialogs from showing while the activity is paused.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.ServiceSession;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.networking.SocketClient;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.util.AddressUtils;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

public class ConfirmServiceDialogActivity extends TaxiActivity {

    EditText addressField;
    EditText nameField;
    String serviceId = "0";
    /**
     * Wait dialog created only on the node-service path of a confirm tap.
     */
    ProgressDialog progressDialog = null;

    /**
     * Set true in onCreate and cleared at the start of a confirm tap; within this class it is set
     * back only when validation fails.
     */
    boolean canConfirm;
    /**
     * True between onResume and onPause; toasts and the wait dialog are only shown while it is
     * true.
     */
    boolean resumed;

    /**
     * Must run after setContentView, since it looks up both fields. A pre-filled address that
     * already passes the silent check moves focus to the name field; otherwise the cursor goes to
     * the end of the address so it can be completed.
     */
    private void initViews() {
        addressField = (EditText) findViewById(R.id.add_favorite_address_field);
        nameField = (EditText) findViewById(R.id.add_favorite_name_field);
        nameField.setOnEditorActionListener(new ConfirmEditorActionListener(this));

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	String address = extras.getString("address");
        	
        	addressField.setText(address);
        	
        	// Passing false keeps the initial check from showing error toasts.
        	if(validateForm(false)) {
        		nameField.requestFocus();
        	} else {
        		addressField.setSelection(addressField.getText().length());
        	}
        }
    }

    /**
     * Same check as validateForm but with toasts, used on the confirm tap.
     */
    public boolean isFormValid() {
    	return validateForm(true);
    }
    
    /**
     * A non-empty name accepts any non-empty address. With a blank name, an address whose last
     * part is non-null must match the address pattern and start with a street type. For example,
     * address filled and name "  " with a non-null last part falls through to the pattern checks
     * at the bottom.
     */
    public boolean validateForm(boolean toast) {
    	boolean valid = false;

    	String address = addressField.getText().toString();
		String name = nameField.getText().toString();
		
		// La direccion es obligatoria
        if(addressField.getText().length() == 0) {
        	if(toast && resumed) {
        		ToastUtils.showErrorToast(this, getString(R.string.confirm_service_predial_incomplete));
        	}
        } else {
        	// Obtenemos el ultimo fragmento de la direccion
        	String lastElement = AddressUtils.getLastPart(address);
        	
        	// Si el nombre no esta vacio todo bien
        	if (name != null && name.trim().length() != 0) {
        		valid = true;
        	} else {
            	// With a blank name and no last part, the form is refused; a name made only of
            	// spaces counts as blank.
            	if(lastElement == null) {
            		// Si el nombre esta vacio
            		if( nameField.getText().toString().trim().length() == 0 ) { 
            			// No puede confirmar el servicio
            			if(toast && resumed) {
            				ToastUtils.showErrorToast(this, getString(R.string.confirm_service_predial_incomplete));
            			}
            		} else {
            			valid = true;
            		}
            	} else {
            		// Both a pattern mismatch and a missing street type give the same
            		// incomplete-address error.
            		if(AddressUtils.matchesAddressPattern(address)) {
            			// Debe empezar con un tipo de calle
            			if(AddressUtils.startsWithStreetType(address)) {
            				valid = true;
            			} else {
            				// Mostramos error porque la calle no es valida
            				if(toast && resumed) {
                				ToastUtils.showErrorToast(this, getString(R.string.confirm_service_error_incomplete));
                			}
            			}
            		}  else {
            			// Mostramos error porque la calle no es valida
        				if(toast && resumed) {
            				ToastUtils.showErrorToast(this, getString(R.string.confirm_service_error_incomplete));
            			}
            		}
            	}
        	}
        }
        
        return valid;
    }

    /********** Handle events ************/
    public void onCloseClick(View v) {
		trackEvent("onCloseClick", "button:close");
        finish();
    }

    /**
     * Builds the request from the form and the launching extras, then sends it on exactly one of
     * two paths chosen by CustomTaxiApp.skipNodeService.
     */
    public void onConfirmRequestClick(View v) {
        if (canConfirm) {
            canConfirm = false;
            if (!isFormValid()) {
                canConfirm = true;
                return;
            }

            // Resets the BUNDLE_REASSIGNED flag in the "Reasignator" prefs to "false" before each
            // new request, as DashboardActivity also does in onCreate.
            SharedPrefs.putString("Reasignator", "BUNDLE_REASSIGNED", "false", this);

            ServiceSession.getInstance().address = addressField.getText().toString();
            // The name field's text is sent as the ride instructions.
            ServiceSession.getInstance().instructions = nameField.getText().toString();
            
            ServiceSession.getInstance().deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            ServiceSession.getInstance().platform = "android";
            // The ride type the recents list asks for, so this ride shows among them.
            ServiceSession.getInstance().serviceType = "7";

            // X/Y carry the map camera target and uX/uY the user's position, as DashboardActivity
            // puts them. Bundle.getDouble gives 0.0 for a missing key, so a request without a
            // known location sends "0.0".
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
            	ServiceSession.getInstance().latitude = String.valueOf(extras.getDouble("X"));
            	ServiceSession.getInstance().longitude = String.valueOf(extras.getDouble("Y"));
            	ServiceSession.getInstance().realLatitude = String.valueOf(extras.getDouble("uX"));
            	ServiceSession.getInstance().realLongitude = String.valueOf(extras.getDouble("uY"));
            }            
            ServiceSession.getInstance().model = Build.MODEL;
            ServiceSession.getInstance().version = "" + Build.VERSION.SDK_INT;
            ServiceSession.getInstance().kernel = System.getProperty("os.version");
            
            try {
	            // Produces for example "v2.1(14)"; if the package lookup throws, appVersion keeps
	            // whatever value the singleton already held.
	            String version = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	            String versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
	            ServiceSession.getInstance().appVersion = version + "(" + versionNumber + ")";
            } catch (Exception ex) {}
            	
            ServiceSession.getInstance().dateTime = DateFormatUtils.currentMillisTimestamp();
            ServiceSession.getInstance().userToken = UserSession.getUserField(ConfirmServiceDialogActivity.this, "user_token");

            if(!CustomTaxiApp.skipNodeService) {
                // ProgressDialog.show already displays the dialog; the extra show call only runs
                // while resumed.
                progressDialog = ProgressDialog.show(ConfirmServiceDialogActivity.this, "", getString(R.string.general_wait_message));
                if(resumed)
                    progressDialog.show();
            }

            // Petición
            RequestData r = new RequestData();
            r.methodKey = "API_USER_REQUEST_SERVICE";

            // The task is built on both paths but only executed on the node-service path.
            RequestTask task = new NewServiceTask(this, r);

            if(!CustomTaxiApp.skipNodeService)
                task.execute(ServiceSession.getInstance());
            else {
                // Socket path: the session is serialized to JSON and sent as
                // "TRAMA;client-request-new-service;<json>". On this path, onResume has registered
                // ConfirmServiceResultListener with the app.
                String json = CustomTaxiApp.toJson(ServiceSession.getInstance());

                StringBuilder builder = new StringBuilder();
                builder.append("TRAMA");
                builder.append(";");
                builder.append("client-request-new-service");
                builder.append(";");
                builder.append(json);

                SocketClient.getInstance().sendMessage(builder.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_service_dialog_layout);
        initViews();
        // Confirm taps are accepted only after the views and the pre-filled address are set up.
        canConfirm = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // The listener is registered again on every resume, but only when the socket path is in
        // use.
        if(CustomTaxiApp.skipNodeService)
            CustomTaxiApp.getInstance().setResponseListener(new ConfirmServiceResultListener(this));

        String usuarioToken = UserSession.getUserField(this, "user_token");
        checkAuthorization(usuarioToken, this);
    }
}
