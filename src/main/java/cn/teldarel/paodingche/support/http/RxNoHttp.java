/*
 * Runs a NoHttp request synchronously on an RxJava io thread and delivers its Response to the
 * caller's Subscriber on the Android main thread. A failed response is turned into onError with
 * the request's exception. Before that error reaches the caller, it is matched against known
 * NoHttp and protocol error types and shown as a short Toast. The caller's Subscriber therefore
 * receives either onNext followed by onCompleted, or onError after the Toast.
 */
package cn.teldarel.paodingche.support.http;

import android.content.Context;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.IParserRequest;
import com.yolanda.nohttp.rest.Response;

import java.net.ProtocolException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxNoHttp {
    /**
     * The method returns nothing, so the caller's Subscriber is the only way to get the result;
     * context is used only to show error Toasts.
     */
    public static <T> void request(Context context, final IParserRequest<T> request, final Subscriber<Response<T>> subscriber) {
         Observable
                .create((Observable.OnSubscribe<Response<T>>) subscriber1 -> {
                    // Blocks the current thread until the request finishes, which is why the
                    // subscription runs on Schedulers.io().
                    Response<T> response = NoHttp.startRequestSync(request);
                    if (response.isSucceed()) {
                        subscriber1.onNext(response);
                    } else {
                        // The response's stored exception is passed on as is; its type decides
                        // which message the error handler below shows.
                        subscriber1.onError(response.getException());
                    }
                    subscriber1.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<T>>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    // Runs on the main thread because of observeOn, which Toast.makeText needs.
                    @Override
                    public void onError(Throwable e) {
                        // The first matching instanceof wins, so the order of these checks decides
                        // the message for exception types that match more than one test.
                        if (e instanceof NetworkError) {
                            Toast.makeText(context, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof TimeoutError) {
                            Toast.makeText(context, R.string.error_timeout, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof UnKnownHostError) {
                            Toast.makeText(context, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof URLError) {
                            Toast.makeText(context, R.string.error_url_error, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof NotFoundCacheError) {
                            Toast.makeText(context, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof ProtocolException) {
                            Toast.makeText(context, R.string.error_system_unsupport_method, Toast.LENGTH_SHORT).show();
                        } else if (e instanceof ParseError) {
                            Toast.makeText(context, R.string.error_parse_data_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.error_unknow, Toast.LENGTH_SHORT).show();
                        }
                        // Forwarded after the Toast, so the caller can add its own handling but
                        // cannot stop the message from appearing.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(Response<T> tResponse) {
                        subscriber.onNext(tResponse);
                    }
                });
    }


}
