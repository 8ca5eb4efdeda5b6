// Part of the stand-in for the app's back-end server (stubs/server): the outside facts the real server
// looked up (app version, violations, car brands...), read from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Seed {
	/** Relative to the working directory (the project root when tests run); the property pdc.seed overrides it. */
	public static final String DEFAULT_PATH = "stubs/server/seed.json";

	private Seed() {
	}

	public static JsonObject load() {
		File f = new File(System.getProperty("pdc.seed", DEFAULT_PATH));
		if (!f.isFile()) {
			throw new IllegalStateException("seed data not found: " + f.getAbsolutePath()
					+ " (run from the project root or set -Dpdc.seed=<path>)");
		}
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
		}
	}

	/** A top-level section of the seed; refuses when the seed has none of that name. */
	public static JsonElement section(JsonObject seed, String name) {
		JsonElement e = seed.get(name);
		if (e == null || e.isJsonNull()) {
			throw new Refusal("暂无数据");
		}
		return e;
	}
}
