/*
 * Builds a horizontal row of bottom navigation tabs from side-menu entries, marks the tab that
 * matches the screen the activity was started for, and can append a More tab. The static
 * RESOURCE_ID fields supply the layout, view, color and string resource ids, and they must be
 * assigned before setTabs runs, because every tab is inflated and styled from them. Each tab is
 * first painted in its unselected colors and then switched to selected colors if it matches the
 * current intent. Taps go to the activity's navigationItemClicked or, for More, to the listener
 * registered with setOnMoreButtonClickedListener.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.List;

/** Creation of bottom tabs */
public class YinzBottomTabBar extends LinearLayout {

    public static int RESOURCE_ID_TAB_LAYOUT;
    public static int RESOURCE_ID_ICON;
    public static int RESOURCE_ID_LABEL;
    public static int RESOURCE_ID_LABEL_COLOR;
    public static int RESOURCE_ID_ICON_COLOR;
    public static int RESOURCE_ID_UNSELECTED_TAB_TINT;
    public static int RESOURCE_ID_ICON_MORE_TEXT;
    public static int RESOURCE_ID_ICON_MORE;
    /**
     * Receives More tab taps; it is read only when the More tab is clicked, so it must be
     * registered before the user can tap that tab.
     */
    private BottomTabListener mListener;

    public YinzBottomTabBar(Context context) {
        super(context);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates tabs from a YinzMenuActivity and a list of side menu entries.  Use this to create
     * the bottom tab bars
     * @param activity - YinzMenuActivity
     * @param entries - List of NavigationSideMenuEntry
     */
    public void setTabs(final YinzMenuActivity activity, final List<NavigationSideMenuEntry> entries, boolean useMoreTab) {

        // Clearing first lets setTabs be called again to rebuild the bar without duplicating tabs.
        this.removeAllViews();

        Intent intent = activity.getIntent();
        //use .getClassName for normal items and .url for cards
        String url = YinzMenuActivity.GET_YCURL.getYCUrlforIntent(intent);
        // Stays empty when the launch intent has no explicit component.
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }

        for (final NavigationSideMenuEntry e : entries) {
            // Weight 1 with WRAP_CONTENT width makes every tab, including the More tab, take an
            // equal share of the bar's leftover width.
            View tab = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            tab.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));

            // Unselected styling is applied to every tab first, so only a matched tab ends up in
            // selected colors.
            initializeTabView(tab, e);

            ImageView icon = (ImageView) tab.findViewById(RESOURCE_ID_ICON);
            TextView label = (TextView) tab.findViewById(RESOURCE_ID_LABEL);

            setMenuItemContentDescription(icon, e);
            setMenuItemContentDescription(label, e);

            String entryTitle = e.title;
            final String entryIconUrl = e.icon_uri;
            // Without an icon URL, the icon keeps whatever the inflated layout provides.
            if (!TextUtils.isEmpty(entryIconUrl)) {
                Picasso.get().load(entryIconUrl).into(icon);
            }
            label.setText(entryTitle.toUpperCase());
            Intent entryIntent = YinzMenuActivity.INTENT_RESOLVER.intentForEntryNoAnalytics(activity, e);

