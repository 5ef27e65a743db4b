/*
 * Starts the server, builds the launcher's home activity and, if the link property is set,
 * resolves that link from home. Each activity home started is then built in turn. show settles
 * each screen, renders it at 1080x1920 to a numbered PNG and prints its visible text. Only intents
 * recorded on home's shadow are followed, not ones that later screens start.
 */
package com.nbaimd.nbadl.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stub server, runs the app from its launcher under
 * Robolectric and, given -Dlink=yc://..., opens the screen that link resolves to. Each screen is
 * written as a PNG under target/screens/ and its text is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    private static StubServer server;

    /** The server is up before the application starts, which loads the onboarding feed. */
    @BeforeClass
    public static void startServer() {
        // The port comes from the stub.port system property, defaulting to 8765.
        server = StubServer.start(Integer.getInteger("stub.port", 8765));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The host's media player: every data source prepares and plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        show(home, "home");
        // With no link property, only home and whatever it started itself are shown.
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            YCUrlResolver.get().resolveUrl(link, home);
            settle();
        }
        int n = 1;
        // getNextStartedActivity removes each intent, so the loop ends once all are read; the
        // second screen is saved as, for example, 2-WebActivity.png.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; n++) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(screen, next).setup().get(), n + "-" + screen.getSimpleName());
        }
    }

    /**
     * Thirty rounds of idling and 100 ms sleeps, about three seconds, give background loads time
     * to post their results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * The decor view is measured and laid out at an exact size before drawing, so the bitmap holds
     * the full screen. The PNG path is relative to the working directory.
     */
    private static void show(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printText(root);
    }

    /**
     * An invisible view returns before its children, so a hidden subtree prints nothing; non-empty
     * TextView text prints depth first, indented two spaces.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
