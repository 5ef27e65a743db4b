/*
 * Shows one league team's page. The team id and tricode come in through the launching intent,
 * built by buildIntent. The id is the loading key, and the tricode colours the action bar and sets
 * its logo. The loading base class parses the team node into teamData through loadWithNode. Then
 * populate fills the logos, names, info HTML, the stats grid, up to six media cards and a cards
 * fragment. The favorite star writes the favorite through RxBus and TeamFavoriteSingleton. When
 * push is registered, it also enables the team's notification tags, and a spinner stays up until a
 * settings-update callback hides it.
 */
package com.belravel.nba.mobile.application.teams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.home.fragment.WrapContentCardsListFragment;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.personalization.TeamFavoriteSingleton;
import com.belravel.nba.mobile.roster.SortRosterActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Collections;

public class DLeagueTeamActivity extends LoadingActivity implements BetterC2DMManager.RegistrationListener {

    /**
     * Intent extra keys read in onCreate and written by buildIntent.
     */
    public static final String EXTRA_TEAM_ID = "d league team id extra";
    public static final String EXTRA_TEAM_TRICODE = "d league team tri code extra";
    /**
     * Preference key, set to true once the phone tutorial overlay has been tapped away, so the
     * overlay appears only until the first tap.
     */
    private static final String OVERLAY_ACK = "d league team page overlay ack";

    @BindView(R.id.team_logo)
    ImageView teamLogo;

    @BindView(R.id.team_logo_affiliate)
    ImageView teamLogoAffiliate;

    @BindView(R.id.team_name_affiliate)
    TextView teamNameAffiliate;

    @BindView(R.id.team_name)
    TextView teamName;

    @BindView(R.id.team_division)
    TextView teamDivision;

    @BindView(R.id.player_activity_bio_card_text)
    WebView mTeamInfoWebView;

    @BindView(R.id.team_stats_grid_layout)
    GridLayout mTeamStatsGridLayout;

    @BindView(R.id.tickets_button)
    LinearLayout ticketsButton;

    @BindView(R.id.button_team_activity_tickets)
    FontButton ticketsFontButton;

    @BindView(R.id.team_page_cards_frame)
    FrameLayout cardsFrame;

    /**
     * Read from the intent; it serves as the loading id, the analytics minor string and the id
     * passed to the roster, stats and tickets screens.
     */
    String teamId;

    /**
     * Recomputed from the stored favorite id rather than toggled blindly; it drives the star icon
     * and whether the teams menu item shows.
     */
    boolean isFavorite = false;

    /**
     * Null until loadWithNode runs; the favorite toggle and populate depend on it.
     */
    DLeagueTeamData teamData;
    /**
     * Kept from the last onPrepareOptionsMenu so the favorite toggle can show or hide it without
     * rebuilding the menu.
     */
    MenuItem teamsButton;
    String teamTriCode;

