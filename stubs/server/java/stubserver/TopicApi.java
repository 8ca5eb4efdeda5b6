// Part of the stand-in for the app's back-end server (stubs/server): topics and comments (posting with
// pictures, detail, comments, likes, an administrator's award, hide, recommend and delete) and the record
// lists of the "mine" page.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicApi {
	/** A plate named at the start of a post: "@京A12345 ...". */
	private static final Pattern PLATE = Pattern.compile("^@([\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5})(\\s|$)");

	private final Store store;

	public TopicApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("send_weibo", this::send);
		s.route("new_topic_detail", this::detail);
		s.route("new_topic_dig_list", this::digList);
		s.route("new_topic_comments", this::comments);
		s.route("new_show_comment", this::showComment);
		s.route("post_bid_topic", this::bid);
		s.route("new_dig_topic", this::dig);
		s.route("post_detelte_topic", this::delete);
		s.route("post_recommend_topic", this::recommend);
		s.route("get_move_record_list", this::moveRecords);
		s.route("get_take_pic_list", this::takePicRecords);
		store.addStateSection("topics", this::state);
	}

	/**
	 * token; content, fromdevice, lastlat, lastlng, type first|reply (none for a complaint), totid (reply),
	 * piccount, pic0..N (files) → MoveCarShareInfo {msg, sharecontent, sharepic, shareurl, sharetitle}.
	 */
	private Object send(Params p) {
		User u = store.requireUser(p);
		String type = p.get("type", "").trim();
		String content = p.get("content", "").trim();
		Post topic = null;
		if (type.equals("reply")) {
			topic = require(p, "totid");
			if (topic.parent != null) {
				topic = topic.parent;
			}
		}
		int count = p.getInt("piccount", 0);
		List<String> images = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			String url = p.saveFile("pic" + i);
			if (url != null) {
				images.add(url);
			}
		}
		if (content.isEmpty() && images.isEmpty()) {
			throw new Refusal("内容不能为空");
		}
		Post post = new Post(u.uid, topic);
		post.type = type;
		post.content = content;
		post.fromdevice = p.get("fromdevice", "").trim();
		post.images.addAll(images);
		Map<String, Object> m = new LinkedHashMap<>();
		if (topic != null) {
			topic.comments.add(post);
			if (!topic.uid.equals(u.uid)) {
				store.sendNotice(topic.uid, "新的评论", u.nickname + "评论了你：" + content,
						Notice.link(Notice.TOPIC, "tid", topic.tid));
			}
			m.put("msg", "评论成功");
		} else {
			Matcher plate = PLATE.matcher(content);
			if (plate.find()) {
				post.plate = plate.group(1);
			}
			if (type.equals("first")) {
				if (post.plate.isEmpty()) {
					throw new Refusal("请输入正确的车牌号");
				}
				if (images.isEmpty()) {
					throw new Refusal("至少上传一张照片");
				}
			}
			store.topics.add(0, post);
			if (!post.plate.isEmpty()) {
				// A plate talked about is a recently active plate (home's list, the plate page).
				Car.byNumber(store, post.plate, true).touch();
			}
			m.put("msg", "发布成功，感谢您的分享！");
		}
		m.put("sharetitle", "庖丁车 - " + u.nickname);
		m.put("sharecontent", content);
		m.put("sharepic", images.isEmpty() ? "" : images.get(0));
		m.put("shareurl", p.baseUrl() + "/topic/" + (topic == null ? post.tid : topic.tid));
		return m;
	}

	/** The topic or comment; one of an unpaid order (Store.unpaidOrders) only for the order's author. */
	private Post require(Params p, String name) {
		Post t = Post.find(store, p.require(name));
		Post topic = t == null || t.parent == null ? t : t.parent;
		User viewer = store.optionalUser(p);
		if (t == null || store.unpaidOrders.contains(topic) && (viewer == null || !viewer.uid.equals(topic.uid))) {
			throw new Refusal("话题不存在或已删除");
		}
		return t;
	}

	private static boolean isAdmin(User u) {
		return u != null && "2".equals(u.role_id);
	}

	private User requireAdmin(Params p) {
		User u = store.requireUser(p);
		if (!isAdmin(u)) {
			throw new Refusal("没有权限");
		}
		return u;
	}

	/** id → Topic. */
	private Object detail(Params p) {
		return require(p, "id").view(store, store.optionalUser(p));
	}

	/** id, typeid → NewDigInfo {users_all (likes), users_cai (dislikes), users_dig (likes)}. */
	private Object digList(Params p) {
		Post t = require(p, "id");
		User viewer = store.optionalUser(p);
		List<Object> plus = profiles(t.plus, viewer);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("users_all", plus);
		m.put("users_cai", profiles(t.sub, viewer));
		m.put("users_dig", plus);
		return m;
	}

	private List<Object> profiles(Iterable<String> uids, User viewer) {
		List<Object> list = new ArrayList<>();
		for (String uid : uids) {
			User u = store.user(uid);
			if (u != null) {
				list.add(store.profile(u, viewer));
			}
		}
		return list;
	}

	/** id, orderby new|old, count, page → CommentInfo {comments, page fields}. */
	private Object comments(Params p) {
		Post t = require(p, "id");
		User viewer = store.optionalUser(p);
		List<Post> all = t.visibleComments(viewer);
		List<Map<String, Object>> views = new ArrayList<>();
		boolean newest = !"old".equals(p.get("orderby", "new").trim());
		for (int i = 0; i < all.size(); i++) {
			Post c = all.get(newest ? all.size() - 1 - i : i);
			views.add(c.view(store, viewer));
		}
		return Paging.of(views, p).answer("comments");
	}

	/** token (administrator); tid, recomment "1" hide | "0" show → "ok". */
	private Object showComment(Params p) {
		requireAdmin(p);
		Post c = require(p, "tid");
		String v = p.require("recomment");
		if (!v.equals("0") && !v.equals("1")) {
			throw new Refusal("参数错误 recomment");
		}
		c.recommend = v;
		return "ok";
	}

	/**
	 * token (administrator); tid (a comment), status "3" → {}; the topic's order is then done and its money
	 * (totalmoney) goes to the cash account of the comment's author.
	 */
	private Object bid(Params p) {
		requireAdmin(p);
		Post c = require(p, "tid");
		if (c.parent == null) {
			throw new Refusal("只能打赏评论");
		}
		if ("3".equals(c.paystatus)) {
			throw new Refusal("该评论已中标");
		}
		if ("3".equals(c.parent.orderStatus)) {
			throw new Refusal("该订单已中标");
		}
		c.paystatus = p.get("status", "3").trim();
		if (c.parent.orderMoney != null) {
			c.parent.orderStatus = "3";
			store.addCash(store.user(c.uid), new BigDecimal(c.parent.orderMoney), "找车主中标(" + c.parent.plate + ")");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tid", c.tid);
		m.put("paystatus", c.paystatus);
		return m;
	}

	/** token; tid, digtype plus|sub → {digcarplus, digcarsub}; one vote a user, a second like of the same kind is refused. */
	private Object dig(Params p) {
		User u = store.requireUser(p);
		Post t = require(p, "tid");
		String type = p.require("digtype");
		if (type.equals("plus")) {
			if (!t.plus.add(u.uid)) {
				throw new Refusal("已赞");
			}
			t.sub.remove(u.uid);
		} else if (type.equals("sub")) {
			if (!t.sub.add(u.uid)) {
				throw new Refusal("已踩");
			}
			t.plus.remove(u.uid);
		} else {
			throw new Refusal("参数错误 digtype");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("digcarplus", t.plus.size());
		m.put("digcarsub", t.sub.size());
		return m;
	}

	/** token (the author or an administrator); id → "ok". */
	private Object delete(Params p) {
		User u = store.requireUser(p);
		Post t = require(p, "id");
		if (!t.uid.equals(u.uid) && !isAdmin(u)) {
			throw new Refusal("只能删除自己发布的内容");
		}
		if (t.parent == null) {
			store.topics.remove(t);
			store.moveRecords.remove(t);
			store.unpaidOrders.remove(t);
		} else {
			t.parent.comments.remove(t);
		}
		return "ok";
	}

	/** token (administrator); tid → {recommend}: switches the topic's recommendation. */
	private Object recommend(Params p) {
		requireAdmin(p);
		Post t = require(p, "tid");
		if (t.parent != null) {
			throw new Refusal("只能推荐话题");
		}
		t.recommend = "1".equals(t.recommend) ? "0" : "1";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("recommend", t.recommend);
		return m;
	}

	/** token; count, page → TopicItem of the user's move-car requests (Store.moveRecords). */
	private Object moveRecords(Params p) {
		User u = store.requireUser(p);
		List<Object> mine = new ArrayList<>();
		for (Post r : store.moveRecords) {
			if (u.uid.equals(r.uid)) {
				mine.add(r.view(store, u));
			}
		}
		return Paging.of(mine, p).answer("topics");
	}

	/** token; count, page → TopicItem of the user's plate posts (type "first", the photo reports). */
	private Object takePicRecords(Params p) {
		User u = store.requireUser(p);
		List<Object> mine = new ArrayList<>();
		for (Post t : store.topics) {
			if (t.uid.equals(u.uid) && t.type.equals("first")) {
				mine.add(t.view(store, u));
			}
		}
		return Paging.of(mine, p).answer("topics");
	}

	private Object state() {
		List<Object> list = new ArrayList<>();
		for (Post t : store.topics) {
			Map<String, Object> m = t.view(store, null);
			m.put("type", t.type);
			m.put("plate", t.plate);
			List<Object> cs = new ArrayList<>();
			for (Post c : t.comments) {
				Map<String, Object> cm = c.view(store, null);
				cm.put("type", c.type);
				cs.add(cm);
			}
			m.put("comments", cs);
			list.add(m);
		}
		return list;
	}
}
