package com.belravel.nba.mobile.home.cards;

/**
 * One row of a card as the list shows it: the card, one item of its flattened data, and the
 * item's position within the card.
 */
public class ShadowCard {

    public final Card card;
    /** The item this row shows, or null for the card's title row. */
    public final Object data;
    public final int carouselPosition;
    public final Card.ContentType contentType;
    public final String analyticsId;
    public final Card.Style style;

    public ShadowCard(Card card, Object data, int carouselPosition) {
        this.card = card;
        this.data = data;
        this.carouselPosition = carouselPosition;
        this.contentType = card.contentType;
        this.analyticsId = card.analyticsId;
        this.style = card.style;
    }
}
