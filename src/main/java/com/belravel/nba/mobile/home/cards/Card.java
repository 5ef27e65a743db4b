package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.scores.data.Game;
import com.nbaimd.nbadl.android.R;

/**
 * One card of a card-list feed: what kind of data it shows, where that data is loaded from, and
 * how it is styled.
 * <pre>
 * &lt;Card id="home-scores" title="Scores" contentType="GameScores" dataUrl="/Game/LeagueScores"
 *       analyticsId="home_scores"&gt;
 *   &lt;Style backgroundColor="#FFFFFF" borderColor="#D6D6D6" primaryTextColor="#111111"
 *          secondaryTextColor="#767676" primaryTintColor="#1D428A" cornerRadius="8"
 *          backgroundImageUrl=""/&gt;
 * &lt;/Card&gt;
 * </pre>
 * {@code dataUrl} is a path under the base URL or a full http(s) URL. Style attributes may be left
 * out; the app's default card colours are used then.
 */
public class Card {

    /** The kinds of data a card shows; each is flattened into rows by {@link DataConverter}. */
    public enum ContentType {
        Media,
        GameSchedule,
        GameScores,
        GameBox,
        GameStats,
        Roster,
        ScheduleList,
        TeamStats,
        GameShots,
        TopCategory,
        PlayerStats,
        Events,
        TeamStatsLeaders,
        PlayerInjuries,
        TeamInjuries,
        GameFlow,
        Views,
        SSOProfile,
        SSOForm,
        /** A content type this app does not know; such a card shows no rows. */
        Unknown;

        public static ContentType fromString(String value) {
            for (ContentType type : values()) {
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    public String id;
    public String title;
    public ContentType contentType;
    public String dataUrl;
    public String analyticsId;
    public Style style;

    public Card(Node node) {
        id = node.getAttributeWithName("id");
        title = node.getAttributeWithName("title");
        contentType = ContentType.fromString(node.getAttributeWithName("contentType"));
        dataUrl = node.getAttributeWithName("dataUrl");
        analyticsId = node.getAttributeWithName("analyticsId");
        style = new Style(node.getChildWithName("Style"));
    }

    /** The scores game a row shows, or null when the row holds something else. */
    public static Game getGameScoresItem(ShadowCard card) {
        return card.data instanceof Game ? (Game) card.data : null;
    }

    /** A card's colours, corner radius and optional background image. */
    public static class Style {

        private final Integer backgroundColor;
        private final Integer borderColor;
        private final Integer primaryTextColor;
        private final Integer secondaryTextColor;
        private final Integer primaryTintColor;
        public final String cardBackgroundImageUrl;
        public final CornerRadius cardCornerRadius;

        public Style(Node node) {
            backgroundColor = parseColor(node.getAttributeWithName("backgroundColor"));
            borderColor = parseColor(node.getAttributeWithName("borderColor"));
            primaryTextColor = parseColor(node.getAttributeWithName("primaryTextColor"));
            secondaryTextColor = parseColor(node.getAttributeWithName("secondaryTextColor"));
            primaryTintColor = parseColor(node.getAttributeWithName("primaryTintColor"));
            cardBackgroundImageUrl = node.getAttributeWithName("backgroundImageUrl");
            cardCornerRadius = new CornerRadius(node.getIntAttributeWithName("cornerRadius", 4));
        }

        public int getCardBackgroundColor(Context context) {
            return orDefault(backgroundColor, context, R.color.card_default_background);
        }

        public int getCardBorderColor(Context context) {
            return orDefault(borderColor, context, R.color.card_default_border);
        }

        public int getCardPrimaryTextColor(Context context) {
            return orDefault(primaryTextColor, context, R.color.card_default_primary_text);
        }

        public int getCardSecondaryTextColor(Context context) {
            return orDefault(secondaryTextColor, context, R.color.card_default_secondary_text);
        }

        public int getCardPrimaryTintColor(Context context) {
            return orDefault(primaryTintColor, context, R.color.card_default_primary_tint);
        }

        private static int orDefault(Integer color, Context context, int defaultColorRes) {
            return color != null ? color : ContextCompat.getColor(context, defaultColorRes);
        }

        /** The colour of "#RRGGBB" or "#AARRGGBB", or null when the text is not a colour. */
        public static Integer parseColor(String value) {
            if (value.trim().isEmpty()) {
                return null;
            }
            try {
                return Color.parseColor(value.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** The rounding of a card's corners. */
    public static class CornerRadius {

        public final int radiusInDp;

        public CornerRadius(int radiusInDp) {
            this.radiusInDp = radiusInDp;
        }
    }
}
