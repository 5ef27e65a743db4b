/*
 * Subclasses give the layout, the URL and parameter observables, the class to cast the parsed root
 * to, and the callback. A stream of ticks drives the loads. On each tick the URL and parameter
 * observables are paired item by item, and each pair makes one blocking GET on the io scheduler.
 * The single subscription is made in onViewCreated and cancelled in onDestroyView, so loading
 * lasts only as long as the view.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * A fragment that loads one XML feed, from the URL and parameters its observables give, in the
 * background and hands the parsed root to {@link #onDataAvailable(Object)} on the main thread.
 * With {@link #shouldAutoUpdate()} it loads again every minute while its view exists.
 */
public abstract class RxLoadingFragment<T> extends Fragment {

    /**
     * Gap between loads when auto-update is on; the interval's initial delay of 0 makes the first
     * load start at once.
     */
    private static final long AUTO_UPDATE_SECONDS = 60;

    /**
     * Holds the whole tick chain; unsubscribing it stops later ticks and drops any result still on
     * its way.
     */
    private Subscription loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without auto-update, the single tick 0 gives exactly one load; with it, ticks come at 0
        // s, 60 s, 120 s and so on.
        Observable<Long> ticks = shouldAutoUpdate()
                ? Observable.interval(0, AUTO_UPDATE_SECONDS, TimeUnit.SECONDS) : Observable.just(0L);
        // concatMap starts a load only after the previous one completes, and onBackpressureDrop
        // discards ticks the chain cannot take yet rather than failing the interval.
        loading = ticks.onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long tick) {
                        // zip emits once per pair, so one URL item and one parameter map make one
                        // request; if either observable completes empty, the tick ends without a
                        // request.
                        return Observable.zip(getLoadingUrlObservable(), getAdditionalParametersMapObservable(),
                                new Func2<String, Map<String, String>, T>() {
                                    @Override
                                    public T call(String url, Map<String, String> params) {
                                        Connection connection = ConnectionFactory.getConnection(url,
                                                ConnectionFactory.RequestMethod.GET, params, null, null, true, true, true);
                                        // The bytes are parsed only for a 2xx response with a
                                        // body; every other outcome leaves node null.
                                        Object node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
                                        if (node == null) {
                                            // The error ends the whole chain after the error
                                            // handler logs it, so with auto-update the later ticks
                                            // stop as well.
                                            throw new IllegalStateException("No feed at " + url);
                                        }
                                        // A root that is not a T throws ClassCastException, which
                                        // ends the chain just like a failed load.
                                        return getClazz().cast(node);
                                    }
                                }).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        onDataAvailable(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        DLog.e("Loading failed", error);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            // Keeps onDataAvailable from running after the view is gone.
            loading.unsubscribe();
        }
        super.onDestroyView();
    }

    protected abstract void onDataAvailable(T data);

    protected abstract Class<T> getClazz();

    /**
     * Subscribed again on every tick.
     */
    protected abstract Observable<String> getLoadingUrlObservable();

    /** Query parameters sent with the feed; none by default. */
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // One empty map, so each URL item gets a request with no extra query parameters.
        return Observable.just(Collections.<String, String>emptyMap());
    }

    /**
     * Read once in onViewCreated; a later change has no effect on the running chain.
     */
    public boolean shouldAutoUpdate() {
        return false;
    }

    protected abstract int getLayoutId();
}
