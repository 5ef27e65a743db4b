package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a card row is drawn in: a rounded background with a thin border. It also names the
 * analytics of taps on the card.
 */
public class ShadowCardView extends FrameLayout {

    public final RedesignAnalyticsReporter redesignAnalyticsReporter = new RedesignAnalyticsReporter();

    public ShadowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Paints the card: background colour, a 1dp border and corners rounded by radiusInDp. */
    public void setCardBackground(int backgroundColor, int borderColor, int radiusInDp) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor);
        background.setStroke(Math.max(1, Math.round(density)), borderColor);
        background.setCornerRadius(radiusInDp * density);
        setBackground(background);
    }

    /** Builds the analytics names reported for taps on card rows. */
    public static class RedesignAnalyticsReporter {

        /**
         * The minor analytics type of a tap on one item of a card:
         * {@code <contentType>:<analyticsId>:<position in card>:<item id>}.
         */
        public String buildAnalyticsTypeMinor(Card.ContentType contentType, String analyticsId, int carouselPosition, String itemId) {
            return contentType + ":" + analyticsId + ":" + carouselPosition + ":" + itemId;
        }
    }
}
