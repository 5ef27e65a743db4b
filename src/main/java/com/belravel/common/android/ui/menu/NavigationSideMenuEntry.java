package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One entry of the navigation menu (drawer row or bottom tab): a title, an icon and the link it
 * opens. An entry built from a {@link NavigationSideMenuCardsEntry} carries that card's colours;
 * a plain entry uses the app's colour resources.
 */
public class NavigationSideMenuEntry {

    public String title;
    public String url;
    public String icon_uri;
    /** Whether the icon is tinted with the entry's colours (false shows the icon as it is). */
    public boolean imageMaskEnabled = true;

    private String accessibilityText;
    private final boolean constructedViaCard;
    private int selectedTintColor;
    private int unselectedTintColor;
    private int backgroundColor;

    /**
     * A plain entry from an {@code <Item>} node: Title, URL, IconURL, AccessibilityText and an
     * optional ImageMaskEnabled.
     */
    public NavigationSideMenuEntry(Node node) {
        title = node.getTextForChild("Title");
        url = node.getTextForChild("URL");
        icon_uri = node.getTextForChild("IconURL");
        accessibilityText = node.getTextForChild("AccessibilityText");
        if (node.hasChildWithName("ImageMaskEnabled")) {
            imageMaskEnabled = node.getBooleanChildWithName("ImageMaskEnabled");
        }
        constructedViaCard = false;
    }

    /**
     * An entry showing a card's header, with the card's colours.
     */
    public NavigationSideMenuEntry(NavigationSideMenuCardsEntry card) {
        title = card.header.title;
        url = card.header.url;
        icon_uri = card.header.iconUrl;
        accessibilityText = card.getAccessibilityText();
        imageMaskEnabled = card.getImageMaskEnabled();
        selectedTintColor = card.getSelectedTintColor();
        unselectedTintColor = card.getUnselectedTintColor();
        backgroundColor = card.getBackgroundColor();
        constructedViaCard = true;
    }

    /**
     * A drawer row for one of a card's views: the view's title and link, in the card's colours.
     */
    public NavigationSideMenuEntry(NavigationSideMenuCardsEntry card, NavigationSideMenuCardsEntry.View view) {
        this(card);
        title = view.title;
        url = view.URL;
        icon_uri = view.imageUrl;
        accessibilityText = "";
    }

    public boolean isConstructedViaCard() {
        return constructedViaCard;
    }

    /** Text read out by screen readers; empty when the title serves. */
    public String getAccessibilityText() {
        return accessibilityText;
    }

    /** Label and icon colour when selected (card entries only). */
    public int getSelectedTintColor() {
        return selectedTintColor;
    }

    /** Label and icon colour when not selected (card entries only). */
    public int getUnselectedTintColor() {
        return unselectedTintColor;
    }

    /** Background colour (card entries only). */
    public int getBackgroundColor() {
        return backgroundColor;
    }
}
