package com.pelmefen.user.Model;

/**
 * One banner of the home slider: an image link with the link a tap opens, or a drawable.
 */
public class SliderItem {
    String redirectLink, link;
    int drawable;

    public SliderItem(String redirectLink, String link) {
        this.redirectLink = redirectLink;
        this.link = link;
    }

    public SliderItem(int drawable) {
        this.drawable = drawable;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public String getLink() {
        return link;
    }

    public int getDrawable() {
        return drawable;
    }
}
