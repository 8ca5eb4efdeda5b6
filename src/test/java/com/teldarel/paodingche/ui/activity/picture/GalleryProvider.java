/*
 * Serves pictures under MediaStore.AUTHORITY from a plain in-memory list. insert keeps a copy of
 * the values with a 1-based _ID, and query returns every row in the requested columns. query
 * ignores the uri, the selection and the sort order it is given, and always orders rows by
 * DATE_ADDED descending.
 */
package com.teldarel.paodingche.ui.activity.picture;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The device's media store as the tests see it: pictures inserted through the ContentResolver are
 * kept and answered to queries (the projection asked for, newest DATE_ADDED first).
 */
public class GalleryProvider extends ContentProvider {
    /**
     * Rows are kept in insertion order, and a row's position plus one is its _ID. delete and
     * update change nothing, so no row is ever removed.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers a fresh, empty media store for the running test. */
    public static void install() {
        // Each call builds a new instance, so the list starts empty for the test that installs it.
        Robolectric.buildContentProvider(GalleryProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // _ID is the count before the add plus one, so the third insert gets 3. The returned Uri
        // carries the same number because rows.size() is read after the add.
        row.put(MediaStore.Images.Media._ID, (long) rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> sorted = new ArrayList<>(rows);
        // A row without DATE_ADDED counts as 0 and so comes last. reversed() turns the ascending
        // order into newest first, for example 400, 300, 200, 100.
        sorted.sort(Comparator.comparingLong((ContentValues v) -> {
            Long t = v.getAsLong(MediaStore.Images.Media.DATE_ADDED);
            return t == null ? 0L : t;
        }).reversed());
        // Only the projection's columns are filled, and a column a row lacks is filled with null.
        // The projection must not be null, because its length is read.
        MatrixCursor c = new MatrixCursor(projection);
        for (ContentValues v : sorted) {
            Object[] r = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                r[i] = v.get(projection[i]);
            }
            c.addRow(r);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same JPEG type.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
