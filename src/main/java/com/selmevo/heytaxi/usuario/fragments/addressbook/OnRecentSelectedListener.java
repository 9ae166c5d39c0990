package com.selmevo.heytaxi.usuario.fragments.addressbook;

import com.selmevo.heytaxi.usuario.model.RecentAddress;

/**
 * Implemented by the hosting context to receive a selected recent address.
 */
public interface OnRecentSelectedListener {
    /**
     * Called by RecentAskClickListener when the host context implements this interface.
     */
    void onRecentSelected(RecentAddress selectedAddress);
}
