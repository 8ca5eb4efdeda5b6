/*
 * Narrows HttpJsonHanfler to bodies shaped as ResponseObject<T>: a parsed response hands only
 * getResult() to the subclass, and a non-200 result code or a parse exception becomes
 * onResultError with that code, dropping the body text.
 */
package com.teldarel.paodingche.support.jsonparse;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

public abstract class BaseJsonPaseHandler<T> extends HttpJsonHanfler<ResponseObject<T>>{

    protected BaseJsonPaseHandler(TypeToken<ResponseObject<T>> token) {
        super(token);
    }

    @Override
    protected void onReError(int reCode, String responseString) {
        onResultError(reCode);
    }

    @Override
    public void onSuccess(int reCode, String responseString, ResponseObject<T> object) {
        onSuccess(object.getResult());
    }

    protected abstract void onSuccess(T result);
    protected abstract void onResultError(int code);

    /**
     * Empty, so a non-200 HTTP status or a null parse reaches no subclass callback.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    protected abstract Activity getActivity();
}
