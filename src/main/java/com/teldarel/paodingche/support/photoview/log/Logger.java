/*
 * Logging contract with v, d, i, w and e levels. Each takes a tag and a message, optionally a
 * Throwable, and returns an int.
 */
package com.teldarel.paodingche.support.photoview.log;

public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable thr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable thr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable thr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable thr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable thr);

}
