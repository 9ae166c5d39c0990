/*
 * Callback contract for HTTP requests: onResponse receives the response and onFinish signals
 * completion.
 */
package com.selmevo.heytaxi.usuario.base;

import org.apache.http.HttpResponse;

public interface ResponseCallback {
    void onFinish();

    void onResponse(HttpResponse httpResponse);
}
