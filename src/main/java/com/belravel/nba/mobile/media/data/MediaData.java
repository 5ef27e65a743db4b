package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its groups in feed order, each a list of media items
 * ({@code <Media><Group name=""><MediaItem .../></Group></Media>}, items as in MediaItem). A null
 * root (a response that did not parse) gives no groups.
 */
public class MediaData extends ArrayList<MediaGroup> {

    public MediaData(Node root) {
        if (root == null) {
            return;
        }
        for (Node groupNode : root.getChildrenWithName("Group")) {
            add(new MediaGroup(groupNode));
        }
    }
}
