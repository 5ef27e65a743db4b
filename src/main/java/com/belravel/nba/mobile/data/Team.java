package com.belravel.nba.mobile.data;

/**
 * One row of the app's team table (res/raw/teams.csv): the team's id, tricode, name, colours,
 * logo and push tag.
 */
public class Team {

    public String id;
    public String triCode;
    public String name;
    /** Colours as "#RRGGBB". */
    public String primaryColor;
    public String secondaryColor;
    /** Logo path under the feed server (or a full URL). */
    public String logoUrl;
    /** Id of the team's push notification tag. */
    public String pushTagId;

    /**
     * @param columns id, tricode, name, primary colour, secondary colour, logo, push tag id
     */
    public Team(String[] columns) {
        id = columns[0].trim();
        triCode = columns[1].trim();
        name = columns[2].trim();
        primaryColor = columns[3].trim();
        secondaryColor = columns[4].trim();
        logoUrl = columns[5].trim();
        pushTagId = columns[6].trim();
    }
}
