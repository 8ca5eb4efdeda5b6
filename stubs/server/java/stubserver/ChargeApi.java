// Part of the stand-in for the app's back-end server (stubs/server): the car-expense records of the middle
// generation (养车记账): the five cards of a car computed from its records, the parameter lists of a new record
// (seed section charge_params), storing a record, and the feed of records shared to the car friends.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChargeApi {
	/** zbtypeid of an expense; records of any other type count as income. */
	static final String EXPENSE = "13";
	/** GET_WEIBO id of the feed of shared expense records. */
	static final String CHARGE_FEED = "9";
	/** catids (config.AppConfig.CHARGR_ITEM_ID) whose records carry details. */
	static final String FUEL = "2";
	static final String INSURANCE = "5";
	static final String UPKEEP = "7";
	static final String INSPECTION = "8";
	static final String PURCHASE = "10";

	private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("y-M-d");
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

	/** One stored record. */
	static class Record {
		String id;
		String uid;
		String carid;
		String zbtypeid;
		String catid;
		BigDecimal money;
		LocalDate date;
		String accid;
		/** The category's fields as sent (oiltype, oilprice, oilliter, totalkm, bxxmid, ...). */
		final Map<String, String> details = new LinkedHashMap<>();
		String beizhu = "";
		String pic = "";
		String isview = "0";
		String fromdevice = "";
		/** The topic the record was shared as, or null. */
		String tid;

		String detail(String name) {
			String v = details.get(name);
			return v == null ? "" : v;
		}

		BigDecimal number(String name) {
			return parseNumber(details.get(name));
		}
	}

	private final Store store;
	/** In the order they were stored. */
	private final List<Record> records = new ArrayList<>();
	private int nextId = 1;

	public ChargeApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("get_charge_info", this::info);
		s.route("get_charge_parms", p -> {
			store.requireUser(p);
			List<Object> list = new ArrayList<>();
			JsonObject params = params().deepCopy();
			params.remove("categories");
			list.add(params);
			return list;
		});
		s.route("create_sum_charge_post", this::create);
		store.addStateSection("charges", this::state);
	}

	private JsonObject params() {
		return Seed.section(store.seed, "charge_params").getAsJsonObject();
	}

	/** The seed entry of list whose field key equals id, or null. */
	private JsonObject entry(String list, String key, String id) {
		for (JsonElement e : params().getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(key).getAsString().equals(id)) {
				return o;
			}
		}
		return null;
	}

	// ---- cards

	/** token → [ {carid, carname, carnumber, card1..card5} ] for each car of the user; [] without a car. */
	private Object info(Params p) {
		User u = store.requireUser(p);
		List<Object> list = new ArrayList<>();
		for (Car c : Car.ofUser(store, u.uid)) {
			list.add(cards(c));
		}
		return list;
	}

	private List<Record> ofCar(String carid) {
		List<Record> list = new ArrayList<>();
		for (Record r : records) {
			if (r.carid.equals(carid)) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Record r) -> r.date).thenComparing(r -> Integer.parseInt(r.id)));
		return list;
	}

	private static Record last(List<Record> rs, String catid) {
		Record found = null;
		for (Record r : rs) {
			if (catid == null || catid.equals(r.catid)) {
				found = r;
			}
		}
		return found;
	}

	Map<String, Object> cards(Car c) {
		List<Record> rs = ofCar(c.carid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("carid", c.carid);
		m.put("carname", c.cartype);
		m.put("carnumber", c.carnumber);
		m.put("card1", spending(rs));
		m.put("card2", fuel(c.carid));
		m.put("card3", insurance(rs));
		m.put("card4", upkeep(rs));
		m.put("card5", inspection(rs));
		return m;
	}

	private Map<String, Object> spending(List<Record> rs) {
		BigDecimal pay = BigDecimal.ZERO;
		BigDecimal income = BigDecimal.ZERO;
		BigDecimal monthPay = BigDecimal.ZERO;
		BigDecimal monthIncome = BigDecimal.ZERO;
		BigDecimal km = BigDecimal.ZERO;
		String month = LocalDate.now().format(MONTH);
		for (Record r : rs) {
			boolean expense = EXPENSE.equals(r.zbtypeid);
			boolean thisMonth = r.date.format(MONTH).equals(month);
			if (expense) {
				pay = pay.add(r.money);
				monthPay = thisMonth ? monthPay.add(r.money) : monthPay;
			} else {
				income = income.add(r.money);
				monthIncome = thisMonth ? monthIncome.add(r.money) : monthIncome;
			}
			BigDecimal k = r.number("totalkm");
			if (k != null && k.compareTo(km) > 0) {
				km = k;
			}
		}
		Record last = last(rs, null);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("totalkm", km.stripTrailingZeros().toPlainString());
		m.put("totalpay", money(pay));
		m.put("totalincome", money(income));
		m.put("curmonth", month);
		m.put("curmonthpay", money(monthPay));
		m.put("curmonthincome", money(monthIncome));
		m.put("lastzbtypeid", last == null ? "" : last.zbtypeid);
		m.put("lastzbmainid", last == null ? "" : last.id);
		m.put("lastcatid", last == null ? "" : last.catid);
		m.put("lastmoney", last == null ? money(BigDecimal.ZERO) : money(last.money));
		m.put("lastdate", last == null ? "" : day(last.date));
		m.put("lastcatname", last == null ? "" : catname(last.catid));
		return m;
	}

	/** Fuel records of a car that give a mileage, by mileage. */
	private List<Record> fills(String carid) {
		List<Record> list = new ArrayList<>();
		for (Record r : ofCar(carid)) {
			if (FUEL.equals(r.catid) && r.number("totalkm") != null && r.number("oilliter") != null) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Record r) -> r.number("totalkm")));
		return list;
	}

	/**
	 * Litres per 100 km and money per km over the fills after the first, from the first fill's mileage to the
	 * last one's; null when there are fewer than two fills or no distance.
	 */
	private static BigDecimal[] consumption(List<Record> fills) {
		if (fills.size() < 2) {
			return null;
		}
		BigDecimal distance = fills.get(fills.size() - 1).number("totalkm").subtract(fills.get(0).number("totalkm"));
		if (distance.signum() <= 0) {
			return null;
		}
		BigDecimal litres = BigDecimal.ZERO;
		BigDecimal spent = BigDecimal.ZERO;
		for (int i = 1; i < fills.size(); i++) {
			litres = litres.add(fills.get(i).number("oilliter"));
			spent = spent.add(fills.get(i).money);
		}
		return new BigDecimal[]{litres.multiply(BigDecimal.valueOf(100)).divide(distance, 2, RoundingMode.HALF_UP),
				spent.divide(distance, 2, RoundingMode.HALF_UP)};
	}

	private Map<String, Object> fuel(String carid) {
		List<Record> fills = fills(carid);
		BigDecimal[] avg = consumption(fills);
		BigDecimal[] cur = fills.size() < 2 ? null : consumption(fills.subList(fills.size() - 2, fills.size()));
		String ranking = "0";
		if (avg != null) {
			int better = 0;
			for (Car other : store.cars.values()) {
				BigDecimal[] o = other.carid.equals(carid) ? null : consumption(fills(other.carid));
				if (o != null && o[0].compareTo(avg[0]) < 0) {
					better++;
				}
			}
			ranking = String.valueOf(better + 1);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("avgmoney", avg == null ? money(BigDecimal.ZERO) : avg[1].toPlainString());
		m.put("avgoil", avg == null ? money(BigDecimal.ZERO) : avg[0].toPlainString());
		m.put("curmoney", cur == null ? money(BigDecimal.ZERO) : cur[1].toPlainString());
		m.put("curoil", cur == null ? money(BigDecimal.ZERO) : cur[0].toPlainString());
		m.put("ranking", ranking);
		return m;
	}

	private Map<String, Object> insurance(List<Record> rs) {
		Record r = last(rs, INSURANCE);
		JsonObject company = r == null ? null : entry("baoxian", "bxid", r.detail("companyid"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("bxname", company == null ? "" : company.get("bxname").getAsString());
		m.put("bxtel", company == null ? "" : company.get("bxtel").getAsString());
		m.put("bxxmid", r == null ? "" : r.detail("bxxmid"));
		m.put("bxxmname", r == null ? "" : names("bxxianzhong", "bxxzid", "xzname", r.detail("bxxmid")));
		m.put("companyid", r == null ? "" : r.detail("companyid"));
		m.put("comeupmoney", r == null ? money(BigDecimal.ZERO) : money(r.money));
		m.put("enddate", r == null ? "" : r.detail("enddate"));
		return m;
	}

	/** Each maintenance item once, from its latest record; the most recently done first. */
	private List<Object> upkeep(List<Record> rs) {
		Map<String, Record> latest = new LinkedHashMap<>();
		for (Record r : rs) {
			if (UPKEEP.equals(r.catid)) {
				for (String id : r.detail("byxmid").split(",")) {
					if (!id.trim().isEmpty()) {
						latest.put(id.trim(), r);
					}
				}
			}
		}
		List<Map.Entry<String, Record>> items = new ArrayList<>(latest.entrySet());
		items.sort((a, b) -> b.getValue().date.compareTo(a.getValue().date));
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, Record> e : items) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("bydate", day(e.getValue().date));
			m.put("byname", names("baoyang", "byid", "byproject", e.getKey()));
			m.put("bytotalkm", e.getValue().detail("totalkm"));
			m.put("byxmid", e.getKey());
			list.add(m);
		}
		return list;
	}

	private Map<String, Object> inspection(List<Record> rs) {
		Record r = last(rs, INSPECTION);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("comeupdate", r == null ? "" : day(r.date));
		m.put("comeupmoney", r == null ? money(BigDecimal.ZERO) : money(r.money));
		m.put("nextdate", r == null ? "" : r.detail("nextdate"));
		return m;
	}

	// ---- a new record

	/**
	 * token, carid, zbtypeid, catid, comeupmoney, comeupdate, accidone, beizhu, isview, fromdevice, piccount +
	 * pic0; by category: 加油 oiltype, oilprice, oilliter, totalkm | 保险 bxxmid, companyid, startdate, enddate |
	 * 保养 byxmid, totalkm | 年检 nextdate | 购车 ruochejia, gouzhishui, goucheriqi, jiaoqiangxian
	 * → MoveCarShareInfo {msgcode, code, msg, tid, share...}.
	 */
	private Object create(Params p) {
		User u = store.requireUser(p);
		Car car = store.cars.get(p.get("carid", "").trim());
		if (car == null || !u.uid.equals(car.owner)) {
			throw new Refusal("请先添加车辆");
		}
		Record r = new Record();
		r.uid = u.uid;
		r.carid = car.carid;
		r.zbtypeid = p.get("zbtypeid", EXPENSE).trim();
		r.catid = p.require("catid");
		if (entry("categories", "catid", r.catid) == null) {
			throw new Refusal("记账类别不存在");
		}
		r.money = positive(p, "comeupmoney", "请输入正确的金额");
		r.date = date(p, "comeupdate", "请选择正确的日期");
		r.accid = p.require("accidone");
		if (entry("zbaccount", "accid", r.accid) == null) {
			throw new Refusal("支付方式不存在");
		}
		switch (r.catid) {
			case FUEL:
				String oiltype = p.get("oiltype", "").trim();
				if (!oiltype.isEmpty() && entry("oiltype", "otid", oiltype) == null) {
					throw new Refusal("油品不存在");
				}
				r.details.put("oiltype", oiltype);
				r.details.put("oilprice", positive(p, "oilprice", "请输入正确的油价").toPlainString());
				r.details.put("oilliter", positive(p, "oilliter", "请输入正确的加油量").toPlainString());
				r.details.put("totalkm", mileage(p));
				break;
			case INSURANCE:
				r.details.put("bxxmid", ids(p, "bxxmid", "bxxianzhong", "bxxzid", "请选择保险险种"));
				String company = p.require("companyid");
				if (entry("baoxian", "bxid", company) == null) {
					throw new Refusal("请选择保险公司");
				}
				r.details.put("companyid", company);
				LocalDate start = date(p, "startdate", "请选择保险开始日期");
				LocalDate end = date(p, "enddate", "请选择保险结束日期");
				if (!end.isAfter(start)) {
					throw new Refusal("结束日期应晚于开始日期");
				}
				r.details.put("startdate", day(start));
				r.details.put("enddate", day(end));
				break;
			case UPKEEP:
				r.details.put("byxmid", ids(p, "byxmid", "baoyang", "byid", "请选择保养项目"));
				r.details.put("totalkm", mileage(p));
				break;
			case INSPECTION:
				LocalDate next = date(p, "nextdate", "请选择下次年检时间");
				if (!next.isAfter(r.date)) {
					throw new Refusal("下次年检时间应晚于本次");
				}
				r.details.put("nextdate", day(next));
				break;
			case PURCHASE:
				r.details.put("ruochejia", positive(p, "ruochejia", "请输入裸车价格").toPlainString());
				r.details.put("gouzhishui", notNegative(p, "gouzhishui", "请输入购置税").toPlainString());
				r.details.put("jiaoqiangxian", notNegative(p, "jiaoqiangxian", "请输入交强险").toPlainString());
				r.details.put("goucheriqi", day(date(p, "goucheriqi", "请选择购车日期")));
				break;
			default:
				break;
		}
		r.beizhu = p.get("beizhu", "").trim();
		if (p.getInt("piccount", 0) > 0) {
			String url = p.saveFile("pic0");
			r.pic = url == null ? "" : url;
		}
		r.isview = "1".equals(p.get("isview", "0").trim()) ? "1" : "0";
		r.fromdevice = p.get("fromdevice", "").trim();
		r.id = String.valueOf(nextId++);
		records.add(r);
		car.touch();

		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msgcode", 1);
		m.put("code", 200);
		m.put("msg", "记账成功");
		m.put("tid", "");
		m.put("sharetitle", "");
		m.put("sharecontent", "");
		m.put("sharepic", "");
		m.put("shareurl", "");
		if ("1".equals(r.isview)) {
			Post post = new Post(u.uid, null);
			post.content = shareText(r);
			post.fromdevice = r.fromdevice;
			if (!r.pic.isEmpty()) {
				post.images.add(r.pic);
			}
			store.topics.add(0, post);
			r.tid = post.tid;
			m.put("tid", post.tid);
			m.put("sharetitle", "庖丁车 - " + u.nickname);
			m.put("sharecontent", post.content);
			m.put("sharepic", r.pic);
			m.put("shareurl", p.baseUrl() + "/topic/" + post.tid);
		}
		return m;
	}

	private String shareText(Record r) {
		StringBuilder sb = new StringBuilder("#养车记账# ").append(catname(r.catid)).append(' ')
				.append(money(r.money)).append("元");
		if (FUEL.equals(r.catid)) {
			JsonObject oil = entry("oiltype", "otid", r.detail("oiltype"));
			sb.append("（").append(oil == null ? "" : oil.get("otname").getAsString() + " ")
					.append(r.detail("oilprice")).append("元/升，").append(r.detail("oilliter"))
					.append("升，当前里程").append(r.detail("totalkm")).append("公里）");
		}
		if (!r.beizhu.isEmpty()) {
			sb.append(' ').append(r.beizhu);
		}
		return sb.toString();
	}

	private static BigDecimal parseNumber(String v) {
		if (v == null || v.trim().isEmpty()) {
			return null;
		}
		try {
			return new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal positive(Params p, String name, String refusal) {
		BigDecimal v = parseNumber(p.get(name));
		if (v == null || v.signum() <= 0) {
			throw new Refusal(refusal);
		}
		return v;
	}

	private static BigDecimal notNegative(Params p, String name, String refusal) {
		BigDecimal v = parseNumber(p.get(name));
		if (v == null || v.signum() < 0) {
			throw new Refusal(refusal);
		}
		return v;
	}

	private static String mileage(Params p) {
		return notNegative(p, "totalkm", "请输入正确的当前里程").stripTrailingZeros().toPlainString();
	}

	private static LocalDate date(Params p, String name, String refusal) {
		String v = p.get(name, "").trim();
		try {
			return LocalDate.parse(v, DAY_IN);
		} catch (DateTimeParseException e) {
			throw new Refusal(refusal);
		}
	}

	/** A comma-separated list of ids of a seed list, each known; refused when empty or unknown. */
	private String ids(Params p, String name, String list, String key, String refusal) {
		List<String> ids = new ArrayList<>();
		for (String id : p.get(name, "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			if (entry(list, key, id.trim()) == null) {
				throw new Refusal(refusal);
			}
			ids.add(id.trim());
		}
		if (ids.isEmpty()) {
			throw new Refusal(refusal);
		}
		return String.join(",", ids);
	}

	/** The names of comma-separated ids of a seed list, comma-joined in the same order. */
	private String names(String list, String key, String nameKey, String ids) {
		List<String> names = new ArrayList<>();
		for (String id : ids.split(",")) {
			JsonObject o = entry(list, key, id.trim());
			if (o != null) {
				names.add(o.get(nameKey).getAsString());
			}
		}
		return String.join(",", names);
	}

	private String catname(String catid) {
		JsonObject o = entry("categories", "catid", catid);
		return o == null ? "" : o.get("catname").getAsString();
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String day(LocalDate d) {
		return d.toString();
	}

	// ---- the feed below the cards

	/**
	 * token, id, orderby, count, page → HomeNewsItem {topics [Topic], page...}, newest first: id 9 the expense
	 * records shared to the car friends, any other id all topics.
	 */
	Object feed(Params p) {
		User viewer = store.optionalUser(p);
		List<Post> list = new ArrayList<>();
		boolean charges = CHARGE_FEED.equals(p.get("id", "").trim());
		List<String> shared = new ArrayList<>();
		for (Record r : records) {
			if (r.tid != null) {
				shared.add(r.tid);
			}
		}
		for (Post t : store.topics) {
			if (!charges || shared.contains(t.tid)) {
				list.add(t);
			}
		}
		Paging<Post> page = Paging.of(list, p);
		List<Object> topics = new ArrayList<>();
		for (Post t : page.items) {
			Map<String, Object> v = t.view(store, viewer);
			List<Object> images = new ArrayList<>();
			for (String url : t.images) {
				Map<String, Object> i = new LinkedHashMap<>();
				i.put("image", url);
				i.put("image_big", url);
				images.add(i);
			}
			v.put("image_list", images);
			topics.add(v);
		}
		Map<String, Object> m = page.answer("topics");
		m.put("menu", new ArrayList<Object>());
		return m;
	}

	private Object state() {
		List<Object> list = new ArrayList<>();
		for (Record r : records) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", r.id);
			m.put("uid", r.uid);
			m.put("carid", r.carid);
			m.put("zbtypeid", r.zbtypeid);
			m.put("catid", r.catid);
			m.put("comeupmoney", money(r.money));
			m.put("comeupdate", day(r.date));
			m.put("accidone", r.accid);
			m.putAll(r.details);
			m.put("beizhu", r.beizhu);
			m.put("pic", r.pic);
			m.put("isview", r.isview);
			m.put("tid", r.tid);
			list.add(m);
		}
		return list;
	}
}
