/*
 * Stand-in for the app's API server (its data and logic): accounts, posts, comments, g-points,
 * follows, alarms, messages, SNS links and the video catalogue, kept in memory and seeded from
 * stubs/seed.json. Every public method taking a Call is the API method of the same name.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Store {

	static final long HOUR = 3600000L, DAY = 24 * HOUR;

	/** One request: its form fields, the uploaded photo, and the signed-in user. */
	public static class Call {
		final Map<String, String> p;
		final byte[] photo;
		U me;
		boolean signedIn;

		Call(Map<String, String> p, byte[] photo, U me) {
			this.p = p;
			this.photo = photo;
			this.me = me;
		}

		String p(String k) {
			return p.getOrDefault(k, "");
		}

		int i(String k) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		boolean b(String k) {
			return Boolean.parseBoolean(p(k));
		}

		boolean signIn(U u) {
			me = u;
			signedIn = true;
			return true;
		}
	}

	static class U {
		String userId, passwd, typeCd, nickNm, profileNm = "", photoUrl = "";
		long reg;
		boolean reject, fb, tw;
		Set<String> follows = new LinkedHashSet<>();
		List<Integer> marks = new ArrayList<>();
	}

	static class P {
		int id, parent, repost, w, h;
		String userId, contentNm, tags = "N/A", photo;
		long time;
		Set<String> likes = new LinkedHashSet<>();
	}

	static class A {
		String to, from;
		int type, post;
		long time;
		boolean read;
	}

	static class M {
		int id;
		String from, to, text;
		long time;
		boolean read;
	}

	static class V {
		String videoId, title, description, publishedAt;
	}

	final String base;
	final Map<String, U> users = new LinkedHashMap<>();
	final List<P> posts = new ArrayList<>();
	final List<A> alarms = new ArrayList<>();
	final List<M> messages = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<V> videos;
	int seq;

	Store(String base, String seedFile) throws IOException {
		this.base = base;
		long now = System.currentTimeMillis();
		JsonObject seed;
		try (Reader r = new FileReader(seedFile, java.nio.charset.StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(r, JsonObject.class);
		}
		seed.getAsJsonArray("users").forEach(e -> {
			JsonObject o = e.getAsJsonObject();
			U u = add(o.get("userId").getAsString(), o.get("passwd").getAsString(), o.get("typeCd").getAsString(), o.get("nickNm").getAsString());
			u.profileNm = o.get("profileNm").getAsString();
			u.reg = now - o.get("daysAgo").getAsLong() * DAY;
			o.getAsJsonArray("follows").forEach(f -> u.follows.add(f.getAsString()));
		});
		seed.getAsJsonArray("posts").forEach(e -> {
			JsonObject o = e.getAsJsonObject();
			P p = post(o.get("userId").getAsString(), o.get("contentNm").getAsString(), o.has("parent") ? o.get("parent").getAsInt() : 0, now - o.get("hoursAgo").getAsLong() * HOUR);
			p.tags = o.has("tags") ? o.get("tags").getAsString() : p.tags;
			o.getAsJsonArray("likes").forEach(l -> p.likes.add(l.getAsString()));
		});
		videos = new Gson().fromJson(seed.get("videos"), new com.google.gson.reflect.TypeToken<List<V>>(){}.getType());
		for (V v : videos) {
			BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			// A plain colour fill stands in for the video's thumbnail, and search hands out this
			// one 320x180 image as both default and medium, where YouTube's default thumbnail is
			// 120x90 and each size also lists its width and height.
			g.setColor(new java.awt.Color(v.videoId.hashCode() & 0xffffff));
			g.fillRect(0, 0, 320, 180);
			files.put("yt_" + v.videoId + ".jpg", jpeg(img));
		}
	}

	U add(String id, String pw, String type, String nick) {
		U u = new U();
		u.userId = id;
		u.passwd = pw;
		u.typeCd = type;
		u.nickNm = nick;
		u.reg = System.currentTimeMillis();
		users.put(id, u);
		return u;
	}

	P post(String userId, String text, int parent, long time) {
		P p = new P();
		p.id = ++seq;
		p.userId = userId;
		p.contentNm = text;
		p.parent = parent;
		p.time = time;
		posts.add(p);
		return p;
	}

	P byId(int id) {
		return posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
	}

	/** The post a repost repeats; any other post (or null) itself. */
	P original(P p) {
		return p != null && p.repost > 0 ? byId(p.repost) : p;
	}

	// ---- views: the JSON shapes of User, Content, Alarm and Message (every count a decimal string)

	static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	static String date(long t, String f) {
		return new SimpleDateFormat(f).format(new Date(t));
	}

	int gpoint(U u) {
		return posts.stream().filter(p -> p.userId.equals(u.userId)).mapToInt(p -> p.likes.size()).sum();
	}

	List<U> followers(U u) {
		return users.values().stream().filter(f -> f.follows.contains(u.userId)).collect(Collectors.toList());
	}

	/** A JSON object from names and values in turns; null values are left out. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1] instanceof Number ? String.valueOf(kv[i + 1]) : kv[i + 1]);
			}
		}
		return m;
	}

	static String email(U u) {
		return u.userId.contains("@") ? u.userId : "";
	}

	Map<String, Object> user(U u, U viewer) {
		List<U> fr = followers(u);
		boolean fe = viewer != null && viewer.follows.contains(u.userId);
		return map("userId", u.userId, "emailNm", email(u), "typeCd", u.typeCd, "nickNm", u.nickNm, "profileNm", u.profileNm,
				"photoUrl", u.photoUrl, "activeYn", "Y", "regDate", date(u.reg, "yyyy-MM-dd HH:mm:ss"), "gpoint", gpoint(u),
				"feTotalCount", u.follows.size(), "feStarCount", u.follows.stream().filter(id -> "S".equals(users.get(id).typeCd)).count(),
				"frTotalCount", fr.size(), "frStarCount", fr.stream().filter(f -> "S".equals(f.typeCd)).count(),
				"isFollowee", yn(fe), "isFollower", yn(viewer != null && u.follows.contains(viewer.userId)),
				"relationCd", u == viewer ? "M" : yn(fe), "facebookIF", yn(u.fb), "twitterIF", yn(u.tw));
	}

	/** A post or comment; a repost shows its original, with rcontentId, ruserId (who reposted) and rouserId. */
	Map<String, Object> content(P p, U me) {
		P o = original(p);
		U a = users.get(o.userId);
		String photo = o.photo == null ? null : base + "files/thumb_" + o.photo;
		boolean rt = p.repost > 0;
		return map("contentId", p.id, "userId", a.userId, "emailNm", email(a), "nickNm", a.nickNm, "photoUrl", a.photoUrl,
				"regDate", date(p.time, "yyyy-MM-dd HH:mm:ss"), "dispDate", date(p.time, "MM.dd HH:mm"), "contentNm", o.contentNm, "tags", o.tags,
				"rcontentId", rt ? o.id : null, "ruserId", rt ? p.userId : null, "rouserId", rt ? o.userId : null,
				"gcount", o.likes.size(), "gpoint", o.likes.size(), "gcountYn", yn(o.likes.contains(me.userId)),
				"bookmarkYn", yn(me.marks.contains(o.id)), "rtcontentYn", yn(posts.stream().anyMatch(r -> r.repost == o.id && r.userId.equals(me.userId))),
				"noticeYn", "N", "replyCount", comments(o).size(), "attachmentUrl", photo == null ? "" : photo, "thumbnailUrl", photo == null ? "N" : photo,
				"attachmentType", photo == null ? "N" : "I", "imgWidth", o.w, "imgHeight", o.h);
	}

	/** nickNm is who caused the alarm; for the star types (3, 4, 5) that is the star. */
	Map<String, Object> alarm(A a) {
		U f = users.get(a.from);
		P p = byId(a.post);
		boolean star = a.type >= 3 && a.type <= 5;
		return map("typeCd", a.type, "userId", f.userId, "nickNm", f.nickNm, "photoUrl", f.photoUrl, "starUserId", star ? f.userId : "",
				"starNickNm", star ? f.nickNm : "", "starPhotoUrl", star ? f.photoUrl : "", "contentId", p == null ? "" : String.valueOf(p.id),
				"repliesCnt", p == null ? 0 : comments(p).size(), "likesCnt", p == null ? 0 : p.likes.size(),
				"regDate", date(a.time, "yyyy-MM-dd HH:mm:ss"), "dispDate", date(a.time, "MM.dd HH:mm"));
	}

	/** messageId is the message's id, or for a conversation of the inbox the partner's id. */
	Map<String, Object> message(M msg, U to, String messageId) {
		U f = users.get(msg.from);
		return map("messageId", messageId, "fromUserId", f.userId, "fromNickNm", f.nickNm, "fromPhotoUrl", f.photoUrl,
				"toUserId", to.userId, "toNickNm", to.nickNm, "toPhotoUrl", to.photoUrl, "toTypeCd", to.typeCd, "toActiveYn", "Y",
				"lastSenderUserId", msg.from, "messageNm", msg.text, "regDate", date(msg.time, "yyyy-MM-dd HH:mm:ss"),
				"dispDate", date(msg.time, "MM.dd HH:mm"), "readYn", yn(msg.read));
	}

	/** One page of items as views, each with its place in the whole list as sortOrder. */
	static <T> List<Map<String, Object>> page(List<T> list, int position, int size, Function<T, Map<String, Object>> view) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = Math.max(position, 0); i < Math.min(list.size(), position + size); i++) {
			Map<String, Object> m = view.apply(list.get(i));
			m.put("sortOrder", String.valueOf(i));
			out.add(m);
		}
		return out;
	}

	static final Comparator<P> NEWEST = Comparator.comparingLong((P p) -> -p.time).thenComparingInt(p -> -p.id);

	List<P> find(Predicate<P> f, Comparator<P> order) {
		return posts.stream().filter(f).sorted(order).collect(Collectors.toList());
	}

	List<P> comments(P p) {
		return find(c -> c.parent == p.id, NEWEST);
	}

	/** The user named in a post's tag ("MH/", "SH/" or "FH/" + user id). */
	static String target(P p) {
		return p.tags.contains("/") ? p.tags.substring(p.tags.indexOf('/') + 1) : "";
	}

	static boolean onPage(P p, String userId) {
		return p.userId.equals(userId) || target(p).equals(userId);
	}

	/** Posts of the day (type 2 or 22) or the week (21 or 23) by g-points; any other type is the timeline. */
	List<Map<String, Object>> ranked(Call c, Predicate<P> f) {
		int t = c.i("type");
		long span = t == 2 || t == 22 ? DAY : t == 21 || t == 23 ? 7 * DAY : 0, since = System.currentTimeMillis() - span;
		Comparator<P> order = span == 0 ? NEWEST : Comparator.comparingInt((P p) -> -p.likes.size()).thenComparing(NEWEST);
		return page(find(p -> p.parent == 0 && p.repost == 0 && f.test(p) && (span == 0 || p.time >= since), order), c.i("position"), 10, p -> content(p, c.me));
	}

	List<Map<String, Object>> contents(Call c, Predicate<P> f) {
		return page(find(p -> p.parent == 0 && f.test(p), NEWEST), c.i("position"), 10, p -> content(p, c.me));
	}

	List<Map<String, Object>> users(Call c, List<U> list, int size) {
		String k = c.p("keyword").toLowerCase();
		return page(list.stream().filter(u -> (u.nickNm + " " + u.userId).toLowerCase().contains(k)).collect(Collectors.toList()), c.i("position"), size, u -> user(u, c.me));
	}

	List<U> stars(boolean star, Comparator<U> order) {
		return users.values().stream().filter(u -> star == "S".equals(u.typeCd)).sorted(order).collect(Collectors.toList());
	}

	void alarm(String to, int type, U from, P post) {
		if (!to.equals(from.userId) && users.containsKey(to)) {
			A a = new A();
			a.to = to;
			a.type = type;
			a.from = from.userId;
			a.post = post == null ? 0 : post.id;
			a.time = System.currentTimeMillis();
			alarms.add(0, a);
		}
	}

	static byte[] jpeg(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Keeps an upload under name and a copy at most 320 px wide under "thumb_" + name; returns its size. */
	int[] savePhoto(String name, byte[] photo) {
		files.put(name, photo);
		byte[] thumb = photo;
		int[] size = {100, 100};
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(photo));
			size = new int[] {img.getWidth(), img.getHeight()};
			int w = Math.min(size[0], 320), h = Math.max(1, size[1] * w / size[0]);
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			small.createGraphics().drawImage(img, 0, 0, w, h, null);
			thumb = jpeg(small);
		} catch (Exception e) {
			// not a picture ImageIO can read: the thumb_ copy is the upload itself
		}
		files.put("thumb_" + name, thumb);
		return size;
	}

	// ---- accounts and users

	public Object login(Call c) {
		U u = users.get(c.p("email"));
		return u != null && c.p("passwd").equals(u.passwd) && c.signIn(u);
	}

	/** type "e": e-mail sign-up or sign-in; "f"/"g": the stand-in tokens "fbtoken:<name>" / "gtoken:<account>:<audience>". */
	public Object signup(Call c) {
		String type = c.p("type"), id = c.p("id"), pw = c.p("passwd");
		String[] t = c.p("token").split(":");
		if ("e".equals(type)) {
			U u = users.containsKey(id) || !id.contains("@") || pw.isEmpty() ? users.get(id) : add(id, pw, "F", id.substring(0, id.indexOf('@')));
			return u != null && pw.equals(u.passwd) && c.signIn(u) ? user(u, u) : null;
		}
		if (t.length < 2 || !(type + t[0]).equals("ffbtoken") && !(type + t[0]).equals("ggtoken")) {
			return null;
		}
		U u = users.containsKey(t[1]) ? users.get(t[1]) : add(t[1], null, "F", t[1].split("@")[0]);
		c.signIn(u);
		return user(u, u);
	}

	public Object getUser(Call c) {
		U u = users.get(c.p("userId"));
		return u == null ? null : user(u, c.me);
	}

	/** Supporters: who gave the user's posts g-points, ranked by how many. */
	public Object getUsers(Call c) {
		Map<String, Integer> given = new HashMap<>();
		posts.stream().filter(p -> p.userId.equals(c.p("userId"))).forEach(p -> p.likes.forEach(l -> given.merge(l, 1, Integer::sum)));
		List<U> list = given.keySet().stream().map(users::get).sorted(Comparator.comparingInt(u -> -given.get(u.userId))).collect(Collectors.toList());
		List<Map<String, Object>> out = users(c, list, 20);
		out.forEach(m -> m.put("gpoint", String.valueOf(given.get(m.get("userId")))));
		return out;
	}

	/** type 1: whom the user follows; 2: the user's followers. */
	public Object getFanUsers(Call c) {
		U u = users.get(c.p("userId"));
		return u == null ? null : users(c, c.i("type") == 1 ? u.follows.stream().map(users::get).collect(Collectors.toList()) : followers(u), 20);
	}

	/** type 0: hot stars (by g-points); 1: new stars; 2: fan ranking (by g-points); 3: everyone (keyword search). */
	public Object getRecommendUsers(Call c) {
		Comparator<U> byGpoint = Comparator.comparingInt(u -> -gpoint(u));
		switch (c.i("type")) {
			case 0: return users(c, stars(true, byGpoint), 20);
			case 1: return users(c, stars(true, Comparator.comparingLong(u -> -u.reg)), 20);
			case 2: return users(c, stars(false, byGpoint), 20);
			default: return users(c, new ArrayList<>(users.values()), 20);
		}
	}

	/** The stars the user follows. */
	public Object getMenuUsers(Call c) {
		U u = users.get(c.p("userId"));
		return u == null ? null : users(c, u.follows.stream().map(users::get).filter(s -> "S".equals(s.typeCd)).collect(Collectors.toList()), 20);
	}

	public Object setUser(Call c) {
		c.me.profileNm = c.p("profileNm");
		return true;
	}

	/** An empty password or nickname and a missing photo leave those unchanged. */
	public Object modifyProfile(Call c) {
		c.me.passwd = c.p("passwd").isEmpty() ? c.me.passwd : c.p("passwd");
		c.me.nickNm = c.p("nickNm").isEmpty() ? c.me.nickNm : c.p("nickNm");
		c.me.profileNm = c.p.getOrDefault("profileNm", c.me.profileNm);
		if (c.photo != null) {
			String name = "u" + (++seq) + ".jpg";
			savePhoto(name, c.photo);
			c.me.photoUrl = base + "files/thumb_" + name;
		}
		return true;
	}

	public Object setPlugUser(Call c) {
		U u = users.get(c.p("userId"));
		if (u == null || u == c.me) {
			return false;
		}
		if (c.b("isSet") && c.me.follows.add(u.userId)) {
			alarm(u.userId, 6, c.me, null);
		} else if (!c.b("isSet")) {
			c.me.follows.remove(u.userId);
		}
		return true;
	}

	public Object setMessageRejection(Call c) {
		c.me.reject = c.b("isSet");
		return true;
	}

	public Object deleteSns(Call c) {
		if ("facebook".equals(c.p("sns"))) {
			c.me.fb = false;
		} else {
			c.me.tw = false;
		}
		return true;
	}

	// ---- posts

	/** A user's own page: what they wrote or reposted and what was written to them. */
	public Object getHomeContents(Call c) {
		return contents(c, p -> onPage(p, c.p("userId")));
	}

	/** The user's posts and those of whom they follow. */
	public Object getNewsfeed(Call c) {
		U u = users.get(c.p("userId"));
		return u == null ? null : contents(c, p -> p.userId.equals(u.userId) || u.follows.contains(p.userId));
	}

	public Object getRankContents(Call c) {
		return ranked(c, p -> true);
	}

	public Object getFanpageContents(Call c) {
		return ranked(c, p -> onPage(p, c.p("userId")));
	}

	public Object getFanpageImageContents(Call c) {
		return contents(c, p -> p.photo != null && onPage(p, c.p("userId")));
	}

	public Object getBookmark(Call c) {
		List<P> marked = new ArrayList<>();
		for (int i = c.me.marks.size() - 1; i >= 0; i--) {
			P p = byId(c.me.marks.get(i));
			if (p != null) {
				marked.add(p);
			}
		}
		return page(marked, c.i("position"), 10, p -> content(p, c.me));
	}

	public Object getContent(Call c) {
		P p = byId(c.i("contentId"));
		return p == null ? null : content(p, c.me);
	}

	public Object getComments(Call c) {
		P p = byId(c.i("contentId"));
		return p == null ? null : page(comments(p), c.i("position"), 15, x -> content(x, c.me));
	}

	/** Answers the first page of the comments, the new one included. */
	public Object createComment(Call c) {
		P p = byId(c.i("contentId"));
		if (p == null || p.parent != 0 || c.p("contentNm").isEmpty()) {
			return null;
		}
		post(c.me.userId, c.p("contentNm"), p.id, System.currentTimeMillis());
		alarm(p.userId, "S".equals(c.me.typeCd) ? 4 : 1, c.me, p);
		c.p.put("position", "0");
		return getComments(c);
	}

	/** fpRetCode 200 when posted (or not asked to); twRetCode / fbRetCode 401 when that service is not linked. */
	public Object createPost(Call c) {
		if (c.b("toFanpple")) {
			P p = post(c.me.userId, c.p("contentNm"), 0, System.currentTimeMillis());
			p.tags = c.p.getOrDefault("tags", p.tags);
			if (c.photo != null) {
				p.photo = "p" + p.id + ".jpg";
				int[] size = savePhoto(p.photo, c.photo);
				p.w = size[0];
				p.h = size[1];
			}
			if ("S".equals(c.me.typeCd)) {
				followers(c.me).forEach(f -> alarm(f.userId, 3, c.me, p));
			}
		}
		// Nothing is sent to Twitter or Facebook; these codes only reflect whether the account has
		// that service linked.
		return map("fpRetCode", "200", "twRetCode", c.b("toTwitter") ? (c.me.tw ? "200" : "401") : null,
				"fbRetCode", c.b("toFacebook") ? (c.me.fb ? "200" : "401") : null);
	}

	/** Only one's own post; its comments and reposts go with it. */
	public Object deletePost(Call c) {
		P p = byId(c.i("contentId"));
		return p != null && p.userId.equals(c.me.userId) && posts.removeIf(q -> q == p || q.parent == p.id || q.repost == p.id);
	}

	/** A like of a repost goes to its original, as does a bookmark. */
	public Object setGpointContent(Call c) {
		P p = original(byId(c.i("contentId")));
		if (p == null) {
			return false;
		}
		if (c.b("isSet") && p.likes.add(c.me.userId)) {
			alarm(p.userId, "S".equals(c.me.typeCd) ? 5 : 2, c.me, p);
		} else if (!c.b("isSet")) {
			p.likes.remove(c.me.userId);
		}
		return true;
	}

	public Object setBookmarkContent(Call c) {
		P p = original(byId(c.i("contentId")));
		if (p != null) {
			c.me.marks.remove(Integer.valueOf(p.id));
			if (c.b("isSet")) {
				c.me.marks.add(p.id);
			}
		}
		return p != null;
	}

	/** A repost is a post of one's own whose rcontentId names the original. */
	public Object setRtContent(Call c) {
		P p = original(byId(c.i("contentId")));
		if (p == null || p.parent != 0) {
			return false;
		}
		posts.removeIf(r -> r.repost == p.id && r.userId.equals(c.me.userId));
		if (c.b("isSet")) {
			post(c.me.userId, "", 0, System.currentTimeMillis()).repost = p.id;
		}
		return true;
	}

	/** Translation can't be had here: the text comes back marked with the target language. */
	public Object getTranslation(Call c) {
		P p = byId(c.i("contentId"));
		return p == null ? null : Map.of("contentId", c.p("contentId"), "contentNm", "[" + c.p("lang") + "] " + p.contentNm);
	}

	// ---- alarms and messages

	public Object getAlarm(Call c) {
		return page(alarms.stream().filter(a -> a.to.equals(c.me.userId)).collect(Collectors.toList()), 0, 50, this::alarm);
	}

	public Object setAlarm(Call c) {
		alarms.stream().filter(a -> a.to.equals(c.me.userId)).forEach(a -> a.read = true);
		return true;
	}

	public Object getNewAlarmCount(Call c) {
		return alarms.stream().filter(a -> a.to.equals(c.me.userId) && !a.read).count();
	}

	/** 200 sent, 403 the receiver rejects messages, 404 no such user. */
	public Object createMessage(Call c) {
		U to = users.get(c.p("userId"));
		if (to == null || to.reject) {
			return to == null ? 404 : 403;
		}
		M m = new M();
		m.id = ++seq;
		m.from = c.me.userId;
		m.to = to.userId;
		m.text = c.p("messageNm");
		m.time = System.currentTimeMillis();
		messages.add(0, m);
		alarm(to.userId, 0, c.me, null);
		return 200;
	}

	String partner(M m, U me) {
		return m.from.equals(me.userId) ? m.to : m.from;
	}

	/** One entry per conversation, newest first: the last message, with the partner as "to". */
	public Object getMessageList(Call c) {
		Map<String, M> last = new LinkedHashMap<>();
		messages.stream().filter(m -> m.from.equals(c.me.userId) || m.to.equals(c.me.userId)).forEach(m -> last.putIfAbsent(partner(m, c.me), m));
		String k = c.p("keyword").toLowerCase();
		List<M> list = last.values().stream().filter(m -> users.get(partner(m, c.me)).nickNm.toLowerCase().contains(k)).collect(Collectors.toList());
		return page(list, c.i("position"), 20, m -> message(m, users.get(partner(m, c.me)), partner(m, c.me)));
	}

	/** The conversation with one user, newest first; what was sent to me is now read. */
	public Object getSeriesMessages(Call c) {
		List<M> list = messages.stream().filter(m -> partner(m, c.me).equals(c.p("userId")) && (m.from.equals(c.me.userId) || m.to.equals(c.me.userId))).collect(Collectors.toList());
		list.stream().filter(m -> m.to.equals(c.me.userId)).forEach(m -> m.read = true);
		return page(list, c.i("position"), 20, m -> message(m, users.get(m.to), String.valueOf(m.id)));
	}

	// ---- video search service: the catalogue in pages of 5, linked by nextPageToken

	Map<String, Object> search(String q, String pageToken) {
		// Matching is a case-insensitive substring test on title plus description, kept in
		// catalogue order, not YouTube's relevance ranking.
		List<V> found = videos.stream().filter(v -> (v.title + " " + v.description).toLowerCase().contains(q.toLowerCase())).collect(Collectors.toList());
		// Tokens here are "p" plus the offset of the page's first match, so "p10" resumes at the
		// eleventh; YouTube's tokens are opaque, and a token whose rest is not a number throws
		// NumberFormatException here.
		int from = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken.substring(1));
		List<Map<String, Object>> items = new ArrayList<>();
		// Always five per page, which is YouTube's default maxResults; no other page size can be
		// asked for.
		for (V v : found.subList(Math.min(from, found.size()), Math.min(from + 5, found.size()))) {
			Map<String, Object> thumb = Map.of("url", base + "files/yt_" + v.videoId + ".jpg");
			items.add(Map.of("kind", "youtube#searchResult", "id", Map.of("kind", "youtube#video", "videoId", v.videoId),
					"snippet", Map.of("publishedAt", v.publishedAt, "title", v.title, "description", v.description,
							"thumbnails", Map.of("default", thumb, "medium", thumb))));
		}
		// The response carries only kind, nextPageToken and items; YouTube's also has etag,
		// pageInfo and, past the first page, prevPageToken, and its snippets carry channel fields
		// these lack.
		return map("kind", "youtube#searchListResponse", "nextPageToken", from + 5 < found.size() ? "p" + (from + 5) : null, "items", items);
	}
}
