/*
 * Builds YouTube card view holders for a single view type. The constructor fixes the view type,
 * API key and placeholder and overlay drawables. create inflates the youtube_card layout without
 * attaching it to the parent, and passes these values plus the RecyclerView to a new
 * YoutubeViewHolder.
 */
package com.belravel.youtube;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.ViewHolderCreator;
import com.belravel.youtubeplayer.R;

public class YoutubeViewHolderCreator implements ViewHolderCreator<MediaItem>
{
    public static final String TAG = YoutubeViewHolderCreator.class.getSimpleName();

    private final int mViewType;
    private final String mApiKey;
    private final Drawable mPlaceholderImage;
    private final Drawable mOverlayImage;

    public YoutubeViewHolderCreator(int viewType, String apiKey, Drawable placeholderImage, Drawable overlayImage)
    {
        mViewType = viewType;
        mApiKey = apiKey;
        mPlaceholderImage = placeholderImage;
        mOverlayImage = overlayImage;
    }

    @Override
    public Bindable<MediaItem> create(ViewGroup parent, int viewType, RecyclerView recyclerView)
    {
        if (viewType == mViewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.youtube_card, parent, false);
            return new YoutubeViewHolder(view, mApiKey, mPlaceholderImage, mOverlayImage, recyclerView);
        }
        // Any other view type returns null and is not handled by this creator.
        return null;
    }
}
