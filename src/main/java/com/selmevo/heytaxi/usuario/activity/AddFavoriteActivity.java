/*
 * Form for saving a favorite address, prefilled from the launching intent. An "id" extra switches
 * it from creating to editing, which changes the title, the button text and the endpoint key. On
 * save, the name is checked before the address. The fields, the X and Y extras and the user token
 * then go into an ExtendedRecord, which AddFavoriteTask sends behind a progress dialog.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

public class AddFavoriteActivity extends TaxiActivity {
	
	private EditText nameField;
	private EditText addressField;
	/**
	 * Null when creating; otherwise sent as text1 to identify the favorite being updated.
	 */
	private String favoriteId;
	
	/**
	 * True between onResume and onPause; validation shows error toasts only while it is set.
	 */
	boolean resumed;
	private void initViews() {
		
		nameField = (EditText) findViewById(R.id.add_favorite_name_field);
		addressField = (EditText) findViewById(R.id.add_favorite_address_field);  
		addressField.setOnEditorActionListener( new AddFavoriteEditorActionListener(this) );
		
		String address =  getIntent().getStringExtra("address");
		String name = getIntent().getStringExtra("name");
		favoriteId = getIntent().getStringExtra("id");
		
		TextView title = (TextView) findViewById(R.id.addfavorite_maintitle_field);
		Button button = (Button) findViewById(R.id.add_favorite_accept_button);
		
		if( favoriteId == null ){

			title.setText( getString(R.string.add_favorite_title_text) );
			button.setText( getString(R.string.addfavorite_add_button_text) );
			
		}else{
			
			title.setText( getString(R.string.addfavorite_title_text) );
			button.setText( getString(R.string.addfavorite_mod_button_text) );
		}
		
		// The name is only set when given; the address is set as passed.
		if( name != null ){
			nameField.setText(name);
		}
		
		addressField.setText(address);
	}
	
	private boolean validateFields(){
		boolean isValid = false;
		
		// Only the first failing check is reported: with both fields empty, only the missing-name
		// toast appears.
		if( nameField.getText() == null || nameField.getText().length() == 0 ){
			
			if( resumed ){
			
				ToastUtils.showErrorToast(this, getString(R.string.addfavorite_missing_name_text) );
				
			}
			
		} else if( addressField.getText() == null || addressField.getText().length() == 0 ){
		
			if( resumed ){
				
				ToastUtils.showErrorToast(this, getString(R.string.addfavorite_missing_address_text) );
				
			}
			
		}else{
			isValid = true;
		}
		
		
		// False whenever a field is empty, even if no toast was shown because the activity is
		// paused.
		return isValid;
	}
	
	public void saveFavorite() {
		
		if( validateFields() ){
			
			ProgressDialog progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
			
			ExtendedRecord params = new ExtendedRecord();
			
			String endpoint ;
			
			// The chosen key goes into RequestData.methodKey; text1 is only filled for updates.
			if( favoriteId == null ){
				
				endpoint = "API_USER_CREATE_FAVORITES";
				
			}else{
			
				params.text1 = favoriteId;
				endpoint = "API_USER_UPDATE_FAVORITES";
				
			}
			
			// Record layout: text1 id, text2 name, text3 address, text4 X, text5 Y, text6 user
			// token.
			params.text3 = addressField.getText().toString();
			params.text2 = nameField.getText().toString();
			// Bundle.getDouble returns 0.0 for a missing key, so absent coordinates are sent as
			// "0.0".
			params.text4 =  String.valueOf( getIntent().getExtras().getDouble("X") );
			params.text5 =  String.valueOf( getIntent().getExtras().getDouble("Y") );
			params.text6 = UserSession.getUserField(this, "user_token");
			
			RequestData data = new RequestData();
			data.methodKey = endpoint;			
			
			// The progress dialog is handed to the task along with the request data.
			new AddFavoriteTask(this, data, progressDialog).execute(params);
		}
		
		
	}
	
	public void onCloseClick(View sender){

		finish();
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_favorite_layout);
        initViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.add_favorite, menu);
        return true;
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
    }

    
    public void onSaveFavoriteClick( View sender ) {
    	
    	// The click is tracked before validation, so rejected saves are counted too.
    	this.trackEvent("onSaveFavoriteClick", "button:saveFavorite");
    	
    	saveFavorite();
    }
    
}
