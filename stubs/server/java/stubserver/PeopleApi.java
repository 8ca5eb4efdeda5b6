// Part of the stand-in for the app's back-end server (stubs/server): search over plates, users and topics,
// a user's topics, following, the user lists (fans, follows, common car, interest, nearby), and the roles and
// medals an administrator gives users (seed sections roles and medals).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PeopleApi {
	private final Store store;
	/** Medal ids given to each user, by uid. */
	private final Map<String, Set<String>> medals = new LinkedHashMap<>();

	public PeopleApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("get_serach_result", this::search);
		s.route("new_user_topic_list", this::userTopics);
		s.route("add_attention_post", p -> follow(p, true));
		s.route("cancle_attention_post", p -> follow(p, false));
		s.route("get_fans_list", this::fans);
		s.route("get_attention_list", this::follows);
		s.route("get_common_car_list", this::commonCar);
		s.route("get_intrested_list", this::interested);
		s.route("get_near_by_list", this::nearBy);
		s.route("get_medal_list", p -> list("medals"));
		s.route("get_role_list", p -> list("roles"));
		s.route("give_medal_to_user", this::giveMedal);
		s.route("give_role", this::giveRole);
		store.addUserFields(this::userFields);
		store.addStateSection("medals", () -> {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, Set<String>> e : medals.entrySet()) {
				m.put(e.getKey(), new ArrayList<>(e.getValue()));
			}
			return m;
		});
	}

	// ---- search

	/**
	 * keyword; optional searchtype car|user (only that list); count, page (each list paged alike) →
	 * SerachResultInfo {carlist {cars}, userlist {users}, topiclist {topics}}.
	 */
	private Object search(Params p) {
		String keyword = p.get("keyword", "").trim();
		if (keyword.isEmpty()) {
			throw new Refusal("请输入搜索内容");
		}
		String type = p.get("searchtype", "").trim();
		String key = keyword.toUpperCase();
		User viewer = store.optionalUser(p);

		List<Object> cars = new ArrayList<>();
		List<Object> users = new ArrayList<>();
		List<Object> topics = new ArrayList<>();
		if (type.isEmpty() || type.equals("car")) {
			for (Car c : Car.recent(store)) {
				if (c.carnumber.contains(key)) {
					cars.add(c.info());
				}
			}
		}
		if (type.isEmpty() || type.equals("user")) {
			for (User u : store.users.values()) {
				if (matches(u, key)) {
					users.add(store.profile(u, viewer));
				}
			}
		}
		if (type.isEmpty()) {
			for (Post t : store.topics) {
				if (t.content.toUpperCase().contains(key) || t.plate.toUpperCase().contains(key)) {
					topics.add(t.view(store, viewer));
				}
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("carlist", Paging.of(cars, p).answer("cars"));
		m.put("userlist", Paging.of(users, p).answer("users"));
		m.put("topiclist", Paging.of(topics, p).answer("topics"));
		return m;
	}

	/** A user matches by nickname or by one of the plates the user added. */
	private boolean matches(User u, String key) {
		if (u.nickname != null && u.nickname.toUpperCase().contains(key)) {
			return true;
		}
		for (Car c : Car.ofUser(store, u.uid)) {
			if (c.carnumber.contains(key)) {
				return true;
			}
		}
		return false;
	}

	// ---- a user's topics

	/** uid; count, page → TopicItem {topics}, the user's topics newest first. */
	private Object userTopics(Params p) {
		User u = existing(p.require("uid"));
		User viewer = store.optionalUser(p);
		List<Object> list = new ArrayList<>();
		for (Post t : store.topics) {
			if (t.uid.equals(u.uid)) {
				list.add(t.view(store, viewer));
			}
		}
		return Paging.of(list, p).answer("topics");
	}

	// ---- following

	/** token; uid → the caller follows (or stops following) uid; the followed user gets a notice. */
	private Object follow(Params p, boolean add) {
		User me = store.requireUser(p);
		User other = existing(p.require("uid"));
		if (other == me) {
			throw new Refusal("不能关注自己");
		}
		if (add) {
			if (me.follows.add(other.uid)) {
				store.sendNotice(other.uid, "新的粉丝", me.nickname + "关注了你",
						Notice.link(Notice.PERSON, "uid", me.uid));
			}
			return "已关注";
		}
		me.follows.remove(other.uid);
		return "已取消关注";
	}

	/** uid (default: the caller); count, page → UsersInfo {users}: who follows uid, latest first. */
	private Object fans(Params p) {
		User u = listOwner(p);
		List<User> list = new ArrayList<>();
		for (User o : store.users.values()) {
			if (o.follows.contains(u.uid)) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		return users(list, p);
	}

	/** uid (default: the caller); count, page → UsersInfo {users}: whom uid follows, latest first. */
	private Object follows(Params p) {
		User u = listOwner(p);
		List<User> list = new ArrayList<>();
		for (String uid : u.follows) {
			User o = store.user(uid);
			if (o != null) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		return users(list, p);
	}

	/** token; count, page → users with a car of the same series as one of the caller's cars. */
	private Object commonCar(Params p) {
		User me = store.requireUser(p);
		Set<String> series = new LinkedHashSet<>();
		for (Car c : Car.ofUser(store, me.uid)) {
			if (!c.cartype_id.isEmpty()) {
				series.add(c.cartype_id);
			}
		}
		List<User> list = new ArrayList<>();
		for (User o : store.users.values()) {
			if (o == me) {
				continue;
			}
			for (Car c : Car.ofUser(store, o.uid)) {
				if (series.contains(c.cartype_id)) {
					list.add(o);
					break;
				}
			}
		}
		return users(list, p);
	}

	/** token; count, page → users the caller's follows follow, whom the caller does not follow yet. */
	private Object interested(Params p) {
		User me = store.requireUser(p);
		Set<String> uids = new LinkedHashSet<>();
		for (String f : me.follows) {
			User o = store.user(f);
			if (o != null) {
				uids.addAll(o.follows);
			}
		}
		uids.removeAll(me.follows);
		uids.remove(me.uid);
		List<User> list = new ArrayList<>();
		for (String uid : uids) {
			User o = store.user(uid);
			if (o != null) {
				list.add(o);
			}
		}
		return users(list, p);
	}

	/** uid (default: the caller), lat, lng; count, page → other users of the same city (users have no position). */
	private Object nearBy(Params p) {
		User me = listOwner(p);
		List<User> list = new ArrayList<>();
		if (!me.city.isEmpty()) {
			for (User o : store.users.values()) {
				if (o != me && me.city.equals(o.city)) {
					list.add(o);
				}
			}
		}
		return users(list, p);
	}

	private User listOwner(Params p) {
		String uid = p.get("uid", "").trim();
		if (uid.isEmpty()) {
			return store.requireUser(p);
		}
		return existing(uid);
	}

	private Map<String, Object> users(List<User> list, Params p) {
		User viewer = store.optionalUser(p);
		Paging<User> page = Paging.of(list, p);
		List<Object> users = new ArrayList<>();
		for (User u : page.items) {
			users.add(store.profile(u, viewer));
		}
		Map<String, Object> m = page.info();
		m.put("users", users);
		return m;
	}

	// ---- roles and medals

	/** → MedalInfo / RoleInfo {list}. */
	private Object list(String section) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("list", Seed.section(store.seed, section));
		return m;
	}

	/** token of an administrator; uid, medal_id (comma separated, may be empty) → the user has exactly these medals. */
	private Object giveMedal(Params p) {
		requireAdmin(p);
		User u = existing(p.require("uid"));
		Set<String> ids = new LinkedHashSet<>();
		for (String id : p.get("medal_id", "").split(",")) {
			String m = id.trim();
			if (m.isEmpty()) {
				continue;
			}
			if (find("medals", "medal_id", m) == null) {
				throw new Refusal("没有这个勋章");
			}
			ids.add(m);
		}
		medals.put(u.uid, ids);
		return "勋章已授予";
	}

	/** token of an administrator; uid, role_id (one of the roles offered) → the user's role. */
	private Object giveRole(Params p) {
		requireAdmin(p);
		User u = existing(p.require("uid"));
		String role = p.require("role_id");
		if (find("roles", "role_id", role) == null) {
			throw new Refusal("没有这个角色");
		}
		u.role_id = role;
		return "角色已保存";
	}

	private void requireAdmin(Params p) {
		User me = store.requireUser(p);
		if (!"2".equals(me.role_id)) {
			throw new Refusal("没有管理权限");
		}
	}

	private JsonObject find(String section, String key, String id) {
		for (JsonElement e : Seed.section(store.seed, section).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (id.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** The user's medals, topic count and likes on the user's topics in every user answer. */
	private void userFields(User user, User viewer, Map<String, Object> out) {
		List<Object> list = new ArrayList<>();
		Set<String> ids = medals.get(user.uid);
		if (ids != null) {
			for (String id : ids) {
				JsonObject o = find("medals", "medal_id", id);
				if (o != null) {
					Map<String, Object> m = new LinkedHashMap<>();
					for (Map.Entry<String, JsonElement> f : o.entrySet()) {
						m.put(f.getKey(), f.getValue().getAsString());
					}
					list.add(m);
				}
			}
		}
		out.put("medal", list);
		int topics = 0;
		int digs = 0;
		for (Post t : store.topics) {
			if (t.uid.equals(user.uid)) {
				topics++;
				digs += t.plus.size();
			}
		}
		out.put("topic_count", String.valueOf(topics));
		out.put("digcounts", String.valueOf(digs));
	}

	private User existing(String uid) {
		User u = store.user(uid);
		if (u == null) {
			throw new Refusal(Refusal.NO_USER, "用户不存在");
		}
		return u;
	}
}
