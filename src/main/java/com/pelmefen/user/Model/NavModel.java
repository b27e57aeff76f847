/*
 * Describes one entry as a type string, a title string and an int icon value.
 */
package com.pelmefen.user.Model;

public class NavModel {
    String type,title;
    int icon;

    public NavModel(String type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Sets only type, leaving title null and icon 0, so callers reading those must cope with both.
     */
    public NavModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
