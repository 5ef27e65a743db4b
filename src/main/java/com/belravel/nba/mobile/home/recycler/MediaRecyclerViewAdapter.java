package com.belravel.nba.mobile.home.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;

/**
 * A list of media items, each shown by the row {@link MediaItemViewFactory} makes for it (so
 * YouTube items get the YouTube row). Call notifyDataSetChanged after {@link #setItems}.
 */
public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<MediaItem>> {

    private MediaItem[] items = new MediaItem[0];
    private RecyclerView recyclerView;

    public void setItems(MediaItem[] items) {
        this.items = items == null ? new MediaItem[0] : items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        return MediaItemViewFactory.getInstance().getViewType(items[position]);
    }

    @Override
    public Bindable<MediaItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return MediaItemViewFactory.getInstance().createViewHolder(parent, viewType, recyclerView);
    }

    @Override
    public void onBindViewHolder(Bindable<MediaItem> holder, int position) {
        MediaItemViewFactory.getInstance().bindViewHolder(holder, items[position]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** Audio started from this list stops when the list goes away. */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        InlineAudioPlayer.INSTANCE.stopAudioPlayBack();
    }
}
