/*
 * Performs one blocking HTTP request with the Apache client and returns the response body as a
 * String, turning failures into strings instead of throwing. The two-argument makeServiceCall
 * checks isOnline and then delegates with no parameters. The three-argument form builds a fresh
 * client on each call with 40-second connect and read timeouts. Every failure string it returns
 * contains "!Error!", which RequestHandler looks for to choose its error path. Calls block, so
 * they belong on a worker thread.
 */
package com.galmelia.ConnectionUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Handles Http POST and Get Requests
 */

public class ServiceHandler {

	public static final int POST = 2;
	public static final int GET = 1;
	private Context mContext;

	public ServiceHandler(Context context) {
		this.mContext = context;
	}

	// Getting Response From Server with no params
	public String makeServiceCall(String url, int method) {
		// When no network is connected, the method returns at once and no request is attempted.
		return isOnline() ? this.makeServiceCall(url, method, null)
				: "Network Connection !Error!";
	}

	public String makeServiceCall(String url, int method,
			List<NameValuePair> params) {
		// Local, so requests running at the same time on other threads keep their own response.
		String response;
		try {
			// http client
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;
			HttpParams p = httpClient.getParams();
			// The value is 40000 milliseconds, or 40 seconds, for establishing the connection and
			// again as the read timeout.
			HttpConnectionParams.setConnectionTimeout(p, 40000);
			HttpConnectionParams.setSoTimeout(p, 40000);
			httpClient.setParams(p);

			// Checking http request method type
			if (method == POST) {
				HttpPost httpPost = new HttpPost(url);
				// Every POST carries this fixed package-name header, whether or not it has
				// parameters.
				httpPost.setHeader("Pkg-Name", "com.example.AlQuran");
				// adding post params
				if (params != null) {
					// Parameters become a UTF-8 form body; for example, a=1 and b="x y" are sent
					// as "a=1&b=x+y".
					httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				}

				httpResponse = httpClient.execute(httpPost);

			} else if (method == GET) {
				// appending params to url
				if (params != null) {
					String paramString = URLEncodedUtils.format(params, "utf-8");
					// GET parameters are appended as a query string, so a base URL with [page=1]
					// becomes "...?page=1".
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);

				httpResponse = httpClient.execute(httpGet);
			}else{
				httpResponse = null;
			}

			// EntityUtils decodes the body with the charset the response declares, falling back to
			// ISO-8859-1 when none is given.
			response = EntityUtils.toString(httpResponse.getEntity());

		} catch (UnsupportedEncodingException e) {
			// The catches run from narrowest to IOException because all three earlier types extend
			// IOException; only the final catch-all drops the exception text.
			return "unsuporrtedEncoding !Error! " + e.toString();
		} catch (ClientProtocolException e) {
			return "ClientProtocol !Error! " + e.toString();
		} catch (SocketTimeoutException e) {
			return "SocketTimeout !Error! " + e.toString();
		} catch (IOException e) {
			return "I/O !Error! Check your Internet connection";
		}

		return response;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, and the method then reports offline.
		NetworkInfo ninf = cm.getActiveNetworkInfo();
		if (ninf != null) {
			return ninf.isConnected();
		} else {
			return false;
		}

	}
}
