// Part of the stand-in for the app's back-end server (stubs/server): the car-service endpoints
// (violation lookup cars and their violations, move-car requests and their count, plate test, plate value
// and its agree/disagree votes; test and value results are kept on the plate's Car). Violations of a plate and the cities' query rules come from the seed
// sections "violations" (by plate) and "cities" (provinces with their cities in "level2").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CarServiceApi {
	/** Refusal codes MoveCarActivity gives a meaning to: no text, and the same plate asked again too soon. */
	static final int MOVE_NO_CONTENT = 111;
	static final int MOVE_TOO_SOON = 10920;
	/** A user may ask to move the same car once in this time. */
	static final long MOVE_AGAIN_AFTER_MS = 10 * 60 * 1000L;

	/** A whole plate as the violation form checks it: province character, letter, five letters or digits. */
	static final Pattern PLATE = Pattern.compile("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{4}[A-Z0-9\u4e00-\u9fa5]$");

	private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
	private static final String[] PROVINCE_NAMES = {"北京", "天津", "上海", "重庆", "河北", "河南", "云南", "辽宁",
			"黑龙江", "湖南", "安徽", "山东", "新疆", "江苏", "浙江", "江西", "湖北", "广西", "甘肃", "山西", "内蒙古", "陕西",
			"吉林", "福建", "贵州", "广东", "青海", "西藏", "四川", "宁夏", "海南"};

	/** The 81 numbers of the plate numerology: J lucky, B half lucky, X unlucky (index 0 = number 1). */
	private static final String NUMEROLOGY =
			"JXJXJJJJXX" + "JXJXJJJJXX" + "JXJJJXBXJB" + "JJJXJXJBJX" + "JXXXJXJJXX"
					+ "BJXXXXJBXX" + "JXJXJXJJXX" + "BXJXJXBBXX" + "J";

	/** A car the user asked violations for. */
	static class QueryCar {
		String wzcarid;
		String uid;
		String plate;
		String cartype;
		String citycode;
		String engine;
		String vin;
	}

	private final Store store;
	private final Map<String, QueryCar> cars = new LinkedHashMap<>();
	/** plate -> (uid -> "1" agree / "2" disagree). */
	private final Map<String, Map<String, String>> valueVotes = new LinkedHashMap<>();
	/** plate -> date of its first valuation. */
	private final Map<String, String> valueDates = new LinkedHashMap<>();
	private int nextCarId = 1;

	public CarServiceApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("get_violation_list", this::violationList);
		s.route("post_violation_query", this::violationQuery);
		s.route("get_violation_item_list", this::violationItems);
		s.route("post_delete_violation", this::deleteViolation);
		s.route("move_car_ranking", this::moveCarRanking);
		s.route("new_move_car", this::newMoveCar);
		s.route("get_car_test", this::carTest);
		s.route("get_value_result", this::valueResult);
		s.route("dig_car_num", this::digValue);
		store.addStateSection("violation_cars", this::carsState);
		store.addStateSection("move_records", () -> {
			List<Object> list = new ArrayList<>();
			for (Post t : store.moveRecords) {
				list.add(t.view(store, null));
			}
			return list;
		});
		store.addStateSection("value_votes", () -> new LinkedHashMap<>(valueVotes));
	}

	// ---- violations

	/** token → ViolationCarInfo {cars}: the user's cars with the totals of their violations. */
	private Object violationList(Params p) {
		User u = store.requireUser(p);
		List<Object> list = new ArrayList<>();
		for (QueryCar c : cars.values()) {
			if (c.uid.equals(u.uid)) {
				list.add(carInfo(c, u));
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("cars", list);
		return m;
	}

	/**
	 * token; cartype "02"/"01", chepaihao, shicode, chefadongjihao, chejiahao (as the city asks) → MoveCarResultInfo.
	 * The same plate again replaces the user's earlier entry (the edit form sends the whole car again).
	 */
	private Object violationQuery(Params p) {
		User u = store.requireUser(p);
		String cartype = p.get("cartype", "").trim();
		if (!cartype.equals("01") && !cartype.equals("02")) {
			throw new Refusal("请选择车型");
		}
		String plate = p.require("chepaihao").toUpperCase(Locale.ROOT);
		if (!PLATE.matcher(plate).matches()) {
			throw new Refusal("请输入正确的车牌号");
		}
		JsonObject city = city(p.require("shicode"));
		if (city == null) {
			throw new Refusal("暂不支持该城市的违章查询");
		}
		JsonObject record = violationRecord(plate);
		String engine = "";
		String vin = "";
		if ("1".equals(str(city, "engine"))) {
			engine = checkNumber(p.get("chefadongjihao", ""), intOf(str(city, "enginelen")), "发动机号",
					record == null ? null : str(record, "fadongjihao"));
		}
		if ("1".equals(str(city, "chejia"))) {
			vin = checkNumber(p.get("chejiahao", ""), intOf(str(city, "chejialen")), "车架号",
					record == null ? null : str(record, "chejiahao"));
		}
		QueryCar c = null;
		for (QueryCar o : cars.values()) {
			if (o.uid.equals(u.uid) && o.plate.equals(plate)) {
				c = o;
			}
		}
		if (c == null) {
			c = new QueryCar();
			c.wzcarid = String.valueOf(nextCarId++);
			c.uid = u.uid;
			c.plate = plate;
			cars.put(c.wzcarid, c);
		}
		c.cartype = cartype;
		c.citycode = str(city, "citycode");
		c.engine = engine;
		c.vin = vin;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msgcode", "200");
		m.put("msg", "添加成功");
		return m;
	}

	/**
	 * The number the city asks for: required; when the city names a length, at least that many characters,
	 * of which the last ones count; for a plate the lookup knows, they must be the car's.
	 */
	private static String checkNumber(String given, int len, String label, String known) {
		String v = given == null ? "" : given.trim().toUpperCase(Locale.ROOT);
		if (v.isEmpty()) {
			throw new Refusal("请输入" + label);
		}
		if (len > 0) {
			if (v.length() < len) {
				throw new Refusal("请输入" + label + "后" + len + "位");
			}
			v = v.substring(v.length() - len);
		}
		if (known != null && !known.isEmpty()) {
			String k = known.toUpperCase(Locale.ROOT);
			if (len > 0 ? !k.endsWith(v) : !k.equals(v)) {
				throw new Refusal(label + "与车牌号不符");
			}
		}
		return v;
	}

	/** token, wzcarid → ViolationDetailInfo {wzdetails}: the violations of that car of the user. */
	private Object violationItems(Params p) {
		User u = store.requireUser(p);
		QueryCar c = ownCar(u, p.require("wzcarid"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("wzcarid", c.wzcarid);
		m.put("wzcarnumber", c.plate);
		m.put("wzdetails", details(c.plate));
		return m;
	}

	/** token, wzcarid → MoveCarResultInfo. */
	private Object deleteViolation(Params p) {
		User u = store.requireUser(p);
		QueryCar c = ownCar(u, p.require("wzcarid"));
		cars.remove(c.wzcarid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msgcode", "200");
		m.put("msg", "已删除");
		return m;
	}

	private QueryCar ownCar(User u, String wzcarid) {
		QueryCar c = cars.get(wzcarid);
		if (c == null || !c.uid.equals(u.uid)) {
			throw new Refusal("没有这辆车的违章查询");
		}
		return c;
	}

	private Map<String, Object> carInfo(QueryCar c, User u) {
		List<JsonObject> details = details(c.plate);
		int money = 0;
		int points = 0;
		for (JsonObject d : details) {
			money += intOf(str(d, "wzmoney"));
			points += intOf(str(d, "wzfen"));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("wzcarid", c.wzcarid);
		m.put("wzcarnumber", c.plate);
		m.put("wzcategory", c.cartype);
		m.put("wzcount", String.valueOf(details.size()));
		m.put("wzunhandlecount", String.valueOf(details.size()));
		m.put("wztotalmoney", String.valueOf(money));
		m.put("wzbntotalfen", String.valueOf(points));
		m.put("wztotalfen", String.valueOf(points));
		m.put("wzenginenumber", c.engine);
		m.put("wzstructnumber", c.vin);
		m.put("shicode", c.citycode);
		m.put("bg_pic", "");
		m.put("face_url", u.face);
		return m;
	}

	private JsonObject violationRecord(String plate) {
		JsonElement all = store.seed.get("violations");
		if (all == null || !all.isJsonObject()) {
			return null;
		}
		JsonElement r = all.getAsJsonObject().get(plate);
		return r != null && r.isJsonObject() ? r.getAsJsonObject() : null;
	}

	private List<JsonObject> details(String plate) {
		List<JsonObject> list = new ArrayList<>();
		JsonObject r = violationRecord(plate);
		if (r != null && r.has("wzdetails")) {
			for (JsonElement e : r.getAsJsonArray("wzdetails")) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private JsonObject city(String citycode) {
		JsonElement all = store.seed.get("cities");
		if (all == null || !all.isJsonArray()) {
			return null;
		}
		for (JsonElement prov : all.getAsJsonArray()) {
			JsonArray level2 = prov.getAsJsonObject().getAsJsonArray("level2");
			if (level2 == null) {
				continue;
			}
			for (JsonElement c : level2) {
				if (citycode.trim().equals(str(c.getAsJsonObject(), "citycode"))) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	// ---- move car

	/** token → MoveCarRankInfo {movecarcount}: how many move-car requests the platform has sent. */
	private Object moveCarRanking(Params p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("movecarcount", store.moveRecords.size());
		return m;
	}

	/**
	 * token; tonickname (plate), content, pic0 (file, optional), lastlat, lastlng, fromdevice → MoveCarShareInfo.
	 * Kept in Store.moveRecords as a topic of type "move".
	 */
	private Object newMoveCar(Params p) {
		User u = store.requireUser(p);
		String plate = p.require("tonickname").toUpperCase(Locale.ROOT);
		if (!PLATE.matcher(plate).matches()) {
			throw new Refusal("请输入正确的车牌号");
		}
		String content = p.get("content", "").trim();
		if (content.isEmpty()) {
			throw new Refusal(MOVE_NO_CONTENT, "还是跟车主说点什么吧");
		}
		long now = System.currentTimeMillis();
		for (Post r : store.moveRecords) {
			if (u.uid.equals(r.uid) && plate.equals(r.plate) && now - r.time < MOVE_AGAIN_AFTER_MS) {
				throw new Refusal(MOVE_TOO_SOON, "已通知过车主挪车，请稍后再试");
			}
		}
		String pic = p.saveFile("pic0");
		Car car = Car.byNumber(store, plate, true);
		car.touch();
		if (car.owner != null) {
			store.sendNotice(car.owner, "挪车提醒", u.nickname + "请您挪车：" + content,
					Notice.link(Notice.CAR, "carId", car.carid));
		}
		Post t = new Post(u.uid, null);
		t.type = "move";
		t.plate = plate;
		t.content = content;
		t.fromdevice = p.get("fromdevice", "");
		if (pic != null) {
			t.images.add(pic);
		}
		store.moveRecords.add(0, t);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msg", (car.owner != null ? "已通知" + plate + "的车主挪车" : plate + "的车主尚未加入平台，挪车请求已发布")
				+ "，这是平台的第" + store.moveRecords.size() + "次挪车");
		m.put("shareurl", p.baseUrl() + "/move/" + t.tid);
		m.put("sharetitle", "跑丁车免费挪车");
		m.put("sharepic", pic == null ? "" : pic);
		m.put("sharecontent", content);
		return m;
	}

	// ---- plate test

	/**
	 * carnumber → [TestCarInfo {nickname, score, results}]. The number of the plate's last four characters
	 * (letters by their place in the alphabet, last digit) modulo 80 is looked up in the 81 numerology.
	 */
	private Object carTest(Params p) {
		String plate = plate(p);
		String tail = plate.substring(plate.length() - 4);
		int n = 0;
		int digitSum = 0;
		int letters = 0;
		for (char ch : tail.toCharArray()) {
			int v = charValue(ch);
			n = n * 10 + v;
			if (Character.isDigit(ch)) {
				digitSum += v;
			} else {
				letters++;
			}
		}
		int k = n % 80;
		if (k == 0) {
			k = 80;
		}
		char tag = NUMEROLOGY.charAt(k - 1);
		int base = tag == 'J' ? 80 : tag == 'B' ? 60 : 40;
		int score = base + (digitSum + letters * 3) % 20;
		String luck = tag == 'J' ? "吉" : tag == 'B' ? "半吉" : "凶";
		Car car = Car.byNumber(store, plate, true);
		car.jixiong = luck;
		car.touch();
		char last = plate.charAt(plate.length() - 1);
		String element = element(charValue(last));

		List<Object> results = new ArrayList<>();
		results.add(result("数理吉凶", "尾四位" + tail + "取数" + n + "，除以80余" + k + "，为" + luck + "数。"
				+ (tag == 'J' ? "万事顺意，出行平安。" : tag == 'B' ? "吉凶参半，谨慎驾驶可保平安。" : "多有阻滞，宜小心驾驶。")));
		results.add(result("五行", "末位" + last + "属" + element + "。"));
		results.add(result("数字组合", "尾四位数字之和为" + digitSum + (letters > 0 ? "，含字母" + letters + "个" : "，全为数字") + "。"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("nickname", plate);
		m.put("score", String.valueOf(score));
		m.put("results", results);
		List<Object> list = new ArrayList<>();
		list.add(m);
		return list;
	}

	private static Map<String, Object> result(String title, String content) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("title", title);
		m.put("content", content);
		return m;
	}

	/** A digit is itself; a letter its place in the alphabet, last digit (A 1 … J 0 … Z 6). */
	private static int charValue(char ch) {
		if (Character.isDigit(ch)) {
			return ch - '0';
		}
		if (ch >= 'A' && ch <= 'Z') {
			return (ch - 'A' + 1) % 10;
		}
		return 0;
	}

	private static String element(int digit) {
		switch (digit) {
			case 1:
			case 2:
				return "木";
			case 3:
			case 4:
				return "火";
			case 5:
			case 6:
				return "土";
			case 7:
			case 8:
				return "金";
			default:
				return "水";
		}
	}

	// ---- plate value

	/** carnumber → [ValueInfo]: value and stars from the plate's characters, with the votes so far. */
	private Object valueResult(Params p) {
		String plate = plate(p);
		List<Object> list = new ArrayList<>();
		list.add(valueInfo(plate));
		return list;
	}

	/** token; carnumber, digtypes "1" agree / "2" disagree → [ValueInfo] with the new counts. One vote per user. */
	private Object digValue(Params p) {
		User u = store.requireUser(p);
		String plate = plate(p);
		String type = p.get("digtypes", "").trim();
		if (!type.equals("1") && !type.equals("2")) {
			throw new Refusal("参数错误");
		}
		Map<String, String> votes = valueVotes.computeIfAbsent(plate, k -> new LinkedHashMap<>());
		if (type.equals(votes.get(u.uid))) {
			throw new Refusal(type.equals("1") ? "您已经认同过了" : "您已经不认同过了");
		}
		votes.put(u.uid, type);
		List<Object> list = new ArrayList<>();
		list.add(valueInfo(plate));
		return list;
	}

	private Map<String, Object> valueInfo(String plate) {
		double value = value(plate);
		String jiazhi;
		String unit;
		if (value >= 10000) {
			jiazhi = String.format(Locale.ROOT, "%.1f", value / 10000);
			unit = "万";
		} else {
			jiazhi = String.valueOf(Math.round(value));
			unit = "元";
		}
		int stars = value < 5000 ? 1 : value < 20000 ? 2 : value < 100000 ? 3 : value < 500000 ? 4 : 5;
		int up = 0;
		int down = 0;
		Map<String, String> votes = valueVotes.get(plate);
		if (votes != null) {
			for (String v : votes.values()) {
				if (v.equals("1")) {
					up++;
				} else {
					down++;
				}
			}
		}
		String date = valueDates.computeIfAbsent(plate,
				k -> new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
		Car car = Car.byNumber(store, plate, true);
		car.guzhi = jiazhi + unit;
		car.digplus = up;
		car.digsub = down;
		car.touch();
		int pi = PROVINCES.indexOf(plate.charAt(0));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("nickname", plate);
		m.put("carprovince", !car.carprovince.isEmpty() ? car.carprovince : pi >= 0 ? PROVINCE_NAMES[pi] : "");
		m.put("carcity", !car.carcity.isEmpty() ? car.carcity : cityOfPlate(plate));
		m.put("jiazhi", jiazhi);
		m.put("jiazhiunit", unit);
		m.put("dateline", date);
		m.put("digup", String.valueOf(up));
		m.put("digdown", String.valueOf(down));
		m.put("stars", String.valueOf(stars));
		return m;
	}

	/**
	 * Value in yuan: 2000, raised by runs of one character, ascending or descending runs, 8s, 6s and 9s,
	 * an all-digit tail and the capital's letter A; lowered by 4s.
	 */
	static double value(String plate) {
		String tail = plate.substring(2);
		double v = 2000;
		int run = 1;
		int maxRun = 1;
		int seq = 1;
		int maxSeq = 1;
		int dir = 0;
		boolean allDigits = true;
		for (int i = 0; i < tail.length(); i++) {
			char c = tail.charAt(i);
			if (!Character.isDigit(c)) {
				allDigits = false;
			}
			if (c == '8') {
				v *= 1.6;
			} else if (c == '6' || c == '9') {
				v *= 1.3;
			} else if (c == '4') {
				v *= 0.6;
			}
			if (i > 0) {
				char prev = tail.charAt(i - 1);
				run = c == prev ? run + 1 : 1;
				int d = Character.isDigit(c) && Character.isDigit(prev) ? c - prev : 0;
				if ((d == 1 || d == -1) && (seq == 1 || d == dir)) {
					seq++;
					dir = d;
				} else {
					seq = d == 1 || d == -1 ? 2 : 1;
					dir = d;
				}
				maxRun = Math.max(maxRun, run);
				maxSeq = Math.max(maxSeq, seq);
			}
		}
		double[] runFactor = {1, 1, 1.5, 4, 20, 100};
		double[] seqFactor = {1, 1, 1, 2, 5, 30};
		v *= runFactor[maxRun] * seqFactor[maxSeq];
		if (allDigits) {
			v *= 1.5;
		}
		if (plate.charAt(1) == 'A') {
			v *= 1.5;
		}
		return v;
	}

	/** The seed city of the plate: its province's cities by letter (A the first, B the second …). */
	private String cityOfPlate(String plate) {
		JsonElement all = store.seed.get("cities");
		if (all == null || !all.isJsonArray()) {
			return "";
		}
		String pre = plate.substring(0, 1);
		List<String> names = new ArrayList<>();
		for (JsonElement prov : all.getAsJsonArray()) {
			JsonArray level2 = prov.getAsJsonObject().getAsJsonArray("level2");
			if (level2 == null) {
				continue;
			}
			for (JsonElement c : level2) {
				if (pre.equals(str(c.getAsJsonObject(), "chepaipre"))) {
					names.add(str(c.getAsJsonObject(), "cityname"));
				}
			}
		}
		int i = plate.charAt(1) - 'A';
		return i >= 0 && i < names.size() ? names.get(i) : "";
	}

	private static String plate(Params p) {
		String plate = p.require("carnumber").toUpperCase(Locale.ROOT);
		if (!PLATE.matcher(plate).matches()) {
			throw new Refusal("请输入正确的车牌号");
		}
		return plate;
	}

	// ---- helpers

	private Object carsState() {
		List<Object> list = new ArrayList<>();
		for (QueryCar c : cars.values()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("wzcarid", c.wzcarid);
			m.put("uid", c.uid);
			m.put("plate", c.plate);
			m.put("cartype", c.cartype);
			m.put("citycode", c.citycode);
			m.put("engine", c.engine);
			m.put("vin", c.vin);
			list.add(m);
		}
		return list;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
