/*
 * Reads a top-categories node into a list of categories, each holding its name plus the name, team
 * code and value of its Leader child, and renders them as text with one line per category.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The league leaders of a few stat categories:
 * {@code <TopCategories><Category name="Points"><Leader playerId="1630107" name="Jordan Hall"
 * teamTriCode="AUS" value="24.1"/></Category>...</TopCategories>}.
 */
public class TopCategoriesCardItems {

    /**
     * Filled once by the constructor, in the order the Category children appear in the node.
     */
    public ArrayList<Category> categories = new ArrayList<>();

    public TopCategoriesCardItems(Node node) {
        for (Node category : node.getChildrenWithName("Category")) {
            categories.add(new Category(category));
        }
    }

    /** One line per category, e.g. "Points: Jordan Hall (AUS) 24.1". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Category category : categories) {
            // A newline goes only between lines, so the text has no trailing newline and an empty
            // list gives an empty string.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(category.name).append(": ").append(category.leaderName)
                    .append(" (").append(category.leaderTeamTriCode).append(") ").append(category.value);
        }
        return text.toString();
    }

    /** One category and its leader. */
    public static class Category {

        public String name;
        public String leaderName;
        public String leaderTeamTriCode;
        public String value;

        public Category(Node node) {
            name = node.getAttributeWithName("name");
            Node leader = node.getChildWithName("Leader");
            leaderName = leader.getAttributeWithName("name");
            leaderTeamTriCode = leader.getAttributeWithName("teamTriCode");
            // Kept as the feed's text, such as "24.1", not parsed as a number.
            value = leader.getAttributeWithName("value");
        }
    }
}
