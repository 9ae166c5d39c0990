/*
 * Collects an e-mail address and sends it as a forgot-password request through ForgotPasswordTask
 * while a wait dialog is shown. onCreate stores the background, form, success and message views in
 * package-visible fields, and the keyboard action on the e-mail field goes to its own listener.
 * showErrors is true only while the activity is resumed.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.SignUpData;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DialogUtils;

/**
 * Sends the password recovery e-mail and shows the server's answer in place of the form.
 */
public class ForgotPasswordDialogActivity extends TaxiActivity {

    Dialog progressDialog;
    /**
     * True from onResume until onPause, and false otherwise, including before the first resume.
     */
    boolean showErrors;
    View formView;
    View successView;
    View backgroundView;
    TextView messageView;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_layout);
        backgroundView = findViewById(R.id.forgot_password_background_view);
        formView = findViewById(R.id.forgot_password_form_view);
        successView = findViewById(R.id.forgot_password_success_view);
        messageView = (TextView) findViewById(R.id.forgot_password_message_field);
        emailField = (EditText) findViewById(R.id.forgot_password_email_field);
        // ForgotPasswordEditorListener receives the editor action on the e-mail field and holds
        // this activity.
        emailField.setOnEditorActionListener(new ForgotPasswordEditorListener(this));
    }

    public void onAcceptClick(View view) {
        progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        SignUpData data = new SignUpData();
        // Only the trimmed e-mail is set on the SignUpData, and its other fields keep their
        // defaults.
        data.email = emailField.getText().toString().trim();
        RequestData request = new RequestData();
        request.methodKey = "API_USER_FORGOT_PASSWORD";
        new ForgotPasswordTask(this, request).execute(data);
    }

    public void onCloseClick(View view) {
        // Closes the screen directly without sending anything.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showErrors = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        showErrors = false;
    }
}
