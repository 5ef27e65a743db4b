package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.model.MediaItem;
import com.nbaimd.nbadl.android.R;

/**
 * The generic images shown for media items that have no image of their own.
 */
public class MediaIconFactory {

    /** The generic image resource of the media type. */
    public static int getGenericResource(MediaItem.Type type) {
        if (type == MediaItem.Type.VIDEO) {
            return R.drawable.generic_media_video;
        } else if (type == MediaItem.Type.AUDIO) {
            return R.drawable.generic_media_audio;
        }
        return R.drawable.generic_media_article;
    }

    /** The generic image of the media type as a bitmap. */
    public static Bitmap getGenericBitmap(Context context, MediaItem.Type type) {
        return BitmapFactory.decodeResource(context.getResources(), getGenericResource(type));
    }
}
