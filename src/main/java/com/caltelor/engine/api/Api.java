/*
 * Public methods each name one server endpoint and pass their arguments as alternating field names
 * and values. form drops null values and turns the rest into text, call adds the endpoint to the
 * api_base_url resource and posts through Fanpple.http, and parse maps the body with one shared
 * Gson. ok and num narrow that result to a boolean or an int, reading no answer as false or 0.
 * getYoutubeDatas alone bypasses call and sends a GET to the youtube_base_url resource.
 */
package com.caltelor.engine.api;

import android.graphics.Bitmap;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.engine.api.object.Alarm;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.CreateContentObject;
import com.caltelor.engine.api.object.Message;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.api.object.YoutubeContent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls of the API server. Each method posts its arguments as form fields to api_base_url + "api/" +
 * its name and maps the JSON answer onto the objects; an answer that does not come is null.
 */
public class Api {

	/**
	 * The one instance handed out by instance(); it is created on the first request and kept for
	 * the life of the process.
	 */
	private static Api api;
	/**
	 * Gson cannot see a list's element type from ArrayList.class, so these TypeTokens carry it;
	 * for example, USERS makes the body parse into ArrayList<User>.
	 */
	private static final Type USERS = new TypeToken<ArrayList<User>>(){}.getType();
	private static final Type CONTENTS = new TypeToken<ArrayList<Content>>(){}.getType();
	private static final Type ALARMS = new TypeToken<ArrayList<Alarm>>(){}.getType();
	private static final Type MESSAGES = new TypeToken<ArrayList<Message>>(){}.getType();

	/**
	 * Gson is thread-safe, so this one instance serves calls from every task thread.
	 */
	private Gson gson = new Gson();

	/**
	 * synchronized so two threads asking at the same moment cannot build two instances.
	 */
	public static synchronized Api instance() {
		if (api == null) {
			api = new Api();
		}
		return api;
	}

	private String base(int id) {
		return Fanpple.getContext().getString(id);
	}

