package com.nbaimd.nbadl.android;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.stubserver.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server on the port of R.string.base_url, and a wait that lets
 * background loads finish and their main-thread work run.
 */
public final class AppTestSupport {

    private static StubServer server;

    public static synchronized void startServer() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 8765));
        }
    }

    /** Robolectric starts no content provider of the manifest: Picasso's is started here. */
    public static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Idles the main looper until the loads that are under way have come back. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root of the given class, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
