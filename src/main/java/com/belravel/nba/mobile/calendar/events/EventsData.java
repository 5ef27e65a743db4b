package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Upcoming events (community days, theme nights, ...), in feed order:
 * {@code <Events><Event id="e1" title="..." date="Sat, Jan 18" location="..." url="..."/>...</Events>}.
 */
public class EventsData extends ArrayList<EventsData.Event> {

    public EventsData(Node node) {
        for (Node event : node.getChildrenWithName("Event")) {
            add(new Event(event));
        }
    }

    /** One event. */
    public static class Event {

        public String title;
        public String date;
        public String location;

        public Event(Node node) {
            title = node.getAttributeWithName("title");
            date = node.getAttributeWithName("date");
            location = node.getAttributeWithName("location");
        }

        /** E.g. "Sat, Jan 18 · Teddy Bear Toss · H-E-B Center". */
        @Override
        public String toString() {
            return date + " · " + title + (location.isEmpty() ? "" : " · " + location);
        }
    }
}
