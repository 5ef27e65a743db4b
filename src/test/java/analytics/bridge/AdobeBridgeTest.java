/*
 * Drives the analytics bridge through an Expo host example under Robolectric and checks the shared
 * context map and the calls MobileCore records. The first test starts the host, then runs an
 * activity through create, resume and pause to see the activity observer fill device fields. The
 * second test calls module functions by name and watches the onChange events. Both tests read the
 * same static map, so a value written in one test can be seen in the other.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.adobe.marketing.mobile.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import expo.host.ExpoHostExample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Set-up and activity observer, and the module's functions, through the Expo host example. */
@RunWith(RobolectricTestRunner.class)
public class AdobeBridgeTest {

    /**
     * This is the module companion's own static map, and the assertSame checks below depend on
     * getting that very instance.
     */
    private static final Map<String, String> CONTEXT = AdobeLaunchModule.Companion.getContextMap();

    /**
     * Returns the last n recorded calls. It needs at least n entries, or subList throws
     * IndexOutOfBoundsException.
     */
    private static List<String> lastRecorded(int n) {
        List<String> recorded = MobileCore.getRecorded();
        return recorded.subList(recorded.size() - n, recorded.size());
    }

    @Test
    public void hostStartsSetupAndObservesActivityCreateResumePause() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the device id before anything runs, so the activity step below can report it as
        // nba.deviceid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        new ExpoHostExample(app).start();
        assertEquals("stub-adobe-client-id", CONTEXT.get("nba.appid"));
        assertEquals("organic", CONTEXT.get("nba.appstarttype"));
        assertEquals(Arrays.asList("start", "configureWithAppID stub-adobe-client-id"), lastRecorded(2));

        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals("device-1", CONTEXT.get("nba.deviceid"));
        assertEquals("portrait", CONTEXT.get("nba.orientation"));
        assertEquals("1.0", CONTEXT.get("nba.appversion"));
        assertEquals(Arrays.asList("lifecycleStart", "lifecyclePause"), lastRecorded(2));
        assertEquals(CONTEXT, MobileCore.getLastContextData());
    }

    @Test
    public void moduleFunctionsByNameAndOnChangeWhenTheMapChanges() {
        ExpoHostExample host = new ExpoHostExample(RuntimeEnvironment.getApplication());
        assertSame(CONTEXT, host.call("getContext"));
        assertSame(CONTEXT, host.constants().get("context"));

        host.call("setContextValue", "nba.x", "y");
        host.call("trackAction", "tap");
        host.call("trackState", "home");
        assertEquals(Arrays.asList("trackAction tap", "trackState home"), lastRecorded(2));
        assertEquals("y", MobileCore.getLastContextData().get("nba.x"));

        // A null value removes the key instead of storing null, yet onChange still fires with
        // value null.
        host.call("setContextValue", "nba.x", null);
        assertFalse(CONTEXT.containsKey("nba.x"));
        assertEquals("[(onChange, {value=y, key=nba.x}), (onChange, {value=null, key=nba.x})]", host.getEvents().toString());
    }
}
