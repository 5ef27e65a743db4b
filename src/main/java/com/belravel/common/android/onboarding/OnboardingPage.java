package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

/**
 * One page of the onboarding feed: a {@code <page id="..." action="...">} element whose child
 * elements hold the texts, the image URL and the terms link.
 */
public class OnboardingPage {

    /** The setting a page's action button turns on. NONE only moves on to the next page. */
    public enum Action { NONE, LOCATION }

    public String id;
    public Action action;
    public String title;
    public String description;
    public String instructions;
    public String actionButtonTitle;
    public String skipButtonTitle;
    public String termsTitle;
    public String termsLink;
    /** Null when the page has no image. */
    public String imageUrl;

    public OnboardingPage(Node node) {
        id = node.getAttributeWithName("id");
        action = actionFor(node.getAttributeWithName("action"));
        title = node.getTextForChild("title");
        description = node.getTextForChild("description");
        instructions = node.getTextForChild("instructions");
        actionButtonTitle = node.getTextForChild("actionButtonTitle");
        skipButtonTitle = node.getTextForChild("skipButtonTitle");
        termsTitle = node.getTextForChild("termsTitle");
        termsLink = node.getTextForChild("termsLink");
        imageUrl = node.getTextForChild("image").isEmpty() ? null : node.getTextForChild("image");
    }

    private static Action actionFor(String name) {
        for (Action action : Action.values()) {
            if (action.name().equalsIgnoreCase(name)) {
                return action;
            }
        }
        return Action.NONE;
    }
}
