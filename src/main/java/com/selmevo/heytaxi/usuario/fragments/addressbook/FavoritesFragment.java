/*
 * Shows the user's saved favorite addresses and drives loading, deleting and editing them.
 * onCreateView creates the favorites list and an adapter over that same list, and
 * FavoritesLoadTask refills it in place, so the list must not be replaced afterwards. Every
 * onResume reloads from the server, so returning from the add or edit screen shows fresh data.
 * Delete and edit taps arrive from the adapter through FavoriteActionListener and either send a
 * delete request or open AddFavoriteActivity.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.activity.AddFavoriteActivity;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements FavoriteActionListener {

    /*
        Views
     */
    private EditText addressField;

    FavoritesAdapter adapter;
    List<ExtendedRecord> favorites;
    /**
     * Shared with the load and delete tasks, which dismiss it when their reply arrives.
     */
    Dialog waitDialog = null;
    private ListView listView;

    /**
     * Refreshes the favorites list from the server.
     */
    final void loadFavorites() {
        // Reuses a dialog that is still showing so that a reload started right after a delete does
        // not open a second progress dialog.
        if(waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = DialogUtils.showProgress(getActivity(), getString(R.string.general_wait_message));
        }
        ExtendedRecord refreshFavorites = new ExtendedRecord();
        // The request record carries only the session token, in text6. FavoritesLoadTask builds
        // the list from the reply.
        refreshFavorites.text6 = UserSession.getUserField(getActivity(), "user_token");

        RequestData favoritesRequest = new RequestData();
        favoritesRequest.methodKey = "API_USER_LIST_FAVORITES";
        new FavoritesLoadTask(this, favoritesRequest).execute(refreshFavorites);
    }

    /**
     * Deletes a favorite.
     */
    private void deleteFavorite(int position) {
        // Opens a new dialog for every delete. On success the delete task calls loadFavorites,
        // which keeps this same dialog because it is still showing.
        waitDialog = DialogUtils.showProgress(getActivity(), getString(R.string.general_wait_message));
        // position is the adapter row index. It matches favorites because the adapter reads this
        // same list.
        ExtendedRecord favoriteToDelete = favorites.get(position);
        RequestData request = new RequestData();
        request.methodKey = "API_USER_DELETE_FAVORITES";
        // The server finds the favorite to delete by its id, which RequestTask sends from text1 as
        // the "id" parameter; this header map is not sent.
        request.headers.put("id", favoriteToDelete.text1);
        Log.d(getClass().getName(), "Favorito Borrar " + favoriteToDelete.text1);
        new FavoritesDeleteTask(this, request).execute(favoriteToDelete);
    }

    /**
     * Edits a favorite.
     */
    private void editFavorite(int position) {
        ExtendedRecord favoriteToEdit = favorites.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("address", favoriteToEdit.text3);
        bundle.putString("name", favoriteToEdit.text2);
        bundle.putString("id", favoriteToEdit.text1);
        // Double.valueOf throws on a null or non-numeric string; "-12.05" becomes -12.05. X
        // carries text4 (latitud) and Y carries text5 (longitud), as FavoritesLoadTask stores
        // them.
        bundle.putDouble("X", Double.valueOf(favoriteToEdit.text4));
        bundle.putDouble("Y", Double.valueOf(favoriteToEdit.text5));
        ActivityNavigator.startActivity(getActivity(), AddFavoriteActivity.class, bundle);
    }

    /*
    Adapters callbacks
 */
    @Override
    public void onDeleteClick(int position) {
        deleteFavorite(position);
    }

    @Override
    public void onEditClick(int position) {
        ((TaxiActivity)getActivity()).trackEvent("onUpdateClick", "button:updateFavorite");
        editFavorite(position);
    }

    /**
     * Opens add favorite activity
     */
    public void onAddFavoriteClick(View view) {
        Bundle bundle = new Bundle();
        // Forwards the host intent's address and coordinates. A missing X or Y becomes 0, and a
        // missing address is passed as null.
        bundle.putString("address", getActivity().getIntent().getStringExtra("address"));
        bundle.putDouble("X", getActivity().getIntent().getDoubleExtra("X", 0));
        bundle.putDouble("Y", getActivity().getIntent().getDoubleExtra("Y", 0));
        ActivityNavigator.startActivity(getActivity(), AddFavoriteActivity.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addressbook_favorites_layout, container, false);

        this.addressField = (EditText) rootView.findViewById(R.id.addressbook_favorite_address_field);
        // Fills the field only when the host intent supplied an address.
        if (getActivity().getIntent().getStringExtra("address") != null){
            this.addressField.setText(getActivity().getIntent().getStringExtra("address"));
        }
        View addFavoriteButton = rootView.findViewById(R.id.addressbook_favorite_add_button);
        addFavoriteButton.setOnClickListener(new FavoritesAddClickListener(this));

        favorites = new ArrayList<>();
        adapter = new FavoritesAdapter(getActivity(), favorites);
        // Must be set before any row can be tapped; until then the row listeners ignore delete and
        // edit taps.
        adapter.listener = this;

        listView = (ListView) rootView.findViewById(R.id.addressbook_favorites_list_view);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }
}
