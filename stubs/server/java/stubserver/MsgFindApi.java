// Part of the stand-in for the app's back-end server (stubs/server): system notices (list, unread count, read),
// the customer service accounts, and find-the-owner orders (price steps and reason tags from the seed, posting an
// order with its tags, the payment service's confirmation that puts it live, the orders of a tag, the user's own and
// won orders).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgFindApi {
	/** The tag every order is listed under. */
	static final String ALL_TAGS = "全部";
	private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}$");
	/** A reason tag at the start of the content: "#挪车# ...". */
	private static final Pattern TAG = Pattern.compile("#([^#\\s]+)#");

	/** A find-the-owner order; its topic (Store.unpaidOrders, once paid Store.topics) carries the order's money and state. */
	static class Order {
		String orderno;
		Post topic;
		final List<String> tags = new ArrayList<>();
		String paymoney;
		String fee;
		String totalmoney;
		String paytype;
		boolean anonymous;
		String lat;
		String lng;
	}

	private final Store store;
	private final List<Order> orders = new ArrayList<>();
	private final List<User> service = new ArrayList<>();
	private int nextOrder = 1;

	public MsgFindApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("system_message_list", this::noticeList);
		s.route("get_system_msg_count", this::noticeCount);
		s.route("isread_system_msg", this::readNotice);
		s.route("get_service", this::serviceAccounts);
		s.route("new_get_find_price", p -> Seed.section(store.seed, "find_price"));
		s.route("submit_post_find_car", this::postOrder);
		s.route("get_find_tag_item", this::tagOrders);
		s.route("get_order_list", this::myOrders);
		s.route("get_my_order", this::wonOrders);
		s.hook("/beecloud/webhook", this::paid);
		store.addStateSection("notices", this::noticesState);
		store.addStateSection("orders", this::ordersState);
	}

	// ---- system notices

	/** token; count, page → [SystemMsgInfo {gzlist {lists, page fields}}], the user's notices newest first. */
	private Object noticeList(Params p) {
		User u = store.requireUser(p);
		List<Object> mine = new ArrayList<>();
		for (int i = store.notices.size() - 1; i >= 0; i--) {
			Notice n = store.notices.get(i);
			if (n.uid.equals(u.uid)) {
				mine.add(n.answer());
			}
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("gzlist", Paging.of(mine, p).answer("lists"));
		List<Object> result = new ArrayList<>();
		result.add(info);
		return result;
	}

	/** token → MsgCountInfo {pmcounts}: the user's unread notices. */
	private Object noticeCount(Params p) {
		User u = store.requireUser(p);
		int n = 0;
		for (Notice notice : store.notices) {
			if (notice.uid.equals(u.uid) && notice.unread) {
				n++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("pmcounts", n);
		return m;
	}

	/** token; pmid → "ok" once the user's notice is read. */
	private Object readNotice(Params p) {
		User u = store.requireUser(p);
		String pmid = p.require("pmid");
		for (Notice n : store.notices) {
			if (n.pmid.equals(pmid) && n.uid.equals(u.uid)) {
				n.unread = false;
				return "ok";
			}
		}
		throw new Refusal("消息不存在");
	}

	// ---- customer service

	/** → ServiceInfo {kfusers}: the service accounts of the seed, registered as users on first use. */
	private Object serviceAccounts(Params p) {
		if (service.isEmpty()) {
			for (JsonElement e : Seed.section(store.seed, "service_accounts").getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				User kf = store.createUser();
				kf.nickname = o.get("nickname").getAsString();
				kf.signature = o.has("signature") ? o.get("signature").getAsString() : "";
				service.add(kf);
			}
		}
		User viewer = store.optionalUser(p);
		List<Object> list = new ArrayList<>();
		for (User kf : service) {
			list.add(store.profile(kf, viewer));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("kfusers", list);
		return m;
	}

	// ---- find-the-owner orders

	/**
	 * token (multipart); tonickname (plate), content ("#tag# text"), piccount + pic0..N, ispay=1, paymoney, fee,
	 * totalmoney, paytype 1|2, anonymous 1|0, orderno (of an earlier unpaid try: that order is replaced),
	 * paystatus, fromdevice, lastlat, lastlng → FindResultInfo {orderno}, the bill the app pays. The order stays
	 * unpaid (orderStatus "1") until the payment service confirms the bill (paid).
	 */
	private Object postOrder(Params p) {
		User u = store.requireUser(p);
		String plate = p.require("tonickname").toUpperCase();
		if (!PLATE.matcher(plate).matches()) {
			throw new Refusal("请输入正确车牌号");
		}
		String content = p.get("content", "").trim();
		if (content.isEmpty()) {
			throw new Refusal("请输入找车主原因");
		}
		JsonObject price = Seed.section(store.seed, "find_price").getAsJsonObject();
		JsonObject moveprice = price.getAsJsonObject("moveprice");
		String base = moveprice.getAsJsonArray("qidong").get(0).getAsString();
		String paymoney = p.get("paymoney", "").trim();
		if (!base.equals(paymoney)) {
			throw new Refusal("找车主费用已更新，请重新进入");
		}
		String fee = p.get("fee", "0").trim();
		if (!fee.equals("0") && !contains(moveprice.getAsJsonArray("step"), fee)) {
			throw new Refusal("小费金额不正确");
		}
		BigDecimal total = new BigDecimal(paymoney).add(new BigDecimal(fee));
		String totalmoney = p.get("totalmoney", "").trim();
		if (totalmoney.isEmpty() || new BigDecimal(totalmoney).compareTo(total) != 0) {
			throw new Refusal("订单金额不正确");
		}
		String paytype = p.require("paytype");
		if (!paytype.equals("1") && !paytype.equals("2")) {
			throw new Refusal("请选择支付方式");
		}

		Order order = null;
		String earlier = p.get("orderno", "").trim();
		if (!earlier.isEmpty()) {
			for (Order o : orders) {
				if (o.orderno.equals(earlier) && o.topic.uid.equals(u.uid) && "1".equals(o.topic.orderStatus)) {
					order = o;
				}
			}
		}
		if (order != null) {
			orders.remove(order);
			store.unpaidOrders.remove(order.topic);
		}
		Order o = new Order();
		o.orderno = order != null ? order.orderno : String.format("FC%08d", nextOrder++);
		o.topic = new Post(u.uid, null);
		o.topic.content = content;
		o.topic.fromdevice = p.get("fromdevice", "");
		o.topic.plate = plate;
		int count = p.getInt("piccount", 0);
		for (int i = 0; i < count && i < 3; i++) {
			String url = p.saveFile("pic" + i);
			if (url != null) {
				o.topic.images.add(url);
			}
		}
		o.topic.orderMoney = total.toPlainString();
		o.topic.orderStatus = "1";
		Matcher m = TAG.matcher(content);
		while (m.find()) {
			if (!ALL_TAGS.equals(m.group(1)) && isTag(price.getAsJsonArray("movetags"), m.group(1))
					&& !o.tags.contains(m.group(1))) {
				o.tags.add(m.group(1));
			}
		}
		o.paymoney = paymoney;
		o.fee = fee;
		o.totalmoney = o.topic.orderMoney;
		o.paytype = paytype;
		o.anonymous = "1".equals(p.get("anonymous", "0").trim());
		o.lat = p.get("lastlat", "");
		o.lng = p.get("lastlng", "");
		orders.add(0, o);
		store.unpaidOrders.add(0, o.topic);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("orderno", o.orderno);
		return r;
	}

	/**
	 * The payment service's confirmation of a paid bill (BeeCloud's webhook, JSON, outside /api/): transaction_type
	 * PAY, trade_success true, transaction_id (the orderno), transaction_fee (in fen) → "success". The unpaid order
	 * of that bill and amount goes live (orderStatus "2"): on the tag pages, open to others, and the plate's owner
	 * is told.
	 */
	private Object paid(Params p) {
		if (!"PAY".equals(p.get("transaction_type")) || !"true".equals(p.get("trade_success"))) {
			throw new Refusal("不是成功的支付");
		}
		String bill = p.require("transaction_id");
		Order o = null;
		for (Order each : orders) {
			if (each.orderno.equals(bill)) {
				o = each;
			}
		}
		if (o == null || !store.unpaidOrders.contains(o.topic)) {
			throw new Refusal("没有待支付的订单 " + bill);
		}
		if (new BigDecimal(o.totalmoney).movePointRight(2).compareTo(new BigDecimal(p.require("transaction_fee"))) != 0) {
			throw new Refusal("支付金额与订单不符");
		}
		o.topic.orderStatus = "2";
		store.unpaidOrders.remove(o.topic);
		store.topics.add(0, o.topic);
		Car car = Car.byNumber(store, o.topic.plate, true);
		car.touch();
		if (car.owner != null && !car.owner.equals(o.topic.uid)) {
			User u = store.user(o.topic.uid);
			store.sendNotice(car.owner, "有车友在找您",
					(o.anonymous ? "有车友" : u.nickname) + "正在找" + o.topic.plate + "的车主：" + o.topic.content,
					Notice.link(Notice.TOPIC, "tid", o.topic.tid));
		}
		return "success";
	}

	/** tagid (a reason tag, "全部" for all); count, page → TopicItem of the orders with that tag, newest first. */
	private Object tagOrders(Params p) {
		String tag = p.get("tagid", ALL_TAGS).trim();
		User viewer = store.optionalUser(p);
		List<Object> list = new ArrayList<>();
		for (Order o : orders) {
			if ((tag.isEmpty() || ALL_TAGS.equals(tag) || o.tags.contains(tag)) && store.topics.contains(o.topic)) {
				list.add(view(o, viewer));
			}
		}
		return Paging.of(list, p).answer("topics");
	}

	/** token; count, page → TopicItem of the user's own paid orders; an unpaid one is in no list until its bill is confirmed. */
	private Object myOrders(Params p) {
		User u = store.requireUser(p);
		List<Object> list = new ArrayList<>();
		for (Order o : orders) {
			if (o.topic.uid.equals(u.uid) && store.topics.contains(o.topic)) {
				list.add(view(o, u));
			}
		}
		return Paging.of(list, p).answer("topics");
	}

	/** token; count, page → TopicItem of the orders whose awarded comment (paystatus "3") is the user's. */
	private Object wonOrders(Params p) {
		User u = store.requireUser(p);
		List<Object> list = new ArrayList<>();
		for (Order o : orders) {
			for (Post c : o.topic.comments) {
				if ("3".equals(c.paystatus) && c.uid.equals(u.uid) && store.topics.contains(o.topic)) {
					list.add(view(o, u));
					break;
				}
			}
		}
		return Paging.of(list, p).answer("topics");
	}

	/** The order's topic; an anonymous one without its author, except to the author. */
	private Map<String, Object> view(Order o, User viewer) {
		Map<String, Object> m = o.topic.view(store, viewer);
		if (o.anonymous && (viewer == null || !viewer.uid.equals(o.topic.uid))) {
			m.put("uid", "");
			m.put("nickname", "匿名车友");
			m.put("face_url", "");
			m.put("gender", "0");
			m.put("carname", "");
		}
		return m;
	}

	private static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTag(JsonArray tags, String name) {
		for (JsonElement e : tags) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return true;
			}
		}
		return false;
	}

	// ---- state snapshot (GET /state)

	private Object noticesState() {
		List<Object> list = new ArrayList<>();
		for (Notice n : store.notices) {
			Map<String, Object> m = n.answer();
			m.put("uid", n.uid);
			list.add(m);
		}
		return list;
	}

	private Object ordersState() {
		List<Object> list = new ArrayList<>();
		for (Order o : orders) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("orderno", o.orderno);
			m.put("tid", o.topic.tid);
			m.put("uid", o.topic.uid);
			m.put("plate", o.topic.plate);
			m.put("content", o.topic.content);
			m.put("tags", new ArrayList<>(o.tags));
			m.put("images", new ArrayList<>(o.topic.images));
			m.put("paymoney", o.paymoney);
			m.put("fee", o.fee);
			m.put("totalmoney", o.totalmoney);
			m.put("paytype", o.paytype);
			m.put("anonymous", o.anonymous ? "1" : "0");
			m.put("paystatus", o.topic.orderStatus);
			list.add(m);
		}
		return list;
	}
}
