/*
 * Handles the response of the recents request for ProfileRecentsFragment, rebuilding the
 * fragment's shared list from JSON shaped as data.carrera[]. The list is cleared before anything
 * else, so a failed or empty response leaves it empty. Parsed entries are appended in array order.
 */
package com.selmevo.heytaxi.usuario.fragments.profile;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

class RecentsLoadTask extends RequestTask {

    final ProfileRecentsFragment fragment;

    RecentsLoadTask(ProfileRecentsFragment fragment, RequestData data) {
        super(data);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            fragment.recents.clear();
            // A null result counts as a connection failure: the list is left empty, the user gets
            // an error toast, and the method returns early.
            if (result == null) {
                ToastUtils.showErrorToast(fragment.getActivity(), getResourceString(R.string.connection_fail));
                fragment.adapter.notifyDataSetChanged();
                if (fragment.progressDialog != null)
                    fragment.progressDialog.dismiss();
                return;
            }
            // The raw result's string form is parsed as a whole JSON object.
            JSONObject jsonResult = new JSONObject(result.toString());
            JSONObject dataJsonObject = jsonResult.getJSONObject("data");
            JSONArray jsonArray = dataJsonObject.getJSONArray("carrera");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry must hold every key read below, or a JSONException jumps to the
                    // catch. Entries already appended before that failure stay in the list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RecentAddress recentAddress = new RecentAddress();
                    recentAddress.id = jsonObject.getString("id");
                    recentAddress.address = jsonObject.getString("direccion");
                    recentAddress.date = jsonObject.getString("fecha");
                    recentAddress.longitude = jsonObject.getString("longitud");
                    recentAddress.latitude = jsonObject.getString("latitud");
                    // The token comes from the local session, not from the response.
                    recentAddress.userToken = UserSession.getUserField(fragment.getActivity(), "user_token");
                    recentAddress.driverName = jsonObject.getString("taxista");
                    recentAddress.phone = jsonObject.getString("celular");
                    recentAddress.plate = jsonObject.getString("placa");
                    fragment.recents.add(recentAddress);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showErrorToast(fragment.getActivity(), getResourceString(R.string.connection_fail));
        }
        // The adapter is notified and the dialog dismissed on both the success path and the parse
        // error path.
        fragment.adapter.notifyDataSetChanged();
        fragment.progressDialog.dismiss();
    }

}
