/*
 * Builds the Intent that plays a video-on-demand URL. A request with no remote URL but a
 * "localFilename" parameter is mapped to a raw resource inside the app and opened in the plain
 * video player. Every other request goes to the IMA player with a MediaItem carrying an ad
 * channel, a title and analytics resources.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;

public class VideoOnDemandResolver extends AbstractYcUrlResolver {


    @Override
    public String[] getFeatures() {
        return new String[]{"VOD"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        boolean local = false;
        //URL might be local
        parseYCUrl(url);

        // This logs the inherited url field before the local-resource fallback below, so a local
        // video logs the empty value.
        DLog.v("YCUrl", "Video url found: " + this.url);

        if (TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(url.getQueryParameter("localFilename"))) {
            local = true;
            this.url = "android.resource://" + context.getPackageName() + "/raw/" + url.getQueryParameter("localFilename");
        }

        Intent intent;
        if (local) {
            intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("Video player activity extra url", this.url);
        } else {
            intent = new Intent(context, ImaVideoPlayerActivity.class);

            // A missing or empty adChannel parameter falls back to the default channel string
            // resource.
            String adChannel = url.getQueryParameter("adChannel");
            if (TextUtils.isEmpty(adChannel)) {
                adChannel = context.getString(R.string.vod_default_ad_channel);
            }

            MediaItem mediaItem = new MediaItem(this.url);
            mediaItem.ad_channel = adChannel;
            mediaItem.title = this.title;

            intent.putExtra("Video player activity extra media item", mediaItem);
            // Major and minor resource values are inherited fields, passed as extras for the
            // player's analytics.
            intent.putExtra("Video player activity extra analytics major res", majorResource);
            intent.putExtra("Video player activity extra analytics minor res", minorResource);
            intent.putExtra("Extra default button link label", context.getString(R.string.vod_open_link_label));
        }

        return intent;
    }
}
