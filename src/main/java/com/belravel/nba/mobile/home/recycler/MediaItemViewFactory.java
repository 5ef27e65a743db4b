package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.CustomViewTypeInjector;
import com.belravel.common.android.ui.recycler.ShareButtonClick;
import com.belravel.common.android.ui.recycler.ViewHolderCreator;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the list rows for media items. An item gets the first custom view type a registered
 * {@link CustomViewTypeInjector} picks for it (rows then come from the {@link ViewHolderCreator}
 * put for that type), otherwise the app's own media row, {@link #VIEW_TYPE_MEDIA}.
 */
public class MediaItemViewFactory {

    /** The view type of the app's own media row. */
    public static final int VIEW_TYPE_MEDIA = 0;

    private static MediaItemViewFactory instance;

    private final Map<Integer, ViewHolderCreator<MediaItem>> creators = new HashMap<>();
    private final List<CustomViewTypeInjector<MediaItem>> injectors = new ArrayList<>();

    public static synchronized MediaItemViewFactory getInstance() {
        if (instance == null) {
            instance = new MediaItemViewFactory();
        }
        return instance;
    }

    public synchronized void putCustomViewHolderCreator(int viewType, ViewHolderCreator<MediaItem> creator) {
        creators.put(viewType, creator);
    }

    public synchronized void registerCustomViewType(CustomViewTypeInjector<MediaItem> injector) {
        injectors.add(injector);
    }

    public synchronized int getViewType(MediaItem item) {
        for (CustomViewTypeInjector<MediaItem> injector : injectors) {
            int viewType = injector.getViewType(item);
            if (viewType != -1 && creators.containsKey(viewType)) {
                return viewType;
            }
        }
        return VIEW_TYPE_MEDIA;
    }

    /** A new row of the view type; the app's own media row for a type no creator builds. */
    public Bindable<MediaItem> createViewHolder(ViewGroup parent, int viewType, RecyclerView recyclerView) {
        ViewHolderCreator<MediaItem> creator;
        synchronized (this) {
            creator = creators.get(viewType);
        }
        if (creator != null) {
            Bindable<MediaItem> holder = creator.create(parent, viewType, recyclerView);
            if (holder != null) {
                return holder;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    /** Shows the item in the row; a row with a share button shares the item. */
    public void bindViewHolder(Bindable<MediaItem> holder, final MediaItem item) {
        holder.bind(item);
        if (holder instanceof ShareButtonClick) {
            ((ShareButtonClick) holder).addOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(v.getContext(), item);
                }
            });
        }
    }

    /** Opens the system share sheet with the item's title and link. */
    static void share(Context context, MediaItem item) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(item.url) ? item.title : item.title + " " + item.url);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.card_share_title));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The app's own media row: image, title, date and share button. A tap plays an audio item in
     * place (tap again to stop) and opens any other item on the media screen.
     */
    static class MediaViewHolder extends Bindable<MediaItem> implements ShareButtonClick {

        private final ImageView image;
        private final TextView title;
        private final TextView date;
        private final View shareButton;

        MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.media_card_image);
            title = itemView.findViewById(R.id.media_card_title);
            date = itemView.findViewById(R.id.media_card_date);
            shareButton = itemView.findViewById(R.id.card_view_media_share_button);
        }

        @Override
        public void bind(final MediaItem item) {
            title.setText(item.title);
            date.setText(item.date_string);
            int placeholder = MediaIconFactory.getGenericResource(item.type);
            if (TextUtils.isEmpty(item.getImageUrl())) {
                image.setImageResource(placeholder);
            } else {
                Picasso.get().load(item.getImageUrl()).placeholder(placeholder).into(image);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.type == MediaItem.Type.AUDIO) {
                        InlineAudioPlayer.INSTANCE.toggle(item.url);
                    } else {
                        Activity activity = activityOf(v.getContext());
                        if (activity != null) {
                            MediaActivity.playMediaItem(activity, item, item.type == MediaItem.Type.VIDEO ? "VOD" : null);
                        }
                    }
                }
            });
        }

        @Override
        public void addOnShareClickListener(View.OnClickListener onClickListener) {
            shareButton.setOnClickListener(onClickListener);
        }
    }
}
