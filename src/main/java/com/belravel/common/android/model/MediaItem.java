/*
 * Builds a media item from a feed node's attributes, mapping the type codes to enums and parsing
 * the date into both a Date and a display string; the URL constructor makes a bare video item
 * instead. Equality and hashing use only id, while ordering uses only date, so two items can be
 * equal yet not compare as 0.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One media item of a feed: a video, an audio clip or a news article. Items are equal by id and
 * ordered newest first. Feed shape:
 * {@code <MediaItem id="" media-type="V|A|N" video_type="youtube|mp4" video_id="" title="" url=""
 * image="" date="2024-01-31T19:30:00" Team="tricode" Player="player id"/>}.
 */
public class MediaItem implements Serializable, Comparable<MediaItem> {

    public enum Type { VIDEO, AUDIO, NEWS }

    public enum VideoType { MP4, YOUTUBE }

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public String id = "";
    public String title = "";
    public String url = "";
    public String featureImageUrl = "";
    public String video_id = "";
    public String ad_channel = "";
    public String date_string = "";
    public Date date;
    public Type type = Type.NEWS;
    public VideoType video_type = VideoType.MP4;

    /**
     * id stays "", so every item built this way equals every other such item.
     */
    public MediaItem(String url) {
        this.url = url;
        this.type = Type.VIDEO;
    }

    public MediaItem(Node node) {
        id = node.getAttributeWithName("id");
        title = node.getAttributeWithName("title");
        url = node.getAttributeWithName("url");
        featureImageUrl = node.getAttributeWithName("image");
        video_id = node.getAttributeWithName("video_id");
        String mediaType = node.getAttributeWithName("media-type");
        // Every code other than "V" or "A", including a missing one, gives NEWS.
        type = "V".equals(mediaType) ? Type.VIDEO : "A".equals(mediaType) ? Type.AUDIO : Type.NEWS;
        // Case-insensitive, so "YouTube" also maps to YOUTUBE; any other value gives MP4.
        video_type = "youtube".equalsIgnoreCase(node.getAttributeWithName("video_type")) ? VideoType.YOUTUBE : VideoType.MP4;
        try {
            // A date that does not match the pattern throws before date_string is set, so it keeps
            // ""; "2024-01-31T19:30:00" gives "Jan 31, 2024".
            date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(node.getAttributeWithName("date"));
            date_string = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            date = null;
        }
    }

    public String getImageUrl() {
        return featureImageUrl;
    }

    /** Newest first; items without a date come last. */
    @Override
    public int compareTo(MediaItem other) {
        if (date == null || other.date == null) {
            // An undated item against a dated one returns 1, so it sorts after; a dated one
            // against an undated one returns -1; two undated items return 0.
            return date == null ? (other.date == null ? 0 : 1) : -1;
        }
        // The operands are swapped, so a later date on this item gives a negative result and newer
        // items sort first.
        return other.date.compareTo(date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && id.equals(((MediaItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
