package com.selmevo.heytaxi.usuario.fragments.addressbook;

import com.selmevo.heytaxi.usuario.model.ExtendedRecord;

/**
 * Implemented by the hosting context to receive a selected favorite.
 */
public interface OnFavoriteSelectedListener {
    /**
     * Called by FavoriteAskClickListener when the host context implements this interface.
     */
    void onFavoriteSelected(ExtendedRecord selectedAddress);
}
