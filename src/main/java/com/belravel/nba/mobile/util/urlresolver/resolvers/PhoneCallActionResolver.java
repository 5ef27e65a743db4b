/*
 * Turns a PHONE_CALL link into a dial Intent whose data is "tel:" followed by the inherited url,
 * so the dialer opens with the number filled in and the user still places the call. If an
 * ActivityNotFoundException is caught, the error is logged and a popup is shown when the context
 * is an Activity.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;

/**
 * Invokes the phone app
 */
public class PhoneCallActionResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[] { "PHONE_CALL" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl,Context context) {
        parseYCUrl(ycUrl);
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_DIAL);
            // Example: a url of 5551234 gives the data tel:5551234.
            intent.setData(Uri.parse("tel:" + url));
        } catch (ActivityNotFoundException e) {
            DLog.v("Caught error invoking the phone app");
            // Popup needs an Activity, so from any other context the error is only logged.
            if (context instanceof Activity)
                Popup.popup((Activity) context, context.getString(R.string.call_error_title), context.getString(R.string.call_error_msg, url));
        }
        return intent;
    }

}
