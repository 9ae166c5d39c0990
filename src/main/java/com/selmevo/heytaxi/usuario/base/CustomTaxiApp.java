/*
 * The application singleton that sets up global services and API settings. onCreate publishes the
 * instance and context and configures the image loader. Unless skipNodeService is set, it also
 * starts NodeService with a Messenger whose ServiceMessageHandler routes real-time events to the
 * registered location and response listeners. loadApiConfig parses the api.plist asset into host,
 * protocol, auth, header, response and method settings. prepareRequest and buildUrl then fill a
 * RequestData from its method entry and build its URL. The static getters return the instance and
 * application context once onCreate has run.
 */
package com.selmevo.heytaxi.usuario.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selmevo.heytaxi.usuario.listeners.DriverLocationListener;
import com.selmevo.heytaxi.usuario.listeners.ServiceResponseListener;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.ResponseFormat;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.util.NetworkingErrors;
import com.selmevo.heytaxi.usuario.util.plist.PListHandler;
import com.selmevo.heytaxi.usuario.util.plist.model.PListDict;
import com.selmevo.heytaxi.usuario.util.plist.model.PListString;
import com.selmevo.heytaxi.usuario.util.plist.model.PListType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Global application context
 */
public class CustomTaxiApp extends Application {

	/**
	 * Read only in onCreate, so it must be set before the application is created to keep
	 * NodeService from starting.
	 */
	public static boolean skipNodeService = false;
	String sequence = "0";

	/**
	 * The Handler is built while the application object is constructed. Every message sent through
	 * this Messenger is delivered to ServiceMessageHandler, which reads the two listeners below
	 * from the app instance.
	 */
	Messenger messenger = new Messenger(new ServiceMessageHandler());
	public ServiceResponseListener responseListener;
	/**
	 * A null listener makes ServiceMessageHandler drop the matching event instead of failing.
	 */
	public DriverLocationListener locationListener;
	private Map<String, String> headers;
	private RequestData request;
	/**
	 * The plist's Methods dictionary, keyed by method key, with Content-Type, Path, HttpMethod and
	 * ServerConfig strings per entry. It stays null until loadApiConfig finds Methods.
	 */
	private PListDict methods;
	/**
	 * Static and assigned in onCreate together with instance, so getAppContext and getInstance
	 * return null before onCreate runs.
	 */
	private static Context appContext;

	private static CustomTaxiApp instance;

