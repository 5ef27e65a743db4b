// Stand-in for the Adobe mobile SDK's com.adobe.marketing.mobile.MobileCore (not served by the
// Maven registry), under the short method names the app's code calls. It sends no hits to Adobe;
// it records what it is told.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Core of the analytics SDK: the application, log level, app id, registered extensions, the
 * lifecycle session and the tracked actions and states.
 */
public final class MobileCore {

    /** Called once the SDK has started. */
    public interface Callback {
        void call(Object result);
    }

    private static Application application;
    private static final List<String> recorded = new ArrayList<>();
    private static Map<String, String> lastContextData = new HashMap<>();

    private MobileCore() {
    }

    /** Sets the application the SDK works for. */
    public static synchronized void s(Application app) {
        application = app;
        recorded.add("setApplication");
    }

    /** The application set with {@link #s}, or null. */
    public static synchronized Application i() {
        return application;
    }

    /** Sets the log level. */
    public static synchronized void u(LoggingMode mode) {
        recorded.add("setLogLevel " + mode);
    }

    /** Configures the SDK with the app's id. */
    public static synchronized void d(String appId) {
        recorded.add("configureWithAppID " + appId);
    }

    /** Starts the SDK with the registered extensions, then calls back with no result. */
    public static void z(Callback callback) {
        synchronized (MobileCore.class) {
            recorded.add("start");
        }
        if (callback != null) {
            callback.call(null);
        }
    }

    /** Tracks a user action with context data. */
    public static synchronized void A(String action, Map<String, String> contextData) {
        record("trackAction " + action, contextData);
    }

    /** Tracks a screen state with context data. */
    public static synchronized void B(String state, Map<String, String> contextData) {
        record("trackState " + state, contextData);
    }

    /** Starts (or resumes) a lifecycle session with extra context data. */
    public static synchronized void o(Map<String, String> additionalContextData) {
        record("lifecycleStart", additionalContextData);
    }

    /** Pauses the lifecycle session. */
    public static synchronized void n() {
        recorded.add("lifecyclePause");
    }

    /** Extensions register here; they need the application set first. */
    static synchronized void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException("Set the application before registering " + name);
        }
        recorded.add("registerExtension " + name);
    }

    /** Everything told so far, oldest first, e.g. "trackAction tap" or "lifecyclePause". */
    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(recorded);
    }

    /** A copy of the context data of the last track or lifecycle-start call. */
    public static synchronized Map<String, String> getLastContextData() {
        return new HashMap<>(lastContextData);
    }

    private static void record(String call, Map<String, String> contextData) {
        recorded.add(call);
        lastContextData = contextData == null ? new HashMap<String, String>() : new HashMap<>(contextData);
    }
}
