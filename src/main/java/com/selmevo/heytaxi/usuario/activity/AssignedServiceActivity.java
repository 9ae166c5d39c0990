/*
 * Shows the user the taxi assigned to their service. Driver details and a map with user and taxi
 * markers come from the launching intent's extras, while loadService separately asks the server
 * for the service by its id. Push messages reaching onNewIntent drive the rest of the flow: they
 * start or cancel a wait task, replace the driver details, open the rating screen or show event
 * dialogs. The static boarded flag decides whether back and cancel offer cancellation or a close
 * confirmation, and markBoarded switches the bottom panels once the ride starts. The one-shot
 * flags rateEnabled and resumed are re-armed in onResume, so rating and boarding clicks each act
 * at most once per resume.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.fragments.map.MapUserInteractionListener;
import com.selmevo.heytaxi.usuario.model.CancelServiceData;
import com.selmevo.heytaxi.usuario.model.ServiceSession;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.ImageLoadTask;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;
import com.selmevo.heytaxi.usuario.util.ShareUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class AssignedServiceActivity extends TaxiActivity implements LocationListener,MapUserInteractionListener
{

	
	private GoogleMap map;

	//UI
	private ImageView driverImage;
	private TextView driverNameField;
	private TextView licensePlateField;
	private TextView modelField;
	private TextView codeField;
	Dialog progressDialog;

	/**
	 * Facebook permission that shareOnFacebook needs before it posts to the feed; checked with
	 * hasAllPermissions.
	 */
	private static final List<String> publishPermissions = Arrays.asList("publish_actions");
	/**
	 * Passes the activity lifecycle and results to the Facebook SDK. It is created in onCreate, so
	 * every override that touches it depends on onCreate having run.
	 */
	private UiLifecycleHelper uiHelper;

	/**
	 * Cleared by onBoardedClick and re-armed in onResume, so a boarding tap acts at most once per
	 * resume.
	 */
	private boolean resumed;

	/**
	 * Cleared by onRateServiceClick and re-armed in onResume, which limits the rating screen to
	 * one launch per resume.
	 */
	private boolean rateEnabled;
	private boolean boardingEnabled;

	private Session.StatusCallback sessionCallback = new SessionStatusCallback(this);
	
	/**
	 * Taken from the idservice extra in onCreate. It stays null when that extra is missing, and
	 * cancelling then closes the screen without asking.
	 */
	String serviceId=null;

	//Datos del algún texi
	private String driverPhone = "";
	String driverPhoto = "";
	
	//Logica de usuario inactivo
	volatile boolean active = false;

	private Dialog eventDialog;
	/**
	 * When true, onNewIntent drops every incoming push message.
	 */
	volatile boolean ignoreNewIntents = false;
	boolean paused;

	private boolean mapTouched = false;

	//MAP
	
	private Marker userMarker;
	private Marker taxiMarker; 
	
	/**
	 * Last fix from onLocationChanged. It is null until the first fix, and onBoardedClick then
	 * sends 0 and 0.
	 */
	Location currentLocation;
	
	/**
	 * Static, so the value is shared by every instance of this screen. onCreate sets it from the
	 * "boarded" extra, so a previous screen's value does not carry over.
	 */
	private static boolean boarded = false;

	Dialog waitDialog;
	
	/**
	 * Started by a code 4 push and cancelled by onBoardedClick or a code 12 push.
	 */
	WaitTimeoutTask waitTimeoutTask;
	
	/**
	 * Jumps to zoom level 16 without animation.
	 */
	private void moveCameraTo(LatLng position)
	{
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
	}

	/**
	 * Raises a status-bar notification and a dialog that both show the eventualidad message; the
	 * dialog's only button uses ExitDialogClickListener. If the JSON lacks that key, the first
	 * lookup throws, nothing is shown and the error is only printed.
	 */
	private void showServiceEvent(JSONObject json)
	{
		try
		{
			NotificationHelper.buildNotification(this,
					getString(R.string.app_name),
					json.getJSONObject("eventualidad").getString("message"),
					android.R.drawable.stat_sys_warning);
			
			new AlertDialog.Builder(this)
							.setMessage(json.getJSONObject("eventualidad").getString("message"))
							.setPositiveButton("Aceptar", new ExitDialogClickListener(this)).show();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * ProtocolState.reset runs before finish, so the saved state is released as the screen closes.
	 * The message is read only when showMessage is true, which is why callers pass null together
	 * with false.
	 */
	void finishService(boolean showMessage, String message)
	{
		if(showMessage) ToastUtils.showErrorToast(this, message);
		
		//Liberar las preferencias de servicio
		ProtocolState.reset(this);
		
		finish();
	}
	
	/**
	 * Returns true when every needed entry is in available, including when needed is empty; it
	 * stops at the first missing entry.
	 */
	private boolean hasAllPermissions(Collection<String> needed,Collection<String> available)
	{
		for (String p : needed)
		{
			if(!available.contains(p))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Replaces the driver details from the taxista object of a push message. Fields are set in
	 * order, so a missing key throws partway, leaving the earlier fields updated and the later
	 * ones unchanged; the error is only printed.
	 */
	private void showDriverInfo(JSONObject json)
	{
		try
		{
			JSONObject taxista = json.getJSONObject("taxista");

			driverPhoto = taxista.getString("foto_url");
			// The placeholder goes in first so the previous driver's photo is not shown while the
			// new one loads.
			driverImage.setImageResource(R.drawable.user_avatar_empty);
			new ImageLoadTask().load(driverImage, driverPhoto);
			driverImage.setOnClickListener(new AvatarDetailClickListener(this));

			driverNameField.setText(taxista.getString("nombre"));
			licensePlateField.setText(taxista.getJSONObject("vehiculo").getString("placa"));
			modelField.setText(taxista.getJSONObject("vehiculo").getString("modelo"));
			// Rebuilds the code line from the message, with the security code in bold through
			// Html.fromHtml.
			codeField.setText(Html.fromHtml("Tiempo "+taxista.getString("tiempo")+" mins, <b>su codigo es "+taxista.getString("codigo_seguridad")+"</b>"));
			driverPhone = taxista.getString("celular");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//INICIALIZADORES
	private void initViews()
	{
		
	   // Needs setContentView to have run first, since the map fragment and every view are looked
	   // up in the inflated layout.
	   SupportMapFragment smf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.assigned_service_map);
	   map =  smf.getMap();
	
		
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setAllGesturesEnabled(true);

		driverImage = (ImageView) findViewById(R.id.assigned_service_driver_image);
		driverNameField = (TextView) findViewById(R.id.assigned_service_driver_name_field);
		licensePlateField = (TextView) findViewById(R.id.assigned_service_license_plate_field);
		codeField = (TextView) findViewById(R.id.assigned_service_code_field);
		
		
		driverNameField.setText(getIntent().getStringExtra("name"));
		licensePlateField.setText(getIntent().getStringExtra("plate"));
		modelField = (TextView)findViewById(R.id.assigedservice_model_field);
		modelField.setText(getIntent().getStringExtra("model"));
		
		// The same line showDriverInfo builds, but here it comes from a string resource with the
		// time and code extras as arguments.
		codeField.setText(Html.fromHtml(getString(R.string.code_fiel_text_description,
				getIntent().getStringExtra("time"),
				getIntent().getStringExtra("code"))));
		
		if(userMarker==null)
		{
			// X is the latitude and Y the longitude; a missing extra defaults to 0, which places
			// the marker and the camera at 0,0.
			userMarker = map.addMarker(new MarkerOptions()
			.position(new LatLng(getIntent().getDoubleExtra("X", 0), getIntent().getDoubleExtra("Y", 0)))
			.title(getString(R.string.assigned_service_mypointer_text))
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.assignedservice_user_pointer)));
		
			moveCameraTo(new LatLng(getIntent().getDoubleExtra("X", 0), getIntent().getDoubleExtra("Y", 0)));
		}
		
		// The taxi marker starts at the dX and dY extras, which also default to 0.
		if(taxiMarker==null)
			taxiMarker = map.addMarker(new MarkerOptions()
																	.position(new LatLng(getIntent().getDoubleExtra("dX", 0), getIntent().getDoubleExtra("dY", 0)))
																	.title(getString(R.string.assigned_service_driverpointer_text))
																	.icon(BitmapDescriptorFactory.fromResource(R.drawable.assignedservice_taxi_pointer)));

		// Both values are kept in fields: driverPhone is the number onCallButtonClick dials, and
		// showDriverInfo later overwrites both.
		driverPhoto = getIntent().getStringExtra("img");
		new ImageLoadTask().load(driverImage,driverPhoto);
		driverImage.setOnClickListener(new AvatarImageClickListener(this));

		driverPhone = getIntent().getStringExtra("phone");


		// A true extra switches the bottom panels and removes the user marker through markBoarded.
		boarded = getIntent().getBooleanExtra("boarded", false);
		if(boarded)
		{
			markBoarded();
		}
	}

	//ACTIONS
	final void shareOnFacebook()
	{
		Session session = Session.getActiveSession();

		// Without an active session nothing happens.
		if (session != null)
		{
			// Check for publish permissions    
			List<String> permissions = session.getPermissions();
			// If publish_actions is missing, the method only requests it and returns without
			// posting, so a post needs another call after the permission is granted.
			if (!hasAllPermissions(publishPermissions,permissions))
			{
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, publishPermissions);
				session.requestNewPublishPermissions(newPermissionsRequest);
			}
			else
			{
				// Formats the current plate text into the message, so the post reflects any
				// reassignment showDriverInfo applied.
				String msg = String.format(getResources().getString(R.string.assigned_service_fb_share_text),licensePlateField.getText().toString());
				Bundle postParams = new Bundle();
				postParams.putString("caption", getString(R.string.assigned_service_fb_caption_text));   
				postParams.putString("link", getString(R.string.assigned_service_fb_link_text));
				postParams.putString("description",msg);
				postParams.putString("picture", getString(R.string.assigned_service_fb_picture_text));

				if(paused)
					progressDialog = ProgressDialog.show(this,null,getString(R.string.general_wait_message),true,false,null);

				if(progressDialog!=null) progressDialog.dismiss();
				
				PostCreatedCallback postCallback = new PostCreatedCallback(this);
				
				// Posts to the user's feed asynchronously; the response goes to
				// PostCreatedCallback.
				Request request = new Request(session, "me/feed", postParams, HttpMethod.POST,postCallback);

				RequestAsyncTask task = new RequestAsyncTask(request);

				task.execute();
			}
		}
	}

	final void showReassignFailure()
	{
		// The accept button is handled by ReassignFailClickListener.
		new AlertDialog.Builder(this)
		.setMessage(getString(R.string.assigned_service_on_reasigned_fail_message))
		.setPositiveButton(
				getString(R.string.general_accept_message),
				new ReassignFailClickListener(this))
				.show();
	}

	public void loadService()
	{
		// Stores serviceId and the saved user token in the shared ServiceSession singleton, then
		// sends API_USER_FIND_SERVICE with the id header, passing that singleton to
		// BaseServiceTask. It must run after serviceId is set, as onCreate does.
		try
		{
			ServiceSession.getInstance().serviceId = serviceId;
			Log.d("AssignedService","json2 id"+	ServiceSession.getInstance().serviceId);
			ServiceSession.getInstance().userToken = UserSession.getUserField(this, "user_token");

			RequestData request = new RequestData();
			request.methodKey = "API_USER_FIND_SERVICE";
			request.headers.put("id", serviceId);
			new BaseServiceTask(this,request).execute(ServiceSession.getInstance());	  			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}    
	}
	
	public void cancelNotification(int id)
	{
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
	
	public void markBoarded()
	{
		// Saves the boarded step through ProtocolState, hides the first bottom panel, shows the
		// second, and removes the user marker when one exists. initViews calls it when the boarded
		// extra is true.
		boarded = true;
		ProtocolState.step = 30;
		ProtocolState.saveState(this);
		
		findViewById(R.id.assigned_service_bottom_view1).setVisibility(View.INVISIBLE);
		findViewById(R.id.assigned_service_bottom_view2).setVisibility(View.VISIBLE);
		if(userMarker!=null) userMarker.remove();
	}
	
	@Override
	public void onMapUserInteraction()
	{
		mapTouched = true;
	}
	
	//OVERRIDE
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passed on so the Facebook SDK can complete login or permission requests.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the rating screen started by onRateServiceClick. RESULT_OK closes this
		// screen, and any other result clears the opened flag that onRateServiceClick set.
		if(requestCode==1)
		{
			if(resultCode==RESULT_OK)
			{
				finish();
			}
			else
			{
				ProtocolState.opened = false;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Before boarding, back takes the same path as the cancel button, with a null view; after
		// boarding it asks for confirmation through BackPressedDialogListener.
		if(!boarded)
		{
			trackEvent("onBackPressed", "buttonBack:cancelService");
			onCancelServiceClick(null);
		}
		else
		{
			BackPressedDialogListener listener = new BackPressedDialogListener(this);
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.assignedservice_closedialog_text))
			.setPositiveButton(getString(R.string.general_yes_message), listener)
			.setNegativeButton(getString(R.string.general_no_message), listener).show();
		}
	}
	
	public void onBoardedClick(View view)
	{
		// resumed is cleared first, so repeated taps before the next onResume do nothing; once
		// boarded, a tap only uses up that flag.
		if(resumed)
		{
			resumed = false;
			boardingEnabled = true;
			
			if(!boarded)
			{
				ProgressDialog progress = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
				progress.show();
				
				// A pending wait task is cancelled and dropped before the request goes out.
				if(waitTimeoutTask!=null && !waitTimeoutTask.isCancelled())
				{
					waitTimeoutTask.cancel(true);
					waitTimeoutTask = null;
				}
					
				
				trackEvent("onBoardedClick", "button:boarded");

				// Fills the shared CancelServiceData singleton, overwriting earlier values, with
				// event id 11, the current timestamp and the user token. It is then sent as
				// API_USER_CANCEL_SERVICE, and DismissingServiceTask also receives the progress
				// dialog.
				CancelServiceData data = CancelServiceData.getInstance();
				
				data.rideId = serviceId;
				data.dateTime = DateFormatUtils.currentTimestamp();
				data.eventId = "11";
				data.userToken = UserSession.getUserField(this, "user_token");
				
				// Without a location fix yet, the coordinates are sent as the strings 0 and 0.
				if(currentLocation!=null)
				{
					data.latitude = String.valueOf(currentLocation.getLatitude());
					data.longitude = String.valueOf(currentLocation.getLongitude());
				}
				else
				{
					data.latitude = "0";
					data.longitude = "0";
				}
				
				RequestData request = new RequestData();
				request.methodKey = "API_USER_CANCEL_SERVICE";
				
				//Enviar el request
				new DismissingServiceTask(this,request, progress).execute(CancelServiceData.getInstance());
			}
			
		}

	}

	public void onCallButtonClick(View view)
	{
		trackEvent("onCallButtonClick", "button:callingTaxiDriver");
		
		Intent intent = new Intent();
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + driverPhone));
		startActivity(intent);
	}

	public void onCancelServiceClick(View view)
	{
		// Ignored after boarding. With a known serviceId the user confirms through
		// CancelAssignedServiceClickListener, which also receives the view; without one the screen
		// closes at once.
		if(!boarded)
		{
			if(serviceId!=null)
			{
				CancelAssignedServiceClickListener listener = new CancelAssignedServiceClickListener(this,view);
				new AlertDialog.Builder(this)
				.setMessage(getString(R.string.assignedservice_closedialog_text))
				.setPositiveButton(getString(R.string.general_yes_message), listener)
				.setNegativeButton(getString(R.string.general_no_message), listener).show();
			}
			else
				finishService(false, null);
		}
	}


	public void onCloseServiceClick(View view)
	{
		// Tracking happens only for real button taps, since programmatic calls pass null.
		if(view!=null) trackEvent("onCloseServiceClick", "button:cancelService");
		finishService(false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assigned_service_layout);

		// serviceId must be set before loadService and initViews run, and the layout must be set
		// before initViews looks up views.
		if(getIntent().getStringExtra("idservice")!=null)
		{
			serviceId = getIntent().getStringExtra("idservice");
		}

		loadService();

		initViews();
		
		// Read again from the same extra initViews used, so the flag ends up matching the intent.
		boarded = getIntent().getBooleanExtra("boarded", false);
		mapTouched = false;
		boardingEnabled = true;
		uiHelper = new UiLifecycleHelper(this, sessionCallback);
		uiHelper.onCreate(savedInstanceState);
		
		NotificationHelper.showDefaultNotification(this);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.assigned, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		uiHelper.onDestroy();
		// Dismissing the event dialog here keeps its window from leaking after the activity is
		// gone.
		if(eventDialog!=null)
			if(eventDialog.isShowing())
				eventDialog.dismiss();
	}

	
	public void onFacebookShareClick(View view)
	{
		// Opens or reuses the Facebook session with the login UI allowed;
		// FacebookShareSessionCallback receives the session state.
		Session.openActiveSession(this, true, new FacebookShareSessionCallback(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The hardware menu key opens the options menu and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			openOptionsMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		// Only while boarded does the user marker follow the fix and the camera pan to it; the fix
		// is stored either way for onBoardedClick.
		if(boarded)
		{
			userMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
		
		currentLocation = location;
	}
	
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Each push arrives as a JSON string in the message extra, holding a nested message object
		// whose code string picks the branch. The first matching branch wins, so event dialogs
		// appear only for other codes, and any parse error is printed and the message dropped.
		if(!ignoreNewIntents)
			try
			{
				JSONObject json = new JSONObject(intent.getStringExtra("message"));

				json = json.getJSONObject("message");
				
				// Code 4 starts a fresh WaitTimeoutTask, and the field then holds the latest one.
				if("4".equals(json.getString("code")))
				{
					trackEvent("onNewIntent", "pushArrived:waitTask");
					waitTimeoutTask = new WaitTimeoutTask(this);
					waitTimeoutTask.execute();
				}
				else if("12".equals(json.getString("code")))
				{
					// Code 12 replaces the driver details. waitTimeoutTask is null unless a code 4
					// message came first.
					if(waitTimeoutTask!=null) waitTimeoutTask.cancel(true);
					trackEvent("onNewIntent", "pushArrived:taxiDriverReasigned");
					showDriverInfo(json);
				}
				else if("7".equals(json.getString("code")))
				{
					// Code 7 opens the rating screen through ActivityNavigator with empty extras.
					Bundle extras = new Bundle();
					ActivityNavigator.startActivity(this, RateServiceActivity.class, extras, true);
				}
				else if("15".equals(json.getString("code")))
				{
					// Code 15 clears ProtocolState before the event is shown.
					ProtocolState.reset(this);
					showServiceEvent(json);
				}
				else if(json.has("eventualidad"))
				{
					trackEvent("onNewIntent", "pushArrived:newEvent");

					// A dialog still showing is dismissed so only the newest event is on screen;
					// eventDialog keeps it for onDestroy.
					if(eventDialog!=null)
						if(eventDialog.isShowing())
							eventDialog.dismiss();
					//Crear una notification
					NotificationHelper.buildNotification(this,getString(R.string.app_name),json.getJSONObject("eventualidad").getString("message"),android.R.drawable.stat_sys_warning);
					Log.i("AssignedServiceActivity", "Mostrando dialogo");
					Dialog dialog = DialogUtils.createMessageDialog(this,json.getJSONObject("eventualidad").getString("message"));
					eventDialog = dialog;
					dialog.setOnDismissListener(new DialogDismissListener(this));
					dialog.show();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.assigned_menu_fb:
			trackEvent("onOptionsItemSelected", "menu:facebookShare");
			onFacebookShareClick(null);
			return true;
		case R.id.assigned_menu_tt:
			trackEvent("onOptionsItemSelected", "menu:twitterShare");
			onTwitterShareClick(null);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		uiHelper.onPause();
		paused  = true;
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	public void onRateServiceClick(View view)
	{
		// rateEnabled makes this a one-shot until the next onResume. ProtocolState.opened stays
		// true unless onActivityResult gets a non-OK result for request 1.
		if(rateEnabled)
		{
			rateEnabled = false;
			trackEvent("onRateServiceClick", "button:gotoRateService");
			//Mark protocol status as opened
			ProtocolState.opened = true;
			ActivityNavigator.startActivityForResult(this, RateServiceActivity.class, new Bundle(),1);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		uiHelper.onResume();
		// Re-arms the one-shot flags for rating and boarding each time the screen comes back.
		rateEnabled = true;
		resumed = true;
		paused = true;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}


	public void onTwitterShareClick(View view)
	{	
		// Formats the plate text into the tweet; ShareUtils gets empty strings for its other two
		// arguments.
		String msg = String.format(getResources().getString(R.string.assigned_service_twitter_share_text),licensePlateField.getText().toString());
		ShareUtils.shareViaTwitter(this, "",msg,"");
	}

	public void onZoomInClick(View view)
	{
		// Steps in one level only while the result stays below the maximum. At 16 with a maximum
		// of 21 it moves to 17, but at 20.5 it stays put, since 21.5 is not below 21.
		if(map!=null)
			if(map.getCameraPosition().zoom + 1.0f < map.getMaxZoomLevel())
				map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 1.0f));
	}
	
	public void onZoomOutClick(View view)
	{
		// Mirrors zoom in: at 3 with a minimum of 2 it stays put, since 2 is not above 2, so this
		// button never reaches the minimum itself.
		if(map!=null)
			if(map.getCameraPosition().zoom - 1.0f > map.getMinZoomLevel())
				map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 1.0f));
	}
}
