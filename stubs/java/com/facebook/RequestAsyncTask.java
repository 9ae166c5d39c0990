// Stand-in for the Facebook SDK 3.x RequestAsyncTask: runs a request and answers it later on the
// main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public RequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.complete();
            }
        });
        return this;
    }
}
