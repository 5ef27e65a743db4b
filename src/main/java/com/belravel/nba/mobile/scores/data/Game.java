package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.Team;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One game of a scores feed:
 * <pre>
 * &lt;Game gameId="..." state="PREVIEW|CURRENT|FINAL" gameState="Final" date="2025-01-10T19:00:00"
 *       date_formatted="Fri, Jan 10" time_formatted="7:00 PM" venue="..." isTBA="false"
 *       clock="4:12" quarter="Q3" header="WEEK 1 | FRI JAN 10"&gt;
 *   &lt;HomeTeam .../&gt; &lt;AwayTeam .../&gt;
 *   &lt;Buttons&gt;&lt;Button .../&gt;&lt;/Buttons&gt;
 *   &lt;CardData clickthroughURL="..."/&gt;
 * &lt;/Game&gt;
 * </pre>
 * {@code date} is the local start time; {@code dayHeading} and {@code isDefault} are set by whoever
 * flattens the days.
 */
public class Game {

    /** Before the game, during it, and after it. */
    public enum GameState {
        PREVIEW,
        CURRENT,
        FINAL
    }

    /** Format of the {@code date} attribute. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public String game_id;
    public Team home_team;
    public Team away_team;
    public GameState state;
    /** The state as text to show, e.g. "Final" or "Q3 4:12". */
    public String gameState;
    /** Start time, or null when the feed gives none that parses. */
    public Date date;
    public String date_formatted;
    public String time_formatted;
    public String venue;
    public boolean isTBA;
    public String clock;
    public String quarterShortHand;
    public String scheduleHeader;
    public ArrayList<BoxScoreData.HeadlineButton> buttons = new ArrayList<>();
    public CardData cardData;
    public String dayHeading;
    public boolean isDefault;

    public Game(Node node) {
        game_id = node.getAttributeWithName("gameId");
        home_team = new Team(node.getChildWithName("HomeTeam"));
        away_team = new Team(node.getChildWithName("AwayTeam"));
        state = parseState(node.getAttributeWithName("state"));
        gameState = node.getAttributeWithName("gameState");
        date = parseDate(node.getAttributeWithName("date"));
        date_formatted = node.getAttributeWithName("date_formatted");
        time_formatted = node.getAttributeWithName("time_formatted");
        venue = node.getAttributeWithName("venue");
        isTBA = Boolean.parseBoolean(node.getAttributeWithName("isTBA"));
        clock = node.getAttributeWithName("clock");
        quarterShortHand = node.getAttributeWithName("quarter");
        scheduleHeader = node.getAttributeWithName("header");
        for (Node button : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttons.add(new BoxScoreData.HeadlineButton(button));
        }
        cardData = new CardData(node.getChildWithName("CardData"));
    }

    /** PREVIEW unless the feed says CURRENT or FINAL. */
    static GameState parseState(String value) {
        for (GameState state : GameState.values()) {
            if (state.name().equalsIgnoreCase(value.trim())) {
                return state;
            }
        }
        return GameState.PREVIEW;
    }

    private static Date parseDate(String value) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** What a game card does when tapped: {@code clickthroughURL} ("" = open the game's stats). */
    public static class CardData {

        public String clickthroughURL;

        public CardData(Node node) {
            clickthroughURL = node.getAttributeWithName("clickthroughURL");
        }
    }
}
