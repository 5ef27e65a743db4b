package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its groups in feed order, each a list of
 * {@link com.belravel.common.android.model.MediaItem}s. A null root (a response that did not
 * parse) gives no groups.
 *
 * <p>The media feed XML, which every file holding media items follows:
 * <pre>
 * &lt;Media&gt;
 *   &lt;Group name="Latest"&gt;
 *     &lt;MediaItem id="v1001" media-type="V" video_type="mp4" video_id="" Team="RGV" Player="1630301"
 *         title="..." url="http://127.0.0.1:8765/media/video/v1001.mp4"
 *         image="http://127.0.0.1:8765/media/images/v1001.png" date="2024-02-10T21:30:00"/&gt;
 *   &lt;/Group&gt;
 * &lt;/Media&gt;
 * </pre>
 * <ul>
 * <li>{@code id}: unique over all feeds (items are equal by id).</li>
 * <li>{@code media-type}: {@code V} video, {@code A} audio, {@code N} news article.</li>
 * <li>{@code video_type} (videos): {@code mp4}, played by the app's player, or {@code youtube}:
 *     {@code video_id} is then the YouTube id and {@code url} the watch page.</li>
 * <li>{@code Team}: the team's tricode, {@code Player}: the player's id; "" when none.</li>
 * <li>{@code url}: the video or audio stream, or the article's web page; {@code image}: the
 *     feature image; {@code date}: local time, yyyy-MM-dd'T'HH:mm:ss (lists show newest first).</li>
 * </ul>
 * Every item carries {@code media-type}, {@code Team} and {@code Player} (empty when they do not
 * apply), so that the filtered feeds {@code /Media?Team=RGV}, {@code /Media?Player=ID} and
 * {@code /Media?media-type=V} keep exactly the matching items. Groups carry only {@code name}.
 * Paths: {@code /Media} (all media), {@code /Media/Live} (live streams), {@code /News?id=ID} (the
 * article feed: the same shape, each article item with a {@code <Body>} child of HTML text).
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
