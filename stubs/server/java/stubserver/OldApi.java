// Part of the stand-in for the app's back-end server (stubs/server): the old generation's status lists
// (timelines, a tag's topics, @me, comments and likes on me, my likes, my collects), its like and collect
// calls, and today's news (seed section "today_news"). Statuses are the Store's topics in the old shape.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldApi {
	/** Codes of the old like call (common/utils/ErrorCodeList DIGED, DIG_SELF). */
	static final int DIGED = 1003;
	static final int DIG_SELF = 1004;
	/** The timeline category of plate reports (曝光台, WeiBoListFragment id=3). */
	static final String CATEGORY_PLATES = "3";

	private final Store store;
	private final ChargeApi charge;
	/** Ids of the topics and news each user collected (uid → ids, in the order collected). */
	private final Map<String, Set<String>> collects = new LinkedHashMap<>();

	public OldApi(Store store, ChargeApi charge) {
		this.charge = charge;
		this.store = store;
	}

	/**
	 * GET_WEIBO is shared by the generations, told apart by the category id: the middle generation's charge
	 * feed (id 9) is ChargeApi's.
	 */
	public void register(StubServer s) {
		s.route("get_weibo", p -> ChargeApi.CHARGE_FEED.equals(p.get("id", "").trim()) ? charge.feed(p) : timeline(p));
		s.route("get_topics_list", this::tagTopics);
		s.route("get_today_news_list", this::todayNews);
		s.route("get_atme_list", this::atMe);
		s.route("get_comment_me_list", this::commentsOnMe);
		s.route("get_zan_me_list", this::likesOnMe);
		s.route("get_my_dig_list", this::myLikes);
		s.route("get_collect_list", this::myCollects);
		s.route("get_praise", this::praise);
		s.route("do_collect_post", this::collect);
		store.addStateSection("collects", () -> {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, Set<String>> e : collects.entrySet()) {
				m.put(e.getKey(), new ArrayList<>(e.getValue()));
			}
			return m;
		});
	}


	// ---- the old status shape

	private boolean collected(User viewer, String id) {
		return viewer != null && collects.getOrDefault(viewer.uid, new LinkedHashSet<>()).contains(id);
	}

	/**
	 * A topic or comment as the old parsers read it (every key present): uid, nickname, face_url, validate, tid,
	 * is_favorite, content, replys, forwards, digcounts, is_dig, dateline, fromdevice, from, from_html,
	 * from_string, image_list [{id, image, image_big}], root_topics ("" or the topic a comment answers).
	 */
	private Map<String, Object> status(Post t, User viewer, boolean withRoot) {
		Map<String, Object> view = t.view(store, viewer);
		User author = store.user(t.uid);
		Map<String, Object> m = new LinkedHashMap<>(view);
		m.put("uid", t.uid);
		m.put("nickname", str(view.get("nickname")));
		m.put("face_url", str(view.get("face_url")));
		m.put("validate", author == null ? "0" : author.validate);
		m.put("tid", t.tid);
		m.put("is_favorite", collected(viewer, t.tid) ? 1 : 0);
		m.put("content", t.content);
		m.put("replys", String.valueOf(t.visibleComments(viewer).size()));
		m.put("forwards", "0");
		m.put("digcounts", t.plus.size());
		m.put("is_dig", viewer != null && t.plus.contains(viewer.uid) ? 1 : 0);
		m.put("dateline", view.get("dateline"));
		m.put("fromdevice", t.fromdevice);
		m.put("from", t.place);
		m.put("from_html", t.place);
		m.put("from_string", t.place);
		List<Object> images = new ArrayList<>();
		for (int i = 0; i < t.images.size(); i++) {
			Map<String, Object> img = new LinkedHashMap<>();
			img.put("id", t.tid + "-" + i);
			img.put("image", t.images.get(i));
			img.put("image_big", t.images.get(i));
			images.add(img);
		}
		m.put("image_list", images);
		m.put("root_topics", withRoot && t.parent != null ? status(t.parent, viewer, false) : "");
		return m;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private Object page(List<Post> posts, User viewer, Params p) {
		List<Object> list = new ArrayList<>();
		for (Post t : posts) {
			list.add(status(t, viewer, true));
		}
		return Paging.of(list, p).answer("topics");
	}

	/** Every topic and comment, newest first. */
	private List<Post> allPosts() {
		List<Post> all = new ArrayList<>();
		for (Post t : store.topics) {
			all.add(t);
			all.addAll(t.comments);
		}
		all.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time)
				: Integer.compare(Integer.parseInt(b.tid), Integer.parseInt(a.tid)));
		return all;
	}

	// ---- lists

	/**
	 * token or secret; orderby new|hot, count, page; id=3 (曝光台: topics that name a plate) or lat, lng
	 * (nearby: the store keeps no position of a post, so every topic is near) → {topics, page fields}.
	 */
	private Object timeline(Params p) {
		User viewer = store.optionalUser(p);
		List<Post> list = new ArrayList<>();
		String id = p.get("id", "").trim();
		if (!id.isEmpty()) {
			if (!id.equals(CATEGORY_PLATES)) {
				throw new Refusal("栏目不存在");
			}
			for (Post t : store.topics) {
				if (!t.plate.isEmpty()) {
					list.add(t);
				}
			}
		} else {
			number(p, "lat");
			number(p, "lng");
			list.addAll(store.topics);
		}
		if ("hot".equals(p.get("orderby", "new").trim())) {
			list.sort((a, b) -> b.plus.size() - a.plus.size());
		}
		return page(list, viewer, p);
	}

	private static double number(Params p, String name) {
		try {
			return Double.parseDouble(p.require(name));
		} catch (NumberFormatException e) {
			throw new Refusal("参数错误 " + name);
		}
	}

	/**
	 * tagid (the seed's hot_labels, numbered from 1 as GET_FRIEND_HOT_LABLE numbers them); count, page →
	 * {tagname, tagdesc, tagpic, topics (the topics that speak of the label), page fields}.
	 */
	private Object tagTopics(Params p) {
		User viewer = store.optionalUser(p);
		JsonArray labels = Seed.section(store.seed, "hot_labels").getAsJsonArray();
		int tagId;
		try {
			tagId = Integer.parseInt(p.require("tagid"));
		} catch (NumberFormatException e) {
			throw new Refusal("话题不存在");
		}
		if (tagId < 1 || tagId > labels.size()) {
			throw new Refusal("话题不存在");
		}
		String name = labels.get(tagId - 1).getAsString();
		List<Post> list = new ArrayList<>();
		for (Post t : store.topics) {
			if (t.content.contains(name)) {
				list.add(t);
			}
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> m = (Map<String, Object>) page(list, viewer, p);
		JsonElement descs = store.seed.get("tag_descs");
		JsonElement desc = descs != null && descs.isJsonObject() ? descs.getAsJsonObject().get(name) : null;
		m.put("tagname", name);
		m.put("tagdesc", desc == null ? "" : desc.getAsString());
		m.put("tagpic", "");
		return m;
	}

	/**
	 * count, page → {topics [{tid, recd, r_title, isad, is_favorite, dateline, replys, image_list [{image_big}],
	 * nickname}], page fields} from the seed's today_news, is_favorite for the viewer's collects.
	 */
	private Object todayNews(Params p) {
		User viewer = store.optionalUser(p);
		List<Object> list = new ArrayList<>();
		for (JsonElement e : Seed.section(store.seed, "today_news").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			for (String key : o.keySet()) {
				m.put(key, o.get(key));
			}
			m.put("is_favorite", collected(viewer, o.get("tid").getAsString()) ? 1 : 0);
			list.add(m);
		}
		return Paging.of(list, p).answer("topics");
	}

	/** token; count, page → topics and comments of others that name the user ("@nickname"), newest first. */
	private Object atMe(Params p) {
		User me = store.requireUser(p);
		List<Post> list = new ArrayList<>();
		if (!me.nickname.isEmpty()) {
			for (Post t : allPosts()) {
				if (!t.uid.equals(me.uid) && t.content.contains("@" + me.nickname)) {
					list.add(t);
				}
			}
		}
		return page(list, me, p);
	}

	/** token; count, page → comments of others on the user's topics, newest first (root_topics: the topic). */
	private Object commentsOnMe(Params p) {
		User me = store.requireUser(p);
		List<Post> list = new ArrayList<>();
		for (Post t : allPosts()) {
			if (t.parent != null && t.parent.uid.equals(me.uid) && !t.uid.equals(me.uid)
					&& !"1".equals(t.recommend)) {
				list.add(t);
			}
		}
		return page(list, me, p);
	}

	/** token; count, page → the user's topics and comments that others liked, newest first. */
	private Object likesOnMe(Params p) {
		User me = store.requireUser(p);
		List<Post> list = new ArrayList<>();
		for (Post t : allPosts()) {
			if (t.uid.equals(me.uid)) {
				for (String uid : t.plus) {
					if (!uid.equals(me.uid)) {
						list.add(t);
						break;
					}
				}
			}
		}
		return page(list, me, p);
	}

	/** token; count, page → the topics and comments the user liked, newest first. */
	private Object myLikes(Params p) {
		User me = store.requireUser(p);
		List<Post> list = new ArrayList<>();
		for (Post t : allPosts()) {
			if (t.plus.contains(me.uid)) {
				list.add(t);
			}
		}
		return page(list, me, p);
	}

	/** token; count, page → the topics the user collected, the last collected first. */
	private Object myCollects(Params p) {
		User me = store.requireUser(p);
		List<String> ids = new ArrayList<>(collects.getOrDefault(me.uid, new LinkedHashSet<>()));
		List<Post> list = new ArrayList<>();
		for (int i = ids.size() - 1; i >= 0; i--) {
			Post t = Post.find(store, ids.get(i));
			if (t != null) {
				list.add(t);
			}
		}
		return page(list, me, p);
	}

	// ---- like and collect

	/** token; tid → {digcounts}; a second like is refused with 1003, a like of one's own post with 1004. */
	private Object praise(Params p) {
		User me = store.requireUser(p);
		Post t = Post.find(store, p.require("tid"));
		if (t == null) {
			throw new Refusal("话题不存在或已删除");
		}
		if (t.uid.equals(me.uid)) {
			throw new Refusal(DIG_SELF, "不能赞自己");
		}
		if (!t.plus.add(me.uid)) {
			throw new Refusal(DIGED, "已赞");
		}
		t.sub.remove(me.uid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("digcounts", t.plus.size());
		return m;
	}

	/** token; id (a topic or a news item), act add|delete → "ok". */
	private Object collect(Params p) {
		User me = store.requireUser(p);
		String id = p.require("id");
		String act = p.require("act");
		if (Post.find(store, id) == null && !isNews(id)) {
			throw new Refusal("话题不存在或已删除");
		}
		Set<String> mine = collects.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
		if (act.equals("add")) {
			mine.remove(id);
			mine.add(id);
		} else if (act.equals("delete")) {
			mine.remove(id);
		} else {
			throw new Refusal("参数错误 act");
		}
		return "ok";
	}

	private boolean isNews(String id) {
		JsonElement news = store.seed.get("today_news");
		if (news == null || !news.isJsonArray()) {
			return false;
		}
		for (JsonElement e : news.getAsJsonArray()) {
			if (id.equals(e.getAsJsonObject().get("tid").getAsString())) {
				return true;
			}
		}
		return false;
	}
}
