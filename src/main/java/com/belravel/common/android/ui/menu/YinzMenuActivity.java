package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A screen with the app's navigation menu. The subclass's content is put in a frame of a base
 * layout that also holds the side drawer ({@code R.id.drawer_layout}) and the bottom tab bar. The
 * menu feed is loaded once per process; its entries fill the drawer and, when the menu asks for
 * bottom navigation, the first tabs of the bar beside a More tab that opens the full list. A tapped
 * entry opens its link through {@link YCUrlResolver}.
 */
public class YinzMenuActivity extends YinzActivity implements YinzBottomTabBar.BottomTabListener {

    /** Whether the app shows onboarding pages at all. */
    public static boolean ONBOARDING_ENABLED = true;

    /** Intent extra: the colour int of the title bar. */
    public static final String EXTRA_TITLEBAR_COLOR = "YinzMenuActivity title bar color param";

    /** Intent extra: the link a screen was opened with (a YCUrl or its text). */
    public static final String EXTRA_ORIGINAL_YCURL = "e_original";

    /** Path of the menu feed under the base url. */
    public static final String MENU_PATH = "/Menu";

    /** How many entries the bottom bar shows before its More tab. */
    public static final int MAX_BOTTOM_TABS = 4;

    public static EntryIntentResolver INTENT_RESOLVER = new EntryIntentResolver();
    public static YCUrlGetter GET_YCURL = new YCUrlGetter();

    /** The title bar colour of this screen; 0 keeps the theme's. */
    protected int titlebarColor;

