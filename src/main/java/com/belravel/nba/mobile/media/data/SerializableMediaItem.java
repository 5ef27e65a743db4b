package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

/**
 * A media item that can travel in an Intent extra, e.g. the podcast the audio player is started
 * with. Built from an {@code <Item>} node (or an empty one, the fields then set by hand).
 */
public class SerializableMediaItem extends MediaItem {

    private static final long serialVersionUID = 1L;

    public SerializableMediaItem(Node itemNode) {
        super(itemNode);
    }
}
