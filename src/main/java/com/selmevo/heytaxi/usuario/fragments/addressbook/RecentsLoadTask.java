/*
 * Parses the recents-list reply into RecentAddress rows in RecentsFragment.recents, then refreshes
 * the adapter and closes the fragment's wait dialog. There are three paths. A null reply shows a
 * connection-failure toast. A false or unreadable "success" shows an error toast carrying the
 * server's first error message, when one was read. A true "success" replaces the list contents
 * with data.carrera.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecentsLoadTask extends RequestTask {
    final RecentsFragment fragment;

    RecentsLoadTask(RecentsFragment fragment, RequestData request) {
        super(request);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A null result means no connection could be made. The dialog is dismissed here because
        // the else branch below is skipped.
        if(result == null) {
            /* Fail to create connection */
            String errorMessage = getResourceString(R.string.connection_fail);
            ToastUtils.showCenteredErrorToast(this.fragment.getActivity(), errorMessage);
            this.fragment.waitDialog.dismiss();
        }
        else {
            String errorMessage = null;
            Boolean success = null;
            try {
                JSONObject jsonResult = new JSONObject(result.toString());
                success = jsonResult.getBoolean("success");
                // A successful response must contain a "data" object, otherwise a JSONException is
                // thrown here; a failed one is read for its "errors" without it.
                if (success) jsonResult.getJSONObject("data");
                // The test on the raw text decides whether errors[0].message is read. If the text
                // is there but not as that array, the lookup throws into the catch below.
                if (result.toString().contains("errors")){
                    errorMessage = new JSONObject(result.toString()).getJSONArray("errors")
                            .getJSONObject(0).getString("message");
                }
            }
            catch (JSONException e){
                // After a parse failure, success keeps whatever value it had when the throw
                // happened. It is null if "success" was never read. It is true if the data or
                // errors lookup failed, and in that case the list is still parsed below.
                ToastUtils.showCenteredErrorToast(this.fragment.getActivity(), getResourceString(R.string.connection_fail));
            }
            // errorMessage stays null unless an errors array was read.
            if (success == null || !success) {
                this.fragment.waitDialog.dismiss();
                ToastUtils.showErrorToast(this.fragment.getActivity(), errorMessage);
            } else {
                try {
                    // The list is cleared first so it holds only this reply's trips. It is the
                    // same list object the adapter reads.
                    this.fragment.recents.clear();
                    JSONObject recentsJSON = new JSONObject(result.toString());
                    JSONArray recentsArray = recentsJSON.getJSONObject("data").getJSONArray("carrera");
                    if (recentsArray != null && recentsArray.length() > 0) {
                        for (int i = 0; i < recentsArray.length(); i++) {
                            JSONObject carrera = recentsArray.getJSONObject(i);
                            RecentAddress recentAddress = new RecentAddress();
                            // Each carrera entry's id, direccion, fecha, longitud and latitud go
                            // into the record, along with the session token.
                            recentAddress.id = carrera.getString("id");
                            recentAddress.address = carrera.getString("direccion");
                            recentAddress.date = carrera.getString("fecha");
                            recentAddress.longitude = carrera.getString("longitud");
                            recentAddress.latitude = carrera.getString("latitud");
                            recentAddress.userToken = UserSession.getUserField(this.fragment.getActivity(), "user_token");
                            // Any missing field throws and stops the loop. Rows added before that
                            // point are kept, and the adapter is notified after the catch.
                            recentAddress.driverName = carrera.getString("taxista");
                            recentAddress.phone = carrera.getString("celular");
                            recentAddress.plate = carrera.getString("placa");
                            this.fragment.recents.add(recentAddress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notified and dismissed after the try, so this also runs when parsing fails.
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.waitDialog.dismiss();
            }
        }

    }
}