	/**
	 * A null object gives an empty string rather than Gson's JSON null, and a new Gson is built on
	 * every call.
	 */
	public static String toJson(Object object) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		String json = "";
		if (object != null) {
			json = gson.toJson(object);
		}
		return json;
	}

	/**
	 * Preload image loader
	 * @param context
	 */
	public static void initImageLoader(Context context) { // Create global configuration and initialize ImageLoader with this configuration
		// The loader must be configured once before ImageLoader.getInstance() is used elsewhere, so onCreate
		// calls this first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// The builder above uses thread priority 3, MD5-named disk cache files and one in-memory
		// size per image. Its LIFO task order makes the most recently queued image load first.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Get application context
	 * @return
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Get application instance
	 * @return
	 */
	public static CustomTaxiApp getInstance() {
		return instance;
	}

	/**
	 * Build URL from request
	 * @param request
	 * @return
	 */
	public String buildUrl(RequestData request) {
		prepareRequest(request);
		return protocol + "://" + host + "/" + request.body;
	}

	/**
	 * Get meta data info
	 * @param key
	 * @return
	 */
	public String getMetaData(String key) {
		String value = null;
		try {
			// Any exception, including a missing package or a null metaData bundle when the
			// manifest declares none, is logged and leaves value null.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			value = ai.metaData.getString(key);
		} catch (Exception e) {
			if (e != null) {
				Log.d(getClass().getName(), e.toString());
			}
		}
		return value;
	}

	/**
	 * Start real-time event service service
	 */
	public void startNodeService() {
		Intent i = new Intent(this, NodeService.class);
		// The Messenger travels in the intent as an extra keyed by NodeService's class name.
		// Messages sent through it reach ServiceMessageHandler.
		i.putExtra(NodeService.class.getName(), messenger);
		startService(i);
	}

	/**
	 * Set driver location listener
	 * @param locationListener
	 */
	public void setLocationListener(DriverLocationListener locationListener) {
		this.locationListener = locationListener;
	}

	/**
	 * Set service response listener
	 * @param responseListener
	 */
	public void setResponseListener(ServiceResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Clear services and kill NodeService
	 */
	public void stopNodeService() {
		Intent i = new Intent(this, NodeService.class);
		// stopService ends the service however many times startService was called.
		stopService(i);
	}

	/**
	 * Store the current request
	 * @param request
	 */
	protected void setRequest(RequestData request) {
		this.request = request;
	}

	/**
	 * Fill the request from its method config and collect its parameters
	 * @param request
	 * @return
	 */
	protected Map<String, Object> prepareRequest(RequestData request) {
		// Holds the copied parameters; the request's own fields are filled as a side effect.
		Map<String, Object> body = new HashMap<String, Object>();

		if (!NetworkingErrors.isNullOrEmpty(request.methodKey)) {
			// Requires loadApiConfig to have set methods. An unknown key gives null and leaves the
			// request unchanged apart from the parameter copy.
			PListDict methodConfig = (PListDict) methods.get(request.methodKey);

			if (methodConfig != null) {
				PListString contentTypeObj = (PListString) methodConfig.get("Content-Type");
				PListString bodyObj = (PListString) methodConfig.get("Path");
				PListString methodObj = (PListString) methodConfig.get("HttpMethod");
				PListString serverConfigObj = (PListString) methodConfig.get("ServerConfig");

				// Content-Type, Path and HttpMethod must each be present in the method entry,
				// because getValue is called on each without a null check.
				request.contentType = contentTypeObj.getValue();
				request.body = bodyObj.getValue();
				request.method = methodObj.getValue();

				setRequest(request);
				if (serverConfigObj != null && NetworkingErrors.isNullOrEmpty(serverConfigObj.getValue())) {
					// server config is read but not applied
				}
			}
		}
		if (request != null && request.params != null) {
			// Keys are copied one by one, so adding or removing entries in request.params later
			// does not change the returned map. Null params give an empty map.
			for (String key : request.params.keySet()) {
				body.put(key, request.params.get(key));
			}
		}
		return body;
	}

	private String host;
	private String protocol;
	private boolean basicAuthEnabled;
	private String basicAuthUsername;
	private String basicAuthPassword;
	private boolean keyEnabled;
	private String keyName;
	private String keyValue;
	private boolean tokenEnabled;
	private String tokenName;
	private String tokenValue;
	private Map<String, String> responseFields;
	private String responseFormat;
	private String apiEnvironment;

	/**
	 * Read info from plist file to connect to App server
	 */
	public void loadApiConfig() {

		Log.d("AppObject", "opened remake configurator");

		// Only the API_DEFAULT entry under the chosen environment is read.
		apiEnvironment = "API_DEFAULT";
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();

		try {

			SAXParser parser = parserFactory.newSAXParser();
			PListHandler handler = new PListHandler();
			// The parsed stream is closed whether or not parsing succeeds.
			InputStream input = getInstance().getAssets().open("api.plist");
			try {
				parser.parse(input, handler);
			} finally {
				input.close();
			}
			// Store the API struct and continue with parsing
			PListDict apiRoot = (PListDict) handler.getPList().getRootElement();

			// Without a Servers dictionary nothing below runs, so host, protocol, headers and
			// methods keep their earlier values.
			PListDict servers = (PListDict) apiRoot.get("Servers");

			if (servers != null) {
				String environment = null;
				if (getInstance() != null) {
					environment = getInstance().getMetaData("com.koombea.ENVIRONMENT");
				}
				// Example: with no or empty environment meta-data, the connection settings come
				// from Servers, then Development, then API_DEFAULT.
				environment = NetworkingErrors.isNullOrEmpty(environment) ? "Development" : environment;
				PListDict e_environment = (PListDict) servers.get(environment);
				PListDict e_API_Default = (PListDict) e_environment.get(apiEnvironment);

				// Setting host for the calls
				if (e_API_Default != null) {
					host = ((PListString) e_API_Default.get("Host")).getValue();
				}
				// Setting protocol of the calls http/https
				PListString e_Protocol = ((PListString) e_API_Default.get("Protocol"));
				if (e_Protocol != null) {
					protocol = e_Protocol.getValue();
				}
				// Setting BasicAuth if available
				PListDict e_BasicAuth = (PListDict) e_API_Default.get("BasicAuth");

				if (e_BasicAuth != null) {
					// Enabled counts only when it is a plist true value; any other type, such as
					// false, turns the feature off. Username and password are read only when it is
					// on, so a disabled entry keeps any earlier values.
					basicAuthEnabled = e_BasicAuth.get("Enabled").getType() == PListType.TRUE;
					if (basicAuthEnabled) {
						PListString e_BasicAuth_Username = ((PListString) e_BasicAuth.get("Username"));
						PListString e_BasicAuth_Password = ((PListString) e_BasicAuth.get("Password"));
						if (e_BasicAuth_Username != null) {
							basicAuthUsername = e_BasicAuth_Username.getValue();
						}
						if (e_BasicAuth_Password != null) {
							basicAuthPassword = e_BasicAuth_Password.getValue();
						}
					}
				}
				// Setting Key if available
				PListDict e_Key = (PListDict) e_API_Default.get("Key");
				if (e_Key != null) {
					// The key name and value follow the same Enabled rule as BasicAuth.
					keyEnabled = e_Key.get("Enabled").getType() == PListType.TRUE;
					if (keyEnabled) {
						PListString e_KeyName = (PListString) e_Key.get("Name");
						PListString e_KeyValue = (PListString) e_Key.get("Value");
						if (e_KeyName != null) {
							keyName = e_KeyName.getValue();
						}
						if (e_KeyValue != null) {
							keyValue = e_KeyValue.getValue();
						}
					}
				}
				// Setting Token if available
				PListDict e_Token = (PListDict) e_API_Default.get("Token");
				if (e_Token != null) {
					// The token name and value follow the same Enabled rule, read only when the
					// flag is a plist true.
					tokenEnabled = e_Token.get("Enabled").getType() == PListType.TRUE;
					if (tokenEnabled) {
						PListString e_TokenName = (PListString) e_Token.get("Name");
						PListString e_TokenValue = (PListString) e_Token.get("Value");
						if (e_TokenName != null) {
							tokenName = e_TokenName.getValue();
						}
						if (e_TokenValue != null) {
							tokenValue = e_TokenValue.getValue();
						}
					}
				}
				// Reading headers
				PListDict e_Headers = (PListDict) e_API_Default.get("Headers");
				// Rebuilt on every load, so the map is empty rather than stale when the Headers
				// dictionary is absent.
				headers = new HashMap<String, String>();
				if (e_Headers != null) {
					Set<String> keys = e_Headers.getEntries().keySet();
					for (String key : keys) {
						PListString e_Header = (PListString) e_Headers.get(key);
						if (e_Header != null) {
							headers.put(key, e_Header.getValue());
						}
					}
				}
				// The API response format
				PListDict e_Response = (PListDict) e_API_Default.get("Response");
				if (e_Response != null) {
					// A missing Format falls back to the JSON label. Without a Response
					// dictionary, responseFormat keeps its earlier value, which is null on the
					// first load.
					PListString e_ResponseFormat = e_Response.getString("Format");
					if (e_ResponseFormat != null) {
						responseFormat = e_ResponseFormat.getValue();
					} else {
						responseFormat = ResponseFormat.JSON.getLabel();
					}
					// Response Fields
					PListDict e_ResponseFields = (PListDict) e_Response.get("Fields");
					if (e_ResponseFields != null) {
						// Replaced only when Fields exists. Keys for which getString returns null
						// are skipped.
						responseFields = new HashMap<String, String>();
						Set<String> keys = e_ResponseFields.getEntries().keySet();
						for (String key : keys) {
							PListString rf = e_ResponseFields.getString(key);
							if (rf != null) {
								responseFields.put(key, rf.getValue());
							}
						}
					}
				}
				Log.v("AppObject", "opened2 " + responseFormat);
				// Reading <string,Dictionary> dictionary of HTTP methods
				PListDict e_Methods = (PListDict) apiRoot.get("Methods");
				if (e_Methods != null) {
					// Read from the plist root rather than the environment; prepareRequest looks
					// entries up here by methodKey.
					methods = e_Methods;
				}
			}
		} catch (ParserConfigurationException e) {
			// Parser, SAX and I/O failures are only printed, so fields set before the failure keep
			// their new values and the rest keep their old ones.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setup app with library requirements and Base network listeners
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before startNodeService below, which is reached through getInstance().
		instance = this;

		appContext = getApplicationContext();
		initImageLoader(this);

		if (!skipNodeService) {
			CustomTaxiApp.getInstance().startNodeService();
		}
	}

	@Override
	public void onTerminate() {
		/*
		 * override when we need termination functionality
		 * its not always called on emulators
		 */
	}

}
