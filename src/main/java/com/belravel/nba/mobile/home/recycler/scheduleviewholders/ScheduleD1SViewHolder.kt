/*
 * Fills one schedule card in a home-screen list with a game's teams, logos, records, scores,
 * venue, time and action buttons, and switches its layout between pre-game, live and final states.
 * bind takes the game item out of the ShadowCard and sets up analytics. It then calls
 * showHideViewsForGameState to settle visibility before filling the text for that state, so a
 * state branch can hide a view on top of it. The colour overrides at the bottom recolour this
 * layout's own views, and bind applies styling before it dims final scores so the dimming
 * survives. Because rows are recycled, most setters write a value on every bind rather than only
 * when data is present.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

class ScheduleD1SViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    private val gameHeader: TextView = itemView.findViewById(R.id.card_schedule_new_week_date_text)
    /**
     * Shared by the FINAL and CURRENT states; PREVIEW hides it and uses preGameStateContainer
     * instead.
     */
    private val liveFinalGameStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_final_state_container)
    private val preGameStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_pregame_state_container)
    private val finalGameStateVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue_final)
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val liveStateIcon: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_icon_container)
    private val gameQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_quarter)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_clock)
    private val inGameState: TextView = itemView.findViewById(R.id.card_schedule_new_time)
    private val finalGameLabel: TextView = itemView.findViewById(R.id.card_schedule_new_final)
    private val preGameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val preGameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_venue)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    /**
     * None of the states handled in showHideViewsForGameState shows this container; each of them
     * hides it and shows nonByeWeekContainer.
     */
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val teamSeparator: TextView = itemView.findViewById(R.id.card_schedule_new_team_separator)
    private val liveIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_live_indicator)
    private val weekDateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_week_date_container)
    /**
     * Its layout params are replaced in FINAL and CURRENT, so its height depends on the last of
     * those states bound to this row.
     */
    private val liveDataContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_data_container)
    /**
     * Both background overrides below give this separator the border colour after the base class
     * has run.
     */
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_new_separator)

    /**
     * Does nothing if card.data is null; if the data is present but Card.getGameScoresItem returns
     * null, only the week-and-date background at the end is updated.
     */
    override fun bind(card: ShadowCard) {
        card.data?.also {
            val item = Card.getGameScoresItem(card)
            // The minor analytics type is built from the card's content type, analytics id,
            // carousel position and this game's id, then handed to overrideAnalyticsTypeMinor
            // before any view is filled.
            item?.also { scheduleData ->

                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                    card.contentType, card.analyticsId, card.carouselPosition, scheduleData.game_id
                ).also { minAnalytics ->
                    overrideAnalyticsTypeMinor(minAnalytics)
                }

                val homeCode = scheduleData.home_team.triCode
                val awayCode = scheduleData.away_team.triCode

                // Both logos ask LogoFactory for the light-background variant of each team's
                // tri-code.
                val homeLogoUrl = LogoFactory.logoUrl(homeCode, LogoFactory.BackgroundType.LIGHT)
                val awayLogoUrl = LogoFactory.logoUrl(awayCode, LogoFactory.BackgroundType.LIGHT)

                // Loads only when the URL has text and a logo view exists; the URL is trimmed
                // first, and noPlaceholder leaves the view without a placeholder image while
                // Picasso loads.
                if (!homeLogoUrl.isNullOrBlank() && homeTeamLogo != null) {
                    Picasso.get().load(homeLogoUrl.trim())
                        .noPlaceholder()
                        .into(homeTeamLogo)
                }

                if (!awayLogoUrl.isNullOrBlank() && awayTeamLogo != null) {
                    Picasso.get().load(awayLogoUrl.trim())
                        .noPlaceholder()
                        .into(awayTeamLogo)
                }

                // An empty name or record clears the view, so a recycled row keeps no earlier game's
                // text.
                if (!TextUtils.isEmpty(scheduleData.home_team.name)) {
                    homeTeamName.text = scheduleData.home_team.name
                } else {
                    homeTeamName.text = ""
                }

                if (!TextUtils.isEmpty(scheduleData.away_team.name)) {
                    awayTeamName.text = scheduleData.away_team.name
                } else {
                    awayTeamName.text = ""
                }

                if(!TextUtils.isEmpty(scheduleData.home_team.record)){
                    homeTeamRecord.text = scheduleData.home_team.record
                } else {
                    homeTeamRecord.text = ""
                }

                if(!TextUtils.isEmpty(scheduleData.away_team.record)){
                    awayTeamRecord.text = scheduleData.away_team.record
                } else {
                    awayTeamRecord.text = ""
                }

                gameHeader.text = scheduleData.scheduleHeader

                // Must run before the when below: it shows gameClock for CURRENT, and the HT/OT
                // check then hides it again. In the reverse order the clock would always show.
                showHideViewsForGameState(scheduleData.state)

                // Styling resets both scores to the primary text colour, so it runs before the
                // FINAL branch dims the loser.
                updateStyling(card.style)

                when (scheduleData.state) {
                    // PREVIEW shows "TBD" in place of the formatted date when isTBA is set; scores
                    // are not written in this state.
                    Game.GameState.PREVIEW -> {
                        preGameVenue.text = scheduleData.venue
                        if(scheduleData.isTBA) {
                            preGameTime.text = "TBD"
                        } else{
                            preGameTime.text = scheduleData.date_formatted
                        }
                    }

                    Game.GameState.FINAL -> {

                        homeScore.text = scheduleData.home_team.score
                        awayScore.text = scheduleData.away_team.score
                        finalGameStateVenue.text = scheduleData.venue

                        // Dim the losing score, or both scores on a tie
                        if(Integer.parseInt(scheduleData.home_team.score) > Integer.parseInt(scheduleData.away_team.score)){
                            awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        } else {
                            homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        }

                        if(Integer.parseInt(scheduleData.home_team.score) == Integer.parseInt(scheduleData.away_team.score)) {
                            awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                            homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        }
                    }

                    Game.GameState.CURRENT -> {
                        gameClock.text = scheduleData.clock
                        gameQuarter.text = scheduleData.quarterShortHand

                        // Only the "HT" and "OT" shorthands hide the clock; any other quarter
                        // keeps the clock that showHideViewsForGameState showed.
                        if(scheduleData.quarterShortHand == "HT" || scheduleData.quarterShortHand == "OT"){
                            gameClock.hide()
                        }
                        homeScore.text = scheduleData.home_team.score
                        awayScore.text = scheduleData.away_team.score
                    }

                    else -> {
                        //no op
                    }
                }

                // Buttons are rebuilt on every bind; removeAllViews stops a recycled row from
                // stacking the previous game's buttons under the new ones. A null or empty list
                // hides the container.
                if(scheduleData.buttons != null && scheduleData.buttons.size > 0){

                    buttonsContainer.removeAllViews()
                    buttonsContainer.show()

                    // count tracks how many buttons have been built so that only the last
                    // separator is hidden. With three buttons, count reaches 3 on the third and
                    // only that separator disappears.
                    var count = 0

                    scheduleData.buttons.forEach { button ->

                        val childView = LayoutInflater.from(context).inflate(com.nbaimd.nbadl.android.R.layout.card_schedule_new_button, buttonsContainer, false)
                        val buttonTitle: TextView = childView.findViewById(com.nbaimd.nbadl.android.R.id.card_schedule_new_button_title)
                        val buttonImage: ImageView = childView.findViewById(com.nbaimd.nbadl.android.R.id.card_schedule_new_button_image)
                        val buttonSeparator: View = childView.findViewById(com.nbaimd.nbadl.android.R.id.card_schedule_new_button_separator)

                        // Image-only when only ImageURL has text, title-only when only the title
                        // has text; every other case, including both set, shows both views and
                        // gives the title 5 dp of left padding to space it from the image.
                        when {
                            !button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank()-> {
                                buttonImage.show()
                                buttonTitle.hide()

                                Picasso.get().load(button.ImageURL.trim()).into(buttonImage)
                            }

                            !button.title.isNullOrBlank() && button.ImageURL.isNullOrBlank() -> {
                                buttonImage.hide()
                                buttonTitle.show()
                                buttonTitle.text = button.title
                                buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                            }

                            else->{
                                buttonImage.show()
                                buttonTitle.show()
                                buttonTitle.text = button.title
                                buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                                buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                                Picasso.get().load(button.ImageURL.trim()).into(buttonImage)
                            }
                        }

                        // YC links go through YCUrlResolver with the PUSH_TOP launch type, and if
                        // get() returns null the tap does nothing. Other URLs open WebActivity
                        // with the URL string under the "Web activity extra url" key.
                        childView.setOnClickListener { view ->
                            val url = button.ycUrl

                            if (url.isYCLink) {
                                YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                            } else {
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                                context.startActivity(intent)
                            }
                        }

                        // Each button's separator takes the card's border colour, so the dividers
                        // match the card outline.
                        buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                        count++

                        if (count == scheduleData.buttons.size) {
                            buttonSeparator.hide()
                        }

                        buttonsContainer.addView(childView)
                    }
                }else{
                    buttonsContainer.hide()
                }

                // A card tap prefers the clickthrough URL when it has text and resolves it without
                // a launch type. Otherwise it opens GameStatsTabActivity for this game id with a
                // selected type of 3.
                setCardOnClickAction(View.OnClickListener { view ->
                    if(!TextUtils.isEmpty(scheduleData.cardData.clickthroughURL)){
                        YCUrlResolver.get()?.resolveUrl(scheduleData.cardData.clickthroughURL, context)
                    }else{

                        val intent = Intent(context, GameStatsTabActivity::class.java).apply {
                            putExtra("Game stats tab activity extra game id", scheduleData.game_id)
                            putExtra("Game stats tab activity extra selected type", 3)
                        }
                        context.startActivity(intent)
                    }
                })
            }

            // Runs whenever card.data is non-null, even when no game item was found.
            updateWeekAndDateIndicatorBackground(card.style.cardCornerRadius.radiusInDp, card.style.getCardPrimaryTintColor(context))
        }
    }

    /**
     * Sets visibility only, and bind fills the text afterwards. Any other state leaves every view
     * as the previous bind left it.
     */
    fun showHideViewsForGameState(type: Game.GameState) {
        when (type) {
            // PREVIEW does not touch liveDataContainer's layout params, so they keep whatever an
            // earlier FINAL or CURRENT bind set.
            Game.GameState.PREVIEW -> {
                preGameStateContainer.show()
                finalGameStateVenue.hide()
                liveFinalGameStateContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }

            Game.GameState.FINAL -> {
                preGameStateContainer.hide()
                finalGameStateVenue.show()
                inGameState.hide()
                finalGameLabel.show()
                liveFinalGameStateContainer.show()
                liveStateIcon.hide()
                gameQuarter.hide()
                gameClock.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                // New LinearLayout.LayoutParams carry no margins, gravity or weight, so any such
                // values from the layout are dropped. FINAL wraps the container's height, while
                // CURRENT makes it fill the parent.
                val layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                liveDataContainer.layoutParams = layout
            }

            Game.GameState.CURRENT -> {
                preGameStateContainer.hide()
                finalGameStateVenue.hide()
                inGameState.hide()
                finalGameLabel.hide()
                liveFinalGameStateContainer.show()
                liveStateIcon.show()
                gameQuarter.show()
                gameClock.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                val layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                )
                liveDataContainer.layoutParams = layout

            }

            else -> {
                //no op
            }
        }
    }

    /**
     * cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. The first four values therefore round only the top corners and leave the bottom
     * square. For a radius of 8, the array is r, r, r, r, 0, 0, 0, 0, where r is the pixel value
     * that UiUtils.dpToPixels gives for 8 dp.
     */
    fun updateWeekAndDateIndicatorBackground(borderRadius: Int, color: Int) {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                    UiUtils.dpToPixels(borderRadius).toFloat(), UiUtils.dpToPixels(borderRadius).toFloat(),
                    UiUtils.dpToPixels(borderRadius).toFloat(), UiUtils.dpToPixels(borderRadius).toFloat(), 0f, 0f, 0f, 0f
            )
            setColor(color)
            weekDateContainer.background = this
        }
    }

    /**
     * Both background overrides defer to the base class first, then recolour the separator above
     * the buttons with the border colour.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * Doesn't call super, so the only view it tints here is the week/date header.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        gameHeader.setTextColor(color)
    }

    /**
     * These views share the card's primary text colour, including both scores. A dimmed losing
     * score is therefore overwritten whenever this is applied, which bind does before dimming.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        teamSeparator.setTextColor(color)
        gameQuarter.setTextColor(color)
        gameClock.setTextColor(color)
        inGameState.setTextColor(color)

    }

    /**
     * Calls super first, then recolours this layout's secondary-text views: the records, the live
     * indicator, both venues, the bye-week text and the pre-game time.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        homeTeamRecord.setTextColor(color)
        awayTeamRecord.setTextColor(color)
        liveIndicator.setTextColor(color)
        preGameVenue.setTextColor(color)
        finalGameStateVenue.setTextColor(color)
        byeWeekText.setTextColor(color)
        preGameTime.setTextColor(color)
    }

}
