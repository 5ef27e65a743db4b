package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One {@code <Group>} of a media feed: its items in feed order.
 */
public class MediaGroup extends ArrayList<MediaItem> {

    public MediaGroup(Node groupNode) {
        for (Node itemNode : groupNode.getChildrenWithName("MediaItem")) {
            add(new MediaItem(itemNode));
        }
    }
}
