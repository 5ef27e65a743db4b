// Stand-in for the Houndify SDK's com.hound.android.fd.DefaultRequestInfoFactory (not served by the
// Maven registry): the factory that describes the device for each voice request.
package com.hound.android.fd;

import android.content.Context;

public class DefaultRequestInfoFactory {

    public DefaultRequestInfoFactory(Context context) {
    }
}
