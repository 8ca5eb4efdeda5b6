// Part of the stand-in for the app's back-end server (stubs/server): the in-memory state shared by all
// endpoints (users, tokens, SMS codes, uploaded files) and the user answers built from it.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

public class Store {
	/** SMS codes stay valid this long. */
	static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

	/** Adds or overwrites fields of a user answer; areas that own data about users (cars, topics...) register one. */
	public interface UserFields {
		void fill(User user, User viewer, Map<String, Object> out);
	}

	private static class SmsCode {
		final String code;
		final long time;

		SmsCode(String code, long time) {
			this.code = code;
			this.time = time;
		}
	}

	public final JsonObject seed;
	public final Map<String, User> users = new LinkedHashMap<>();
	/**
	 * Plates by carid (CarApi): claimed cars of users (owner set) and plates only talked about (owner null).
	 * Car.byNumber finds or makes the record of a plate number; Car.touch marks it recently active.
	 */
	public final Map<String, Car> cars = new LinkedHashMap<>();
	/**
	 * Move-car requests (NEW_MOVE_CAR, CarServiceApi), newest first, each a topic of type "move" (the plate in
	 * post.plate, the sender in post.uid) that no topic list shows; GET_MOVE_RECORD_LIST lists the sender's own,
	 * and the topic detail finds them (Post.find).
	 */
	public final List<Post> moveRecords = new ArrayList<>();
	/**
	 * Topics (SEND_WEIBO, TopicApi), newest first, each with its comments (Post.comments, oldest first).
	 * Post.find(store, tid) finds a topic or a comment; post.view(store, viewer) is the answer as the app
	 * reads it (model.Topic); post.uid is the author, post.plate the plate a topic names ("@京A12345 ..."),
	 * post.orderMoney/orderStatus a paid find-owner order shown with it (order_topics).
	 */
	public final List<Post> topics = new ArrayList<>();
	/**
	 * Find-owner orders not paid yet (MsgFindApi, orderStatus "1"): out of every list but their author's 我的订单,
	 * found by the topic detail for their author alone; the payment service's confirmation moves one to topics.
	 */
	public final List<Post> unpaidOrders = new ArrayList<>();
	/**
	 * System notices (SystemMsgAct, MsgFindApi), oldest first. sendNotice adds one: when something happens to a
	 * user (followed, a comment on a topic, a move-car request about a plate...), and a welcome one on creation.
	 */
	public final List<Notice> notices = new ArrayList<>();
	/** The cash account's records of each uid, newest first, as CashInfo (money, direct, dateline); see addCash. */
	private final Map<String, List<Map<String, Object>>> cashLog = new LinkedHashMap<>();
	private final Map<String, String> tokens = new LinkedHashMap<>();
	private final Map<String, SmsCode> codes = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();
	private final List<UserFields> userFields = new ArrayList<>();
	private final Map<String, Supplier<Object>> stateSections = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUid = 10001;
	private int nextFile = 1;

	public Store(JsonObject seed) {
		this.seed = seed;
		stateSections.put("users", this::usersState);
	}

	// ---- users and tokens

	public User user(String uid) {
		return uid == null ? null : users.get(uid.trim());
	}

	public User userByPhone(String phone) {
		if (phone == null || phone.trim().isEmpty()) {
			return null;
		}
		String p = phone.trim();
		for (User u : users.values()) {
			if (p.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public User createUser() {
		User u = new User(String.valueOf(nextUid++));
		users.put(u.uid, u);
		sendNotice(u.uid, "欢迎加入跑丁车", "欢迎加入跑丁车车友社区！点击查看您的个人主页，完善资料让车友更快认识您。",
				Notice.link(Notice.PERSON, "uid", u.uid));
		return u;
	}

	public String newToken(User u) {
		String token = hex(randomBytes(16));
		tokens.put(token, u.uid);
		return token;
	}

	/** The user the request's access_token names, or null. */
	public User optionalUser(Params p) {
		String token = p.get("access_token");
		if (token == null) {
			return null;
		}
		return user(tokens.get(token.trim()));
	}

	/** The user the request's access_token names; refuses with code 13 otherwise. */
	public User requireUser(Params p) {
		User u = optionalUser(p);
		if (u == null) {
			throw new Refusal(Refusal.NOT_LOGGED_IN, "请先登录");
		}
		return u;
	}

	// ---- system notices

	/**
	 * Sends uid a system notice. link: Notice.link(Notice.PERSON|CAR|TOPIC, name, id) opens that page on a tap,
	 * Notice.SYSTEM only marks the notice read.
	 */
	public Notice sendNotice(String uid, String title, String contents, String link) {
		int q = link == null ? -1 : link.indexOf('?');
		Notice n = new Notice(String.valueOf(notices.size() + 1), uid, title, contents, "", link,
				q < 0 ? "" : link.substring(q + 1));
		notices.add(n);
		return n;
	}

	// ---- SMS codes

	/** Makes a new six-digit code for this phone and request type; it replaces an earlier one. */
	public String makeCode(String phone, String type) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone + "|" + type, new SmsCode(code, System.currentTimeMillis()));
		return code;
	}

	/** Checks and uses up the code; refuses when it is wrong, unknown or too old. */
	public void useCode(String phone, String type, String given) {
		String key = phone + "|" + type;
		SmsCode c = codes.get(key);
		if (c == null || given == null || !c.code.equals(given.trim())) {
			throw new Refusal("验证码错误");
		}
		if (System.currentTimeMillis() - c.time > CODE_LIFETIME_MS) {
			codes.remove(key);
			throw new Refusal("验证码已过期");
		}
		codes.remove(key);
	}

	// ---- files

	public String saveFile(Upload u) {
		String id = String.valueOf(nextFile++);
		String name = u.filename == null ? "" : u.filename;
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && name.length() - dot <= 6 && name.substring(dot + 1).matches("[A-Za-z0-9]+")) {
			id += name.substring(dot);
		}
		files.put(id, u);
		return id;
	}

