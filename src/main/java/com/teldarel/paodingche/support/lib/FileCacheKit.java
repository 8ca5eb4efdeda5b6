package com.teldarel.paodingche.support.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.teldarel.paodingche.app.PdcApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches JSON text (lists fetched from the server) as files in the app's cache dir, one folder
 * per group and one file per key, so a screen can show the last list before the network answers.
 * Writes run on one background thread, in order; reads are direct.
 */
public final class FileCacheKit {

    /**
     * Told on the main thread whether a write succeeded.
     */
    public interface OnCacheListener {
        void onCached(boolean success);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static FileCacheKit instance;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private FileCacheKit() {
    }

    public static synchronized FileCacheKit getInstance() {
        if (instance == null) {
            instance = new FileCacheKit();
        }
        return instance;
    }

    private File file(String key, String group) {
        Context context = PdcApplication.getInstance();
        File dir = new File(new File(context.getCacheDir(), "filecache"), group);
        return new File(dir, key);
    }

    /**
     * Writes value under group/key in the background, replacing what was there; listener may be
     * null.
     */
    public void putAsync(final String key, final String value, final String group,
                         final OnCacheListener listener) {
        final File target = file(key, group);
        writer.execute(() -> {
            boolean ok = write(target, value);
            if (listener != null) {
                mainHandler.post(() -> listener.onCached(ok));
            }
        });
    }

    /**
     * The JSON under group/key read as type, or null when there is none or it does not parse.
     */
    public <T> T getAsObject(String key, String group, TypeToken<T> type) {
        String json = read(file(key, group));
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static synchronized boolean write(File target, String value) {
        File dir = target.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (value == null) {
            return !target.exists() || target.delete();
        }
        File tmp = new File(dir, target.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes(UTF8));
            out.close();
            out = null;
            return tmp.renameTo(target);
        } catch (IOException e) {
            tmp.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static synchronized String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
