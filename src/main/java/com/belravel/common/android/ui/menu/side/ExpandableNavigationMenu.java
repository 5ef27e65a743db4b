package com.belravel.common.android.ui.menu.side;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.NavigationSideMenuCardsEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The app's navigation menu, read from the menu feed once per process:
 * <pre>
 * &lt;Menu BottomNav="true"&gt;
 *     &lt;Card&gt;...&lt;/Card&gt;   (a {@link NavigationSideMenuCardsEntry}: Header, Views, Style)
 *     &lt;Item&gt;&lt;Title/&gt;&lt;URL/&gt;&lt;IconURL/&gt;&lt;/Item&gt;   (a plain entry)
 * &lt;/Menu&gt;
 * </pre>
 * Cards and items become {@link NavigationSideMenuEntry}s in feed order. BottomNav="true" shows the
 * entries in a bottom tab bar instead of the side drawer. The drawer's list also shows each card's
 * views, right after that card.
 */
public class ExpandableNavigationMenu {

    private static ExpandableNavigationMenu current;
    private static Observable<ExpandableNavigationMenu> loading;

    private final boolean bottomNav;
    private final List<NavigationSideMenuEntry> entries = new ArrayList<>();
    private final List<NavigationSideMenuEntry> drawerEntries = new ArrayList<>();

    public ExpandableNavigationMenu(Node root) {
        bottomNav = Boolean.parseBoolean(root.getAttributeWithName("BottomNav").trim());
        int cardIndex = 0;
        for (Node child : root.children) {
            if ("Card".equals(child.name)) {
                NavigationSideMenuCardsEntry card = new NavigationSideMenuCardsEntry(child, String.valueOf(cardIndex++));
                entries.add(new NavigationSideMenuEntry(card));
                drawerEntries.add(entries.get(entries.size() - 1));
                if (card.views != null) {
                    for (NavigationSideMenuCardsEntry.View view : card.views) {
                        drawerEntries.add(new NavigationSideMenuEntry(card, view));
                    }
                }
            } else if ("Item".equals(child.name)) {
                entries.add(new NavigationSideMenuEntry(child));
                drawerEntries.add(entries.get(entries.size() - 1));
            }
        }
    }

    /** True when the loaded menu asks for bottom tabs; false while no menu is loaded. */
    public static boolean isBottomNav() {
        ExpandableNavigationMenu menu = current;
        return menu != null && menu.bottomNav;
    }

    /** The loaded menu, or null before it has loaded. */
    public static ExpandableNavigationMenu getCurrent() {
        return current;
    }

    public List<NavigationSideMenuEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /** The drawer's rows: the entries, each card followed by its views. */
    public List<NavigationSideMenuEntry> getDrawerEntries() {
        return Collections.unmodifiableList(drawerEntries);
    }

    /**
     * The menu from the feed at url, loaded on the io scheduler the first time and then replayed to
     * every subscriber. A failed load is forgotten, so the next caller tries again.
     */
    public static synchronized Observable<ExpandableNavigationMenu> load(final String url) {
        if (loading == null) {
            loading = Observable.fromCallable(new Callable<ExpandableNavigationMenu>() {
                @Override
                public ExpandableNavigationMenu call() throws Exception {
                    Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,
                            null, null, null, true, false, true);
                    Node root = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
                    if (root == null) {
                        throw new IOException("Menu feed not loaded: " + url);
                    }
                    ExpandableNavigationMenu menu = new ExpandableNavigationMenu(root);
                    current = menu;
                    return menu;
                }
            }).subscribeOn(Schedulers.io()).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    forgetLoading();
                }
            }).cache();
        }
        return loading;
    }

    private static synchronized void forgetLoading() {
        loading = null;
    }
}
