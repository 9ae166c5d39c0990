/*
 * Robolectric tests that run the account screens against the StandIn HTTP server. Each test builds
 * activities, fills their fields and clicks buttons found by their text. It then polls the main
 * looper until the next activity is started, a toast appears or an alert dialog shows. Server
 * error messages are first fetched with direct HTTP calls, so the toast text is compared with what
 * the server really answers. Tests that change the application's ENVIRONMENT metadata or
 * LoginActivity.loginTimeout put the old value back in finally, so later tests see the default
 * setup.
 */
package com.selmevo.heytaxi.usuario.activity;

import static com.selmevo.heytaxi.usuario.TestSupport.call;
import static com.selmevo.heytaxi.usuario.TestSupport.nextStarted;
import static com.selmevo.heytaxi.usuario.TestSupport.signedInUser;
import static com.selmevo.heytaxi.usuario.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.KBVerticalViewPager;
import android.view.View;
import android.widget.TextView;

import com.selmevo.heytaxi.standin.StandIn;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Walkthrough, sign up, log in, password recovery, version and authorization, as a new user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Same prefix as TestSupport.API, which is package-private to another package and cannot be
     * reached from here.
     */
    private static final String API = "cabs/v3/api/";
    /**
     * The application Robolectric built for the current test; it is used for strings, preferences
     * and the stored session.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the server is up and a device id is set before any screen is
     * opened.
     */
    @Before
    public void device() throws Exception {
        StandIn.start();
        // The device's id, which LoginActivity waits for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() drives create, start, postCreate, resume and visible, so the activity's views
        // and onClick bindings are live on return.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String started(Activity activity) throws InterruptedException {
        // Waits up to 15 s for the activity's next started intent and compares by class name.
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Clicks the shown view with this text (the layouts bind their buttons by android:onClick). */
    private static void click(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the searched text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match in view-tree order; with no match, get(0) throws and the test
        // fails.
        views.get(0).performClick();
    }

    /**
     * Sets the text directly, with no key events, so no editor action fires.
     */
    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private String string(int id) {
        return app.getString(id);
    }

    private static void waitToast(String text) throws InterruptedException {
        // Accepts either a plain toast with this text or a custom toast whose R.id.toastText view
        // shows it.
        waitFor("toast " + text, () -> ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.toastText));
    }

    private static AlertDialog waitDialog(String message) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        waitFor("dialog " + message, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Checks every shown dialog on each poll; String.valueOf turns a null message into
                // "null", so a dialog without a message cannot throw here.
                if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            // The poll ends once a dialog that is still showing has matched; if several match, the
            // last one in the list is kept.
            return found[0] != null;
        });
        return found[0];
    }

    /** An account at the stand-in; returns its e-mail (password "secret1"). */
    private static String account() throws Exception {
        // nanoTime gives each run a fresh e-mail, so registration never meets an address already
        // used on a long-running server.
        String email = "ana." + System.nanoTime() + "@example.com";
        call("POST", API + "clientes/registro", null, "nombre", "Ana", "email", email, "clave", "secret1");
        return email;
    }

    private static String error(JSONObject answer) throws Exception {
        // Reads the first entry of the answer's "errors" array; an answer without it throws a
        // JSONException, which fails the test.
        return answer.getJSONArray("errors").getJSONObject(0).getString("message");
    }

    @Test
    public void splashOpensDashboardForStoredUser() throws Exception {
        signedInUser();
        SplashActivity splash = open(SplashActivity.class);
        // A stored session makes the splash go straight to the dashboard instead of the
        // walkthrough.
        assertEquals(DashboardActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void walkthroughPagesOpenSignUpLogInAndSkipToDashboard() throws Exception {
        WalkthroughActivity walkthrough = open(WalkthroughActivity.class);
        KBVerticalViewPager pager = (KBVerticalViewPager) walkthrough.findViewById(R.id.viewpager);
        // Six pages; the loop below visits each one without animation and idles so that layout and
        // fragments settle.
        assertEquals(6, pager.getAdapter().getCount());
        for (int page = 0; page < 6; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The page shown fills the pager, the next one waits below it.
            View view = null;
            // Checks the next page first and then the current one, so view ends on the current
            // page. For page 2 it checks fragments 3 and then 2; on page 5 only 5 exists. The tags
            // follow FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form.
            for (int shown = Math.min(page + 1, 5); shown >= page; shown--) {
                view = walkthrough.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + shown).getView();
                // Horizontally each page sits at the pager's scroll position, once its translation
                // is counted.
                assertEquals(0f, view.getLeft() - pager.getScrollX() + view.getTranslationX(), 0f);
                // Vertically the current page sits at 0 and the next at one pager height below it;
                // for example page 2 with shown 3 gives pager height.
                assertEquals((shown - page) * pager.getHeight(), view.getTop() + view.getTranslationY(), 0f);
            }
            // Page 0 is the landing layout, whose buttons have their own ids; the other pages
            // share the tutorial layout's ids.
            view.findViewById(page == 0 ? R.id.landing_content_signup_button : R.id.tutorial_signup_button).performClick();
            assertEquals(SignUpActivity.class.getName(), started(walkthrough));
            view.findViewById(page == 0 ? R.id.landing_content_login_button : R.id.tutorial_login_button).performClick();
            assertEquals(LoginActivity.class.getName(), started(walkthrough));
        }
        // The skip button lives on the landing page, so the pager goes back to page 0 first.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        walkthrough.findViewById(R.id.landing_skip_button).performClick();
        assertEquals(DashboardActivity.class.getName(), started(walkthrough));
    }

    @Test
    public void walkthroughWithPlayServicesErrorTurns() throws Exception {
        ActivityController<WalkthroughActivity> walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup();
        // As isPlayServicesAvailable shows it when the services are missing; then the device turns.
        WalkthroughActivity.ErrorDialogFragment error = new WalkthroughActivity.ErrorDialogFragment();
        // The fragment shows whatever dialog it was given, so it is set before show().
        error.setDialog(new Dialog(walkthrough.get()));
        error.show(walkthrough.get().getSupportFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation restores the fragment with its dialog; the pager must still be shown
        // afterwards.
        walkthrough.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(walkthrough.get().findViewById(R.id.viewpager).isShown());
    }

    private static SignUpActivity fillSignUp(String email, String password, String confirmation, boolean terms) {
        SignUpActivity signUp = open(SignUpActivity.class);
        // In the sign-up layout, the name field has the id login_email_field and the confirmation
        // field has login_password_field.
        type(signUp, R.id.login_email_field, "Ana Nueva");
        type(signUp, R.id.signup_phone_field, "3001234567");
        type(signUp, R.id.signup_mail_field, email);
        type(signUp, R.id.signup_password_field, password);
        type(signUp, R.id.login_password_field, confirmation);
        signUp.conditionsCheckBox.setChecked(terms);
        click(signUp, R.string.label_signup);
        return signUp;
    }

    @Test
    public void signUpStoresUserAndTokenAndOpensDashboard() throws Exception {
        String email = "nueva." + System.nanoTime() + "@example.com";
        SignUpActivity signUp = fillSignUp(email, "secret1", "secret1", true);
        assertEquals(DashboardActivity.class.getName(), started(signUp));
        assertTrue(signUp.isFinishing());
        assertEquals(email, UserSession.getUserField(app, "email"));
        // The token written to SharedPrefs must be the same one held in the stored user JSON.
        assertEquals(UserSession.getUserField(app, "user_token"), SharedPrefs.getString("UserToken", "user_token", app));
        // A direct login proves the account exists at the server and not only on the device.
        assertTrue(call("POST", API + "clientes/login", null, "email", email, "clave", "secret1").getBoolean("success"));
    }

    @Test
    public void signUpFormChecksStopTheRequestAndServerErrorsShow() throws Exception {
        String good = "otra." + System.nanoTime() + "@example.com";
        // Each of these three forms is refused on the device with its own toast.
        fillSignUp(good, "secret1", "secret1", false);
        waitToast(string(R.string.signup_validation_termsconditionsnotaccepted_message));
        fillSignUp("ana@example", "secret1", "secret1", true);
        waitToast(string(R.string.signup_validation_wrongemail_message));
        fillSignUp(good, "secret1", "secret2", true);
        waitToast(string(R.string.signup_validation_diffpass_message));
        // No dialog was ever opened, so no wait dialog appeared and no request went out for the
        // three refused forms.
        assertNull(ShadowDialog.getLatestDialog()); // no wait dialog: nothing was sent

        String used = account();
        // A second registration with a used e-mail; the server's own error text is what the
        // sign-up screen must show.
        String message = error(call("POST", API + "clientes/registro", null, "email", used, "clave", "x"));
        fillSignUp(used, "secret1", "secret1", true);
        waitToast(message);
    }

    @Test
    public void withoutServerSignUpShowsConnectionFailAndRecoveryKeepsItsForm() throws Exception {
        // The app's server setting pointed at a server that is not there, for this test only.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Changed in the shared package info, so it must be restored in finally for later tests in
        // the same run.
        metaData.putString("com.koombea.ENVIRONMENT", "Offline");
        try {
            fillSignUp("sin.servidor@example.com", "secret1", "secret1", true);
            waitToast(string(R.string.connection_fail));
            ForgotPasswordDialogActivity forgot = open(ForgotPasswordDialogActivity.class);
            type(forgot, R.id.forgot_password_email_field, "sin.servidor@example.com");
            click(forgot, R.string.general_accept_message);
            // After the failed request the wait dialog closes and the form stays visible, so the
            // user can send it again.
            waitFor("the wait dialog closed", () -> !forgot.progressDialog.isShowing());
            assertEquals(View.VISIBLE, forgot.formView.getVisibility());
        } finally {
            metaData.putString("com.koombea.ENVIRONMENT", "Development");
        }
    }

    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_email_field, email);
        type(login, R.id.login_password_field, password);
        click(login, R.string.login_button_text);
        return login;
    }

    @Test
    public void logInStoresUserAndTokenAndOpensDashboard() throws Exception {
        String email = account();
        LoginActivity login = logIn(email, "secret1");
        assertEquals(DashboardActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals(email, UserSession.getUserField(app, "email"));
        assertEquals(UserSession.getUserField(app, "user_token"), SharedPrefs.getString("UserToken", "user_token", app));
    }

    @Test
    public void logInErrorsTimeOutAndLinks() throws Exception {
        String email = account();
        // The server's message for a wrong password, taken before the screen tries it.
        String wrong = error(call("POST", API + "clientes/login", null, "email", email, "clave", "wrong"));
        LoginActivity login = logIn(email, "wrong");
        waitToast(wrong);

        // A zero timeout makes the screen give up before the answer arrives.
        LoginActivity.loginTimeout = 0;
        try {
            click(login, R.string.login_button_text);
            waitToast(string(R.string.general_tryagain_message));
            // Three toasts in all: the wrong-password one, the try-again one, and the late server
            // answer, which still shows after the timeout.
            waitFor("the late answer", () -> ShadowToast.shownToastCount() == 3);
        } finally {
            // The default restored, as a static value would otherwise carry over to later tests.
            LoginActivity.loginTimeout = 30000L;
        }

        click(login, R.string.login_forgot_password_text);
        assertEquals(ForgotPasswordDialogActivity.class.getName(), started(login));
        click(login, R.string.login_signup_text);
        assertEquals(SignUpActivity.class.getName(), started(login));
        // Going to sign up finishes the login screen, while going to password recovery leaves it
        // open.
        assertTrue(login.isFinishing());
    }

    @Test
    public void recoverPasswordShowsServerMessageOrError() throws Exception {
        String email = account();
        String unknown = "nadie." + System.nanoTime() + "@example.com";
        // The server's error for an unknown e-mail, which must reach the user as a toast.
        String notFound = error(call("POST", API + "clientes/recuperar_clave", null, "email", unknown));
        ForgotPasswordDialogActivity forgot = open(ForgotPasswordDialogActivity.class);
        type(forgot, R.id.forgot_password_email_field, unknown);
        click(forgot, R.string.general_accept_message);
        waitToast(notFound);

        type(forgot, R.id.forgot_password_email_field, email);
        click(forgot, R.string.general_accept_message);
        // On success, the success view replaces the form and its message names the e-mail that was
        // sent.
        waitFor("the success view", () -> forgot.successView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.formView.getVisibility());
        assertTrue(forgot.messageView.getText().toString().contains(email));
    }

    @Test
    public void dashboardSendsAppVersionAndNewerVersionOpensStorePage() throws Exception {
        String token = signedInUser();
        // The server now reports a newer version than the app's. The dashboard stores it, offers
        // an update, and its negative button opens the store page.
        StandIn.setUserVersion("v2.0(2)");
        try {
            DashboardActivity dashboard = open(DashboardActivity.class);
            AlertDialog update = waitDialog(string(R.string.version_old_msg));
            assertEquals("v2.0(2)", PreferenceUtils.getString(app, "user_current_version"));
            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent store = nextStarted(dashboard);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        } finally {
            // Restored in finally so that later tests get the old version answer.
            StandIn.setUserVersion("v1.0(1)");
        }
        // The dashboard also reports the app's version; the client record at the server must come
        // to read v1.0(1).
        waitFor("the app version at the server", () -> {
            try {
                return "v1.0(1)".equals(call("GET", API + "usuarios/autorizacion", token).getJSONObject("data").getJSONObject("cliente").optString("appversion"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void endedSessionExpiresToLogIn() throws Exception {
        String token = signedInUser();
        // Logging out at the server ends the token the device still holds.
        call("POST", API + "clientes/logout", token);
        DashboardActivity dashboard = open(DashboardActivity.class);
        // The dashboard's authorization check is refused; accepting the dialog clears the session
        // and opens the login screen.
        waitDialog("Estimado Usuario, por favor ingrese a su cuenta nuevamente. Gracias!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(dashboard));
        assertNull(UserSession.getCurrentUser(app));
        assertTrue(dashboard.isFinishing());
    }
}
