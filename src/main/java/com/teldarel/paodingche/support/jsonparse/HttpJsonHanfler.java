/*
 * Base handler that turns a text HTTP response into T with the shared Gson instance and the Type
 * captured from a TypeToken. onSuccess logs every body under the concrete class name and then
 * routes it. An HTTP status other than 200, or a parse that yields null, goes to onFailure. A body
 * result code other than 200 (read by UITool.getResultCode), or a Gson exception, goes to
 * onReError. Otherwise the parsed object goes to the abstract three-argument onSuccess.
 */
package com.teldarel.paodingche.support.jsonparse;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldarel.paodingche.utils.PDCLog;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

public abstract class HttpJsonHanfler<T> extends TextHttpResponseHandler {
    /**
     * Taken once from the TypeToken so that the generic T, lost to erasure, is still known to
     * Gson.
     */
    protected Type type;

    public HttpJsonHanfler(TypeToken<T> token) {
        type = token.getType();
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        PDCLog.error(this.getClass().getName(), responseString);
        if (statusCode == 200) {
            int reCode = UITool.getResultCode(responseString);
            if (reCode == 200) {
                T object;
                try {
                    object = UITool.getGson().fromJson(responseString, type);
                } catch (Exception e) {
                    onReError(reCode, responseString);
                    return;
                }
                if (object != null)
                    onSuccess(reCode, responseString, object);
                else
                    onFailure(statusCode, headers, responseString, new RuntimeException("response empty"));
            } else {
                onReError(reCode, responseString);
            }
        }
        else {
            onFailure(statusCode, headers, responseString, new RuntimeException("response empty"));
        }
    }

    protected abstract void onReError(int reCode, String responseString);

    abstract public void onSuccess(int reCode, String responseString, T object);
}
