/*
 * Turns parsed responses into flat lists of items for the card list, choosing a parser by the
 * card's ContentType. The Node overload wraps the response in the matching data class. It then
 * adds either that one object or each item of its nested groups, so a grouped response becomes one
 * row per game, player, event or injury. The generic overload only passes SSO data through, and
 * the ads method repeats the inline ads in turn to fill the slots. Types a method does not handle
 * log a warning and return an empty list.
 */
package com.belravel.nba.mobile.home.cards

import android.util.Log
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.calendar.events.EventsData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.cards.Card.ContentType
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.home.data.ScheduleGameList
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems
import com.belravel.nba.mobile.injury.InjuryPlayer
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.schedule.data.ScheduleData
import com.belravel.nba.mobile.schedule.data.Team
import com.belravel.nba.mobile.scores.data.ScoresData
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.statistics.team.data.TeamData

class DataConverter {


    /**
     * Item order follows the iteration order of each parser, so groups come out in the order the
     * response lists them.
     */
    fun flattenResponse(responseNode: Node, contentType: ContentType): List<Any> {

        val result: MutableList<Any> = ArrayList()
        when (contentType) {
            ContentType.Media -> {
                // Each group's stories are added in order; the grouping itself is dropped from the
                // list.
                for (storiesGroup in MediaData(responseNode))
                    result.addAll(storiesGroup)
            }

            ContentType.GameSchedule -> {

                val schedule = ScheduleData(responseNode)
                for (game_section in schedule) {
                    for (game in game_section) {
                        // Every game gets its own Team, built from the same Team child of the
                        // response. The section heading is copied so rows can show it without the
                        // sections.
                        game.team = Team(responseNode.getChildWithName("Team"))
                        game.gameSectionHeading = game_section.heading
                        // Every game's flag is set on both branches, so a value left from an
                        // earlier pass is always overwritten.
                        if (game.id.equals(schedule.defaultGameId)) {
                            game.isDefault = true;
                        } else {
                            game.isDefault = false;
                        }
                        result.add(game);
                    }
                }
            }

            ContentType.GameScores -> {

                val scores = ScoresData(responseNode)
                for (day in scores) {
                    for (game in day) {
                        // The day name is copied to each game so the flat list keeps its day
                        // grouping.
                        game.dayHeading = day.name
                        if (game.game_id.equals(scores.defaultGameId)) {
                            game.isDefault = true;
                        } else {
                            game.isDefault = false;
                        }
                        result.add(game);
                    }
                }
            }

            ContentType.GameBox -> {

                result.add(BoxScoreData(responseNode))
            }

            ContentType.GameStats -> {

                result.add(PlayerGameStats(responseNode))
            }

            ContentType.Roster -> {

                for (player in RosterData(responseNode).players) {
                    result.add(player);
                }
            }

            ContentType.ScheduleList -> {
                result.add(ScheduleGameList(responseNode))
            }
            ContentType.TeamStats -> {

                result.add(TeamData(responseNode))
            }

            ContentType.GameShots -> {

                result.add(ShotTrackerData(responseNode, ""))
            }
            ContentType.TopCategory -> {
                result.add(TopCategoriesCardItems(responseNode))
            }
            ContentType.PlayerStats -> {
                result.add(PlayerData(responseNode))
            }
            ContentType.Events -> {
                for(events in EventsData(responseNode)){
                    result.add(events)
                }
            }

            ContentType.TeamStatsLeaders -> {
                // Only the categories are added here, one item each, whereas TeamStats adds the
                // whole TeamData as one item.
                for(categories in TeamData(responseNode).categories){
                    result.add(categories)
                }
            }

            ContentType.PlayerInjuries -> {
                // PlayerInjuries and TeamInjuries build the same list: one InjuryPlayer per Injury
                // child under the Injuries node.
                val injuryNode = responseNode.getChildWithName("Injuries")
                val injuryList = injuryNode.getChildrenWithName("Injury")
                for(injury in injuryList){
                    result.add(InjuryPlayer(injury));
                }
            }

            ContentType.TeamInjuries -> {
                val injuryNode = responseNode.getChildWithName("Injuries")
                val injuryList = injuryNode.getChildrenWithName("Injury")
                for(injury in injuryList){
                    result.add(InjuryPlayer(injury));
                }
            }

            ContentType.GameFlow -> {
                result.add(GameFlowData(responseNode))
            }

            ContentType.Views -> {
                // Views reuses TeamData and adds it as a single item.
                result.add(TeamData(responseNode))
            }
            else -> Log.w("DataConverter", "Cannot convert data for unknown contentType:" + contentType)
        }

        return result
    }

    /**
     * A Node argument resolves to the overload above, because Kotlin picks the more specific
     * parameter type. Both SSO types return the data unchanged in a one-item list.
     */
    fun <T : Any> flattenResponse(data: T, contentType: ContentType): List<Any> {
        val result: MutableList<Any> = ArrayList()
        when (contentType) {

            ContentType.SSOProfile -> {
                result.add(data)
            }

            ContentType.SSOForm -> {
                result.add(data)
            }

            else -> Log.w("DataConverter", "Cannot convert data for unknown contentType:" + contentType)
        }

        return result
    }

    fun flattenInlineAdsResponse(inlineAds: AdsData.InlineAds, numItems: Int): List<Any> {
        val result: MutableList<Any> = ArrayList()
        // Ads cycle by modulo. With three ads and numItems 4, i runs from 0 through 4 inclusive,
        // and the indexes are 0, 1, 2, 0, 1.
        for (i in 0..numItems) {
            val index = i % inlineAds.ads.size
            result.add(inlineAds.ads[index]);
        }
        return result;
    }
}
