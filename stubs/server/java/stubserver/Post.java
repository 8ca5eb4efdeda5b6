// Part of the stand-in for the app's back-end server (stubs/server): one topic or comment, kept in
// Store.topics (TopicApi), and its answer as the app reads it (model.Topic).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Post {
	private static int nextTid = 1001;

	public final String tid;
	/** The author. */
	public final String uid;
	/** The topic a comment answers; null for a topic. */
	public final Post parent;
	/** "first" for a plate post from home, "" for other topics, "reply" for a comment, "move" for a move-car request. */
	public String type = "";
	public String content = "";
	public String fromdevice = "";
	/** The plate the topic names at its start ("@京A12345 ..."), or "". */
	public String plate = "";
	public String place = "";
	/** URLs of the pictures. */
	public final List<String> images = new ArrayList<>();
	public final long time = System.currentTimeMillis();
	/** uids that liked (plus) and disliked (sub) it. */
	public final Set<String> plus = new LinkedHashSet<>();
	public final Set<String> sub = new LinkedHashSet<>();
	/** A topic: "1" recommended by an administrator. A comment: "1" hidden by an administrator. */
	public String recommend = "0";
	/** A comment: "3" once an administrator awarded it the bid. */
	public String paystatus = "";
	/** A find-owner order shown with the topic (order_topics); null when there is none. */
	public String orderMoney;
	/** The order's state: "1" unpaid, "2" paid and waiting, "3" done. */
	public String orderStatus;
	/** Comments, oldest first. */
	public final List<Post> comments = new ArrayList<>();

	public Post(String uid, Post parent) {
		synchronized (Post.class) {
			this.tid = String.valueOf(nextTid++);
		}
		this.uid = uid;
		this.parent = parent;
	}

	/** The topic (a move-car request and an unpaid order too) or comment with this id, or null. */
	public static Post find(Store store, String tid) {
		if (tid == null) {
			return null;
		}
		String id = tid.trim();
		for (List<Post> list : Arrays.asList(store.topics, store.moveRecords, store.unpaidOrders)) {
			for (Post t : list) {
				if (t.tid.equals(id)) {
					return t;
				}
				for (Post c : t.comments) {
					if (c.tid.equals(id)) {
						return c;
					}
				}
			}
		}
		return null;
	}

	/** Comments this viewer may see: hidden ones only for administrators. */
	public List<Post> visibleComments(User viewer) {
		boolean admin = viewer != null && "2".equals(viewer.role_id);
		List<Post> list = new ArrayList<>();
		for (Post c : comments) {
			if (admin || !"1".equals(c.recommend)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The topic or comment as model.Topic, seen by viewer (may be null). */
	public Map<String, Object> view(Store store, User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		User author = store.user(uid);
		Map<String, Object> profile = author == null ? new LinkedHashMap<>() : store.profile(author, viewer);
		m.put("tid", tid);
		m.put("uid", uid);
		m.put("nickname", profile.get("nickname"));
		m.put("face_url", profile.get("face"));
		m.put("gender", profile.get("gender"));
		m.put("carname", type.equals("move") ? plate : profile.get("carname"));
		m.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
		m.put("fromdevice", fromdevice);
		m.put("content", content);
		m.put("baidupoicon", place);
		m.put("digcounts", String.valueOf(plus.size()));
		m.put("digcarplus", String.valueOf(plus.size()));
		m.put("digcarsub", String.valueOf(sub.size()));
		m.put("replys", String.valueOf(visibleComments(viewer).size()));
		m.put("paystatus", paystatus);
		m.put("recommend", recommend);
		m.put("is_dig", viewer != null && plus.contains(viewer.uid) ? 1 : 0);
		List<Object> imgs = new ArrayList<>();
		for (String url : images) {
			Map<String, Object> i = new LinkedHashMap<>();
			i.put("image", url);
			imgs.add(i);
		}
		m.put("image_list", imgs);
		List<Object> orders = new ArrayList<>();
		if (orderMoney != null) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("totalmoney", orderMoney);
			o.put("paystatus", orderStatus);
			orders.add(o);
		}
		m.put("order_topics", orders);
		return m;
	}
}