	/**
	 * kv holds field names and values in turns; a null value is not sent.
	 */
	private HashMap<String, String> form(Object... kv) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Steps two at a time, and a trailing name with no value is dropped because i + 1 must
		// stay in range. For example, form("q", "cats", "pageToken", null, "x") gives {q=cats}.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				// String.valueOf turns ints and booleans into text, so 0 becomes "0" and true
				// becomes "true". The name must be a String or the cast throws.
				params.put((String) kv[i], String.valueOf(kv[i + 1]));
			}
		}
		return params;
	}

	private <T> T parse(Type type, String body) {
		try {
			// A null body and malformed JSON both give null, and Gson also gives null for an empty
			// body.
			return body == null ? null : gson.<T>fromJson(body, type);
		} catch (JsonParseException e) {
			return null;
		}
	}

	private <T> T call(Type type, String method, Bitmap photo, Object... kv) {
		String url = base(R.string.api_base_url) + "api/" + method;
		return parse(type, Fanpple.http.post(url, form(kv), "photo", photo));
	}

	private boolean ok(String method, Object... kv) {
		// Boolean.TRUE.equals reads null and false alike, so false stands for both a refusal and
		// no answer.
		return Boolean.TRUE.equals(call(Boolean.class, method, null, kv));
	}

	private int num(String method, Object... kv) {
		Integer n = call(Integer.class, method, null, kv);
		// Unboxing null would throw, so no answer maps to 0.
		return n == null ? 0 : n;
	}

	public boolean login(String email, String password) {
		// The password goes out under the field name "passwd".
		return ok("login", "email", email, "passwd", password);
	}

	public User signup(String id, String pw, String token, String type) {
		return call(User.class, "signup", null, "id", id, "passwd", pw, "token", token, "type", type);
	}

	public User getUser(String userId) {
		return call(User.class, "getUser", null, "userId", userId);
	}

	public ArrayList<User> getUsers(String userId, int position, int type) {
		return call(USERS, "getUsers", null, "userId", userId, "position", position, "type", type);
	}

	public ArrayList<User> getFanUsers(String userId, int position, int type, String keyword) {
		return call(USERS, "getFanUsers", null, "userId", userId, "position", position, "type", type, "keyword", keyword);
	}

	public ArrayList<User> getRecommendUsers(String userId, int position, int type, String keyword) {
		return call(USERS, "getRecommendUsers", null, "userId", userId, "position", position, "type", type, "keyword", keyword);
	}

	public ArrayList<User> getMenuUsers(String userId, int position) {
		return call(USERS, "getMenuUsers", null, "userId", userId, "position", position);
	}

	public boolean setUser(String profileNm) {
		return ok("setUser", "profileNm", profileNm);
	}

	public boolean modifyProfile(String passwd, String nickNm, String profileNm, Bitmap photo) {
		// Goes through call rather than ok, because ok always passes a null photo.
		return Boolean.TRUE.equals(call(Boolean.class, "modifyProfile", photo, "passwd", passwd, "nickNm", nickNm, "profileNm", profileNm));
	}

	public boolean setPlugUser(String userId, boolean isSet) {
		return ok("setPlugUser", "userId", userId, "isSet", isSet);
	}

	public boolean setMessageRejection(boolean isReject) {
		// The field is sent as "isSet" although the argument is named isReject; true goes out as
		// "true".
		return ok("setMessageRejection", "isSet", isReject);
	}

	public boolean deleteSns(String sns) {
		return ok("deleteSns", "sns", sns);
	}

	/**
	 * Only builds the address of the linking page (called on the UI thread).
	 */
	public String getFacebookAuthUrl() {
		return base(R.string.api_base_url) + "sns/facebook/auth";
	}

	public String getTwitterAuthUrl() {
		return base(R.string.api_base_url) + "sns/twitter/auth";
	}

	public ArrayList<Content> getHomeContents(String userId, int position) {
		return call(CONTENTS, "getHomeContents", null, "userId", userId, "position", position);
	}

	public ArrayList<Content> getNewsfeed(String userId, int position) {
		return call(CONTENTS, "getNewsfeed", null, "userId", userId, "position", position);
	}

	public ArrayList<Content> getRankContents(String userId, int position, int type) {
		return call(CONTENTS, "getRankContents", null, "userId", userId, "position", position, "type", type);
	}

	public ArrayList<Content> getFanpageContents(String userId, int position, int isTop) {
		// isTop is sent under the field name "type".
		return call(CONTENTS, "getFanpageContents", null, "userId", userId, "position", position, "type", isTop);
	}

	public ArrayList<Content> getFanpageImageContents(String userId, int position) {
		return call(CONTENTS, "getFanpageImageContents", null, "userId", userId, "position", position);
	}

	public ArrayList<Content> getBookmark(String userId, int position) {
		return call(CONTENTS, "getBookmark", null, "userId", userId, "position", position);
	}

	public Content getContent(String contentId) {
		return call(Content.class, "getContent", null, "contentId", contentId);
	}

	public ArrayList<Content> getComments(String contentId, int position) {
		return call(CONTENTS, "getComments", null, "contentId", contentId, "position", position);
	}

	public ArrayList<Content> createComment(String contentId, String contentNm) {
		return call(CONTENTS, "createComment", null, "contentId", contentId, "contentNm", contentNm);
	}

	public CreateContentObject createPost(String contentNm, String tags, boolean toFanpple, boolean toTwitter, boolean toFacebook, Bitmap photo) {
		return call(CreateContentObject.class, "createPost", photo, "contentNm", contentNm, "tags", tags,
				"toFanpple", toFanpple, "toTwitter", toTwitter, "toFacebook", toFacebook);
	}

	public boolean deletePost(String contentId) {
		return ok("deletePost", "contentId", contentId);
	}

	public boolean setGpointContent(String contentId, boolean isSet) {
		return ok("setGpointContent", "contentId", contentId, "isSet", isSet);
	}

	public boolean setBookmarkContent(String contentId, boolean isSet) {
		return ok("setBookmarkContent", "contentId", contentId, "isSet", isSet);
	}

	public boolean setRtContent(String contentId, boolean isSet) {
		return ok("setRtContent", "contentId", contentId, "isSet", isSet);
	}

	/**
	 * Never null: GetTranslationTask reads contentNm of the result without a check.
	 */
	public Content getTranslation(String contentId, String targetLang, String contentType) {
		// The arguments go out as "lang" and "type", not under their parameter names.
		return call(Content.class, "getTranslation", null, "contentId", contentId, "lang", targetLang, "type", contentType);
	}

	public ArrayList<Alarm> getAlarm(String userId) {
		return call(ALARMS, "getAlarm", null, "userId", userId);
	}

	public void setAlarm() {
		// The server's answer is read but not returned, so the caller never learns the outcome.
		ok("setAlarm");
	}

	public int getNewAlarmCount() {
		// 0 stands both for no new alarms and for no answer.
		return num("getNewAlarmCount");
	}

	public ArrayList<Message> getMessageList(int position, String keyword) {
		// A null keyword is left out of the request by form.
		return call(MESSAGES, "getMessageList", null, "position", position, "keyword", keyword);
	}

	/**
	 * Never null: GetMessageDetailTask sorts the result without a check.
	 */
	public ArrayList<Message> getSeriesMessages(int position, String userId) {
		ArrayList<Message> messages = call(MESSAGES, "getSeriesMessages", null, "position", position, "userId", userId);
		// The empty-list substitution happens here, so both an absent answer and an unreadable
		// answer become a new empty list.
		return messages == null ? new ArrayList<Message>() : messages;
	}

	/**
	 * Returns the server's code: 200 sent, 403 the receiver rejects messages, 404 no such user, 0 no answer.
	 */
	public int createMessage(String userId, String messageNm) {
		return num("createMessage", "userId", userId, "messageNm", messageNm);
	}

	public YoutubeContent getYoutubeDatas(String query, String pageToken) {
		// This GET goes to youtube_base_url + "search", not under "api/". A null pageToken is left
		// out of the query by form.
		return parse(YoutubeContent.class, Fanpple.http.get(base(R.string.youtube_base_url) + "search", form("q", query, "pageToken", pageToken)));
	}
}
