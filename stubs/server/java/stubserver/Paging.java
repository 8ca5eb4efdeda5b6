// Part of the stand-in for the app's back-end server (stubs/server): paging of lists by the
// request's "count" (page size, default 10) and "page" (1-based, default 1).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Paging<T> {
	public final List<T> items;
	public final int page;
	public final int count;
	public final int total;

	private Paging(List<T> items, int page, int count, int total) {
		this.items = items;
		this.page = page;
		this.count = count;
		this.total = total;
	}

	public static <T> Paging<T> of(List<T> all, Params p) {
		int count = p.getInt("count", 10);
		if (count <= 0) {
			count = 10;
		}
		int page = p.getInt("page", 1);
		if (page <= 0) {
			page = 1;
		}
		int from = (int) Math.min((long) (page - 1) * count, all.size());
		int to = Math.min(from + count, all.size());
		return new Paging<>(new ArrayList<>(all.subList(from, to)), page, count, all.size());
	}

	public int pageCount() {
		return total == 0 ? 0 : (total + count - 1) / count;
	}

	/** The page fields the list answers carry beside their items (HomeNewsItem, UsersInfo...). */
	public Map<String, Object> info() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("page", page);
		m.put("page_count", pageCount());
		m.put("page_next", page < pageCount() ? page + 1 : page);
		m.put("page_previous", page > 1 ? page - 1 : 1);
		m.put("count", count);
		m.put("offset", (page - 1) * count);
		m.put("limit", count);
		m.put("total", String.valueOf(total));
		return m;
	}

	/** The page fields plus the items under the given key. */
	public Map<String, Object> answer(String key) {
		Map<String, Object> m = info();
		m.put(key, items);
		return m;
	}
}
