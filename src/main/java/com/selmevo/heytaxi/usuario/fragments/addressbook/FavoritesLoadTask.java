/*
 * Turns the favorites-list reply into ExtendedRecord rows in FavoritesFragment.favorites, then
 * refreshes the adapter and closes the fragment's wait dialog. A true "success" replaces the list
 * contents with data.favorito, and a false one shows the server's first error message. A missing
 * reply, unparsable JSON or any missing key shows the connection-failure toast instead.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoritesLoadTask extends RequestTask {

    /**
     * The calling Favorites Fragment.
     */
    final FavoritesFragment fragment;

    FavoritesLoadTask(FavoritesFragment fragment, RequestData favoritesRequest) {
        super(favoritesRequest);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            Boolean success = null;
            try {
                // Only "success" is read at first. If the body is not valid JSON, the exception is
                // printed and success stays null, which the outer catch reports as a failure.
                JSONObject jsonResult = new JSONObject(result.toString());
                success = jsonResult.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(success) {
                // The list is cleared before parsing, so a reply that fails partway keeps only the
                // entries read so far. For example, with three favorites where the second lacks
                // "nombre", the list ends with just the first.
                this.fragment.favorites.clear();
                JSONObject favoritesJSON = new JSONObject(result.toString());
                JSONArray favoritesArray = favoritesJSON.getJSONObject("data").getJSONArray("favorito");
                if(favoritesArray != null && favoritesArray.length() > 0) {
                    for (int i=0; i < favoritesArray.length(); i++) {
                        JSONObject favorito = favoritesArray.getJSONObject(i);
                        ExtendedRecord extendedRecord = new ExtendedRecord();
                        // FavoritesFragment reads these fields back: text1 is the id, text2 the
                        // name, text3 the address, text4 the latitude, text5 the longitude and
                        // text6 the session token.
                        extendedRecord.text1 = favorito.getString("id");
                        extendedRecord.text2 = favorito.getString("nombre");
                        extendedRecord.text3 = favorito.getString("direccion");
                        extendedRecord.text5 = favorito.getString("longitud");
                        extendedRecord.text4 = favorito.getString("latitud");
                        extendedRecord.text6 = UserSession.getUserField(fragment.getActivity(), "user_token");
                        this.fragment.favorites.add(extendedRecord);
                    }
                }
            } else {
                JSONObject jsonResult = new JSONObject(result.toString());
                // Only the first error's message is shown. A reply without errors or message
                // throws into the catch, which shows the connection-failure toast.
                JSONArray jsonArray = jsonResult.getJSONArray("errors");
                JSONObject errorObject = jsonArray.getJSONObject(0);
                String errorMessage = errorObject.getString("message");
                ToastUtils.showErrorToast(this.fragment.getActivity(), errorMessage);
            }
        } catch (Exception e) {
            ToastUtils.showErrorToast(this.fragment.getActivity(), getResourceString(R.string.connection_fail));
        }
        // Always reached after the try block, so the list is refreshed and the wait dialog closes
        // whether or not parsing succeeded.
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.waitDialog.dismiss();
    }
}
