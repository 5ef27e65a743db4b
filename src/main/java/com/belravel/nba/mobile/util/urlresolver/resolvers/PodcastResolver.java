/*
 * Resolves POD and PODCAST links to AudioActivity, passing a SerializableMediaItem whose url and
 * id come from the link. The inherited majorResource is added for analytics only when non-empty,
 * and a podcast link label is always added.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.audio.AudioActivity;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;

/**
 * To invoke the audio player for a podcast
 */
public class PodcastResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[] { "POD", "PODCAST"};
	}

	@Override
	public Intent resolve(YCUrl ycUrl,Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, AudioActivity.class);
        // The item is built from an empty Node, so the url and id set just below are the only
        // values this method gives it.
        SerializableMediaItem item = new SerializableMediaItem(new Node());
        item.url = url;
        item.id = id;
        intent.putExtra("Audio activity extra item", item);
        if (!TextUtils.isEmpty(majorResource)) {
            intent.putExtra("Audio Activity Resource Major", majorResource);
        }
        intent.putExtra("Extra default button link label", context.getString(R.string.podcast_open_link_label));
        return intent;
    }
}
