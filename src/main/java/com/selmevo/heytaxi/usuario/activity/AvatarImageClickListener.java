/*
 * Behaves like AvatarDetailClickListener: each click packs the activity's driverPhoto as "url" in
 * a Bundle and hands it to ActivityNavigator.startActivity for AvatarDetailActivity.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.os.Bundle;
import android.view.View;

import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

class AvatarImageClickListener implements View.OnClickListener {

    final AssignedServiceActivity activity;

    AvatarImageClickListener(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Bundle params = new Bundle();
        params.putString("url", activity.driverPhoto);
        ActivityNavigator.startActivity(activity, AvatarDetailActivity.class, params);
    }
}
