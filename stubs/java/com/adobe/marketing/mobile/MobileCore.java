// Stand-in for the Adobe mobile SDK's MobileCore (not served by the Maven registry), under the
// short method names the app calls. It sends nothing; it records what it is told.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {

    public interface Callback {
        void call(Object result);
    }

    private static Application application;
    private static final List<String> recorded = new ArrayList<>();
    private static Map<String, String> lastContextData = new HashMap<>();

    private MobileCore() {
    }

    /** setApplication */
    public static synchronized void s(Application app) {
        application = app;
        recorded.add("setApplication");
    }

    /** getApplication */
    public static synchronized Application i() {
        return application;
    }

    /** setLogLevel */
    public static synchronized void u(LoggingMode mode) {
        recorded.add("setLogLevel " + mode);
    }

    /** configureWithAppID */
    public static synchronized void d(String appId) {
        recorded.add("configureWithAppID " + appId);
    }

    /** start: then calls back with no result */
    public static void z(Callback callback) {
        synchronized (MobileCore.class) {
            recorded.add("start");
        }
        callback.call(null);
    }

    /** trackAction */
    public static synchronized void A(String action, Map<String, String> contextData) {
        record("trackAction " + action, contextData);
    }

    /** trackState */
    public static synchronized void B(String state, Map<String, String> contextData) {
        record("trackState " + state, contextData);
    }

    /** lifecycleStart */
    public static synchronized void o(Map<String, String> additionalContextData) {
        record("lifecycleStart", additionalContextData);
    }

    /** lifecyclePause */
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

    /** Everything told so far, oldest first, e.g. "trackAction tap". */
    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(recorded);
    }

    /** A copy of the context data of the last track or lifecycle-start call. */
    public static synchronized Map<String, String> getLastContextData() {
        return new HashMap<>(lastContextData);
    }

    private static void record(String call, Map<String, String> contextData) {
        recorded.add(call);
        lastContextData = new HashMap<>(contextData);
    }
}