	public Upload file(String id) {
		return files.get(id);
	}

	// ---- answers about users

	public void addUserFields(UserFields f) {
		userFields.add(f);
	}

	public int fansCount(User u) {
		int n = 0;
		for (User o : users.values()) {
			if (o.follows.contains(u.uid)) {
				n++;
			}
		}
		return n;
	}

	/** 0 none, 1 viewer follows user, 2 user follows viewer, 3 both. */
	public int followRelation(User viewer, User user) {
		if (viewer == null || viewer == user) {
			return 0;
		}
		return (viewer.follows.contains(user.uid) ? 1 : 0) + (user.follows.contains(viewer.uid) ? 2 : 0);
	}

	/** A user as other users see it (UserInfo): lists, search, user pages. Private fields only for the user itself. */
	public Map<String, Object> profile(User u, User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		boolean self = viewer != null && viewer.uid.equals(u.uid);
		int relation = followRelation(viewer, u);
		m.put("uid", u.uid);
		m.put("username", u.uid);
		m.put("nickname", u.nickname);
		m.put("face", u.face);
		m.put("face_url", u.face);
		m.put("gender", u.gender);
		m.put("signature", u.signature);
		m.put("role_id", u.role_id);
		m.put("role_type", u.role_id);
		m.put("validate", u.validate);
		m.put("province", u.province);
		m.put("city", u.city);
		m.put("bday", u.bday);
		m.put("follow_count", String.valueOf(u.follows.size()));
		m.put("fans_count", String.valueOf(fansCount(u)));
		m.put("topic_count", "0");
		m.put("topic_favorite_count", "0");
		m.put("digcounts", "0");
		m.put("giftcounts", "0");
		m.put("is_follow", (relation & 1) != 0 ? 1 : 0);
		m.put("is_follow_me", (relation & 2) != 0 ? 1 : 0);
		// NewUserCenterAct reads any value but 0 as "the viewer follows this user".
		m.put("is_follow_relation", (relation & 1) != 0 ? relation : 0);
		m.put("ishavecar", 0);
		m.put("carname", "");
		m.put("carowner", "");
		m.put("cars", new ArrayList<Object>());
		m.put("medal", new ArrayList<Object>());
		m.put("phone", self ? u.phone : "");
		m.put("companyid", self ? u.companyid : "");
		m.put("company", self ? u.company : "");
		m.put("extcredits8", self ? money(u) : "");
		for (UserFields f : userFields) {
			f.fill(u, viewer, m);
		}
		return m;
	}

	/** The answer to a login or registration (LoginResultInfo): the own profile plus the token. */
	public Map<String, Object> loginResult(User u, String token) {
		Map<String, Object> m = profile(u, u);
		m.put("access_token", token);
		m.put("expires_in", 30 * 24 * 3600);
		m.put("scope", "all");
		m.put("email", "");
		m.put("level", "1");
		return m;
	}

	/** Adds amount (negative: takes it off) to the user's balance and writes the record 我的账户 lists. */
	public void addCash(User u, BigDecimal amount, String direct) {
		u.cash = u.cash.add(amount);
		Map<String, Object> record = new LinkedHashMap<>();
		record.put("money", (amount.signum() > 0 ? "+" : "") + amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
		record.put("direct", direct);
		record.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		cashLog.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(0, record);
	}

	/** The user's cash records, newest first. */
	public List<Map<String, Object>> cashLog(User u) {
		return cashLog.getOrDefault(u.uid, new ArrayList<>());
	}

	public static String money(User u) {
		return u.cash.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	// ---- state snapshot for tests (GET /state)

	/** Registers a section of the GET /state answer. */
	public void addStateSection(String name, Supplier<Object> section) {
		stateSections.put(name, section);
	}

	Map<String, Object> state() {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Supplier<Object>> e : stateSections.entrySet()) {
			m.put(e.getKey(), e.getValue().get());
		}
		return m;
	}

	private Object usersState() {
		List<Object> list = new ArrayList<>();
		for (User u : users.values()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("uid", u.uid);
			m.put("phone", u.phone);
			m.put("password", u.password);
			m.put("nickname", u.nickname);
			m.put("face", u.face);
			m.put("gender", u.gender);
			m.put("signature", u.signature);
			m.put("role_id", u.role_id);
			m.put("validate", u.validate);
			m.put("cash", money(u));
			m.put("follows", new ArrayList<>(u.follows));
			int n = 0;
			for (String uid : tokens.values()) {
				if (uid.equals(u.uid)) {
					n++;
				}
			}
			m.put("tokens", n);
			list.add(m);
		}
		return list;
	}

	// ---- helpers

	/** MD5 of the UTF-8 bytes as lower-case hex, the form the app sends passwords in. */
	public static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
