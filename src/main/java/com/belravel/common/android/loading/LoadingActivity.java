package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A menu screen that loads one XML feed in the background and then, on the main thread, hands the
 * root node to {@link #loadWithNode(Node)} and calls {@link #populate()}.
 */
public class LoadingActivity extends YinzMenuActivity {

    private Subscription loading;
    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (loadRequired()) {
            load();
        }
    }

    /** Fetches {@link #getLoadingUrl()} and delivers it; a failed load only hides the spinner. */
    protected void load() {
        final String url = getLoadingUrl();
        postShowSpinner();
        loading = Observable.fromCallable(new Callable<Node>() {
                    @Override
                    public Node call() throws Exception {
                        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,
                                null, null, null, true, true, true);
                        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
                        if (node == null) {
                            throw new IllegalStateException("No feed at " + url);
                        }
                        return node;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        loadWithNode(node);
                        populate();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        DLog.e("Loading failed", error);
                        postHideSpinner();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }

    /** The feed to load: the base URL, the path of {@link #getLoadingPath()} and the loading id if any. */
    protected String getLoadingUrl() {
        String id = getLoadingId();
        return Config.getBaseUrl() + getString(getLoadingPath()) + (id == null ? "" : "?id=" + id);
    }

    /** The string resource holding the feed's path under the base URL. */
    protected int getLoadingPath() {
        return 0;
    }

    protected String getLoadingId() {
        return null;
    }

    protected boolean loadRequired() {
        return true;
    }

    /** The layout set in onCreate; 0 when the screen sets its own content. */
    protected int getLayoutId() {
        return 0;
    }

    /** Takes the loaded feed's root node. */
    protected void loadWithNode(Node node) {
    }

    /** Shows the loaded data; by default only {@link #populateViews()}. */
    protected void populate() {
        populateViews();
    }

    /** Ends the loading state once the views show the data. */
    protected void populateViews() {
        postHideSpinner();
    }

    protected void postShowSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = findViewById(android.R.id.content);
                if (spinner == null) {
                    spinner = new ProgressBar(LoadingActivity.this);
                    content.addView(spinner, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                } else if (spinner.getParent() == null) {
                    content.addView(spinner);
                }
                spinner.bringToFront();
                spinner.setVisibility(ProgressBar.VISIBLE);
            }
        });
    }

    protected void postHideSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (spinner != null) {
                    spinner.setVisibility(ProgressBar.GONE);
                }
            }
        });
    }
}
