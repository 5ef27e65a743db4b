/*
 * Hosts a card list screen described by a YCUrl. buildIntent copies the url's query parameters
 * into intent extras, and onCreate reads them back to set the title and place a CardListFragment
 * in the root view. When the caller enables the favorite feature, the activity keeps a local star
 * state for one team or player. It draws that star in its own options menu and sends a toggle
 * action url when the star is tapped. onProfileUpdated reloads the star from the stored favorites
 * after a failed update, and both onPause and onDestroy stop the shared inline audio player.
 */
package com.belravel.nba.mobile.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.nbaimd.nbadl.android.R
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.OnProfileUpdatedListener
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.fragment.CardListFragment
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.personalization.FavoritePlayersSingleton
import com.belravel.nba.mobile.personalization.FavoriteType
import com.belravel.nba.mobile.personalization.TeamFavoriteSingleton
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

class CardListActivity : YinzMenuActivity(), CardListFragmentHost, OnProfileUpdatedListener {
    companion object {

        @JvmStatic
        fun buildIntent(ctx:Context, ycurl:YCUrl, isCardsFav:Boolean = false) = Intent(ctx, CardListActivity::class.java).also {
            it.putExtra(EXTRA_ORIGINAL_YCURL, ycurl)
            // Only the path is looked up ignoring case; every other parameter uses the plain
            // lookup.
            it.putExtra(LOADING_PATH, ycurl.getQueryParameterIgnoreCase("path"))

            it.putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
            it.putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))

