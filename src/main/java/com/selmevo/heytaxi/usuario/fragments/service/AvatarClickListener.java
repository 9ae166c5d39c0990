/*
 * Click handler for the driver avatar. It opens AvatarDetailActivity from the fragment's activity
 * and passes the image URL as the "url" extra.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.os.Bundle;
import android.view.View;

import com.selmevo.heytaxi.usuario.activity.AvatarDetailActivity;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

class AvatarClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;
    final String imageUrl;

    AvatarClickListener(CurrentServiceFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("url", imageUrl);
        ActivityNavigator.startActivity(fragment.getActivity(), AvatarDetailActivity.class, params);
    }
}
