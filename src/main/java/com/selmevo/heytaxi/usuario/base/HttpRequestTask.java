/*
 * Performs one blocking HTTP GET, POST or PUT on the thread that runs it; TaxiActivity.sendRequest
 * starts each task on a new thread. On success it calls the callback's onResponse, and when
 * execution throws it calls onFinish. POST and PUT bodies are the form-encoded params. Headers are
 * set directly on the request, and the header list built from the token is used only in the debug
 * log. The client's connection manager is shut down in the finally block once the request is
 * attempted.
 */
package com.selmevo.heytaxi.usuario.base;

import com.google.analytics.tracking.android.ar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Runs an HTTP request and passes the response to the callback
 */
final class HttpRequestTask implements Runnable {

	final boolean debug;
	final String method;
	final String userToken;
	final String url;
	/**
	 * A raw list that sendRequest fills with NameValuePair entries, which UrlEncodedFormEntity
	 * encodes as the body.
	 */
	final List params;
	final ResponseCallback callback;

	HttpRequestTask(String userToken, boolean debug, String method, String url, List params, ResponseCallback callback) {
		this.userToken = userToken;
		this.debug = debug;
		this.method = method;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpResponse response = null;
		ArrayList headers = TaxiActivity.buildHeaders(userToken);
		if (debug) {
			ar.b("^^^^^^^^^^^^^^  " + method + " " + url);
			if (headers != null) {
				// Log header names only, never the user token value
				StringBuilder headerNames = new StringBuilder();
				for (Object header : headers) {
					headerNames.append(((Header) header).getName()).append(' ');
				}
				ar.b("   H:" + headerNames);
			}
			if (params != null)
				ar.b("   P:" + params.toString());
		}
		BasicHttpContext localContext = new BasicHttpContext();
		HttpClient httpclient = new DefaultHttpClient();
		AbstractHttpMessage httpRequest = null;

		if (method.equals("GET")) {
			httpRequest = new HttpGet(url);
		}
		if (method.equals("POST")) {
			httpRequest = new HttpPost(url);
		}
		if (method.equals("PUT")) {
			httpRequest = new HttpPut(url);
		}
		httpRequest.setHeader("Content-type", "application/x-www-form-urlencoded");
		httpRequest.setHeader("Accept", "application/json");
		httpRequest.setHeader("user_token", userToken);
		// GET carries no body, so for a GET the params appear only in the debug log.
		if (params != null) {
			try {
				if (method.equals("POST")) {
					((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(params));
				}
				if (method.equals("PUT")) {
					((HttpPut) httpRequest).setEntity(new UrlEncodedFormEntity(params));
				}
			} catch (UnsupportedEncodingException e){
			
			}
		}
		try {
			if (method.equals("GET")) {
				response = httpclient.execute((HttpGet) httpRequest, localContext);
			}
			if (method.equals("POST")) {
				response = httpclient.execute((HttpPost) httpRequest, localContext);
			}
			if (method.equals("PUT")) {
				response = httpclient.execute((HttpPut) httpRequest, localContext);
			}
			// This return still passes through the finally block, where the null response skips
			// the callback and only the client is shut down.
			if (response == null) {
				return;
			}

		} catch (UnknownHostException e) {
			// On each of these failures response stays null, so the finally block skips onResponse
			// and onFinish is the only callback.
			callback.onFinish();
		} catch (ClientProtocolException e) {
			callback.onFinish();
			e.printStackTrace();

		} catch (IOException e) {
			callback.onFinish();
			e.printStackTrace();
		} finally {
			// Success path: onResponse runs here on the background thread, after optional debug
			// logging of the status, content length and headers.
			if (response != null) {
				if (debug) {
					ar.b("^^^^^^^^^^^^^^ Status: " + response.getStatusLine().getStatusCode() + " L: " + response.getEntity().getContentLength());
					ar.b("   H:" + Arrays.toString(response.getAllHeaders()));
					ar.b("   B:" + response.getEntity().toString());
				}
				if (callback != null) {
					callback.onResponse(response);
				}
			}
			httpclient.getConnectionManager().shutdown();
		}
	}
}
