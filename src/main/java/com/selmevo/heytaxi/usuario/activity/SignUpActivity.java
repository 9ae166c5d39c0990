/*
 * Collects sign-up details from a form, checks them on the device and hands them to a background
 * task that makes the server request. onCreate binds the fields once. onSignUpClick first requires
 * the terms checkbox. It then fills a SignUpData from the fields, device identifiers and the app
 * version. Only when validateForm passes does it show progress and start SignUpTask with the
 * API_USER_SIGNUP method key. onPause and onResume keep the resumed flag that handleError reads,
 * so the error dialog appears only while the screen is in the foreground.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.SignUpData;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpActivity extends TaxiActivity {

    Activity activity;
    /**
     * True between onResume and onPause; handleError reads it to skip the dialog when the screen
     * is not showing.
     */
    boolean resumed;
    public TextView nameField;
    public TextView phoneField;
    public TextView signupMailField;
    public TextView signupPasswordField;
    public TextView confirmPasswordField;
    public CheckBox conditionsCheckBox;
    public Dialog loadingDialog;

    /**
     * Must run after setContentView, since every lookup searches the signup layout; both password
     * fields get the default typeface and masked text.
     */
    private void initViews() {
        nameField = (TextView) findViewById(R.id.login_email_field);
        phoneField = (TextView) findViewById(R.id.signup_phone_field);
        signupMailField = (TextView) findViewById(R.id.signup_mail_field);
        signupPasswordField = (TextView) findViewById(R.id.signup_password_field);
        signupPasswordField.setTypeface(Typeface.DEFAULT);
        signupPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField = (TextView) findViewById(R.id.login_password_field);
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        conditionsCheckBox = (CheckBox) findViewById(R.id.signup_conditions_button);
    }

    public static boolean isValidEmail(String email) {

        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void onBackClick(View view) {
        finish();
    }

    public boolean validateForm(SignUpData signUpData) {
        // Email is checked before the password match, and the first failure shows its toast and
        // returns, so at most one message shows per click.
        if (!isValidEmail(signUpData.email)) {
            ToastUtils.showErrorToast(this, getString(R.string.signup_validation_wrongemail_message));
            return false;
        }
        // Exact, case-sensitive comparison; two empty fields count as matching.
        if (!signUpData.password.equals(signUpData.passwordConfirmation)) {
            Log.e(getClass().getName(), "password and confirmation differ");
            ToastUtils.showErrorToast(this, getString(R.string.signup_validation_diffpass_message));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_layout);
        initViews();
        activity = this;
    }

    public void onLoginClick(View view) {
        trackEvent("onLoginClick", "button:gotoLogin");
        ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    public void onSignUpClick(View view) {
        // The checkbox is tested before any field is read, so an unchecked box stops the flow with
        // no validation at all.
        if (!conditionsCheckBox.isChecked()) {
            ToastUtils.showErrorToast(this, getString(R.string.signup_validation_termsconditionsnotaccepted_message));
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        SignUpData signUpData = new SignUpData();
        signUpData.id = null;
        signUpData.name = nameField.getText().toString();
        signUpData.phone = phoneField.getText().toString();
        signUpData.email = signupMailField.getText().toString();
        signUpData.password = signupPasswordField.getText().toString();
        signUpData.passwordConfirmation = confirmPasswordField.getText().toString();
        // udid and imei both hold the same TelephonyManager value.
        signUpData.udid = telephonyManager.getDeviceId();
        signUpData.imei = telephonyManager.getDeviceId();
        // The secure-settings ANDROID_ID serves as the device token.
        signUpData.deviceToken = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        signUpData.deviceType = "android";

        Log.d("Sigup", "device token " + signUpData.deviceToken);
        // A failure reading package info is only printed; appVersion then stays unset and sign-up
        // continues. For versionName 1.2 and versionCode 5 the value becomes v1.2(5).
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            String versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
            signUpData.appVersion = "v" + versionName + "(" + versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (validateForm(signUpData)) {
            // Posts ShowProgressRunnable to the UI thread before the request task starts.
            runOnUiThread(new ShowProgressRunnable(this));

            // the confirmation is only checked locally and not sent
            signUpData.passwordConfirmation = null;
            RequestData requestData = new RequestData();
            requestData.methodKey = "API_USER_SIGNUP";
            new SignUpTask(this, requestData)
                    .execute(signUpData);
        }

    }

    /**
     * An answer without a readable error: the try-again dialog, while the screen shows.
     */
    public void handleError(Activity activity) {
        // While the screen is paused the error is dropped, not queued for later.
        if (resumed) {
            showErrorDialog(activity);
        }
    }

    public void onTermsAndConditionsClick(View view) {
        trackEvent("onTermsAndConditionsClick", "button:gotoTermsAndConditions");
        ActivityNavigator.startActivity(this, TermsAndConditionsActivity.class, null);
    }
}
