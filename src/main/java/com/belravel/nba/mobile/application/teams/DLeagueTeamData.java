package com.belravel.nba.mobile.application.teams;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The team page feed for one team. Feed shape:
 * {@code <Teams><Team id="" tricode="" name=""><Affiliate name="" logoUrl=""/><Division heading=""/>
 * <TeamInfo>html</TeamInfo><TicketsUrl/><CardsUrl/><StatSection><Stat ShortName="" Value=""/>...
 * </StatSection>...<MediaItem .../>...</Team></Teams>}.
 */
public class DLeagueTeamData {

    /** The team's own node, handed on to the schedule screen. */
    public Node team;
    public String id;
    public String tricode;
    public String name;
    public String affiliateName;
    public String affiliateLogoUrl;
    public Division division;
    /** HTML shown in the info web view. */
    public String teamInfo;
    /** Empty when the team sells no tickets through the app. */
    public String ticketsUrl;
    /** Path (under the base URL) of the team's card list. */
    public String cardsUrl;
    /** One grid row per section, one column per Stat child. */
    public ArrayList<Node> statSections;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    public DLeagueTeamData(Node root) {
        team = root.getChildWithName("Team");
        id = team.getAttributeWithName("id");
        tricode = team.getAttributeWithName("tricode");
        name = team.getAttributeWithName("name");
        Node affiliate = team.getChildWithName("Affiliate");
        affiliateName = affiliate.getAttributeWithName("name");
        affiliateLogoUrl = affiliate.getAttributeWithName("logoUrl");
        division = new Division(team.getChildWithName("Division"));
        teamInfo = team.getTextForChild("TeamInfo");
        ticketsUrl = team.getTextForChild("TicketsUrl");
        cardsUrl = team.getTextForChild("CardsUrl");
        statSections = team.getChildrenWithName("StatSection");
        for (Node item : team.getChildrenWithName("MediaItem")) {
            mediaItems.add(new MediaItem(item));
        }
    }

    /** The division the team plays in. */
    public static class Division {
        public String heading;

        Division(Node node) {
            heading = node.getAttributeWithName("heading");
        }
    }
}
