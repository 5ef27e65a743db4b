package com.belravel.nba.mobile.home.view;

import com.belravel.nba.mobile.scores.data.Game;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups games into the days they are played on.
 */
public class CurrentGamesView {

    /**
     * Returns the games by local calendar day (the key is that day's midnight), days in date order
     * and each day's games by start time. Games without a start time belong to no day and are left
     * out.
     */
    public static Map<Date, List<Game>> sortGames(List<Game> games) {
        Map<Date, List<Game>> byDay = new TreeMap<>();
        for (Game game : games) {
            if (game.date == null) {
                continue;
            }
            Date day = startOfDay(game.date);
            List<Game> dayGames = byDay.get(day);
            if (dayGames == null) {
                dayGames = new ArrayList<>();
                byDay.put(day, dayGames);
            }
            dayGames.add(game);
        }
        for (List<Game> dayGames : byDay.values()) {
            Collections.sort(dayGames, new Comparator<Game>() {
                @Override
                public int compare(Game a, Game b) {
                    return a.date.compareTo(b.date);
                }
            });
        }
        return byDay;
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
