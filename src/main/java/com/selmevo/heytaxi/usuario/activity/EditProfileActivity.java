/*
 * Fills three fields from the stored session, then sends either edited values or a logout to the
 * server in background tasks. Saving first asks for confirmation. Logging out goes straight to its
 * task. Both paths store a wait dialog in progressDialog and give their task this activity and a
 * RequestData naming the API method. The resumed flag shows whether the screen is in the
 * foreground.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.SixFieldRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

/**
 * Edits the user's name, phone and e-mail, and logs the user out (result 20).
 */
public class EditProfileActivity extends TaxiActivity {

    /**
     * Set in onCreate to this same activity.
     */
    Context context;
    /**
     * Holds the most recent wait dialog, and each save or logout replaces it.
     */
    Dialog progressDialog;
    /**
     * True from onResume until onPause, and false before the first resume.
     */
    boolean resumed;
    private EditText nameField;
    private EditText phoneField;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);
        context = this;
        nameField = (EditText) findViewById(R.id.edit_profile_name_field);
        phoneField = (EditText) findViewById(R.id.edit_profile_phone_field);
        emailField = (EditText) findViewById(R.id.edit_profile_email_field);
        // Filled once in onCreate from the session keys nombre, celular and email, and not
        // refreshed while the screen stays open.
        nameField.setText(UserSession.getUserField(this, "nombre"));
        phoneField.setText(UserSession.getUserField(this, "celular"));
        emailField.setText(UserSession.getUserField(this, "email"));
    }

    public void onSaveClick(View view) {
        // One listener receives both the Yes and No presses, and the pressed button arrives as its
        // which argument.
        EditProfileSaveListener listener = new EditProfileSaveListener(this);
        new AlertDialog.Builder(this)
        .setMessage(getString(R.string.editprofile_confirmdialog_text))
        .setPositiveButton(getString(R.string.general_yes_message), listener)
        .setNegativeButton(getString(R.string.general_no_message), listener).show();
    }

    final void updateUser() {
        // Kept in the field rather than a local so that other classes holding this activity can
        // reach the dialog.
        progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        // The profile update's PUT sends text1-3 as nombre, celular and email.
        SixFieldRecord record = new SixFieldRecord();
        record.text1 = nameField.getText().toString();
        record.text2 = phoneField.getText().toString();
        // Only the e-mail is trimmed, so the name and phone are sent exactly as typed, surrounding
        // spaces included.
        record.text3 = emailField.getText().toString().trim();
        RequestData request = new RequestData();
        request.methodKey = "API_USER_UPDATE_PROFILE";
        new EditProfileSaveTask(this, request).execute(record);
    }

    public void onLogoutClick(View view) {
        trackEvent("onLogoutClick", "button:logout");
        // Overwrites any dialog reference left from an earlier save.
        progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        RequestData request = new RequestData();
        request.methodKey = "API_USER_LOGOUT";
        // A null record makes the request carry only the user_token header.
        new EditProfileLogoutTask(this, request).execute((Object) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so it tracks foreground state only.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
}