            it.putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))

            it.putExtra(CARDS_FAV_ENABLE, isCardsFav)
            it.putExtra(FAV_TYPE, ycurl.getQueryParameter("type"))
            it.putExtra(FAV_VALUE, ycurl.getQueryParameter("value"))
        }

        const val LOADING_PATH = "loading path"
        const val ACTIVITY_TITLE = "activity title"
        const val ANALYTICS_MAJOR = "analytics major"
        const val ANALYTICS_MINOR = "analytics minor"
        const val CARDS_FAV_ENABLE = "cards favorite feature enable"
        const val FAV_TYPE = "cards favorite feature type"
        const val FAV_VALUE = "cards favorite feature value"

        /**
         * Holds the whole serialized url, which onCreate hands to the fragment alongside the
         * separate extras.
         */
        private const val EXTRA_ORIGINAL_YCURL = "e_original"
    }

    private var isCardsFav: Boolean = false
    private var type: FavoriteType = FavoriteType.UNKNOWN
    private var value: String = ""
    /**
     * Local star state, set by checkIfFavorite and flipped by each allowed tap before any profile
     * update reports back.
     */
    private var isFavorite: Boolean = false
    /**
     * Reset on every star tap and set only when a new player cannot be added, so the star keeps
     * its state.
     */
    private var dontToggle: Boolean = false
    /**
     * InlineAudioPlayer is a Kotlin object, so this is the same single instance that every other
     * user of it shares.
     */
    private val backgroundAudioStateHandler: BackgroundAudioStateHandler = InlineAudioPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCardsFav = intent.getBooleanExtra(CARDS_FAV_ENABLE, false)
        type = FavoriteType.fromString(intent.getStringExtra(FAV_TYPE))
        value = (intent.getStringExtra(FAV_VALUE) as String?).toString()

        // Runs before the menu is first prepared, so the first star drawn already matches the
        // stored favorites.
        checkIfFavorite()

        setContentView(R.layout.card_list_activity)

        title = intent.getStringExtra(ACTIVITY_TITLE)

        // The fragment is replaced on every onCreate, including recreation, so one card list stays
        // in rootView.
        supportFragmentManager.beginTransaction().replace(
            R.id.rootView,

            CardListFragment.newInstance(
                intent.getStringExtra(LOADING_PATH),
                intent.getSerializableExtra(EXTRA_ORIGINAL_YCURL) as? YCUrl,
                intent.getStringExtra(ANALYTICS_MAJOR),
                intent.getStringExtra(ANALYTICS_MINOR)
            )
        ).commit()
    }

    override fun applyTitlebarStyling(
        backgroundColor: Int,
        tintColor: Int,
        showTitlebar: Boolean,
        data: DynamicTitleBarData?
    ) {
        // With favorites on, the titlebar styling passed in is ignored, and the bar is neither
        // shown nor hidden here.
        if(!isCardsFav) {
            super.applyTitlebarStyling(backgroundColor, tintColor, data)

            if (showTitlebar)
                super.showTitlebar()
            else
                super.hideTitlebar()
        }
    }

    override fun onPrepareOptionsMenu(m: Menu?): Boolean {
        if (isCardsFav) {
            // The menu is cleared and inflated again on each prepare, so invalidateOptionsMenu
            // redraws the star from isFavorite.
            m?.clear()
            menuInflater.inflate(R.menu.card_favorite_menu, m)

            m!!.findItem(R.id.action_favorite)?.let { item ->
                if (isFavorite)
                    // Only the full star is set here; otherwise the icon stays as the menu
                    // resource defines it.
                    item.setIcon(R.drawable.icon_star_full)

                tintMenuIcon(this, item)
            }
        }
        return super.onPrepareOptionsMenu(m)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isCardsFav) {
            if (item.itemId == R.id.action_favorite) {
                dontToggle = false
                if (type == FavoriteType.TEAM) {
                    // Team toggles skip any limit check and pass value as the name parameter.
                    YCUrlResolver.get().resolveUrl("yc://action/TOGGLE_FAV_TEAM?name=$value", this)
                }
                if (type == FavoriteType.PLAYER) {
                    // Removing an existing favorite player is always allowed; adding one needs
                    // canAddFavoritePlayer.
                    if (isFavorite || FavoritePlayersSingleton.canAddFavoritePlayer(this)) {
                        YCUrlResolver.get().resolveUrl("yc://action/TOGGLE_FAV_PLAYER?id=$value", this)
                    } else {
                        // The player limit is reached, so the local star of a new player must stay
                        // as it was.
                        dontToggle = true
                        Toast.makeText(this, R.string.my_feed_max_player_warning, Toast.LENGTH_SHORT).show()
                    }
                }
                if (!dontToggle)
                    // The star flips at once. For example, a tap on a non-favorite team sets
                    // isFavorite to true and shows the full star. With UNKNOWN type, no url is
                    // sent, yet the star still flips.
                    isFavorite = !isFavorite
                item.setIcon(
                    if (isFavorite) R.drawable.icon_star_full else R.drawable.icon_star_empty
                )
                tintMenuIcon(this, item)
            }
        }
        // Returns false on every path, including after the star tap was handled.
        return false
    }

    override fun onProfileUpdated(success: Boolean) {
        // A failed update leaves the stored favorite as it was, so the star shows that again.
        if (!success) {
            checkIfFavorite()
            invalidateOptionsMenu()
        }
    }

    override fun getAnalyticsMajorString(): String? = intent.getStringExtra(ANALYTICS_MAJOR)
    override fun getAnalyticsMinorString(): String? = intent.getStringExtra(ANALYTICS_MINOR)

    override fun onPause() {
        super.onPause()
        backgroundAudioStateHandler.stopAudioPlayBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundAudioStateHandler.stopAudioPlayBack()
    }

    private fun checkIfFavorite() {
        // Any type other than TEAM or PLAYER counts as not a favorite; value is checked as a team
        // tricode or as a player, matching the type.
        isFavorite = when (type) {
             FavoriteType.TEAM -> {
                 TeamFavoriteSingleton.isFavoriteTeamTricode(this, value)
             }
             FavoriteType.PLAYER -> {
                 FavoritePlayersSingleton.isFavoritePlayer(this, value)
             }
            else -> false
        }
    }
}
