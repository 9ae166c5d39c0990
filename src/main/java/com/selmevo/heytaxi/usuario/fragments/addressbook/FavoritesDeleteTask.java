/*
 * Handles the server reply to a favorite delete. If "success" is true, it reloads the list through
 * the fragment, and the load task then closes the same wait dialog. Otherwise it only dismisses
 * the dialog and shows no message.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;

import org.json.JSONObject;

class FavoritesDeleteTask extends RequestTask {
    final FavoritesFragment fragment;
    FavoritesDeleteTask(FavoritesFragment fragment, RequestData favoritesRequest) {
        super(favoritesRequest);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Boolean success = null;
        try {
            JSONObject jsonResult = new JSONObject(result.toString());
            success = jsonResult.getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result (no connection) or a missing or unparsable "success" field counts as a
        // failure.
        if(success != null && success) {
            fragment.loadFavorites();
        } else {
            this.fragment.waitDialog.dismiss();
        }
    }
}
