// Part of the stand-in for the app's back-end server (stubs/server): the start screen's lists (home banner,
// recently active plates, traffic police, the discovery pages' topics, hot labels and recommended car friends).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeApi {
	private static final Pattern VALUE = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)(.*)$");

	private final Store store;
	/** The traffic police accounts of the seed, registered as users on first use. */
	private final List<User> police = new ArrayList<>();

	public HomeApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("get_advertaise_list", this::banner);
		s.route("get_home_best_carnum", this::bestCarNum);
		s.route("get_traffic_police_list", this::trafficPolice);
		s.route("get_discovery_list", this::discovery);
		s.route("get_friend_hot_lable", this::friends);
	}

	/** apps, types → [AdInfo {adlist {lists [AdBean {adname, clickurl, imageurl}]}}]: the seed's ads of that place. */
	private Object banner(Params p) {
		String apps = p.get("apps", "").trim();
		String types = p.get("types", "").trim();
		List<Object> lists = new ArrayList<>();
		for (JsonElement e : Seed.section(store.seed, "advertisements").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if ((apps.isEmpty() || apps.equals(o.get("apps").getAsString()))
					&& (types.isEmpty() || types.equals(o.get("types").getAsString()))) {
				Map<String, Object> ad = new LinkedHashMap<>();
				ad.put("adname", o.get("adname").getAsString());
				ad.put("clickurl", o.get("clickurl").getAsString());
				ad.put("imageurl", o.get("imageurl").getAsString());
				lists.add(ad);
			}
		}
		Map<String, Object> adlist = new LinkedHashMap<>();
		adlist.put("lists", lists);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("adlist", adlist);
		List<Object> answer = new ArrayList<>();
		answer.add(info);
		return answer;
	}

	/**
	 * count, page → [BestCarInfo {gzlist {lists [{chepaiuid, nickname, carprovince, carcity, jiazhi, jiazhiunit,
	 * stars}]}}]: the plates most recently added, edited, valued or talked about.
	 */
	private Object bestCarNum(Params p) {
		Paging<Car> page = Paging.of(Car.recent(store), p);
		List<Object> lists = new ArrayList<>();
		for (Car c : page.items) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("chepaiuid", c.carid);
			m.put("nickname", c.carnumber);
			m.put("carprovince", c.carprovince);
			m.put("carcity", c.carcity);
			String jiazhi = "";
			String unit = "";
			int stars = 0;
			Matcher v = VALUE.matcher(c.guzhi == null ? "" : c.guzhi.trim());
			if (v.matches() && Double.parseDouble(v.group(1)) > 0) {
				jiazhi = v.group(1);
				unit = v.group(2);
				double value = Double.parseDouble(jiazhi) * (unit.startsWith("万") ? 10000 : 1);
				stars = value < 5000 ? 1 : value < 20000 ? 2 : value < 100000 ? 3 : value < 500000 ? 4 : 5;
			}
			m.put("jiazhi", jiazhi);
			m.put("jiazhiunit", unit);
			m.put("stars", String.valueOf(stars));
			lists.add(m);
		}
		Map<String, Object> gzlist = page.info();
		gzlist.put("lists", lists);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("gzlist", gzlist);
		List<Object> answer = new ArrayList<>();
		answer.add(info);
		return answer;
	}

	/** isindex, count → TrafficListInfo {users [UserInfo]}: the traffic police accounts (role 120). */
	private Object trafficPolice(Params p) {
		registerPolice();
		User viewer = store.optionalUser(p);
		List<User> all = new ArrayList<>();
		for (User u : store.users.values()) {
			if ("120".equals(u.role_id)) {
				all.add(u);
			}
		}
		Paging<User> page = Paging.of(all, p);
		List<Object> users = new ArrayList<>();
		for (User u : page.items) {
			users.add(store.profile(u, viewer));
		}
		Map<String, Object> m = page.info();
		m.put("users", users);
		return m;
	}

	private void registerPolice() {
		if (!police.isEmpty()) {
			return;
		}
		for (JsonElement e : Seed.section(store.seed, "traffic_police").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			User u = store.createUser();
			u.nickname = o.get("nickname").getAsString();
			u.signature = o.has("signature") ? o.get("signature").getAsString() : "";
			u.province = o.has("province") ? o.get("province").getAsString() : "";
			u.city = o.has("city") ? o.get("city").getAsString() : "";
			u.gender = o.has("gender") ? o.get("gender").getAsString() : "0";
			u.role_id = "120";
			police.add(u);
		}
	}

	/**
	 * type 0 最新 (all topics), 1 网络爆料 (topics that name a plate), 2 车友自拍 (topics with pictures that name no
	 * plate); count, page → TopicItem {topics [Topic]}, newest first.
	 */
	private Object discovery(Params p) {
		int type = p.getInt("type", 0);
		if (type < 0 || type > 2) {
			throw new Refusal("参数错误");
		}
		List<Post> all = new ArrayList<>();
		for (Post t : store.topics) {
			boolean plate = t.plate != null && !t.plate.isEmpty();
			if (type == 0 || (type == 1 && plate) || (type == 2 && !plate && !t.images.isEmpty())) {
				all.add(t);
			}
		}
		all.sort(Comparator.comparingLong((Post t) -> t.time).reversed());
		Paging<Post> page = Paging.of(all, p);
		User viewer = store.optionalUser(p);
		List<Object> topics = new ArrayList<>();
		for (Post t : page.items) {
			topics.add(t.view(store, viewer));
		}
		Map<String, Object> m = page.info();
		m.put("topics", topics);
		return m;
	}

	/**
	 * → FriendInfo {hottags [{name, tag_id, topic_count}], recusers [{media_name, users [UserInfo]}]}: the seed's
	 * labels by how many topics speak of them (labels no topic names are left out), and recommended users in
	 * groups: 交警, 活跃车友 (most topics), 新加入 (newest); never the viewer, and each user once.
	 */
	private Object friends(Params p) {
		registerPolice();
		User viewer = store.optionalUser(p);
		List<Map<String, Object>> tags = new ArrayList<>();
		int id = 1;
		for (JsonElement e : Seed.section(store.seed, "hot_labels").getAsJsonArray()) {
			String name = e.getAsString();
			int n = 0;
			for (Post t : store.topics) {
				if (t.content.contains(name)) {
					n++;
				}
			}
			if (n > 0) {
				Map<String, Object> tag = new LinkedHashMap<>();
				tag.put("name", name);
				tag.put("tag_id", String.valueOf(id));
				tag.put("topic_count", String.valueOf(n));
				tags.add(tag);
			}
			id++;
		}
		tags.sort((a, b) -> Integer.parseInt((String) b.get("topic_count")) - Integer.parseInt((String) a.get("topic_count")));

		List<String> shown = new ArrayList<>();
		if (viewer != null) {
			shown.add(viewer.uid);
		}
		List<Object> groups = new ArrayList<>();
		addGroup(groups, "交警", new ArrayList<>(police), shown, viewer);
		Map<String, Integer> topicCount = new LinkedHashMap<>();
		for (Post t : store.topics) {
			topicCount.merge(t.uid, 1, Integer::sum);
		}
		List<User> active = new ArrayList<>();
		for (String uid : topicCount.keySet()) {
			User u = store.user(uid);
			if (u != null) {
				active.add(u);
			}
		}
		active.sort((a, b) -> topicCount.get(b.uid) - topicCount.get(a.uid));
		addGroup(groups, "活跃车友", active, shown, viewer);
		List<User> newest = new ArrayList<>();
		for (User u : store.users.values()) {
			if (!"120".equals(u.role_id) && !u.nickname.isEmpty()) {
				newest.add(0, u);
			}
		}
		addGroup(groups, "新加入", newest, shown, viewer);

		Map<String, Object> m = new LinkedHashMap<>();
		m.put("hottags", tags);
		m.put("recusers", groups);
		return m;
	}

	private void addGroup(List<Object> groups, String name, List<User> candidates, List<String> shown, User viewer) {
		List<Object> users = new ArrayList<>();
		for (User u : candidates) {
			if (users.size() >= 5) {
				break;
			}
			if (!shown.contains(u.uid)) {
				shown.add(u.uid);
				users.add(store.profile(u, viewer));
			}
		}
		if (!users.isEmpty()) {
			Map<String, Object> g = new LinkedHashMap<>();
			g.put("media_name", name);
			g.put("users", users);
			groups.add(g);
		}
	}
}
