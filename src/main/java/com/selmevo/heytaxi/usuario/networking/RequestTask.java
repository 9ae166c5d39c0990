/*
 * Runs one HTTP API call in the background, built from a RequestData and a single model object.
 * onPreExecute loads the API config, builds the URL, creates the HttpHelper and sets Content-type.
 * doInBackground then maps the first parameter's fields onto form params chosen by its type and
 * the HTTP method, adds the user_token header, executes, and returns the helper's response.
 * doInBackground depends on the helper created in onPreExecute, which AsyncTask.execute runs
 * first. onPostExecute adds nothing, so results reach callers through subclasses or get().
 */
package com.selmevo.heytaxi.usuario.networking;

import android.os.AsyncTask;
import android.util.Log;

import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;
import com.selmevo.heytaxi.usuario.model.FourFieldRecord;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.model.ServiceSession;
import com.selmevo.heytaxi.usuario.model.SignUpData;
import com.selmevo.heytaxi.usuario.model.SixFieldRecord;
import com.selmevo.heytaxi.usuario.model.CancelServiceData;
import com.selmevo.heytaxi.usuario.model.TwoFieldRecord;
import com.selmevo.heytaxi.usuario.util.UserSession;

public class RequestTask extends AsyncTask<Object, Object, Object> {
    public RequestData request;
    public String url = "";
    HttpHelper httpHelper = null;
    /**
     * Stays "0" when the no-arg constructor is used or the session lookup throws.
     */
    String userToken = "0";
    /**
     * Holds the exception from httpHelper.execute; doInBackground still returns the response.
     */
    Exception lastError = null;

    public RequestTask() {
    }

    /**
     * The config is loaded here and again in onPreExecute. A NullPointerException from the session
     * lookup leaves userToken at "0".
     */
    public RequestTask(RequestData requestData) {
        CustomTaxiApp.getInstance().loadApiConfig();
        this.request = requestData;
        try {
            this.userToken = UserSession.getUserField(CustomTaxiApp.getInstance(), "user_token");
        } catch (NullPointerException nullEx) {
        }
    }

    /**
     * getString delegates here, giving callers an Activity-like getString backed by the
     * application's resources.
     */
    public final String getResourceString(int resId) {
        return CustomTaxiApp.getInstance().getString(resId);
    }

