/*
 * Logs the user in. onCreate starts AndroidIdTask to read the device id behind a wait dialog.
 * onLoginClick then sends the e-mail, password and that id through LoginTask, while a Timer runs
 * LoginTimeoutTask after loginTimeout milliseconds. The loggingIn flag blocks a second attempt
 * until endLoginAttempt clears it. cancelTimeout stops a timer that is still pending. One
 * progressDialog instance serves the id read and every login.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.SignUpData;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.DialogUtils;

import java.util.Timer;

/**
 * Logs in with e-mail and password; a login that gets no answer in time can be tried again.
 */
public class LoginActivity extends TaxiActivity {

    /**
     * 30000 ms, so LoginTimeoutTask fires 30 seconds after a login click unless cancelTimeout runs
     * first. Because the field is static, every instance shares it.
     */
    static long loginTimeout = 30000L;

    Context context;
    Dialog progressDialog;
    boolean showErrors;
    /**
     * Set by AndroidIdTask, so a login sent before that has a null deviceToken.
     */
    String androidId;
    Timer timeoutTimer;
    /**
     * Guards onLoginClick against a second concurrent attempt, and only endLoginAttempt sets it
     * back to false.
     */
    boolean loggingIn;
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        context = this;
        emailField = (EditText) findViewById(R.id.login_email_field);
        passwordField = (EditText) findViewById(R.id.login_password_field);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnEditorActionListener(new LoginEditorListener(this));
        // AndroidIdTask hides this dialog once the device id is read; each login shows it again.
        progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        new AndroidIdTask(this).execute();
    }

    public void onLoginClick(View view) {
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        trackEvent("onLoginClick", "button:login");
        // Shows the dialog created in onCreate again rather than making a new one.
        progressDialog.show();

        SignUpData data = new SignUpData();
        data.email = emailField.getText().toString().trim();
        // Unlike the e-mail, the password is not trimmed, so spaces in it count.
        data.password = passwordField.getText().toString();
        data.deviceToken = androidId;
        data.deviceType = "android";

        RequestData request = new RequestData();
        request.methodKey = "API_USER_LOGIN";
        // Each attempt gets a new Timer, which runs LoginTimeoutTask on the Timer's own background
        // thread and not on the UI thread.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new LoginTimeoutTask(this), loginTimeout);
        new LoginTask(this, request).execute(data);
    }

    void cancelTimeout() {
        // Reads and clears the field before cancelling, so a second call finds null and does
        // nothing.
        Timer timer = timeoutTimer;
        timeoutTimer = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    void endLoginAttempt() {
        loggingIn = false;
        // Only dismisses the dialog, so the next onLoginClick can show the same dialog again.
        progressDialog.dismiss();
    }

    public void onSignUpClick(View view) {
        trackEvent("onSignUpClick", "button:gotoSignUp");
        ActivityNavigator.startActivity(this, SignUpActivity.class, null, true);
    }

    public void onForgotPasswordClick(View view) {
        trackEvent("onForgotPasswordClick", "button:gotoForgotPassword");
        ActivityNavigator.startActivity(this, ForgotPasswordDialogActivity.class, null);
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

    @Override
    protected void onDestroy() {
        // Stops a pending timeout so LoginTimeoutTask cannot fire after the activity is destroyed.
        cancelTimeout();
        progressDialog.dismiss();
        super.onDestroy();
    }
}
