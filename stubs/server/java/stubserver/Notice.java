// Part of the stand-in for the app's back-end server (stubs/server): one system notice to a user (SystemMsgAct).
// Its link (jurl) is one of the app's pdc:// markers (support.common.Constants.PRO_*) plus "?name=id"; params
// repeats "name=id", from which the app takes the id.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Notice {
	public static final String SYSTEM = "pdc://systemmsg";
	public static final String PERSON = "pdc://persondetail";
	public static final String CAR = "pdc://cardetail";
	public static final String TOPIC = "pdc://topicdetail";
	public static final String CAR_AUTH = "pdc://carauth";

	public final String pmid;
	public final String uid;
	public final String title;
	public final String contents;
	public final String images;
	public final String jurl;
	public final String params;
	public final long time = System.currentTimeMillis();
	public boolean unread = true;

	Notice(String pmid, String uid, String title, String contents, String images, String jurl, String params) {
		this.pmid = pmid;
		this.uid = uid;
		this.title = title;
		this.contents = contents;
		this.images = images == null ? "" : images;
		this.jurl = jurl == null ? "" : jurl;
		this.params = params == null ? "" : params;
	}

	/** The link part of a notice: marker (PERSON, CAR, TOPIC...) and the id the screen opens with. */
	public static String link(String marker, String name, String id) {
		return marker + "?" + name + "=" + id;
	}

	/** The notice as the app reads it (SystemMsgInfo.GzlistEntity.ListsEntity). */
	public Map<String, Object> answer() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("pmid", pmid);
		m.put("title", title);
		m.put("contents", contents);
		m.put("images", images);
		m.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
		m.put("isnew", unread ? "1" : "0");
		m.put("jurl", jurl);
		m.put("params", params);
		return m;
	}
}
