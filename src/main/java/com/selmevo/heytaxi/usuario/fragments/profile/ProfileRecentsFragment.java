/*
 * Shows the user's recent trips in a list. onCreateView creates an empty list that it shares by
 * reference with RecentsAdapter. Every onStart calls loadRecents, which shows a progress dialog
 * and starts a RecentsLoadTask carrying the session's user token. That task writes straight into
 * this fragment's recents, adapter and progressDialog fields: it refills the list, notifies the
 * adapter and dismisses the dialog.
 */
package com.selmevo.heytaxi.usuario.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.ArrayList;

public class ProfileRecentsFragment extends Fragment {

    private ListView listView;
    /**
     * These fields are package-private so that RecentsLoadTask can reach them, and onCreateView
     * must run before a load completes.
     */
    RecentsAdapter adapter;
    ArrayList<RecentAddress> recents;
    Dialog progressDialog;

    private void loadRecents() {
        // A later load reuses the progress dialog only while it is still showing.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = DialogUtils.showProgress(getActivity(), getString(R.string.general_wait_message));
        RecentAddress param = new RecentAddress();
        param.serviceType = "7";
        param.userToken = UserSession.getUserField(getActivity(), "user_token");
        RequestData data = new RequestData();
        data.methodKey = "API_USER_LIST_RECENTS";
        // The request parameters travel as the task's execute argument, and the request settings
        // go through RequestData.
        new RecentsLoadTask(this, data).execute(param);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_recents_layout, container, false);
        recents = new ArrayList<RecentAddress>();
        adapter = new RecentsAdapter(getActivity(), recents);
        listView = (ListView) rootView.findViewById(R.id.profile_recents_list_view);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadRecents();
    }
}