            // When the launch intent carries a URL (card screens), a tab is selected if its entry
            // url equals that URL; otherwise the entry's resolved activity class name must equal
            // the current one. In either case, an entry whose intent does not resolve to a
            // component is never selected.
            if (entryIntent != null && entryIntent.getComponent() != null) {
                String cName = entryIntent.getComponent().getClassName();

                if (url == null) {
                    if (cName.equals(className)) {
                        visuallySelectTab(label, icon, e);
                    }
                } else {
                    if (url.equals(e.url)) {
                        visuallySelectTab(label, icon, e);
                    }
                }
            }
            // The entry is captured as final, so each listener navigates to its own entry.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigationItemClicked(e);
                }
            });

            this.addView(tab);
        }

        if (useMoreTab) {
            View tab = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            tab.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));

            ImageView iconView = (ImageView) tab.findViewById(RESOURCE_ID_ICON);
            TextView labelView = (TextView) tab.findViewById(RESOURCE_ID_LABEL);

            // Both values are resource ids: Picasso loads the drawable resource and setText
            // resolves the string resource.
            Picasso.get().load(RESOURCE_ID_ICON_MORE).into(iconView);
            labelView.setText(RESOURCE_ID_ICON_MORE_TEXT);

            // The More tab takes the first entry's background, unselected colors and content
            // description; with no entries it keeps the layout's defaults.
            if (!entries.isEmpty()) {
                initializeTabView(tab, entries.get(0));
            }

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.moreTabClicked();
                }
            });
            this.addView(tab);
        }

    }

    // initialize card and normal items to appropriate colors or keep default ones
    private void initializeTabView(View view, NavigationSideMenuEntry entry) {
        applyBackground(view, entry);

        TextView labelView = (TextView) view.findViewById(RESOURCE_ID_LABEL);
        ImageView iconView = (ImageView) view.findViewById(RESOURCE_ID_ICON);
        visuallyUnSelectTab(labelView, iconView, entry);
    }

    /**
     * Card entries get their own background color; for other entries the tab keeps the inflated
     * layout's background.
     */
    private void applyBackground(View view, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            view.setBackgroundColor(entry.getBackgroundColor());
        } else {
            ContextCompat.getColor(view.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT);
        }
        setMenuItemContentDescription(view, entry);
    }

    // This is useful when we want to let a screen reader verbally announce menu options.
    private void setMenuItemContentDescription(View view, NavigationSideMenuEntry entry) {
        // TextUtils.isEmpty treats null and the empty string alike, so an entry without
        // accessibility text is announced by its title.
        if (TextUtils.isEmpty(entry.getAccessibilityText())) {
            view.setContentDescription(entry.title);
        } else {
            view.setContentDescription(entry.getAccessibilityText());
        }
    }

    /**
     * Card entries take their selected tint from the entry's own parsed colors, and other entries
     * take it from the shared RESOURCE_ID_LABEL_COLOR and RESOURCE_ID_ICON_COLOR resources. With
     * image masking off, the filter is cleared so the icon shows its own colors instead of a flat
     * tint.
     */
    private void visuallySelectTab(TextView labelView, ImageView iconView, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            labelView.setTextColor(entry.getSelectedTintColor());
            if (entry.imageMaskEnabled) {
                iconView.setColorFilter(entry.getSelectedTintColor());
            } else {
                iconView.setColorFilter(null);
            }
            iconView.invalidate();
        } else {
            labelView.setTextColor(ContextCompat.getColor(labelView.getContext(), RESOURCE_ID_LABEL_COLOR));
            if (entry.imageMaskEnabled) {
                iconView.setColorFilter(ContextCompat.getColor(iconView.getContext(), RESOURCE_ID_ICON_COLOR));
            } else {
                iconView.setColorFilter(null);
            }
            iconView.invalidate();
        }
    }

    /**
     * Mirrors visuallySelectTab with the unselected colors; non-card entries use
     * RESOURCE_ID_UNSELECTED_TAB_TINT for both label and icon.
     */
    private void visuallyUnSelectTab(TextView labelView, ImageView iconView, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            labelView.setTextColor(entry.getUnselectedTintColor());
            if (entry.imageMaskEnabled) {
                iconView.setColorFilter(entry.getUnselectedTintColor());
            } else {
                iconView.setColorFilter(null);
            }
            iconView.invalidate();
        } else {
            labelView.setTextColor(ContextCompat.getColor(labelView.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT));
            if (entry.imageMaskEnabled) {
                iconView.setColorFilter(ContextCompat.getColor(iconView.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT));
            } else {
                iconView.setColorFilter(null);
            }
            iconView.invalidate();
        }
    }

    public void setOnMoreButtonClickedListener(BottomTabListener listener){
        mListener = listener;
    }

    /**
     * Callback for the More tab, the only tab whose click is not routed to the activity.
     */
    public interface BottomTabListener{
        void moreTabClicked();
    }
}
