/*
 * Holds three text values for one banner, set either all at once through the three-argument
 * constructor or one by one after the empty constructor.
 */
package com.pelmefen.user.Model;

public class BannerModel {
    String key,link,redirectlink;

    /**
     * Leaves key, link and redirectlink null until set.
     */
    public BannerModel() {

    }
    public BannerModel(String key, String link, String redirectlink) {
        this.key = key;
        this.link = link;
        this.redirectlink = redirectlink;
    }

    public String getRedirectlink() {
        return redirectlink;
    }

    public void setRedirectlink(String redirectlink) {
        this.redirectlink = redirectlink;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
