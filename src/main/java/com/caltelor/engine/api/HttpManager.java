/*
 * Sends GET and POST requests over one pooled Apache HttpClient and returns each response body as
 * a string. get and post build the request, and execute runs it and reads the whole body. Any
 * exception along the way is printed and turned into null. The cookie store is the client's
 * default store, so getCookieStore and setCookie read and seed the same cookies that requests send
 * and receive.
 */
package com.caltelor.engine.api;

import android.graphics.Bitmap;

import com.caltelor.Fanpple;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP client. One client and one cookie store are shared by every call, so the session
 * cookie set at sign-in goes with all later requests. Each call returns the response body, or null
 * when the request fails or the status is not 2xx.
 */
public class HttpManager {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Set as the client's default store in the constructor, so cookies set by responses land here
	 * and go out on later requests.
	 */
	private BasicCookieStore cookieStore = new BasicCookieStore();
	private CloseableHttpClient client;

	/**
	 * Plain HTTP only: the SSL classes of HttpClient clash with the old ones the Android platform
	 * still carries under the same names.
	 */
	public HttpManager() {
		PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// Allows up to Fanpple.THREAD_API_CALL connections to one host at once instead of the
		// pool's default of two, so parallel API tasks do not queue for a connection.
		connManager.setDefaultMaxPerRoute(Fanpple.THREAD_API_CALL);
		client = HttpClients.custom()
				.setConnectionManager(connManager)
				.setDefaultCookieStore(cookieStore)
				.build();
	}

	public List<Cookie> getCookieStore() {
		// Returns the cookies themselves rather than the store; that list is what setCookie takes
		// back.
		return cookieStore.getCookies();
	}

	/**
	 * Puts saved cookies back into the session. A null list (nothing saved yet) is ignored.
	 */
	public void setCookie(ArrayList<Cookie> cookies) {
		if (cookies == null)
			return;
		// BasicCookieStore replaces a cookie with the same name, domain and path, so restoring the
		// same list twice does not pile up duplicates.
		for (Cookie cookie : cookies)
			cookieStore.addCookie(cookie);
	}

	public String get(String url, Map<String, String> params) {
		try {
			// URIBuilder encodes each name and value and appends them to any query the url already
			// has.
			URIBuilder builder = new URIBuilder(url);
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet())
					builder.addParameter(param.getKey(), param.getValue());
			}
			return execute(new HttpGet(builder.build()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * With a photo the form goes as multipart, the photo as a JPEG part named fileField; without
	 * one it is a plain form post.
	 */
	public String post(String url, Map<String, String> params, String fileField, Bitmap photo) {
		try {
			HttpPost post = new HttpPost(url);
			HttpEntity entity;
			if (photo == null) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// params must not be null here: the loop would throw, and the catch would return
				// null.
				for (Map.Entry<String, String> param : params.entrySet())
					pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				// Encoded as UTF-8 so non-ASCII field values reach the server intact.
				entity = new UrlEncodedFormEntity(pairs, UTF_8);
			} else {
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				// Text parts are declared as UTF-8 plain text so non-ASCII values keep their
				// characters in the multipart body.
				ContentType text = ContentType.create("text/plain", UTF_8);
				for (Map.Entry<String, String> param : params.entrySet())
					builder.addTextBody(param.getKey(), param.getValue(), text);
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				// The bitmap is compressed to JPEG at quality 90 in memory and held as one byte
				// array.
				photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				// The file name is always "photo.jpg", whatever fileField is.
				builder.addBinaryBody(fileField, jpeg.toByteArray(), ContentType.create("image/jpeg"), "photo.jpg");
				entity = builder.build();
			}
			post.setEntity(entity);
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String execute(HttpUriRequest request) throws Exception {
		CloseableHttpResponse response = client.execute(request);
		try {
			int status = response.getStatusLine().getStatusCode();
			// The body is read even for an error status. A response without an entity counts as an
			// empty body.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), UTF_8);
			// Only a 2xx status returns the body: 200 gives the text, while 404 or 500 gives null.
			return status >= 200 && status < 300 ? body : null;
		} finally {
			// Closing in finally releases the connection even when reading the body throws.
			response.close();
		}
	}
}
