package com.belravel.common.android.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Holds the one list of onboarding pages of the app (ModernOnboardingManager shows the same list).
 * The feed at {@code <base url>/Onboarding} is fetched on a background thread as soon as a base URL
 * is given. The list is fixed the first time it is asked for, waiting a short while for the feed:
 * the feed's pages minus the ones already viewed on this device and the ones whose setting is
 * already on. Pages viewed later stay in the list, so page indexes do not move while the pages run.
 */
public class LegacyOnboardingConfig implements OnboardingConfig {

    private static final String TAG = LegacyOnboardingConfig.class.getSimpleName();
    private static final String FEED_PATH = "/Onboarding";
    private static final String VIEWED_PAGES_PREFS = "Onboarding viewed pages";
    private static final long FEED_TIMEOUT_SECONDS = 5;

    private static final LegacyOnboardingConfig instance = new LegacyOnboardingConfig();

    private Context context;
    private boolean enabled = true;
    private OnboardingSettingsChecker settingsChecker;
    private OnboardingPageActionFactory pageActionFactory;
    private String feedUrl;
    private FutureTask<List<OnboardingPage>> feed;
    private List<OnboardingPage> pages;

    public static LegacyOnboardingConfig getInstance() {
        return instance;
    }

    /**
     * Sets up onboarding: when disabled there are no pages. Starts loading the feed unless it is
     * already loading from the same base URL.
     */
    public static void init(Context context, boolean enabled, String baseUrl,
                            OnboardingSettingsChecker settingsChecker,
                            OnboardingPageActionFactory pageActionFactory) {
        loadPages(context, baseUrl);
        synchronized (instance) {
            instance.enabled = enabled;
            instance.settingsChecker = settingsChecker;
            instance.pageActionFactory = pageActionFactory;
        }
    }

    /**
     * Starts fetching the onboarding feed under baseUrl, unless this application already fetches
     * it from there. A new application (or base URL) starts over with the default set-up.
     */
    public static void loadPages(Context context, String baseUrl) {
        final String url = baseUrl + FEED_PATH;
        Context application = context.getApplicationContext();
        FutureTask<List<OnboardingPage>> feed;
        synchronized (instance) {
            if (url.equals(instance.feedUrl) && application == instance.context) {
                return;
            }
            if (application != instance.context) {
                instance.enabled = true;
                instance.settingsChecker = null;
                instance.pageActionFactory = null;
            }
            instance.context = application;
            instance.feedUrl = url;
            instance.pages = null;
            feed = new FutureTask<>(new Callable<List<OnboardingPage>>() {
                @Override
                public List<OnboardingPage> call() {
                    return fetchPages(url);
                }
            });
            instance.feed = feed;
        }
        Thread thread = new Thread(feed, "onboarding feed");
        thread.setDaemon(true);
        thread.start();
    }

    private static List<OnboardingPage> fetchPages(String url) {
        List<OnboardingPage> feedPages = new ArrayList<>();
        Connection connection = ConnectionFactory.getConnection(
                url, ConnectionFactory.RequestMethod.GET, null, null, null, true, false, true);
        Node root = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (root != null) {
            for (Node pageNode : root.getChildrenWithName("page")) {
                feedPages.add(new OnboardingPage(pageNode));
            }
        }
        DLog.v(TAG, feedPages.size() + " onboarding pages in " + url);
        return feedPages;
    }

    /** The pages to show, fixed on the first call after the feed started loading. */
    private synchronized List<OnboardingPage> pages() {
        if (pages != null) {
            return pages;
        }
        List<OnboardingPage> shown = new ArrayList<>();
        if (feed == null) {
            return shown;
        }
        if (enabled) {
            SharedPreferences viewed = context.getSharedPreferences(VIEWED_PAGES_PREFS, Context.MODE_PRIVATE);
            for (OnboardingPage page : awaitFeed()) {
                boolean settingOn = settingsChecker != null && settingsChecker.isSettingEnabled(page);
                if (!viewed.getBoolean(page.id, false) && !settingOn) {
                    shown.add(page);
                }
            }
        }
        pages = shown;
        return pages;
    }

    private List<OnboardingPage> awaitFeed() {
        try {
            return feed.get(FEED_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            DLog.e("Onboarding feed not loaded: " + feedUrl, e);
            return new ArrayList<>();
        }
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return !pages().isEmpty();
    }

    public OnboardingPage getPage(int index) {
        List<OnboardingPage> current = pages();
        return index >= 0 && index < current.size() ? current.get(index) : null;
    }

    public int getNumberOfPages() {
        return pages().size();
    }

    public void viewedPage(Context context, String pageId) {
        context.getSharedPreferences(VIEWED_PAGES_PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(pageId, true).apply();
    }

    public synchronized void clearOnboardingPages() {
        pages = new ArrayList<>();
    }

    /** The factory given to init; without one, a factory that has no actions. */
    public synchronized OnboardingPageActionFactory getPageActionFactory() {
        if (pageActionFactory == null) {
            return new OnboardingPageActionFactory() {
                @Override
                public OnboardingPageAction create(OnboardingPage page, Activity activity) {
                    return null;
                }
            };
        }
        return pageActionFactory;
    }
}
