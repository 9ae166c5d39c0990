// Stand-in for the Facebook SDK 3.x WebDialog: the feed dialog shows no web page; it publishes its
// post through the session ("me/feed") and reports the post_id, or the error, later to its listener.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * The context is ignored, and the listener never receives a FacebookOperationCanceledException
 * because there is no dialog to close, unlike the SDK's feed dialog when the user dismisses it.
 */
public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.session = session;
            this.parameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, parameters, listener);
        }
    }

    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        new Request(session, "me/feed", parameters, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (listener == null) return;
                Bundle values = new Bundle();
                if (response.getError() != null) {
                    listener.onComplete(values, new FacebookException(response.getError().toString()));
                } else {
                    values.putString("post_id", (String) response.getGraphObject().getProperty("id"));
                    listener.onComplete(values, null);
                }
            }
        }).executeAsync();
    }
}
