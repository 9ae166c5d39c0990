// Stand-in for the Facebook SDK 3.x Request, with no network: "me" answers the session's user and a
// POST (such as "me/feed") creates an object and answers its id; a closed session gets an error.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static int createdObjects;

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
        return newMeRequest(session, callback).executeAsync();
    }

    public RequestAsyncTask executeAsync() {
        return new RequestAsyncTask(this).execute();
    }

    // Answers the request and hands the response to its callback (on the main looper).
    void complete() {
        Response response;
        if (session == null || !session.isOpened()) {
            response = new Response(null, new FacebookRequestError("session is not open"));
        } else if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
            response = new Response(new Response.Node(Session.USER_ID, Session.USER_NAME), null);
        } else if (httpMethod == HttpMethod.POST) {
            Log.i("Facebook", "POST " + graphPath + " " + parameters);
            response = new Response(new Response.Node(Session.USER_ID + "_" + (++createdObjects), null), null);
        } else {
            response = new Response(null, new FacebookRequestError("unknown path " + graphPath));
        }
        if (callback != null) callback.onCompleted(response);
    }
}
