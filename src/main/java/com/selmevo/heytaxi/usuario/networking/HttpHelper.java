package com.selmevo.heytaxi.usuario.networking;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Runs one HTTP request for a RequestTask and keeps the response body.
 */
public class HttpHelper {

	final String url;
	final List<Header> headers = new ArrayList<Header>();
	final List<NameValuePair> params = new ArrayList<NameValuePair>();
	String response;

	public HttpHelper(String url) {
		this.url = url;
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * GET and DELETE send the parameters in the query string, POST and PUT as a form. The body is
	 * kept whatever the status, since error answers carry their messages in it.
	 */
	public void execute(String method) throws IOException {
		HttpRequestBase request;
		if (method.equals("POST") || method.equals("PUT")) {
			HttpEntityEnclosingRequestBase withBody = method.equals("POST") ? new HttpPost(url) : new HttpPut(url);
			withBody.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = withBody;
		} else {
			String query = URLEncodedUtils.format(params, "UTF-8");
			String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			request = method.equals("DELETE") ? new HttpDelete(target) : new HttpGet(target);
		}
		// A header set twice keeps its last value; one without a value is left out, so the form's
		// own content type stands.
		for (Header header : headers) {
			if (header.getValue() != null) {
				request.setHeader(header);
			}
		}
		HttpEntity entity = new DefaultHttpClient().execute(request).getEntity();
		response = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}

	public String getResponse() {
		return response;
	}
}