    public final String getString(int resId) {
        return getResourceString(resId);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // With no params nothing is executed; the call only returns whatever response the helper
        // already holds.
        if (params.length <= 0) {
            return httpHelper.getResponse();
        } else {

            // A null param gets only the token header; no instanceof check below matches null, so
            // the request goes out with no form params.
            if (params[0] == null) {
                httpHelper.addHeader("user_token", userToken);
            }


            // These are independent ifs, so a param of another type, or with a method its branch
            // doesn't handle, is sent with only the Content-type header. Here only PUT maps
            // fields: text1 to idcarrera, text2 to puntuacion, text3 to fecha_hora.
            if (params[0] instanceof FourFieldRecord) {
                FourFieldRecord dat = (FourFieldRecord) params[0];
                if (request.method.equals("PUT")) {
                    if (dat.text1 != null)
                        httpHelper.addParam("idcarrera", dat.text1);
                    if (dat.text2 != null)
                        httpHelper.addParam("puntuacion", dat.text2);
                    if (dat.text3 != null)
                        httpHelper.addParam("fecha_hora", dat.text3);
                    httpHelper.addHeader("user_token", userToken);

                }
            }

            if (params[0] instanceof CancelServiceData) {
                CancelServiceData dat = (CancelServiceData) params[0];
                if (request.method.equals("POST")) {
                    if (dat.rideId != null)
                        httpHelper.addParam("idcarrera", dat.rideId);
                    if (dat.dateTime != null)
                        httpHelper.addParam("fecha_hora", dat.dateTime);
                    // dat.userToken only decides whether the header is added; the value sent is
                    // this task's userToken.
                    if (dat.userToken != null)
                        httpHelper.addHeader("user_token", userToken);
                    if (dat.eventId != null)
                        httpHelper.addParam("idevento", dat.eventId);
                    if (dat.latitude != null)
                        httpHelper.addParam("latitud", dat.latitude);
                    if (dat.longitude != null)
                        httpHelper.addParam("longitud", dat.longitude);
                }
            }

            if (params[0] instanceof ExtendedRecord) {
                ExtendedRecord dat = (ExtendedRecord) params[0];
                // For all four methods the same mapping applies: trimmed text1 to id, text2 to
                // nombre, text3 to direccion, text4 to latitud, text5 to longitud. A non-null
                // text6 adds the token header.
                if (request.method.equals("DELETE") || request.method.equals("POST") || request.method.equals("PUT") || request.method.equals("GET")) {
                    if (dat.text1 != null)
                        httpHelper.addParam("id", dat.text1.trim());


                    Log.d(getClass().getName(), "Favorito Borrar1 " + dat.text1);

                    if (dat.text2 != null)
                        httpHelper.addParam("nombre", dat.text2);
                    if (dat.text3 != null)
                        httpHelper.addParam("direccion", dat.text3);
                    if (dat.text4 != null)
                        httpHelper.addParam("latitud", dat.text4);
                    if (dat.text5 != null)
                        httpHelper.addParam("longitud", dat.text5);
                    if (dat.text6 != null)
                        httpHelper.addHeader("user_token", userToken);

                } else if (request.method.equals("GET")) {
                    httpHelper.addHeader("user_token", userToken);

                }
            }

            // For GET, the token header is always added and text1, when present, becomes
            // idcarrera.
            if (params[0] instanceof TwoFieldRecord) {
                TwoFieldRecord dat = (TwoFieldRecord) params[0];
                if (request.method.equals("GET")) {
                    httpHelper.addHeader("user_token", userToken);
                    if (dat.text1 != null)
                        httpHelper.addParam("idcarrera", dat.text1);
                }
            }

            // POST and GET map the same fields, for example serviceType to tipo_carrera and
            // realLatitude to latitud_real. Null fields are omitted rather than sent empty, and
            // the token header is always added.
            if (params[0] instanceof ServiceSession) {
                ServiceSession dat = (ServiceSession) params[0];
                if (request.method.equals("POST") || request.method.equals("GET")) {
                    if (dat.serviceType != null)
                        httpHelper.addParam("tipo_carrera", dat.serviceType);
                    if (dat.address != null)
                        httpHelper.addParam("direccion", dat.address);
                    if (dat.instructions != null)
                        httpHelper.addParam("instrucciones", dat.instructions);
                    if (dat.latitude != null)
                        httpHelper.addParam("latitud", dat.latitude);
                    if (dat.longitude != null)
                        httpHelper.addParam("longitud", dat.longitude);
                    if (dat.dateTime != null)
                        httpHelper.addParam("fecha_hora", dat.dateTime);
                    if (dat.realLatitude != null)
                        httpHelper.addParam("latitud_real", dat.realLatitude);
                    if (dat.realLongitude != null)
                        httpHelper.addParam("longitud_real", dat.realLongitude);
                    if (dat.model != null)
                        httpHelper.addParam("modelo", dat.model);
                    if (dat.appVersion != null)
                        httpHelper.addParam("appversion", dat.appVersion);
                    if (dat.kernel != null)
                        httpHelper.addParam("kernel", dat.kernel);
                    if (dat.version != null)
                        httpHelper.addParam("version", dat.version);

                    httpHelper.addHeader("user_token", userToken);
                }
            }

            // Only PUT maps fields: text1 to text5 become nombre, celular, email, clave_actual and
            // clave_nueva.
            if (params[0] instanceof SixFieldRecord) {
                SixFieldRecord dat = (SixFieldRecord) params[0];
                if (request.method.equals("PUT")) {
                    if (dat.text1 != null)
                        httpHelper.addParam("nombre", dat.text1);
                    if (dat.text2 != null)
                        httpHelper.addParam("celular", dat.text2);
                    if (dat.text3 != null)
                        httpHelper.addParam("email", dat.text3);
                    if (dat.text4 != null)
                        httpHelper.addParam("clave_actual", dat.text4);
                    if (dat.text5 != null)
                        httpHelper.addParam("clave_nueva", dat.text5);
                    httpHelper.addHeader("user_token", userToken);
                }
            }

            if (params[0] instanceof RecentAddress) {
                RecentAddress dat = (RecentAddress) params[0];
                if (request.method.equals("GET")) {
                    // This param is named tipocarrera, without the underscore used by the
                    // ServiceSession branch.
                    if (dat.serviceType != null)
                        httpHelper.addParam("tipocarrera", dat.serviceType);
                    httpHelper.addHeader("user_token", userToken);
                }
            }

            if (params[0] instanceof SignUpData) {
                SignUpData dat = (SignUpData) params[0];
                // GET, POST and PUT send the same account fields; password goes out as clave.
                if (request.method.equals("GET") || request.method.equals("POST") || request.method.equals("PUT")) {
                    if (dat.name != null)
                        httpHelper.addParam("nombre", dat.name);
                    if (dat.phone != null)
                        httpHelper.addParam("celular", dat.phone);
                    if (dat.email != null)
                        httpHelper.addParam("email", dat.email);
                    if (dat.password != null)
                        httpHelper.addParam("clave", dat.password);
                    if (dat.deviceToken != null)
                        httpHelper.addParam("device_token", dat.deviceToken);
                    if (dat.deviceType != null)
                        httpHelper.addParam("device_type", dat.deviceType);
                    if (dat.udid != null)
                        httpHelper.addParam("udid", dat.udid);
                    if (dat.appVersion != null)
                        httpHelper.addParam("appversion", dat.appVersion);
                    httpHelper.addHeader("user_token", userToken);
                }
            }

            // A failure is stored in lastError rather than thrown, so the background thread
            // returns getResponse() even after an error.
            try {
                httpHelper.execute(request.method);
            } catch (Exception ex) {
                lastError = ex;
            }

            return httpHelper.getResponse();
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        CustomTaxiApp.getInstance().loadApiConfig();
        // buildUrl receives the whole RequestData, so request must be set before execute().
        url = CustomTaxiApp.getInstance().buildUrl(request);
        httpHelper = new HttpHelper(url);
        // Added before any other header, ahead of the user_token added in doInBackground.
        httpHelper.addHeader("Content-type", request.contentType);
    }
}
