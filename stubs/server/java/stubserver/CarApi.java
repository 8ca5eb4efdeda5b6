// Part of the stand-in for the app's back-end server (stubs/server): the car endpoints (brand, colour and
// city lists, adding, editing and authenticating a car, the user's cars, the plate page and its topics), and the back
// office's audit of a car sent for authentication.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CarApi {
	/** The reply text AuthCarFragment and SubmitCarPortFragment wait for. */
	static final String APPLIED = "申请成功，等待审核";
	/** A mainland plate as support.common.Constants.car_numer_pa checks it. */
	private static final Pattern PLATE = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5}$");

	private final Store store;

	public CarApi(Store store) {
		this.store = store;
	}

	public void register(StubServer s) {
		s.route("get_car_url", p -> Seed.section(store.seed, "car_brands"));
		s.route("get_car_colorlist", this::colors);
		s.route("get_check_city_list", p -> Seed.section(store.seed, "cities"));
		s.route("post_car_detail", this::postCarDetail);
		s.route("post_car_info", this::postCarInfo);
		s.route("get_carlist", p -> carList(store.requireUser(p)));
		s.route("delete_car", this::deleteCar);
		s.route("new_car_head_info", this::carHeadInfo);
		s.route("new_get_carshow", this::carShow);
		s.hook("/office/audit_car", this::audit);
		store.addUserFields(this::userFields);
		store.addStateSection("cars", () -> {
			List<Object> list = new ArrayList<>();
			for (Car c : store.cars.values()) {
				list.add(c.state());
			}
			return list;
		});
	}

	/** → Colors {carcolor}. */
	private Object colors(Params p) {
		Map<String, Object> m = new LinkedHashMap<>();
		List<String> list = new ArrayList<>();
		for (JsonElement e : Seed.section(store.seed, "car_colors").getAsJsonArray()) {
			list.add(e.getAsString());
		}
		m.put("carcolor", list);
		return m;
	}

	/**
	 * Adding a car: chepinpai (brand id), chexinhao (series id), chepaihao, chesiji 1/2, cheyanse, optional
	 * carfacepic. Authenticating one: cheid, chepaihao, pic (the driving licence). → PostBookResult {msg_info}.
	 */
	private Object postCarDetail(Params p) {
		User u = store.requireUser(p);
		if (p.get("cheid") != null) {
			Car c = store.cars.get(p.require("cheid"));
			if (c == null || !u.uid.equals(c.owner)) {
				throw new Refusal("未找到该车辆");
			}
			String licence = p.saveFile("pic");
			if (licence == null) {
				throw new Refusal("请上传行驶证");
			}
			c.licence = licence;
			c.is_audit = "1";
			c.touch();
			return applied(APPLIED);
		}
		String number = plate(p.require("chepaihao"));
		JsonObject series = series(p.get("chepinpai"), p.get("chexinhao"));
		Car c = Car.byNumber(store, number, true);
		if (u.uid.equals(c.owner)) {
			throw new Refusal("您已添加过该车辆");
		}
		if (c.owner != null) {
			throw new Refusal("该车牌已被其他车友添加");
		}
		c.owner = u.uid;
		c.carbrand_id = series.get("upid").getAsString();
		c.cartype_id = series.get("id").getAsString();
		c.cartype = series.get("name").getAsString();
		c.carowner = gender(p.get("chesiji"), "男");
		c.carcolor = p.get("cheyanse", "").trim();
		String face = p.saveFile("carfacepic");
		if (face != null) {
			c.face_pic = face;
		}
		c.is_audit = "0";
		c.touch();
		return applied(APPLIED);
	}

	/** Editing a car of the user: chepinpai, chexinhao, chepaihao, optional cheyanse, chesiji, piccount + pic0.. */
	private Object postCarInfo(Params p) {
		User u = store.requireUser(p);
		Car c = Car.byNumber(store, p.require("chepaihao"), false);
		if (c == null || !u.uid.equals(c.owner)) {
			throw new Refusal("未找到该车辆");
		}
		JsonObject series = series(p.get("chepinpai"), p.get("chexinhao"));
		c.carbrand_id = series.get("upid").getAsString();
		c.cartype_id = series.get("id").getAsString();
		c.cartype = series.get("name").getAsString();
		if (p.get("cheyanse") != null) {
			c.carcolor = p.get("cheyanse").trim();
		}
		if (p.get("chesiji") != null) {
			c.carowner = gender(p.get("chesiji"), c.carowner);
		}
		int n = p.getInt("piccount", 0);
		if (n > 0) {
			c.pics.clear();
			for (int i = 0; i < n; i++) {
				String url = p.saveFile("pic" + i);
				if (url != null) {
					c.pics.add(url);
				}
			}
			c.face_pic = c.pics.isEmpty() ? c.face_pic : c.pics.get(0);
		}
		c.touch();
		return applied("修改成功");
	}

	/**
	 * The back office (outside /api/, the app never calls it): carnumber (the plate), is_audit "2" verified | "3"
	 * refused → the car's row. Only a car sent for authentication (is_audit "1") is audited.
	 */
	private Object audit(Params p) {
		Car c = Car.byNumber(store, p.require("carnumber"), false);
		if (c == null || !"1".equals(c.is_audit)) {
			throw new Refusal("该车辆没有待审核的认证");
		}
		String result = p.require("is_audit");
		if (!result.equals("2") && !result.equals("3")) {
			throw new Refusal("审核结果只能是 2（认证成功）或 3（认证失败）");
		}
		c.is_audit = result;
		return c.item();
	}

	/** cheid → the user's remaining cars. */
	private Object deleteCar(Params p) {
		User u = store.requireUser(p);
		Car c = store.cars.get(p.require("cheid"));
		if (c == null || !u.uid.equals(c.owner)) {
			throw new Refusal("未找到该车辆");
		}
		c.owner = null;
		c.is_audit = "0";
		c.licence = "";
		return carList(u);
	}

	/** uid (the carid) → NewCarInfo; each call counts as a visit of the plate page. */
	private Object carHeadInfo(Params p) {
		Car c = store.cars.get(p.require("uid"));
		if (c == null) {
			throw new Refusal("该车牌不存在");
		}
		c.views++;
		return c.info();
	}

	/** uid (the carid), count, page → TopicItem {topics} that name that plate (Store.topics), newest first. */
	private Object carShow(Params p) {
		Car c = store.cars.get(p.require("uid"));
		if (c == null) {
			throw new Refusal("该车牌不存在");
		}
		List<Post> about = new ArrayList<>();
		for (Post t : store.topics) {
			if (t.parent == null && c.carnumber.equalsIgnoreCase(t.plate.trim())) {
				about.add(t);
			}
		}
		about.sort((a, b) -> Long.compare(b.time, a.time));
		Paging<Post> page = Paging.of(about, p);
		User viewer = store.optionalUser(p);
		List<Object> topics = new ArrayList<>();
		for (Post t : page.items) {
			topics.add(t.view(store, viewer));
		}
		Map<String, Object> m = page.info();
		m.put("topics", topics);
		return m;
	}

	private List<Map<String, Object>> carList(User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Car c : Car.ofUser(store, u.uid)) {
			list.add(c.item());
		}
		return list;
	}

	private void userFields(User user, User viewer, Map<String, Object> out) {
		List<Car> cars = Car.ofUser(store, user.uid);
		boolean verified = "1".equals(user.validate);
		List<Object> plates = new ArrayList<>();
		for (Car c : cars) {
			verified |= "2".equals(c.is_audit);
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("nickname", c.carnumber);
			plates.add(e);
		}
		out.put("ishavecar", cars.isEmpty() ? 0 : 1);
		out.put("validate", verified ? "1" : "0");
		out.put("carname", cars.isEmpty() ? "" : cars.get(0).carnumber);
		out.put("carowner", cars.isEmpty() ? "" : cars.get(0).carowner);
		out.put("cars", plates);
	}

	// ---- helpers

	private static Map<String, Object> applied(String text) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msg_info", text);
		return m;
	}

	private static String plate(String number) {
		String n = number.trim().toUpperCase();
		if (n.length() > 2 && (n.substring(2).contains("O") || n.substring(2).startsWith("I"))) {
			throw new Refusal("我国车牌号不允许含字母O和I");
		}
		if (!PLATE.matcher(n).matches()) {
			throw new Refusal("车牌号格式不正确");
		}
		return n;
	}

	private static String gender(String chesiji, String def) {
		if ("1".equals(chesiji == null ? null : chesiji.trim())) {
			return "男";
		}
		if ("2".equals(chesiji == null ? null : chesiji.trim())) {
			return "女";
		}
		return def;
	}

	/** The series with that id under the brand with that id (seed car_brands); refuses when there is none. */
	private JsonObject series(String brandId, String seriesId) {
		for (JsonElement b : Seed.section(store.seed, "car_brands").getAsJsonArray()) {
			JsonObject brand = b.getAsJsonObject();
			if (brandId != null && !brand.get("id").getAsString().equals(brandId.trim())) {
				continue;
			}
			JsonArray level2 = brand.getAsJsonArray("level2");
			for (JsonElement s : level2) {
				if (s.getAsJsonObject().get("id").getAsString().equals(seriesId == null ? "" : seriesId.trim())) {
					return s.getAsJsonObject();
				}
			}
		}
		throw new Refusal("请选择车系");
	}
}
