// Stand-in for the Expo host's (obfuscated) activity-lifecycle listener interface zc.j_2: a
// package's listener that the host calls on an activity's create, resume and pause. Every method
// does nothing unless overridden.
package zc;

import android.app.Activity;
import android.os.Bundle;

public interface j_2 {

    /** The activity is being created. */
    default void b(Activity activity, Bundle savedInstanceState) {
    }

    /** The activity has resumed. */
    default void d(Activity activity) {
    }

    /** The activity is pausing. */
    default void e(Activity activity) {
    }
}
