// Stand-in for the Facebook SDK 3.x Session (a sign-in service): opening signs the device's user in
// with no login screen and no network; state changes reach the status callbacks later, on the main
// looper, as the real service answers.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Opening ignores allowLoginUI and always ends OPENED with basic_info granted, and
 * requestNewPublishPermissions grants every permission asked for at once, where the SDK asks the
 * user; there is no close or CLOSED state, and the user id is drawn at random once per class load.
 */
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    static final String USER_ID = String.valueOf(100000000000L + new Random().nextInt(Integer.MAX_VALUE));
    static final String USER_NAME = "Facebook user";
    // Callbacks of the resumed UiLifecycleHelpers: they follow whichever session is active.
    static final Set<StatusCallback> helperCallbacks = new LinkedHashSet<StatusCallback>();
    private static Session active;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.OPENING;

    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        active = new Session();
        if (callback != null) active.callbacks.add(callback);
        active.change(SessionState.OPENED, Collections.singletonList("basic_info"));
        return active;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        change(SessionState.OPENED_TOKEN_UPDATED, request.permissions);
    }

    private void change(final SessionState next, final List<String> granted) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = next;
                for (String p : granted) if (!permissions.contains(p)) permissions.add(p);
                List<StatusCallback> all = new ArrayList<StatusCallback>(callbacks);
                if (active == Session.this) all.addAll(helperCallbacks);
                for (StatusCallback c : all) c.call(Session.this, next, null);
            }
        });
    }
}
