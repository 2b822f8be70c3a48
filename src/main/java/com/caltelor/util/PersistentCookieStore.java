/*
 * Wraps the in-memory store of a java.net CookieManager and mirrors every add and remove into a
 * private SharedPreferences file. Lookups are answered from memory only. Writes update memory
 * first and then the preferences, using commit so the file is written before the call returns.
 */
package com.caltelor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieStore that keeps its cookies in SharedPreferences, so they survive a restart.
 * Each cookie is saved under "scheme://host|name" as a Set-Cookie style line and read back at construction.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREF_NAME = "cookies";
	private static final String SEPARATOR = "|";

	/**
	 * A fresh CookieManager's default store does the matching, expiry and lookup.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();
	private final SharedPreferences pref;

	public PersistentCookieStore(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
			String key = entry.getKey();
			try {
				// Everything before the last separator is the scheme and host. A key without a
				// separator throws here and is removed by the catch, as is a line HttpCookie
				// cannot parse.
				String host = key.substring(0, key.lastIndexOf(SEPARATOR));
				// An empty host part means the cookie was added without a URI, so it is restored
				// with a null URI.
				URI uri = host.length() == 0 ? null : new URI(host);
				for (HttpCookie cookie : HttpCookie.parse((String) entry.getValue()))
					store.add(uri, cookie);
			} catch (Exception e) {
				pref.edit().remove(key).commit();
			}
		}
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		if (cookie.getMaxAge() == 0) {
			// A cookie with Max-Age 0 deletes the saved one.
			pref.edit().remove(key(uri, cookie)).commit();
			return;
		}
		// Example: name SID, value abc, path / and a session cookie (max age -1) are saved as
		// "SID=abc; Path=/". With no Max-Age written, the line reloads as a session cookie again.
		StringBuilder line = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
		if (cookie.getDomain() != null)
			line.append("; Domain=").append(cookie.getDomain());
		if (cookie.getPath() != null)
			line.append("; Path=").append(cookie.getPath());
		if (cookie.getMaxAge() >= 0)
			line.append("; Max-Age=").append(cookie.getMaxAge());
		if (cookie.getSecure())
			line.append("; Secure");
		pref.edit().putString(key(uri, cookie), line.toString()).commit();
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// The saved line is removed under the same key that add wrote, then the memory copy is
		// removed.
		pref.edit().remove(key(uri, cookie)).commit();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		pref.edit().clear().commit();
		return store.removeAll();
	}

	private static String key(URI uri, HttpCookie cookie) {
		String host = uri == null ? "" : uri.getScheme() + "://" + uri.getHost();
		return host + SEPARATOR + cookie.getName();
	}
}
