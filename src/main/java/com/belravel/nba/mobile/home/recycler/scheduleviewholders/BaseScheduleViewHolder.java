package com.belravel.nba.mobile.home.recycler.scheduleviewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.ShadowCardView;
import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;

/**
 * Base of the game card rows. The row's layout has a {@link ShadowCardView} root
 * ({@code card_shadow_card_view}), optionally a background image ({@code card_background_image})
 * and the two team logos ({@code card_schedule_new_home_team_logo} / {@code _away_team_logo}).
 * Subclasses fill the game in {@link #bind} and colour their own views in the update methods that
 * {@link #updateStyling} calls.
 */
public abstract class BaseScheduleViewHolder extends RecyclerView.ViewHolder {

    protected final ShadowCardView cardView;
    /** Null when the layout has no such view. */
    protected final ImageView homeTeamLogo;
    protected final ImageView awayTeamLogo;
    private final ImageView cardBackgroundImage;
    private String analyticsTypeMinor = "";
    private String analyticsResourceMajor = "";
    private String analyticsResourceMinor = "";

    public BaseScheduleViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_shadow_card_view);
        homeTeamLogo = itemView.findViewById(R.id.card_schedule_new_home_team_logo);
        awayTeamLogo = itemView.findViewById(R.id.card_schedule_new_away_team_logo);
        cardBackgroundImage = itemView.findViewById(R.id.card_background_image);
    }

    public abstract void bind(ShadowCard card);

    public Context getContext() {
        return itemView.getContext();
    }

    /** The analytics names of the screen the card is on, reported with its taps (null = none). */
    public void setAnalyticsResources(String major, String minor) {
        analyticsResourceMajor = major == null ? "" : major;
        analyticsResourceMinor = minor == null ? "" : minor;
    }

    /** The minor analytics type reported when the card is tapped. */
    protected void overrideAnalyticsTypeMinor(String typeMinor) {
        analyticsTypeMinor = typeMinor;
    }

    /** A tap on the card reports the card's analytics, then runs the action. */
    protected void setCardOnClickAction(final View.OnClickListener action) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerAction("CARD", analyticsTypeMinor, analyticsResourceMajor, analyticsResourceMinor);
                action.onClick(v);
            }
        });
    }

    /** Applies the card's style: background (colour or image), border, corners and text colours. */
    protected void updateStyling(Card.Style style) {
        Context context = getContext();
        int background = style.getCardBackgroundColor(context);
        int border = style.getCardBorderColor(context);
        int radius = style.cardCornerRadius.radiusInDp;
        if (!TextUtils.isEmpty(style.cardBackgroundImageUrl)) {
            updateCardBackgroundImage(style.cardBackgroundImageUrl, background, border, radius);
        } else {
            updateBackgroundAndBorderColor(background, border, radius);
        }
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintColor(context));
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context));
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context));
    }

    protected void updateBackgroundAndBorderColor(int cardBGColor, int cardBorderColor, int borderRadius) {
        cardView.setCardBackground(cardBGColor, cardBorderColor, borderRadius);
        if (cardBackgroundImage != null) {
            cardBackgroundImage.setVisibility(View.GONE);
        }
    }

    /** The image is drawn over the background colour, inside the border. */
    protected void updateCardBackgroundImage(String cardBackgroundImageUrl, int cardBGColor, int cardBorderColor, int borderRadius) {
        cardView.setCardBackground(cardBGColor, cardBorderColor, borderRadius);
        if (cardBackgroundImage != null) {
            cardBackgroundImage.setVisibility(View.VISIBLE);
            Picasso.get().load(cardBackgroundImageUrl.trim()).into(cardBackgroundImage);
        }
    }

    protected abstract void updateCardPrimaryTintTextColor(int color);

    protected abstract void updateCardPrimaryTextColor(int color);

    /** The base has no text of its own; subclasses colour their secondary labels. */
    protected void updateCardSecondaryTextColor(int color) {
    }
}
