/*
 * Holds one parsed XML element as public fields that NodeFactory fills while parsing. Lookups scan
 * the children in document order and compare names case-sensitively. A missing child comes back as
 * a new, detached empty Node, so a chain such as getChildWithName("A").getChildWithName("B").text
 * never throws, but it also cannot tell whether A existed.
 */
package com.belravel.common.android.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One element of an XML feed: its name, attributes, text and child elements. Lookups never return
 * null: a missing child is an empty Node and a missing attribute or text is "".
 */
public class Node implements Serializable {

    public String name = "";
    public String text = "";
    public HashMap<String, String> attributes = new HashMap<>();
    public ArrayList<Node> children = new ArrayList<>();

    public Node() {
    }

    public Node(String name) {
        this.name = name;
    }

    /**
     * Returns only the first matching child; later siblings with the same name need
     * getChildrenWithName.
     */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return new Node();
    }

    public ArrayList<Node> getChildrenWithName(String childName) {
        ArrayList<Node> result = new ArrayList<>();
        for (Node child : children) {
            if (child.name.equals(childName)) {
                result.add(child);
            }
        }
        return result;
    }

    public boolean hasChildWithName(String childName) {
        return countChildrenWithName(childName) > 0;
    }

    public int countChildrenWithName(String childName) {
        return getChildrenWithName(childName).size();
    }

    public String getTextForChild(String childName) {
        return getChildWithName(childName).text;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any case after trimming; a missing child gives "" and
     * so false, as does "1" or "yes".
     */
    public boolean getBooleanChildWithName(String childName) {
        return Boolean.parseBoolean(getTextForChild(childName).trim());
    }

    public boolean hasAttributeWithName(String attributeName) {
        return attributes.containsKey(attributeName);
    }

    public String getAttributeWithName(String attributeName) {
        String value = attributes.get(attributeName);
        return value == null ? "" : value;
    }

    /**
     * Trims before parsing, so " 12 " gives 12; a missing attribute gives "" and falls back to
     * defaultValue, as "12a" does.
     */
    public int getIntAttributeWithName(String attributeName, int defaultValue) {
        try {
            return Integer.parseInt(getAttributeWithName(attributeName).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
