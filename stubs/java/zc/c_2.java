// Stand-in for the Expo host's (obfuscated) application-lifecycle listener interface zc.c_2: a
// package's listener that the host calls once when the application starts.
package zc;

import android.app.Application;

public interface c_2 {

    /** The application has been created. */
    void a(Application application);
}
