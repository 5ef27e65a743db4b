package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.*;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.WebActivity;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feature and action links (media, news, podcasts, scores, video, stream, phone call, logout,
 * WEBSITE, GT_BOX) resolved from a running screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkResolverTest {

    /**
     * Every link is resolved from this activity. The activities the resolver starts are recorded
     * on its shadow and read back one at a time.
     */
    private Activity from;
    private String base;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void start() {
        AppTestSupport.startPicasso();
        from = Robolectric.buildActivity(WebActivity.class).setup().get();
        base = Config.getBaseUrl();
    }

    /**
     * Returns the started intent, or null when nothing was started, as for the logout
     * confirmation. getNextStartedActivity removes what it returns, so each call reads the next
     * unread start.
     */
    private Intent resolve(String link) {
        YCUrlResolver.get().resolveUrl(link, from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The link's screen: class, title, analytics resources and what each view shows. */
    private String open(String link, int... ids) throws Exception {
        Intent intent = resolve(link);
        // The started class must be a YinzActivity because its analytics strings are read below;
        // any other class fails the cast.
        YinzActivity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(YinzActivity.class), intent).setup().get();
        AppTestSupport.settle();
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName() + "|" + screen.getTitle() + "|"
                + screen.getAnalyticsMajorString() + "|" + screen.getAnalyticsMinorString());
        for (int id : ids) {
            View view = screen.findViewById(id);
            // Each id adds one field, chosen by view type in this order. A visible view of no
            // listed type is read as a TextView, so an id of another kind fails. For example, a
            // two-item RecyclerView adds 2.
            out.append('|').append(view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount()
                    : view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl()
                    : view instanceof ListView ? ((ListView) view).getCount()
                    : view instanceof ViewPager ? ((ViewPager) view).getAdapter().getCount()
                    : view instanceof VideoView ? shadowOf((VideoView) view).getVideoURIString()
                    : view.getVisibility() != View.VISIBLE ? "hidden" : ((TextView) view).getText());
        }
        return out.toString();
    }

    @Test
    public void mediaOpensTheListAtThePathOrLiveOrSignIn() throws Exception {
        // The title param becomes the screen title, majorResource the major string and path the
        // minor string; isLiveEvents=True shows the LIVE label.
        assertEquals("MediaActivity|Video|HL|/Media|2|LIVE", open("yc://feature/MEDIA?path=/Media&title=Video"
                + "&isLiveEvents=True&Team=SXF&majorResource=HL", R.id.media_list, R.id.media_live_label));
        // Any case of true counts here. The minor string becomes /Media/Live with one item, and
        // title and major fall back to Media and MEDIA.
        assertEquals("MediaActivity|Media|MEDIA|/Media/Live|1|LIVE",
                open("yc://feature/MEDIA_LIST?isLiveEvents=tRUE", R.id.media_list, R.id.media_live_label));
        // With isLiveEvents=yes and includeLiveMedia=false, the list stays on /Media with five
        // items, the label is hidden and the live segment reads Live.
        assertEquals("MediaActivity|Media|MEDIA|/Media|5|hidden|Live", open("yc://feature/MEDIA_PAGE?isLiveEvents=yes"
                + "&includeLiveMedia=false", R.id.media_list, R.id.media_live_label, R.id.media_segment_live));
        // An ssoFeatureID loads the sign-in page in a web view instead of the list, passing the
        // feature as a query parameter.
        assertTrue(open("yc://feature/MEDIA?path=/Media&ssoFeatureID=tv", R.id.web_view)
                .contains("|" + base + "/signin?feature=tv&return=yc"));
    }

    @Test
    public void newsOpensTheArticlePodcastPlaysTheAudio() throws Exception {
        assertEquals("NewsActivity|News|null|n2001|Isaiah Bennett named Player of the Week",
                open("yc://feature/NEWS?id=n2001", R.id.news_title));
        String mp3 = base + "/Media/audio/p3001.mp3";
        // The shadow player prepares only data sources it has info for; this one lasts one second
        // and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (String feature : new String[]{"POD", "PODCAST"}) {
            assertEquals("AudioActivity|Podcast|PODS|p3001|Podcast|Pause", open("yc://feature/" + feature
                    + "?id=p3001&majorResource=PODS&url=" + Uri.encode(mp3), R.id.audio_title, R.id.audio_play_button));
        }
    }

    @Test
    public void scoresWithoutAPathOpensScores() throws Exception {
        // An empty path still opens scores. The pattern leaves the analytics strings open and only
        // needs a positive list count.
        assertTrue(open("yc://feature/SCORES?path=", R.id.lfp_club_squad_list).matches("ScoresActivity\\|SCORES\\|.*\\|[1-9]\\d*"));
    }

    @Test
    public void vodPlaysRemoteVideoWithAdChannelOrLocalRaw() throws Exception {
        String mp4 = base + "/Media/video/v1001.mp4";
        assertEquals("ImaVideoPlayerActivity|Bennett|VOD|v1001|" + mp4, open("yc://feature/VOD?title=Bennett"
                + "&majorResource=VOD&minorResource=v1001&url=" + Uri.encode(mp4), R.id.video_view));
        // Only the intent's media item is read: it carries dleague_vod without adChannel, and ch7
        // with adChannel=ch7.
        assertEquals("dleague_vod ch7", adChannel(resolve("yc://feature/VOD?url=v")) + " "
                + adChannel(resolve("yc://feature/VOD?adChannel=ch7&url=v")));
        assertTrue(open("yc://feature/VOD?localFilename=intro", R.id.video_view)
                .matches("VideoPlayerActivity\\|.*\\|android.resource://com.nbaimd.nbadl.android/raw/intro"));
    }

    private static String adChannel(Intent intent) {
        return ((MediaItem) intent.getSerializableExtra(VideoPlayerActivity.EXTRA_MEDIA_ITEM)).ad_channel;
    }

    @Test
    public void streamOpensCustomTabAdobeIdsOnlyWhenOnAndKnown() throws Exception {
        String url = base + "/Game/Live?g=1";
        String link = "yc://feature/STREAM?typeMajor=T&typeMinor=t&majorResource=M&minorResource=m&url=" + Uri.encode(url);
        // visitorId is private and static, so it is set by reflection. The finally block restores
        // it and the flag so later tests start from empty values.
        Field visitor = AdobeManager.class.getDeclaredField("visitorId");
        visitor.setAccessible(true);
        visitor.set(null, "V1");
        try {
            Intent tab = resolve(link);
            assertEquals(url, tab.getDataString());
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
            assertTrue(AnalyticsManager.events.contains("action|T|t|M|m"));
            AdobeManager.ADOBE_ENABLED = true;
            // With the flag on and an id known, the ids are appended with & because the url
            // already has a query.
            assertEquals(url + "&aid=V1&mcid=&reportSuite=", resolve(link).getDataString());
            visitor.set(null, "");
            // An empty visitor id appends nothing, even with the flag on.
            assertEquals(url, resolve(link).getDataString());
        } finally {
            AdobeManager.ADOBE_ENABLED = false;
            visitor.set(null, "");
        }
    }

    @Test
    public void phoneDialsWebsiteOpensPageGtBoxTheBoxScore() throws Exception {
        Intent dial = resolve("yc://action/PHONE_CALL?url=5551234");
        assertEquals(Intent.ACTION_DIAL + " tel:5551234", dial.getAction() + " " + dial.getDataString());
        assertTrue(open("yc://feature/WEBSITE?title=Terms&url=" + Uri.encode(base + "/Terms"), R.id.web_view)
                .matches("WebActivity\\|Terms\\|.*\\|" + base + "/Terms"));
        assertTrue(open("yc://feature/GT_BOX?id=2052500001", R.id.box_score_home_title).endsWith("|Iowa Wolves"));
    }

    @Test
    public void logoutAsksFirstAndLogsOutOnOkOnly() {
        // Blocks until the token is fetched, so the preferences hold it before any logout.
        BelravelAccountManager.getSegmentationTokenObservable().toBlocking().first();
        SharedPreferences account = from.getSharedPreferences("belravel_account", 0);
        // Resolved from the application context, logout shows no dialog, as the next line checks.
        YCUrlResolver.get().resolveUrl("yc://action/LOGOUT_USER", from.getApplicationContext());
        assertNull(ShadowDialog.getLatestDialog());
        // From an activity, logout starts nothing and only shows the confirmation dialog.
        assertNull(resolve("yc://action/LOGOUT_USER"));
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(account.contains("segmentation token"));
        resolve("yc://action/LOGOUT_USER");
        tap(AlertDialog.BUTTON_POSITIVE);
        assertFalse(account.contains("segmentation token"));
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so work posted by the click
     * runs before the caller reads preferences.
     */
    private static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
