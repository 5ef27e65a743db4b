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

/**
 * Turns a parsed response into the flat item list shown as card rows.
 */
class DataConverter {


    /**
     * Grouped data is expanded to one item per element, while single objects are added as one
     * item. An unmatched content type logs a warning and returns an empty list.
     */
    fun flattenResponse(responseNode: Node, contentType: ContentType): List<Any> {

        val result: MutableList<Any> = ArrayList()
        when (contentType) {
            ContentType.Media -> {
                val thumbnails = MediaData(responseNode)
                for (storiesGroup in thumbnails)
                    result.addAll(storiesGroup)
            }

            ContentType.GameSchedule -> {

                val thumbnails = ScheduleData(responseNode)
                for (game_section in thumbnails) {
                    for (game in game_section) {
                        // Every game gets a Team built from the response's top-level Team node,
                        // not from the game's own data.
                        val Team_Node = responseNode.getChildWithName("Team")
                        val Val = Team(Team_Node)
                        game.team = Val;
                        // The section heading is copied onto each game because flattening drops
                        // the grouping.
                        game.gameSectionHeading = game_section.heading
                        // Every game is set explicitly, so only the game whose id matches
                        // defaultGameId ends up flagged.
                        if (game.id.equals(thumbnails.defaultGameId)) {
                            game.isDefault = true;
                        } else {
                            game.isDefault = false;
                        }
                        result.add(game);
                    }
                }
            }

            ContentType.GameScores -> {

                val thumbnails = ScoresData(responseNode)
                for (day in thumbnails) {
                    for (game in day) {
                        // The day name is copied onto each game because flattening drops the day
                        // grouping.
                        game.dayHeading = day.name
                        if (game.game_id.equals(thumbnails.defaultGameId)) {
                            game.isDefault = true;
                        } else {
                            game.isDefault = false;
                        }
                        result.add(game);
                    }
                }
            }

            ContentType.GameBox -> {

                val thumbnails = BoxScoreData(responseNode)
                result.add(thumbnails)
            }

            ContentType.GameStats -> {

                val thumbnails = PlayerGameStats(responseNode)
                result.add(thumbnails)
            }

            ContentType.Roster -> {

                val thumbnails = RosterData(responseNode)
                for (player in thumbnails.players) {
                    result.add(player);
                }
            }

            ContentType.ScheduleList -> {
                val thumbnails = ScheduleGameList(responseNode)
                result.add(thumbnails)
            }
            ContentType.TeamStats -> {

                val thumbnails = TeamData(responseNode)
                result.add(thumbnails)
            }

            ContentType.GameShots -> {

                val thumbnails = ShotTrackerData(responseNode,"");
                result.add(thumbnails)
            }
            ContentType.TopCategory -> {
                val thumbnails = TopCategoriesCardItems(responseNode);
                result.add(thumbnails)
            }
            ContentType.PlayerStats -> {
                val thumbnails = PlayerData(responseNode);
                result.add(thumbnails)
            }
            ContentType.Events -> {
                val thumbnails = EventsData(responseNode);
                for(events in thumbnails){
                    result.add(events)
                }
            }

            ContentType.TeamStatsLeaders -> {
                val thumbnails = TeamData(responseNode)
                // This uses the same TeamData parse as TeamStats, but emits one item per category
                // instead of the whole object.
                for(categories in thumbnails.categories){
                    result.add(categories)
                }
            }

            ContentType.PlayerInjuries -> {
                val injuryNode = responseNode.getChildWithName("Injuries")
                // Each Injury child under Injuries becomes one InjuryPlayer. TeamInjuries is
                // parsed identically.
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
                val node = GameFlowData((responseNode))
                result.add(node)
            }

            ContentType.Views -> {
                val node = TeamData((responseNode))
                result.add(node)
            }
            else -> Log.w("DataConverter", "Cannot convert data for unknown contentType:" + contentType)
        }

        return result
    }

    /**
     * This overload is for data that is already built. SSO types pass the data through as a single
     * item; any other type logs a warning and returns an empty list.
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
        // The range 0..numItems is inclusive, so numItems + 1 entries are produced.
        for (i in 0..numItems) {
            // Ads repeat in order. For example, 3 ads and numItems 4 give indices 0, 1, 2, 0, 1.
            // The ads list must be non-empty, or the modulo divides by zero.
            val index = i % inlineAds.ads.size
            result.add(inlineAds.ads[index]);
        }
        return result;
    }
}
