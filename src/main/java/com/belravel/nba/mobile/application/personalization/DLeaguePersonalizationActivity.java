/*
 * Builds a three-tab media feed screen with a Favorites tab, an All tab and a Video tab. Favorites
 * draws on the favorite team tricode in shared preferences and on favorite players read from a
 * serialized file. onCreate starts one RxJava load per tab, and each load fetches XML over HTTP
 * through getMediaItems. The items are flattened, de-duplicated and sorted on an io thread, then
 * stored in a field on the main thread. Once all three loads have finished or failed, setData
 * renders the selected tab, later tab changes re-render from the stored lists, and onDestroy
 * cancels any load still running.
 */
package com.belravel.nba.mobile.application.personalization;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.util.config.Config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DLeaguePersonalizationActivity extends YinzMenuActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.personalization_media_recycler_view)
    RecyclerView recyclerView;

    private CompositeSubscription subscriptions;
    MediaRecyclerViewAdapter adapter;
    private ArrayList<FavoritePlayer> selectedFavorites;
    /**
     * One observable per personalization source: the team, plus one for each favorite player.
     * setData also uses its size to pick which warning the Favorites tab shows.
     */
    private List<Observable<List<MediaItem>>> mediaObservables;

    @BindView(R.id.personalization_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.personalization_warning_text)
    TextView warningText;

    /**
     * Each flag is set by one load's onCompleted, which its onError also calls, on the main
     * thread. setData runs only once all three are true, so the first render waits for the
     * slowest feed.
     */
    volatile boolean personalizationDone;
    volatile boolean videoDone;
    volatile boolean otherDone;

    /**
     * Sorted, de-duplicated results of each load. Each stays null until its load emits, and stays
     * null if that load fails, because onNext is then never called.
     */
    private ArrayList<MediaItem> personalizationItems;
    private ArrayList<MediaItem> videoItems;
    private ArrayList<MediaItem> otherItems;

    @Override
    public boolean getLockToPortrait() {
        // Portrait is locked in every app except the D League one.
        return !Config.isNBADLeagueApp();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "MY_FEED";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.personalization_activity);
        ButterKnife.bind(this);

        // The flags start false here because loadingDone gates the first render on them.
        mediaObservables = new ArrayList<>();
        videoDone = false;
        otherDone = false;
        personalizationDone = false;

        // Tabs are added in the order Favorites, All, Video, so positions 0, 1 and 2 map to the
        // personalization, other and video lists in setData.
        if (tabLayout != null) {
            TabLayout.Tab tabOne = tabLayout.newTab();
            tabOne.setText("Favorites");
            tabLayout.addTab(tabOne);

            TabLayout.Tab tabTwo = tabLayout.newTab();
            tabTwo.setText("All");
            tabLayout.addTab(tabTwo);

            TabLayout.Tab tabThree = tabLayout.newTab();
            tabThree.setText("Video");
            tabLayout.addTab(tabThree);

            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.team_primary));
            tabLayout.addOnTabSelectedListener(this);
        }

        // A missing or empty tricode adds no team source, so the feed then rests on favorite
        // players alone.
        String teamTricode = PreferenceManager.getDefaultSharedPreferences(this).getString("Home activity shared prefs favorite team tricode", null);
        if (!TextUtils.isEmpty(teamTricode))
            mediaObservables.add(getMediaObservable(Config.getBaseUrl() + getString(R.string.LOADING_PATH_FILTER_MEDIA_ITEM, "Team", teamTricode)));


        subscriptions = new CompositeSubscription();

        setTitle("My Feed");
        adapter = new MediaRecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Starts as an empty list, so a missing or unreadable file (IOException or
        // ClassNotFoundException) leaves no player sources instead of a null list.
        selectedFavorites = new ArrayList<>();
        try (FileInputStream fis = openFileInput("fav_players");
             ObjectInputStream is = new ObjectInputStream(fis)) {
            selectedFavorites = (ArrayList<FavoritePlayer>) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Example: a team tricode plus two saved players give three sources, and
        // mediaObservables.size() is 3.
        for (FavoritePlayer fp : selectedFavorites)
            mediaObservables.add(getMediaObservable(Config.getBaseUrl() + getString(R.string.LOADING_PATH_FILTER_MEDIA_ITEM, "Player", fp.playerID)));

        // The merged stream emits each source's list, which flatMap splits into single items.
        // distinct drops any item equal to one already seen, and toSortedList emits one list in
        // MediaItem's natural order once every source ends. Merge subscribes to at most five
        // sources at a time. With no sources, the flag is set at once, so the other two loads
        // alone gate the first render.
        if (mediaObservables.size() > 0) {
            subscriptions.add(
                    Observable.merge(mediaObservables, 5)
                            .flatMap(new Func1<List<MediaItem>, Observable<MediaItem>>() {
                                @Override
                                public Observable<MediaItem> call(List<MediaItem> items) {
                                    return Observable.from(items);
                                }
                            })
                            .distinct()
                            .toSortedList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MediaItem>>() {
                                @Override
                                public void onCompleted() {
                                    personalizationDone = true;
                                    if (loadingDone())
                                        setData(tabLayout.getSelectedTabPosition());
                                }

                                // A failure counts as finished so the screen still renders once
                                // the other loads end; personalizationItems then stays null.
                                @Override
                                public void onError(Throwable e) { onCompleted(); }

                                @Override
                                public void onNext(List<MediaItem> mediaItems) {
                                    personalizationItems = new ArrayList<>(mediaItems);
                                }
                            })
            );
        }
        else
            personalizationDone = true;


        // The media-type filter with value V feeds the Video tab through the same flatten,
        // distinct and sort chain.
        subscriptions.add(
                getMediaObservable(Config.getBaseUrl()+ getString(R.string.LOADING_PATH_FILTER_MEDIA_ITEM, "media-type", "V"))
                        .flatMap(new Func1<List<MediaItem>, Observable<MediaItem>>() {
                            @Override
                            public Observable<MediaItem> call(List<MediaItem> items) {
                                return Observable.from(items);
                            }
                        })
                        .distinct()
                        .toSortedList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<MediaItem>>() {
                            @Override
                            public void onCompleted() {
                                videoDone = true;
                                if (loadingDone())
                                    setData(tabLayout.getSelectedTabPosition());
                            }

                            @Override
                            public void onError(Throwable e) {
                                onCompleted();
                            }

                            @Override
                            public void onNext(List<MediaItem> mediaItems) {
                                videoItems = new ArrayList<>(mediaItems);
                            }
                        })
        );

        // The unfiltered long media list feeds the All tab.
        subscriptions.add(
                getMediaObservable(Config.getBaseUrl() + getString(R.string.LOADING_PATH_MEDIA_LONG))
                        .flatMap(new Func1<List<MediaItem>, Observable<MediaItem>>() {
                            @Override
                            public Observable<MediaItem> call(List<MediaItem> items) { return Observable.from(items); }
                        })
                        .distinct()
                        .toSortedList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<MediaItem>>() {
                            @Override
                            public void onCompleted() {
                                otherDone = true;
                                if (loadingDone())
                                    setData(tabLayout.getSelectedTabPosition());
                            }

                            @Override
                            public void onError(Throwable e) {
                                onCompleted();
                            }

                            @Override
                            public void onNext(List<MediaItem> mediaItems) {
                                otherItems = new ArrayList<>(mediaItems);
                            }
                        })
        );
    }

    /**
     * fromCallable defers the request until subscription, so it runs on the io scheduler chosen by
     * subscribeOn, and any exception thrown reaches the subscriber's onError.
     */
    private Observable<List<MediaItem>> getMediaObservable(final String url) {
        return Observable.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            public List<MediaItem> call() throws Exception {
                return getMediaItems(url);
            }
        });
    }

    /**
     * Performs a blocking GET and collects every item of every group in document order. A null
     * body or an unsuccessful response returns an empty list, which the load then stores as an
     * empty list rather than null.
     */
    private List<MediaItem> getMediaItems(String url) {
        ArrayList<MediaItem> ret = new ArrayList<>();

        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
        if (conn.data != null && conn.successfulResponse()) {
            Node result = NodeFactory.nodeFromBytes(conn.data);
            MediaData mediaData = new MediaData(result);

            for (MediaGroup group : mediaData) {
                for (MediaItem item : group) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * True only after all three loads have called onCompleted, directly or through onError.
     */
    private boolean loadingDone() {
        return personalizationDone && videoDone && otherDone;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab changes render from whatever lists have arrived so far, even before loadingDone is
        // true. A tab whose list is still null keeps the current view.
        setData(tab.getPosition());
    }


    /**
     * Copies the stored list before handing it to the adapter and shows it if it is non-empty.
     * Otherwise only tab 0 swaps in a warning; for tabs 1 and 2 the previous view stays as it was.
     */
    private void setData(int tab) {
        ArrayList<MediaItem> data = null;
        switch (tab) {
            case 0:
                if (personalizationItems != null)
                    data = new ArrayList<>(personalizationItems);
                break;
            case 1:
                if (otherItems != null)
                    data = new ArrayList<>(otherItems);
                break;
            case 2:
                if (videoItems != null)
                    data = new ArrayList<>(videoItems);
                break;
        }

        if (data != null && data.size() > 0) {
            adapter.setItems(data.toArray(new MediaItem[data.size()]));
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.GONE);
        }
        else if (mediaObservables.size() == 0 && tab == 0) {
            recyclerView.setVisibility(View.GONE);
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("To personalize this media feed, please select a favorite team or up to 5 favorite players by tapping the star in the upper-right corner of their respective pages.");
        }
        else if (mediaObservables.size() >= 1 && tab == 0) {
            recyclerView.setVisibility(View.GONE);
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("There are currently no media items for your favorite team and/or players. Please check again later or select a different team or set of players to access their content.");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending loads from calling setData on a destroyed activity.
        if (subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }
}
