package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.Team;

import java.util.ArrayList;

/**
 * A game's box score:
 * <pre>
 * &lt;BoxScore id="..." gameState="Final" date_formatted="..." venue="..."&gt;
 *   &lt;HomeTeam teamId="..." triCode="..." name="..." record="..." score="..."&gt;
 *     &lt;Player playerId="..." name="..." position="G" min="34" pts="21" reb="5" ast="7"/&gt; ...
 *   &lt;/HomeTeam&gt;
 *   &lt;AwayTeam ...&gt;...&lt;/AwayTeam&gt;
 *   &lt;Buttons&gt;&lt;Button .../&gt;&lt;/Buttons&gt;
 * &lt;/BoxScore&gt;
 * </pre>
 * Built from the BoxScore element itself or from a feed whose root holds it.
 */
public class BoxScoreData {

    public String gameState;
    public String date_formatted;
    public String venue;
    public Team homeTeam;
    public Team awayTeam;
    public ArrayList<PlayerLine> homePlayers;
    public ArrayList<PlayerLine> awayPlayers;
    public ArrayList<HeadlineButton> buttons = new ArrayList<>();

    public BoxScoreData(Node node) {
        Node boxScore = "BoxScore".equals(node.name) ? node : node.getChildWithName("BoxScore");
        gameState = boxScore.getAttributeWithName("gameState");
        date_formatted = boxScore.getAttributeWithName("date_formatted");
        venue = boxScore.getAttributeWithName("venue");
        Node home = boxScore.getChildWithName("HomeTeam");
        Node away = boxScore.getChildWithName("AwayTeam");
        homeTeam = new Team(home);
        awayTeam = new Team(away);
        homePlayers = playerLines(home);
        awayPlayers = playerLines(away);
        for (Node button : boxScore.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttons.add(new HeadlineButton(button));
        }
    }

    /** E.g. "Iowa Wolves 105 · Sioux Falls Skyforce 112 · Final". */
    @Override
    public String toString() {
        return homeTeam.name + " " + homeTeam.score + " · " + awayTeam.name + " " + awayTeam.score + " · " + gameState;
    }

    private static ArrayList<PlayerLine> playerLines(Node team) {
        ArrayList<PlayerLine> lines = new ArrayList<>();
        for (Node player : team.getChildrenWithName("Player")) {
            lines.add(new PlayerLine(player));
        }
        return lines;
    }

    /** One player's line: minutes, points, rebounds and assists. */
    public static class PlayerLine {

        public String name;
        public String position;
        public String minutes;
        public String points;
        public String rebounds;
        public String assists;

        public PlayerLine(Node node) {
            name = node.getAttributeWithName("name");
            position = node.getAttributeWithName("position");
            minutes = node.getAttributeWithName("min");
            points = node.getAttributeWithName("pts");
            rebounds = node.getAttributeWithName("reb");
            assists = node.getAttributeWithName("ast");
        }
    }

    /**
     * A link button shown with a game:
     * {@code <Button type="DEFAULT|IMAGE" title="Box Score" ImageURL="..." url="yc://feature/GT_BOX?id=..."/>}.
     * A DEFAULT button shows its title, an IMAGE button its image. Absent title or image are null.
     */
    public static class HeadlineButton {

        public enum Type {
            DEFAULT,
            IMAGE
        }

        public Type type;
        public String title;
        public String ImageURL;
        public YCUrl ycUrl;

        public HeadlineButton(Node node) {
            type = "IMAGE".equalsIgnoreCase(node.getAttributeWithName("type")) ? Type.IMAGE : Type.DEFAULT;
            title = nullIfEmpty(node.getAttributeWithName("title"));
            ImageURL = nullIfEmpty(node.getAttributeWithName("ImageURL"));
            ycUrl = new YCUrl(node.getAttributeWithName("url"));
        }

        /** True for a button that opens a game's box score (a {@code yc://feature/GT_BOX} link). */
        public boolean isBoxScoreButton() {
            return ycUrl.isYCLink() && !ycUrl.isAction() && "GT_BOX".equals(ycUrl.getFeature());
        }

        /** True for a button that opens a live stream (a {@code yc://feature/STREAM} link). */
        public boolean isWatchLiveButton() {
            return ycUrl.isYCLink() && !ycUrl.isAction() && "STREAM".equals(ycUrl.getFeature());
        }

        private static String nullIfEmpty(String value) {
            return value.trim().isEmpty() ? null : value;
        }
    }
}
