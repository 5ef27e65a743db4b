/*
 * Tests the card list screen opened from yc links and the rows its adapter builds from the
 * server's card feeds. Helpers read the adapter's private rows list by reflection and group item
 * rows by card id. Other helpers make and bind single rows and find their views by name. Tests
 * cover the favorite star and its player limit, how each content type is flattened into rows,
 * schedule game cards in their states, and YouTube cards that play one at a time.
 */
package com.belravel.nba.mobile.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.home.cards.*;
import com.belravel.nba.mobile.personalization.*;
import com.belravel.nba.mobile.schedule.data.ScheduleData;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Card list screen, card data, game card, YouTube card. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @BeforeClass
    public static void server() { AppTestSupport.startServer(); }

    @Before
    public void picasso() { AppTestSupport.startPicasso(); }

    static CardListActivity open(Intent intent) {
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    public static CardListActivity open(String query, boolean fav) {
        return open(CardListActivity.buildIntent(RuntimeEnvironment.getApplication(), new YCUrl("yc://feature/X?" + query), fav));
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        return AppTestSupport.find(activity.getWindow().getDecorView(), type);
    }

    static RecyclerView list(Activity activity) { return find(activity, RecyclerView.class); }

    static Intent started(Activity activity) { return shadowOf(activity).getNextStartedActivity(); }

    /** The list's rows as its adapter holds them. */
    @SuppressWarnings("unchecked")
    static List<ShadowCard> rows(Activity activity) throws Exception {
        // rows is a private field of the adapter read by reflection, so renaming it breaks every
        // helper built on this one.
        Field rows = list(activity).getAdapter().getClass().getDeclaredField("rows");
        rows.setAccessible(true);
        return (List<ShadowCard>) rows.get(list(activity).getAdapter());
    }

    /** For each item row of the card: the item's class, or fn of the item. */
    @SuppressWarnings("unchecked")
    static <T> String items(List<ShadowCard> rows, String cardId, Function<T, String> fn) {
        String text = "";
        for (ShadowCard row : rows) {
            // Rows with null data are skipped. For example, two Event rows under home_events give
            // "Event;Event;".
            if (row.card.id.equals(cardId) && row.data != null) {
                text += (fn == null ? row.data.getClass().getSimpleName() : fn.apply((T) row.data)) + ";";
            }
        }
        return text;
    }

    public static Menu menu(Activity activity) { return find(activity, Toolbar.class).getMenu(); }

    public static int star(Activity activity) {
        // Reads the drawable resource the star icon was created from, so it can be compared with
        // the empty and full star ids.
        return shadowOf(menu(activity).findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    @Test
    public void cardListFromLinkWithFavoriteStar() throws Exception {
        String players = "path=/Cards/Players&title=Players&majorResource=m&minorResource=n";
        CardListActivity plain = open(players, false);
        assertEquals("PlayerData;", items(rows(plain), "player_1630008", null));
        Spanned title = (Spanned) plain.getSupportActionBar().getTitle(); // tinted by the feed's TitleBar
        // Characters 0 to 7 cover "Players". The first span's colour, -1, is the ARGB int of
        // opaque white.
        assertEquals("Players -1", title + " " + title.getSpans(0, 7, ForegroundColorSpan.class)[0].getForegroundColor());

        CardListActivity team = open("path=/Cards/Team&team=AUS&type=team&value=AUS", true);
        assertEquals(R.drawable.icon_star_empty, star(team));
        menu(team).performIdentifierAction(R.id.action_favorite, 0);
        AppTestSupport.settle();
        assertEquals(R.drawable.icon_star_full, star(team));
        assertTrue(TeamFavoriteSingleton.INSTANCE.isFavoriteTeamTricode(team, "AUS"));

        // Five ids, the first being this page's player, put the player at the limit while already
        // starred.
        FavoritePlayersSingleton.INSTANCE.setFavoritePlayerIDs(team, "1630008,1,2,3,4");
        CardListActivity player = open(players + "&type=player&value=1630008", true);
        assertEquals("Players", player.getSupportActionBar().getTitle()); // not tinted
        assertEquals(R.drawable.icon_star_full, star(player));
        menu(player).performIdentifierAction(R.id.action_favorite, 0); // removing works at the limit
        AppTestSupport.settle();
        assertEquals(R.drawable.icon_star_empty, star(player));
        // With five other favorites, adding is refused with a toast and the star stays empty. No
        // settle is needed because the refusal happens at once.
        FavoritePlayersSingleton.INSTANCE.setFavoritePlayerIDs(team, "1,2,3,4,5");
        menu(player).performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(player.getString(R.string.my_feed_max_player_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_star_empty, star(player));
        FavoritePlayersSingleton.INSTANCE.setFavoritePlayerIDs(team, "1,2,3,4");
        menu(player).performIdentifierAction(R.id.action_favorite, 0); // below the limit again
        AppTestSupport.settle();
        assertEquals(R.drawable.icon_star_full, star(player));
    }

    @Test
    public void dataConverterFlattensEachContentType() throws Exception {
        List<ShadowCard> home = rows(open("path=/Cards/Home", false));
        // Each card id's rows are joined in order: two events, two injuries, then one leaders row.
        assertEquals("Event;Event;InjuryPlayer;InjuryPlayer;TopCategoriesCardItems;", items(home, "home_events", null)
                + items(home, "home_injuries", null) + items(home, "home_leaders", null));
        assertTrue(items(home, "home_highlights", null).startsWith("MediaItem;"));

        List<ShadowCard> team = rows(open("path=/Cards/Team&team=AUS", false));
        // In games_aus only the default game shows its id and day heading, and the rest show "-".
        // In schedule_aus the default game is marked with "*".
        assertEquals("-;-;2052500011 Friday, January 17;-;-;-;", items(team, "games_aus",
                (Game g) -> g.isDefault ? g.game_id + " " + g.dayHeading : "-"));
        assertEquals("AUS January 2025;AUS January 2025*;AUS February 2025;", items(team, "schedule_aus",
                (ScheduleData.Game g) -> g.team.triCode + " " + g.gameSectionHeading + (g.isDefault ? "*" : "")));
        assertEquals("Jalen Lindqvist (AUS) · Questionable · Ankle;", items(team, "injuries_aus", String::valueOf));
        assertEquals("Austin Spurs (AUS);|Per Game: W-L 11-9 · PPG 104.1 · RPG 48.8 · APG 27.1;Shooting: FG% 46.7 · 3P% 33.6"
                + " · FT% 74.0 · OPP 103.5;|Austin Spurs 104 · Rio Grande Valley Vipers 98 · Final;", items(team, "stats_aus", String::valueOf) + "|" + items(team, "leaders_aus", String::valueOf)
                + "|" + items(team, "box_aus", String::valueOf));

        // Fetches the same home feed directly to parse its Ads node apart from the screen.
        byte[] feed = ConnectionFactory.getConnection(RuntimeEnvironment.getApplication().getString(R.string.base_url)
                + "/Cards/Home", ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true).data;
        String ads = "";
        for (Object ad : new DataConverter().flattenInlineAdsResponse(
                new AdsData(NodeFactory.nodeFromBytes(feed).getChildWithName("Ads")).inlineAds, 4)) {
            ads += ((AdsData.Ad) ad).unitId;
        }
        // The expected result repeats the feed's two unit ids in turn, five entries for the
        // argument 4.
        assertEquals("/g/home_1/g/home_2/g/home_1/g/home_2/g/home_1", ads);
    }

    /** The game's row as the list's adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View game(Activity activity, String gameId) throws Exception {
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        int i = position(activity, gameId);
        // Uses the row's own view type so the matching layout is made, then binds it as the list
        // would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static int position(Activity activity, String gameId) throws Exception {
        List<ShadowCard> rows = rows(activity);
        int i = 0;
        // Scans until it finds a Game row with that id. An absent id runs past the end and throws
        // IndexOutOfBoundsException.
        while (!(rows.get(i).data instanceof Game) || !((Game) rows.get(i).data).game_id.equals(gameId)) {
            i++;
        }
        return i;
    }

    static View view(View row, String name) {
        // Resolves the id from its name at run time. For example, "clock" gives
        // card_schedule_new_clock.
        return row.findViewById(row.getResources().getIdentifier("card_schedule_new_" + name, "id", row.getContext().getPackageName()));
    }

    /** Each named view: V (then a text's text and colour) or G for its visibility. */
    static String show(View row, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            View view = view(row, name);
            // A hidden view gives "G". A visible text gives its text and hex colour, for example
            // "VTBDff767676", and any other visible view gives "V".
            text.append(view.getVisibility() != View.VISIBLE ? "G" : view instanceof TextView ? "V" + ((TextView) view).getText()
                    + Integer.toHexString(((TextView) view).getCurrentTextColor()) : "V").append(' ');
        }
        return text.toString();
    }

    @Test
    public void scheduleGameCardStatesButtonsAndClick() throws Exception {
        CardListActivity activity = open("path=/Cards/Team&team=AUS", false);
        // In a pregame card the pregame container shows, the final container is hidden, and venue
        // and time are grey.
        assertEquals("V G VH-E-B Centerff767676 VWed, Jan 22ff767676 ", show(game(activity, "2052500014"),
                "pregame_state_container", "live_final_state_container", "pregame_venue", "pregame_time"));
        assertEquals("VTBDff767676 ", show(game(activity, "2052500009"), "pregame_time"));
        View fin = game(activity, "2052500002");
        // The winner's score takes the dark colour ff111111 and the loser's takes grey. In the tie
        // below, both scores are grey.
        assertEquals("V104ff111111 V98ff767676 ", show(fin, "home_team_score", "away_team_score"));
        View tie = game(activity, "2052500010");
        assertEquals("V100ff767676 V100ff767676 ", show(tie, "home_team_score", "away_team_score"));
        RecyclerView list = list(activity);
        list.scrollToPosition(position(activity, "2052500002"));
        AppTestSupport.settle();
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position(activity, "2052500002"));
        View home = view(shown.itemView, "home_team_score"), away = view(shown.itemView, "away_team_score");
        assertTrue(home.isShown() && away.isShown());
        // Rebinding the recycled holder to a preview game must hide the scores that the final game
        // showed.
        list.getAdapter().bindViewHolder(shown, position(activity, "2052500009")); // a preview game in the recycled row
        assertFalse(home.isShown() || away.isShown());
        assertEquals("", ((TextView) view(shown.itemView, "home_team_record")).getText().toString()); // SXF has none
        View live = game(activity, "2052500011");
        // A live game shows clock and quarter in the dark colour. Game 2052500013 hides its clock
        // and buttons while showing HT.
        assertEquals("V V4:12ff111111 VQ3ff111111 ", show(live, "live_final_state_container", "clock", "quarter"));
        assertEquals("G VHTff111111 G ", show(game(activity, "2052500013"), "clock", "quarter", "buttons_container"));

        ViewGroup buttons = (ViewGroup) view(live, "buttons_container");
        String kinds = "";
        for (int i = 0; i < buttons.getChildCount(); i++) {
            kinds += show(buttons.getChildAt(i), "button_image", "button_title", "button_separator");
        }
        // There are three buttons with three views each. The first shows only an image, Box Score
        // only text, and Watch Live both, and only the last hides its separator.
        assertEquals("V G V G VBox Scoreff111111 V V VWatch Liveff111111 G ", kinds);

        tie.performClick(); // its clickthrough link
        // The tie opens its web link, while the final opens game stats with its id.
        assertEquals("http://127.0.0.1:8765/Game/Story", started(activity).getStringExtra(WebActivity.EXTRA_URL));
        fin.performClick();
        assertEquals("2052500002", started(activity).getStringExtra("Game stats tab activity extra game id"));
    }

    static ViewGroup video(View card) { return card.findViewById(R.id.video_container); }

    /** "thumb" while the card shows its thumbnail and overlay, then what its player shows. */
    static String player(View card) {
        ImageView thumb = (ImageView) video(card).getChildAt(0), overlay = card.findViewById(R.id.media_card_type_overlay);
        ViewGroup frame = (ViewGroup) video(card).getChildAt(1);
        // The sum is 0 only when both views are VISIBLE, since VISIBLE is 0. With both images set
        // that gives "thumb", and the text of the player frame's first child is appended.
        return (thumb.getVisibility() + overlay.getVisibility() == View.VISIBLE && thumb.getDrawable() != null
                && overlay.getDrawable() != null ? "thumb" : "") + (frame.getChildCount() > 0 ? ((TextView) frame.getChildAt(0)).getText() : "");
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void youtubeCardPlaysOneAtATime() throws Exception {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        AppTestSupport.settle();
        started(home); // onboarding, when the home opens it
        CardListActivity activity = open(YCUrlResolver.get().intentForUrl(
                "yc://feature/PROSPECT_WATCH?path=/Cards/ProspectWatch", home, URLResolver.LaunchType.PUSH));
        MediaItem item = (MediaItem) rows(activity).get(1).data; // the YouTube video, also first in the next card
        assertEquals(MediaItem.VideoType.YOUTUBE, item.video_type);
        View first = list(activity).findViewHolderForAdapterPosition(1).itemView;
        View second = list(activity).findViewHolderForAdapterPosition(3).itemView;
        assertEquals("thumb", player(first));
        // A tap that ended an earlier test leaves butterknife's debounce off (its re-enable is dropped).
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Share opens a chooser intent, which is checked before playback starts.
        first.findViewById(R.id.card_view_media_share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());

        String playing = "YouTube video " + item.video_id;
        // Tapping the thumbnail, child 0 of video_container, fills the player frame in child 1.
        video(first).getChildAt(0).performClick();
        AppTestSupport.settle();
        assertEquals(playing, player(first));
        activity.onBackPressed(); // leaves the player's fullscreen, not the screen
        assertFalse(activity.isFinishing());

        // When the second card starts, the first returns to its thumbnail and only the second
        // plays.
        video(second).getChildAt(0).performClick();
        AppTestSupport.settle();
        assertEquals("thumb" + playing, player(first) + player(second));
        activity.onBackPressed();

        // Scrolling the playing card away, with three simulated seconds for the scroll, unloads it
        // as well.
        list(activity).smoothScrollBy(0, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.settle();
        assertEquals("thumb", player(second));
        activity.onBackPressed(); // the back hook was cleared on leaving fullscreen
        assertTrue(activity.isFinishing());
    }
}
