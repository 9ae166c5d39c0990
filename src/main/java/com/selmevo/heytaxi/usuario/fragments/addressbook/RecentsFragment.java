/*
 * Shows the user's recent trips and lets any of them be saved as a favorite. onCreateView creates
 * the recents list and an adapter over that same list, and RecentsLoadTask refills it in place, so
 * the list must not be replaced. Every onStart requests the recents from the server behind a wait
 * dialog that the load task dismisses. An add tap on a row opens AddFavoriteActivity prefilled
 * with that trip's address and coordinates.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.activity.AddFavoriteActivity;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.ArrayList;

public class RecentsFragment extends Fragment implements RecentActionListener {

    RecentsAdapter adapter;
    ArrayList<RecentAddress> recents;
    Dialog waitDialog;
    private ListView listView;


    private void loadRecents() {
        // Shows only one progress dialog even if loads repeat across onStart calls; a dismissed one
        // is replaced.
        if(waitDialog == null || !waitDialog.isShowing()){
            waitDialog = DialogUtils.showProgress(getActivity(), getString(R.string.general_wait_message));
        }
        RecentAddress requestRecents = new RecentAddress();
        requestRecents.serviceType = "7";
        // The request record carries the service type and the session token. RecentsLoadTask
        // parses the reply into recents.
        requestRecents.userToken = UserSession.getUserField(getActivity(), "user_token");

        RequestData requestRecentsData = new RequestData();
        requestRecentsData.methodKey = "API_USER_LIST_RECENTS";
        new RecentsLoadTask(this, requestRecentsData).execute(requestRecents);
    }


    /**
     * Starts the Add Favorite screen with a selected Recent Address.
     * @param recent the selected address.
     */
    public void startAddFavorite(RecentAddress recent) {
        Bundle params = new Bundle();
        params.putString("address", recent.address);
        // Double.valueOf throws on a null or non-numeric coordinate. X gets the latitude and Y the
        // longitude, the same order FavoritesFragment uses for edits.
        params.putDouble("X", Double.valueOf(recent.latitude));
        params.putDouble("Y", Double.valueOf(recent.longitude));
        ActivityNavigator.startActivity(getActivity(), AddFavoriteActivity.class, params);
    }


    @Override
    public void onAddFavoriteClick(int position) {
        ((TaxiActivity)this.getActivity()).trackEvent("onAddFavoriteClick", "button:addToFavorite");
        RecentAddress recent = this.recents.get(position);
        startAddFavorite(recent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addressbook_recents_layout, container, false);

        recents = new ArrayList<>();
        adapter = new RecentsAdapter(getActivity(), recents);
        // Must be set before rows are tapped; RecentAddClickListener ignores taps while it is
        // null.
        adapter.listener = this;

        listView = (ListView) rootView.findViewById(R.id.addressbook_recents_list_view);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadRecents();
    }

}
