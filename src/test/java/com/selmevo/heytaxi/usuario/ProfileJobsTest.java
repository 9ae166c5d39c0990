/*
 * Robolectric tests of the screens reached from the dashboard menu, which make real API calls
 * through TestSupport. signIn gives each test a newly signed-in user and keeps its token. fromMenu
 * builds a dashboard, clicks a menu item, checks the started intent and builds that screen; opened
 * does the same for a start-for-result and its request code. confirm presses the dialog's positive
 * button and waits until the screen finishes or a toast appears, then returns the toast text or
 * null. ride requests a ride and has it accepted for a named driver, which gives the history and
 * driver data that later tests read.
 */
package com.selmevo.heytaxi.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.activity.AboutThisAppActivity;
import com.selmevo.heytaxi.usuario.activity.AvatarDetailActivity;
import com.selmevo.heytaxi.usuario.activity.ChangePasswordActivity;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.EditProfileActivity;
import com.selmevo.heytaxi.usuario.activity.ProfileActivity;
import com.selmevo.heytaxi.usuario.activity.ShareAppActivity;
import com.selmevo.heytaxi.usuario.activity.TermsAndConditionsActivity;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, edit profile, change password, log out, share the app, about and terms, driver avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Set by fromMenu, so it holds a dashboard only after fromMenu runs; the logout and about
     * tests use it afterwards.
     */
    private DashboardActivity dashboard;
    /**
     * The signed-in user's token, used for API calls and to make email addresses unique.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        token = TestSupport.signedInUser();
    }

    /** The signed-in user's dashboard, the menu item clicked, and the screen it opened (checked against the class). */
    private <T extends Activity> T fromMenu(int item, Class<T> screen) throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(item);
        Intent intent = TestSupport.nextStarted(dashboard);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so the extras the dashboard set reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity opened for the request code, built. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen, int requestCode) {
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(screen, next.intent).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Says yes in the confirm dialog and waits for the screen to close, or for a toast. */
    private static String confirm(Activity activity) throws Exception {
        // Cleared first, so a toast from an earlier step can neither end the wait nor be returned.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refusal shows a toast and leaves the screen open; a save that finishes the screen
        // without a toast returns null.
        TestSupport.waitFor("the answer", () -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return toast();
    }

    private static String toast() {
        // These toasts use a custom view, so the text is read from its toastText view; the result
        // is null when no toast was shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private String ride() throws Exception {
        // Requests a ride at Calle 84 # 53-12 as the signed-in user and reads its id from
        // data.carrera.id.
        String id = TestSupport.call("POST", TestSupport.API + "carreras/solicitar", token, "direccion", "Calle 84 # 53-12",
                "latitud", "10.99", "longitud", "-74.81").getJSONObject("data").getJSONObject("carrera").getString("id");
        // Accepts that ride for Pedro Ruiz, without a token; this is the driver the profile
        // history shows.
        TestSupport.call("POST", "driver/accept", null, "carrera", id, "nombre", "Pedro Ruiz");
        return id;
    }

    @Test
    public void profileListsRideHistoryAndOpensEditScreens() throws Exception {
        ride();
        ProfileActivity profile = fromMenu(R.id.dashboard_menu_profile, ProfileActivity.class);
        // The dashboard opened profile for a result with request code 2.
        assertEquals(2, shadowOf(dashboard).getNextStartedActivityForResult().requestCode);
        ListView list = (ListView) profile.findViewById(R.id.profile_recents_list_view);
        // Exactly one row is expected, because the new user has only the ride just made.
        TestSupport.waitFor("the ride history", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Calle 84 # 53-12", ((TextView) row.findViewById(R.id.profile_row_address_field)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.profile_row_aditional_info_field)).getText().toString().startsWith("Taxista: Pedro Ruiz"));
        profile.onEditProfileClick(null);
        // Edit profile opens for a result with code 1; change password opens with a plain start.
        opened(profile, EditProfileActivity.class, 1);
        profile.onChangePasswordClick(null);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClosesProfileAndDashboard() throws Exception {
        ProfileActivity profile = fromMenu(R.id.dashboard_menu_profile, ProfileActivity.class);
        Intent toProfile = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        profile.onEditProfileClick(null);
        EditProfileActivity edit = opened(profile, EditProfileActivity.class, 1);
        // Logout is clicked only after the client has a Pusher, so finding it null afterwards
        // shows that logout cleared it.
        TestSupport.waitFor("the realtime connection", () -> PusherClient.getInstance().getPusher() != null);
        edit.onLogoutClick(null);
        TestSupport.waitFor("the logout", edit::isFinishing);
        // The edit screen finishes with result 20; fed back by hand to profile and then to the
        // dashboard, each of them finishes with it in turn.
        assertEquals(20, shadowOf(edit).getResultCode());
        assertNull(PusherClient.getInstance().getPusher());
        assertNull(UserSession.getCurrentUser(edit));
        // The old token no longer passes the server's authorization check.
        assertFalse(TestSupport.call("GET", TestSupport.API + "usuarios/autorizacion", token).getBoolean("success"));
        shadowOf(profile).receiveResult(edit.getIntent(), 20, null);
        assertTrue(profile.isFinishing());
        assertEquals(20, shadowOf(profile).getResultCode());
        shadowOf(dashboard).receiveResult(toProfile, 20, null);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void editProfileStoresTheUserOrShowsTheRefusal() throws Exception {
        // Reads the first user's email before a second user signs in, so that email is already
        // taken.
        String taken = UserSession.getUserField(null, "email");
        // From here on, token belongs to the second user and goes into that user's unique email
        // address.
        token = TestSupport.signedInUser();
        ProfileActivity profile = fromMenu(R.id.dashboard_menu_profile, ProfileActivity.class);
        profile.onEditProfileClick(null);
        EditProfileActivity edit = opened(profile, EditProfileActivity.class, 1);
        type(edit, R.id.edit_profile_email_field, taken);
        edit.onSaveClick(null);
        // The server refuses the taken email, and the screen stays open showing its message.
        assertEquals("Ya hay una cuenta con el correo " + taken, confirm(edit));
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_profile_name_field, "Ana Nueva");
        type(edit, R.id.edit_profile_phone_field, "3009998877");
        type(edit, R.id.edit_profile_email_field, "ana.nueva." + token + "@example.com");
        edit.onSaveClick(null);
        assertNull(confirm(edit));
        JSONObject stored = new JSONObject(UserSession.getCurrentUser(edit));
        // All four fields are compared as one string, so a failure shows them together; the token
        // is unchanged by the update.
        assertEquals("Ana Nueva 3009998877 ana.nueva." + token + "@example.com " + token, stored.getString("nombre") + " "
                + stored.getString("celular") + " " + stored.getString("email") + " " + stored.getString("user_token"));
    }

    @Test
    public void changePasswordValidatesThenUpdates() throws Exception {
        ProfileActivity profile = fromMenu(R.id.dashboard_menu_profile, ProfileActivity.class);
        profile.onChangePasswordClick(null);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Each row holds the old password, the new one, the confirmation and the expected toast or
        // null. Only the last row succeeds and finishes the screen, so it has to stay last.
        String[][] cases = {{"secret1", "secret2", "secret3", change.getString(R.string.editprofile_passwords_no_match_message)},
                {"", "secret2", "secret2", change.getString(R.string.changepassword_oldpassword_missing_message)},
                {"secret1", "", "", change.getString(R.string.editprofile_passwords_invalid_message)},
                {"wrong", "secret2", "secret2", "La clave actual no es correcta"},
                {"secret1", "secret2", "secret2", null}};
        for (String[] c : cases) {
            type(change, R.id.edit_profile_oldpassword_field, c[0]);
            type(change, R.id.edit_profile_password_field, c[1]);
            type(change, R.id.edit_profile_confirm_field, c[2]);
            change.onSaveClick(null);
            assertEquals(c[3], confirm(change));
        }
        assertTrue(change.isFinishing());
        String email = new JSONObject(UserSession.getCurrentUser(change)).getString("email");
        // Logging in with secret2 shows that the server stored the new password.
        assertTrue(TestSupport.call("POST", TestSupport.API + "clientes/login", null, "email", email, "clave", "secret2").getBoolean("success"));
    }

    @Test
    public void shareAppPublishesOnFacebook() throws Exception {
        ShareAppActivity share = fromMenu(R.id.dashboard_menu_share, ShareAppActivity.class);
        ShadowToast.reset();
        share.onFacebookShareClick(null);
        // Publishing finishes the screen, and the toast is read after that.
        TestSupport.waitFor("the post", share::isFinishing);
        assertEquals(share.getString(R.string.message_published), toast());
    }

    @Test
    public void aboutShowsVersionAndContactsAndTermsOpen() throws Exception {
        AboutThisAppActivity about = fromMenu(R.id.dashboard_menu_about_this_app, AboutThisAppActivity.class);
        // The version name is followed by the version code in parentheses.
        assertEquals("Versión 1.0 (1)", ((TextView) about.findViewById(R.id.version_text_field)).getText().toString());
        about.onEmailClick(null);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail intent is wrapped in the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " soporte@example.com",
                chooser.getAction() + " " + mail.getAction() + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.onPhoneClick(null);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:3000000000", dial.getAction() + " " + dial.getData());
        // Uses the dashboard that fromMenu built.
        shadowOf(dashboard).clickMenuItem(R.id.dashboard_menu_terms_condition);
        Intent terms = TestSupport.nextStarted(dashboard);
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        // Only checks that the terms screen builds without throwing.
        Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup();
    }

    @Test
    public void avatarShowsTheDriversPhoto() throws Exception {
        // driver/ride returns the ride just made, with its driver under data.carrera.taxista.
        JSONObject driver = TestSupport.call("GET", "driver/ride", null, "carrera", ride())
                .getJSONObject("data").getJSONObject("carrera").getJSONObject("taxista");
        Intent intent = new Intent().putExtra("url", driver.getString("foto_url"));
        ImageView photo = (ImageView) Robolectric.buildActivity(AvatarDetailActivity.class, intent).setup().get()
                .findViewById(R.id.avatar_detail_image_view);
        // The image loads later, so the wait ends only when a bitmap 96 pixels wide is shown.
        TestSupport.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 96);
    }
}
