/*
 * Shows the stored user name and opens the edit-profile and change-password screens. The name is
 * read from the session in onResume, so a change saved in the edit screen shows on return. Edit
 * profile starts with request code 1, which onActivityResult matches.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.UserSession;

/**
 * The user's profile with the ride history (ProfileRecentsFragment in the layout). A logout in the
 * edit screen (result 20) is handed on to the dashboard.
 */
public class ProfileActivity extends TaxiActivity {

    private TextView nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        nameField = (TextView) findViewById(R.id.profile_name_field);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not just at creation, so it picks up edits made in other screens.
        nameField.setText(UserSession.getUserField(this, "nombre"));
    }

    public void onEditProfileClick(View view) {
        trackEvent("onEditProfileClick", "button:gotoEditProfile");
        ActivityNavigator.startActivityForResult(this, EditProfileActivity.class, null, 1);
    }

    public void onChangePasswordClick(View view) {
        trackEvent("onChangePasswordClick", "button:gotoChangePassword");
        ActivityNavigator.startActivity(this, ChangePasswordActivity.class, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 combined with result 20 is acted on, and any other pair is ignored, for
        // example result 20 from request 2.
        if (requestCode == 1 && resultCode == 20) {
            // Passes 20 on to this screen's caller before finishing.
            setResult(20);
            finish();
        }
    }
}
