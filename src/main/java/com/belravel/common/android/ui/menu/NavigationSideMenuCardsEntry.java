/*
 * Parses one navigation side-menu card entry from an XML Node tree: a header, an optional list of
 * card views, and style colors. The constructor builds the Header, then one View per View child,
 * then reads the Style child. The inner View and Header classes are non-static, and each View
 * writes into its enclosing entry's shared data map and favourite flag. Colors fall back to
 * class-wide defaults that the static setters fill; a default that is never set stays 0.
 */
package com.belravel.common.android.ui.menu;

import android.graphics.Color;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationSideMenuCardsEntry {
    /**
     * Holds the index passed to the constructor, not a value read from the XML.
     */
    public String id;
    public String analyticsId;
    public Header header;
    public View[] views; //entry.views can be null

    /**
     * Class-wide fallback colors copied into each entry at construction; entries built before a
     * setter runs keep the value that was in effect then.
     */
    private static int DEFAULT_SELECTED_TINT_COLOR;
    private static int DEFAULT_UNSELECTED_TINT_COLOR;
    private static int DEFAULT_BACKGROUND_COLOR;
    private static int DEFAULT_SELECTED_TINT_COLOR_3D;

    public String path;
    /**
     * Key/value pairs merged from the Data blocks of all of this entry's views; a key repeated in
     * a later view overwrites the earlier value.
     */
    public HashMap<String, String> data = new HashMap<>();
    /**
     * Set to true by any of this entry's views whose Type attribute is FavoriteTeam; otherwise it
     * stays false.
     */
    public boolean isFavourite = false;

    /**
     * These -1 starting values never survive construction, because parseColors overwrites all four
     * with the defaults first.
     */
    private int selectedTintColor = -1;
    private int unselectedTintColor = -1;
    private int backgroundColor = -1;
    private int tintColorWhenIn3d = -1;
    private String accessibilityText;
    /**
     * Stays true unless the Style node has an ImageMaskEnabled child.
     */
    private Boolean imageMaskEnabled = true;

    public static void setDefaultSelectedTintColor(int color){
        DEFAULT_SELECTED_TINT_COLOR = color;
    }

    public static void setDefaultUnselectedTintColor(int color){
        DEFAULT_UNSELECTED_TINT_COLOR = color;
    }

    public static void setDefaultBackgroundColor(int color){
        DEFAULT_BACKGROUND_COLOR = color;
    }

    public static void setDefaultSelectedTint3DColor(int color){
        DEFAULT_SELECTED_TINT_COLOR_3D = color;
    }

    int getSelectedTintColor(){
        return selectedTintColor;
    }

    int getUnselectedTintColor() {
        return unselectedTintColor;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    public Boolean getImageMaskEnabled() {
        return imageMaskEnabled;
    }

    int getTintColorWhenIn3d() { return tintColorWhenIn3d; }

    public String getAccessibilityText(){
        return accessibilityText;
    }

    /**
     * The views array is built only when a Views child exists, so with no Views child it stays
     * null, while an empty Views child yields a zero-length array. parseColors runs last and reads
     * the Style child.
     */
    public NavigationSideMenuCardsEntry(Node node, String index) {
        this.id = index;
        analyticsId = node.getTextForChild("AnalyticsID");

        Node headerNode = node.getChildWithName("Header");
        header = new Header(headerNode);

        if (node.hasChildWithName("Views")) {
            ArrayList<View> cardsViews = new ArrayList<>();

            ArrayList<Node> nodeViews = node.getChildWithName("Views").getChildrenWithName("View");

            for (Node viewNode : nodeViews) {
                cardsViews.add(new View(viewNode));
            }

            views = cardsViews.toArray(new View[cardsViews.size()]);
        }
        Node styleNode = node.getChildWithName("Style");
        parseColors(styleNode);
    }

    /**
     * Each color first takes its default, then is replaced only when its text is non-empty and
     * Color.parseColor accepts it. For example, "#FF0000" gives opaque red, while an unrecognised
     * value throws IllegalArgumentException, which is logged and leaves the default. Each color
     * has its own try block, so one bad value does not stop the others from parsing.
     */
    private void parseColors(Node styleNode){
        this.selectedTintColor = DEFAULT_SELECTED_TINT_COLOR;
        this.unselectedTintColor = DEFAULT_UNSELECTED_TINT_COLOR;
        this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
        this.tintColorWhenIn3d = DEFAULT_SELECTED_TINT_COLOR_3D;

        String cardPrimaryTintColorText = styleNode.getTextForChild("CardPrimaryTintColor");
        // The XML names differ from the fields: CardSecondaryTextColor feeds the unselected tint
        // and CardSecondaryTintColor feeds the 3D tint.
        String cardSecondaryTextColorText = styleNode.getTextForChild("CardSecondaryTextColor");
        String cardBackgroundColorText = styleNode.getTextForChild("CardBackgroundColor");
        String cardSecondaryTintColorText = styleNode.getTextForChild("CardSecondaryTintColor");
        if (styleNode.hasChildWithName("ImageMaskEnabled")) {
            this.imageMaskEnabled = styleNode.getBooleanChildWithName("ImageMaskEnabled");
        }

        try {
            if (!cardPrimaryTintColorText.isEmpty()) this.selectedTintColor = Color.parseColor(cardPrimaryTintColorText);
        } catch (IllegalArgumentException e) {
            DLog.v("NavigationSideMenu", "Using default selectedTintColor");
        }
        try {
            if (!cardSecondaryTextColorText.isEmpty()) this.unselectedTintColor = Color.parseColor(cardSecondaryTextColorText);
        } catch (IllegalArgumentException e) {
            DLog.v("NavigationSideMenu", "Using default unselectedTintColor");
        }

        try {
            if (!cardBackgroundColorText.isEmpty()) this.backgroundColor = Color.parseColor(cardBackgroundColorText);
        } catch (IllegalArgumentException e) {
            DLog.v("NavigationSideMenu", "Using default backgroundColor");
        }

        try {
            if (!cardSecondaryTintColorText.isEmpty()) this.tintColorWhenIn3d = Color.parseColor(cardSecondaryTintColorText);
        } catch (IllegalArgumentException e) {
            DLog.v("NavigationSideMenu", "Using default tintColor3d");
        }

        this.accessibilityText = styleNode.getTextForChild("AccessibilityText");
    }

    /**
     * One card shown under the header; urls stays null when the node has no URLs child.
     */
    public class View {
        public String title;
        public String description;
        public String imageUrl;
        public String URL;
        public String analyticsId;

        public String[] urls;

        public View(Node nodeView) {
            title = nodeView.getTextForChild("Title");
            description = nodeView.getTextForChild("Description");
            imageUrl = nodeView.getTextForChild("ImageURL");
            URL = nodeView.getTextForChild("URL");

            analyticsId = nodeView.getTextForChild("AnalyticsID");

            if (nodeView.hasChildWithName("URLs")) {
                ArrayList<Node> urlNodes = nodeView.getChildWithName("URLs").getChildrenWithName("URL");
                this.urls = new String[urlNodes.size()];
                for (int i = 0; i < urlNodes.size(); i++) {
                    this.urls[i] = urlNodes.get(i).text;
                }
            }

            // The Type check marks the enclosing entry, not this view, so a single favourite view
            // flags the whole entry.
            if (nodeView.hasAttributeWithName("Type") && nodeView.getAttributeWithName("Type").equals("FavoriteTeam")) {
                // This view is the favourite team view
                isFavourite = true;
            }

            if (nodeView.hasChildWithName("Data")) {
                ArrayList<Node> data = nodeView.getChildWithName("Data").getChildrenWithName("Entry");

                for (Node entry : data) {
                    NavigationSideMenuCardsEntry.this.data.put(entry.getAttributeWithName("Key"), entry.getAttributeWithName("Value"));
                }
            }
        }
    }

    /**
     * Title block of the card entry; url defaults to the empty string rather than null when the
     * XML has no URL child.
     */
    public class Header {
        public String title;
        public String description;
        public String iconUrl;
        public String url = "";
        public String analyticsId;

        public Header(Node nodeHeader) {
            title = nodeHeader.getTextForChild("Title");
            description = nodeHeader.getTextForChild("Description");
            iconUrl = nodeHeader.getTextForChild("IconURL");
            // The analytics id is read from the IconAnalyticsId child, not AnalyticsID as the
            // entry and its views use.
            analyticsId = nodeHeader.getTextForChild("IconAnalyticsId");
            if (nodeHeader.hasChildWithName("URL")) {
                url = nodeHeader.getTextForChild("URL");
            }
        }

        /**
         * Builds a header in code without XML; url stays the empty string and iconUrl and
         * analyticsId stay null.
         */
        public Header(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public Header(String title, String description, String iconUrl) {
            this(title, description);
            this.iconUrl = iconUrl;
        }
    }
}
