// Part of the stand-in for the app's back-end server (stubs/server): one plate. A user's claimed car (owner
// set) or a plate that is only talked about (owner null); kept in Store.cars by carid.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Car {
	private static int nextId = 50001;

	public final String carid;
	/** The plate, e.g. "京A12345" (the app's chepaihao / carnumber / nickname). */
	public final String carnumber;
	/** uid of the user who added the car, or null for a plate nobody claimed. */
	public String owner;
	public String carbrand_id = "";
	public String cartype_id = "";
	/** Series name as the picker shows it (choose_car). */
	public String cartype = "";
	/** Driver gender as shown: "男" or "女" (chesiji 1/2), "" when unknown. */
	public String carowner = "";
	public String carcolor = "";
	/** URL of the car photo (carfacepic), "" when none came. */
	public String face_pic = "";
	/** URLs of the pictures sent with an edit (pic0..n). */
	public final List<String> pics = new ArrayList<>();
	/** URL of the driving-licence photo sent for authentication. */
	public String licence = "";
	/** "0" not authenticated, "1" under review, "2" authenticated, "3" refused (Constants.REVIEW_STATUS). */
	public String is_audit = "0";
	public String carprovince = "";
	public String carcity = "";
	/** Plate test and valuation results, when one was made ("吉凶", value). */
	public String jixiong = "";
	public String guzhi = "0";
	public int digplus;
	public int digsub;
	/** Plate page visits (关注度). */
	public int views;
	public long created = System.currentTimeMillis();
	/** Last time the plate was added, edited or talked about. */
	public long active = created;

	public Car(String carnumber) {
		this.carid = String.valueOf(nextId++);
		this.carnumber = carnumber;
	}

	/** The record of a plate number (trimmed, upper case), made when absent and create is true; null otherwise. */
	public static Car byNumber(Store store, String number, boolean create) {
		if (number == null || number.trim().isEmpty()) {
			return null;
		}
		String n = number.trim().toUpperCase();
		for (Car c : store.cars.values()) {
			if (c.carnumber.equals(n)) {
				return c;
			}
		}
		if (!create) {
			return null;
		}
		Car c = new Car(n);
		c.region(store);
		store.cars.put(c.carid, c);
		return c;
	}

	/** The cars a user added, oldest first. */
	public static List<Car> ofUser(Store store, String uid) {
		List<Car> list = new ArrayList<>();
		for (Car c : store.cars.values()) {
			if (uid.equals(c.owner)) {
				list.add(c);
			}
		}
		return list;
	}

	/** Plates by last activity, most recent first. */
	public static List<Car> recent(Store store) {
		List<Car> list = new ArrayList<>(store.cars.values());
		list.sort((a, b) -> Long.compare(b.active, a.active));
		return list;
	}

	public void touch() {
		active = System.currentTimeMillis();
	}

	/** 归属地 from the plate's first two characters (seed section plate_regions). */
	void region(Store store) {
		if (carnumber.length() < 2 || !store.seed.has("plate_regions")) {
			return;
		}
		com.google.gson.JsonObject regions = store.seed.getAsJsonObject("plate_regions");
		String p = carnumber.substring(0, 1);
		if (regions.has(p)) {
			com.google.gson.JsonObject r = regions.getAsJsonObject(p);
			carprovince = r.get("province").getAsString();
			com.google.gson.JsonObject cities = r.getAsJsonObject("cities");
			String letter = carnumber.substring(1, 2);
			if (cities != null && cities.has(letter)) {
				carcity = cities.get(letter).getAsString();
			}
		}
	}

	/** A row of the user's car list (model.CarItem). */
	public Map<String, Object> item() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("carid", carid);
		m.put("carnumber", carnumber);
		m.put("face_pic", face_pic);
		m.put("is_audit", is_audit);
		return m;
	}

	/** The plate page header (model.NewCarInfo). */
	public Map<String, Object> info() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("uid", carid);
		m.put("nickname", carnumber);
		m.put("face", face_pic);
		m.put("totalmsgcount", String.valueOf(views));
		m.put("carprovince", carprovince);
		m.put("carcity", carcity);
		m.put("carowner", carowner);
		m.put("cartype", cartype);
		m.put("carcolor", carcolor);
		m.put("jixiong", jixiong);
		m.put("guzhi", guzhi);
		m.put("digplus", String.valueOf(digplus));
		m.put("digsub", String.valueOf(digsub));
		m.put("carbrand_id", carbrand_id);
		m.put("cartype_id", cartype_id);
		m.put("is_audit", is_audit);
		m.put("pics", new ArrayList<>(pics));
		return m;
	}

	/** The stored record as GET /state shows it. */
	Map<String, Object> state() {
		Map<String, Object> m = info();
		m.put("carid", carid);
		m.put("owner", owner);
		m.put("licence", licence);
		return m;
	}
}