    private DrawerLayout drawerLayout;
    private YinzBottomTabBar bottomTabBar;
    private MenuListAdapter menuListAdapter;
    private Subscription menuLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_TITLEBAR_COLOR)) {
            titlebarColor = getIntent().getIntExtra(EXTRA_TITLEBAR_COLOR, 0);
        }
        if (ExpandableNavigationMenu.getCurrent() == null) {
            menuLoading = ExpandableNavigationMenu.load(getString(R.string.base_url) + MENU_PATH)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ExpandableNavigationMenu>() {
                        @Override
                        public void call(ExpandableNavigationMenu menu) {
                            showMenu(menu);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            DLog.e("Menu feed failed", error);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (menuLoading != null) {
            menuLoading.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup frame = installMenuLayout();
        getLayoutInflater().inflate(layoutResID, frame, true);
        onMenuLayoutInstalled();
    }

    @Override
    public void setContentView(View view) {
        installMenuLayout().addView(view);
        onMenuLayoutInstalled();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installMenuLayout().addView(view, params);
        onMenuLayoutInstalled();
    }

    /** Sets the base layout and returns the frame that takes the subclass's content. */
    private ViewGroup installMenuLayout() {
        super.setContentView(R.layout.yinz_menu_activity);
        FrameLayout frame = findViewById(R.id.yinz_menu_content);
        return frame;
    }

    private void onMenuLayoutInstalled() {
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomTabBar = findViewById(R.id.yinz_bottom_tab_bar);
        bottomTabBar.setOnMoreButtonClickedListener(this);

        menuListAdapter = new MenuListAdapter(this);
        ListView menuList = findViewById(R.id.yinz_menu_list);
        menuList.setAdapter(menuListAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigationItemClicked(menuListAdapter.getItem(position));
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && titlebarColor != 0) {
            actionBar.setBackgroundDrawable(new ColorDrawable(titlebarColor));
        }

        ExpandableNavigationMenu menu = ExpandableNavigationMenu.getCurrent();
        if (menu != null) {
            showMenu(menu);
        }
    }

    /** Fills the drawer and, in bottom navigation, the tab bar; nothing before the content is set. */
    private void showMenu(ExpandableNavigationMenu menu) {
        if (drawerLayout == null || isDestroyed()) {
            return;
        }
        List<NavigationSideMenuEntry> entries = menu.getEntries();
        menuListAdapter.setItems(menu.getDrawerEntries());

        if (ExpandableNavigationMenu.isBottomNav()) {
            bottomTabBar.setTabs(this, entries.subList(0, Math.min(MAX_BOTTOM_TABS, entries.size())), true);
            bottomTabBar.setVisibility(View.VISIBLE);
            // The list opens through the More tab only.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            bottomTabBar.removeAllViews();
            bottomTabBar.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.icon_menu);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /** Opens the entry's link and closes the menu. */
    public void navigationItemClicked(NavigationSideMenuEntry entry) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        if (entry == null || TextUtils.isEmpty(entry.url)) {
            return;
        }
        YCUrlResolver.get().resolveUrl(entry.url, this);
    }

    /** The More tab: opens the full menu list. */
    @Override
    public void moreTabClicked() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** The title bar's home button: the menu in drawer navigation, else back. */
    @Override
    public boolean onSupportNavigateUp() {
        if (drawerLayout != null && ExpandableNavigationMenu.getCurrent() != null
                && !ExpandableNavigationMenu.isBottomNav()) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Colours the title bar: background, title text in tintColor, and the feed's title or logo
     * when data has them.
     */
    public void applyTitlebarStyling(int backgroundColor, int tintColor, DynamicTitleBarData data) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        titlebarColor = backgroundColor;
        actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));

        CharSequence title = data != null && !TextUtils.isEmpty(data.title) ? data.title : getTitle();
        if (title != null) {
            SpannableString tinted = new SpannableString(title.toString());
            tinted.setSpan(new ForegroundColorSpan(tintColor), 0, tinted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(tinted);
        }

        if (data != null && !TextUtils.isEmpty(data.imageUrl)) {
            ImageView logoView = new ImageView(this);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            Picasso.get().load(data.imageUrl).into(logoView);
        }
    }

    public void showTitlebar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideTitlebar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /** Tints the item's icon in the title bar's icon colour. */
    public static void tintMenuIcon(Context context, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon == null) {
            return;
        }
        Drawable tinted = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, R.color.yinz_menu_icon_tint));
        item.setIcon(tinted);
    }

    /**
     * Gives the Intent a menu entry opens, for comparing it with the current screen.
     */
    public static class EntryIntentResolver {

        /**
         * The entry's Intent, not started and with no analytics. Actions give null (they act when
         * resolved), and so do links whose resolver does its own work; anything such a resolver
         * tries to start here is dropped.
         */
        public Intent intentForEntryNoAnalytics(Context context, NavigationSideMenuEntry entry) {
            if (entry == null || TextUtils.isEmpty(entry.url)) {
                return null;
            }
            YCUrl ycUrl = new YCUrl(entry.url);
            if (ycUrl.isYCLink() && ycUrl.isAction()) {
                return null;
            }
            try {
                return YCUrlResolver.get().intentForUrl(entry.url, new NoLaunchContext(context), URLResolver.LaunchType.PUSH);
            } catch (RuntimeException e) {
                DLog.e("No intent for menu entry " + entry.url, e);
                return null;
            }
        }
    }

    /**
     * Reads the link a screen was opened with.
     */
    public static class YCUrlGetter {

        /** The link in the intent's {@link #EXTRA_ORIGINAL_YCURL} extra as text, or null. */
        public String getYCUrlforIntent(Intent intent) {
            if (intent == null || !intent.hasExtra(EXTRA_ORIGINAL_YCURL)) {
                return null;
            }
            Object original = intent.getExtras().get(EXTRA_ORIGINAL_YCURL);
            return original != null ? original.toString() : null;
        }
    }

    /** A context that starts nothing, for asking resolvers for their Intent. */
    private static class NoLaunchContext extends ContextWrapper {

        NoLaunchContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
        }

        @Override
        public void startActivity(Intent intent, Bundle options) {
        }
    }

    /** The drawer's rows: icon and title, in the card's colours for card entries. */
    private static class MenuListAdapter extends ArrayListAdapter<NavigationSideMenuEntry> {

        MenuListAdapter(Context context) {
            super(context, null);
        }

        @Override
        protected View getView(View convertView, NavigationSideMenuEntry entry, int position) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.yinz_menu_list_item, null);
            }
            format.formatTextView(convertView, R.id.yinz_menu_item_title, entry.title);
            TextView title = convertView.findViewById(R.id.yinz_menu_item_title);
            ImageView icon = convertView.findViewById(R.id.yinz_menu_item_icon);

            int textColor = entry.isConstructedViaCard() ? entry.getUnselectedTintColor()
                    : ContextCompat.getColor(context, R.color.yinz_menu_text);
            title.setTextColor(textColor);
            convertView.setBackgroundColor(entry.isConstructedViaCard() ? entry.getBackgroundColor()
                    : ContextCompat.getColor(context, R.color.yinz_menu_background));
            convertView.setContentDescription(TextUtils.isEmpty(entry.getAccessibilityText())
                    ? entry.title : entry.getAccessibilityText());

            icon.setImageResource(R.drawable.icon_menu_entry);
            if (!TextUtils.isEmpty(entry.icon_uri)) {
                Picasso.get().load(entry.icon_uri).placeholder(R.drawable.icon_menu_entry).into(icon);
            }
            if (entry.imageMaskEnabled) {
                icon.setColorFilter(textColor);
            } else {
                icon.setColorFilter(null);
            }
            return convertView;
        }
    }
}