    @Override
    protected void onCreate(Bundle bundle) {
        if (getIntent() != null) {
            // teamId is assigned before super.onCreate, so getLoadingId already returns it if the
            // base setup asks for it.
            if (getIntent().hasExtra(EXTRA_TEAM_ID)) {
                teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
            }
        }
        super.onCreate(bundle);

        // getFavoriteTeam returns "-1" when nothing is stored, so a fresh install is never a
        // favorite; stored "5" with teamId "5" gives true.
        isFavorite = teamId != null && teamId.equals(getFavoriteTeam());
        setContentView(R.layout.team_activity_layout);

        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_TEAM_TRICODE)) {
            teamTriCode = getIntent().getStringExtra(EXTRA_TEAM_TRICODE);
            // The tricode gives both the bar colour and the wordmark logo URL; without this extra
            // the bar keeps its default look.
            setActionBarColorLogo(LogoFactory.primaryColorForTriCode(teamTriCode), LogoFactory.logoUrl(teamTriCode, LogoFactory.BackgroundType.WORDMARK));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // favorite toggling needs the loaded team data
                if (teamData == null) {
                    // Before the team data has loaded there is no id, tricode or name to store, so
                    // the tap only goes to the base handler.
                    return super.onOptionsItemSelected(item);
                }
                if (!isFavorite) {
                    Pair<String, String>[] pairs = new Pair[3];
                    // These keys are the ones getFavoriteTeam reads, so listeners on the bus can
                    // store the favorite under the same names.
                    pairs[0] = new Pair<>("Home activity shared prefs favorite team id", teamData.id);
                    pairs[1] = new Pair<>("Home activity shared prefs favorite team tricode", teamData.tricode);
                    pairs[2] = new Pair<>("Home activity shared prefs favorite team name", teamData.name);
                    DLog.v("RXBUS", "trying to post pairs from DLeagueTeamActivity");
                    RxBus.getInstance().post(pairs);

                    TeamFavoriteSingleton.INSTANCE.setFavorite(this, teamData.tricode, teamData.name, teamData.id);

                    // NOTIFICS
                    NotificationTags tags = BetterC2DMManager.getTeamTagData(teamData.tricode);
                    for (NotificationTag tag : tags) {
                        // Every team tag is enabled, but only the first tag's id is sent in the
                        // update below.
                        tag.enabled = true;
                    }
                    if (BetterC2DMManager.isRegistered()) {
                        BetterC2DMManager.updateTeamSetting(teamData.tricode, teamId, tags.get(0).tag_id, true, this);
                        // The spinner stays until this activity, passed as listener, gets
                        // onSettingsUpdateSuccess or onSettingsUpdateError; when not registered,
                        // no update is sent and no spinner is shown.
                        postShowSpinner();
                    }

                } else {
                    TeamFavoriteSingleton.INSTANCE.removeFavorite(this);
                    DLog.v("RXBUS", "trying to post remove from DLeagueTeamActivity");
                    RxBus.getInstance().post("remove favorite team");
                }
                // Re-reading the stored id makes the star and teams button follow what the
                // favorite calls actually left in preferences.
                isFavorite = teamId != null && teamId.equals(getFavoriteTeam());
                if (teamsButton != null) {
                    teamsButton.setVisible(isFavorite);
                }

                item.setIcon(isFavorite ? R.drawable.icon_star_full : R.drawable.icon_star_empty);

                // update analytics
                if (isFavorite) {
                    AnalyticsManager.registerTeamFavorite(getAnalyticsMajorString(), getAnalyticsMinorString(), this.teamId);
                } else {
                    AnalyticsManager.registerTeamUnFavorite(getAnalyticsMajorString(), getAnalyticsMinorString(), this.teamId);
                }

                // Re-tinted because setIcon replaced the drawable with an untinted one.
                YinzMenuActivity.tintMenuIcon(this, item);

                break;

            case R.id.action_teams:
                startActivity(DLeagueTeamListActivity.buildIntent(this));
                break;

            default:
                break;
        }

        // Both handled items fall through here too, so the base class still sees every selection.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // inflate menu, cleared first: it is prepared again each time the overflow opens
        menu.clear();
        getMenuInflater().inflate(R.menu.favorite_activity, menu);

        MenuItem favoriteButton = menu.findItem(R.id.action_favorite);
        teamsButton = menu.findItem(R.id.action_teams);

        if (favoriteButton != null) {
            if (isFavorite) {
                // Without this the icon stays as the menu resource defines it, so only the
                // favorite case needs an explicit change.
                favoriteButton.setIcon(R.drawable.icon_star_full);
            }
            teamsButton.setVisible(isFavorite);
            YinzMenuActivity.tintMenuIcon(this, favoriteButton);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected String getLoadingId() {
        return teamId;
    }

    @Override
    protected void loadWithNode(Node n) {
        teamData = new DLeagueTeamData(n);
    }

    @Override
    protected boolean loadRequired() {
        // A load is reported as needed only while no team node has been parsed.
        return teamData == null;
    }

    @Override
    protected void populate() {
        super.populateViews();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasShownOverlay = preferences.getBoolean(OVERLAY_ACK, false);
        // On phones only, a full-screen image is laid over the content root until the user taps it
        // once.
        if (!Config.isTABLET && !hasShownOverlay) {
            // show tutorial overlay
            final ViewGroup viewGroup = (ViewGroup) superFindViewById(android.R.id.content);
            final ImageView imageView = new ImageView(this);

            viewGroup.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(ContextCompat.getDrawable(DLeagueTeamActivity.this, R.drawable.my_feed_team_page_overlay));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Being clickable, the overlay takes every touch, so the page underneath cannot be
            // used until the overlay is dismissed.
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply writes the flag in the background; removing the view right away hides
                    // the overlay without waiting for the write.
                    preferences.edit().putBoolean(OVERLAY_ACK, true).apply();
                    viewGroup.removeView(imageView);
                    viewGroup.invalidate();
                }
            });
            viewGroup.invalidate();
        }

        // The own-team logo is built from the tricode, while the affiliate logo comes as a ready
        // URL inside the team data.
        String teamLogoUrl = LogoFactory.logoUrl(teamData.tricode, LogoFactory.BackgroundType.LIGHT);
        if (!TextUtils.isEmpty(teamLogoUrl)) {
            Picasso.get().load(teamLogoUrl).into(teamLogo);
        }

        if (!TextUtils.isEmpty(teamData.affiliateLogoUrl)) {
            Picasso.get().load(teamData.affiliateLogoUrl).into(teamLogoAffiliate);
        }

        teamNameAffiliate.setText(teamData.affiliateName);
        teamName.setText(teamData.name);
        teamDivision.setText(teamData.division.heading);
        if (!TextUtils.isEmpty(teamData.teamInfo) && mTeamInfoWebView != null) {
            mTeamInfoWebView.loadData(teamData.teamInfo, "text/html", "UTF-8");
        }

        // With no tickets URL the whole button row is hidden, so ticketClick is only reachable
        // when a URL exists.
        if (ticketsButton != null && TextUtils.isEmpty(teamData.ticketsUrl)) {
            ticketsButton.setVisibility(View.GONE);
        }

        populateTeamStats();
        populateMediaItems();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already in the frame, for example one restored after recreation, is reused
        // instead of making a second one for the same cards URL.
        Fragment cardsFragment = fragmentManager.findFragmentById(R.id.team_page_cards_frame);
        if (cardsFragment == null) {
            cardsFragment = WrapContentCardsListFragment.newInstance(teamData.cardsUrl);
        }

        try {
            // commit throws IllegalStateException once the activity state has been saved; the
            // catch lets populate return with the frame left as it was.
            fragmentManager.beginTransaction().replace(R.id.team_page_cards_frame, cardsFragment).commit();
        } catch (IllegalStateException e) {
            // do nothing
        }
    }

    public String getFavoriteTeam() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.contains("Home activity shared prefs favorite team id")) {
            // The "-1" default matches the missing-key branch, so both cases compare unequal to
            // any real team id.
            return preferences.getString("Home activity shared prefs favorite team id", "-1");
        } else {
            return "-1";
        }
    }

    public void setActionBarColorLogo(String tintColor, String scoreboardIconURL) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            try {
                int color;
                // The colour is accepted with or without a leading '#': "#1D428A" is parsed as
                // given, "1D428A" becomes "#1D428A". A string that still fails to parse is caught,
                // and the bar keeps its colour and titlebarColor is left unchanged.
                if (tintColor.contains("#") && tintColor.toCharArray()[0] == '#') {
                    color = Color.parseColor(tintColor);
                } else {
                    color = Color.parseColor("#" + tintColor);
                }
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
                // Stored on the base activity so its own colour handling uses the team colour.
                this.titlebarColor = color;
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }

            // The title is hidden so the centred logo image is the only thing shown in the bar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageView logoView = new ImageView(this);
            logoView.setPadding(0, 10, 0, 10);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(logoView, new Toolbar.LayoutParams(Gravity.CENTER));
            logoView.setLayoutParams(params);
            Picasso.get().load(scoreboardIconURL).into(logoView);
        }
    }

    public static Intent buildIntent(Context context, String teamId, String team_tricode) {
        Intent intent = new Intent(context, DLeagueTeamActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        intent.putExtra(EXTRA_TEAM_TRICODE, team_tricode);
        // The primary colour goes in under the base menu activity's title-bar key, so the bar can
        // be coloured before the tricode logic in onCreate runs.
        intent.putExtra("YinzMenuActivity title bar color param", LogoFactory.primaryColorIntForTriCode(team_tricode));
        return intent;
    }

    private void populateTeamStats() {
        // blow this out in case there's something in it
        mTeamStatsGridLayout.removeAllViews();

        // use the grid layout to populate the table
        // first calculate the rows / col ahead of time
        // use a simple "for loop" to place stats

        int rows = teamData.statSections.size();
        // The column count comes from the first section alone, so every later section must have at
        // least that many "Stat" children, or the get(col) below fails.
        int cols = teamData.statSections.get(0).countChildrenWithName("Stat");
        // Example: 2 sections of 4 stats give a 2 by 4 grid and 8 cells.
        int statsCount = rows * cols;

        // set the rows / cols on the grid
        mTeamStatsGridLayout.setRowCount(rows);
        mTeamStatsGridLayout.setColumnCount(cols);

        for (int i = 0, row = 0, col = 0; i < statsCount; i++) {
            // Row-major walk: with 4 columns, i = 4 resets col to 0 and moves to row 1, so cell
            // (row, col) shows section row's col-th stat.
            if (col == cols) {
                col = 0;
                row++;
            }

            View statView = getLayoutInflater().inflate(R.layout.item_team_stat, mTeamStatsGridLayout, false);

            TextView statValue = (TextView) statView.findViewById(R.id.team_stat_value);
            TextView statShortName = (TextView) statView.findViewById(R.id.team_stat_short_name);

            statValue.setText(teamData.statSections.get(row).getChildrenWithName("Stat").get(col).getAttributeWithName("Value"));
            statShortName.setText(teamData.statSections.get(row).getChildrenWithName("Stat").get(col).getAttributeWithName("ShortName"));

            // UNDEFINED lets the grid place cells in order, and the weight of 1 on both axes
            // shares the space evenly among the cells.
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            layoutParams.setGravity(Gravity.CENTER);

            mTeamStatsGridLayout.addView(statView, layoutParams);
            col++;
        }
    }

    private void populateMediaItems() {
        final LinearLayout mediaItemLayout = (LinearLayout) findViewById(R.id.player_activity_media_items_mobile);
        ArrayList<MediaItem> mediaItems;
        // Sorts the team data's own list in place by MediaItem's natural order, so the first six
        // shown are the first six after sorting.
        Collections.sort(teamData.mediaItems);
        if (teamData.mediaItems.size() > 6) {
            // The sublist is copied so the shown list does not stay a view over
            // teamData.mediaItems.
            mediaItems = new ArrayList<>(teamData.mediaItems.subList(0, 6));
        } else {
            mediaItems = teamData.mediaItems;
        }
        mediaItemLayout.removeAllViews();
        boolean first = true;
        for (final MediaItem item : mediaItems) {
            View mediaItem = getLayoutInflater().inflate(R.layout.tablet_player_activity_mobile_media_item, mediaItemLayout, false);
            View mostRecent = mediaItem.findViewById(R.id.card_most_recent_label);
            // Only the first card, the first after sorting, shows the most-recent label.
            mostRecent.setVisibility(first ? View.VISIBLE : View.GONE);
            TextView title = (TextView) mediaItem.findViewById(R.id.media_card_title);
            if (title != null)
                title.setText(item.title);
            TextView dateText = (TextView) mediaItem.findViewById(R.id.media_card_date);
            if (dateText != null)
                dateText.setText(item.date_string);
            ImageView image = (ImageView) mediaItem.findViewById(R.id.media_card_image);
            if (image != null) {
                if (!TextUtils.isEmpty(item.featureImageUrl)) {
                    Picasso.get().load(item.featureImageUrl).into(image);
                }
            }
            mediaItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video items are played with "VOD"; every other type passes null.
                    MediaActivity.playMediaItem(DLeagueTeamActivity.this, item, item.type == MediaItem.Type.VIDEO ? "VOD" : null);
                }
            });
            mediaItemLayout.addView(mediaItem);
            first = false;
        }
        mediaItemLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_team_activity_roster)
    void rosterClick() {
        Intent rosterIntent = new Intent(this, SortRosterActivity.class);
        rosterIntent.putExtra("sort roster activity extra team id", teamId);
        startActivity(rosterIntent);
    }

    @OnClick(R.id.button_team_activity_schedule)
    void scheduleClick() {
        Intent calendarIntent = new Intent(this, CalendarActivity.class);
        // Reads teamData, so the schedule button needs the team to have loaded.
        calendarIntent.putExtra("CalendarActivity team data", teamData.team);
        calendarIntent.putExtra("CalendarActivity optional primary color", LogoFactory.primaryColorIntForTriCode(teamTriCode));
        calendarIntent.putExtra("CalendarActivity optional secondary color", LogoFactory.secondaryColorIntForTriCode(teamTriCode));
        startActivity(calendarIntent);
    }

    @OnClick(R.id.button_team_activity_stat)
    void statClick() {
        Intent teamStatsIntent = new Intent(this, TeamStatisticsActivity.class);
        teamStatsIntent.putExtra("team stats activity extra team id", teamId);
        startActivity(teamStatsIntent);
    }

    @OnClick(R.id.button_team_activity_tickets)
    void ticketClick() {
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra("Web activity extra analytics minor res", teamId);
        // The tickets URL opens in the in-app web screen, and the team id goes in as the analytics
        // minor value.
        webIntent.putExtra("Web activity extra url", teamData.ticketsUrl);
        startActivity(webIntent);
    }

    @Override
    public String getAnalyticsMinorString() {
        // The team id tags analytics when present; an empty or null id falls back to the base
        // value.
        if (!TextUtils.isEmpty(teamId)) {
            return teamId;
        }
        return super.getAnalyticsMinorString();
    }

    /*
     *   C2DM Registration callbacks
     */

    @Override
    public void onRegistrationError(BetterC2DMManager.C2DMCode errorCode) {
    }

    @Override
    public void onRegistrationSuccess(BetterC2DMManager.C2DMCode errorCode) {
    }

    @Override
    public void onSettingsUpdateSuccess() {
        DLog.v("DLeague", "Update Success");
        // Both outcomes hide the spinner shown when favoriting started the settings update.
        postHideSpinner();
    }

    @Override
    public void onSettingsUpdateError() {
        DLog.v("DLeague", "Update Failure");
        postHideSpinner();
    }


    /*
     *   Analytics / Loading
     */

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_team;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_STATS;
    }
}
