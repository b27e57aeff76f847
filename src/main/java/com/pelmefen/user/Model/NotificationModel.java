package com.pelmefen.user.Model;

/**
 * One notification as stored under Notifications: a title, the message and the date it was sent.
 */
public class NotificationModel {
    String title, message, date;

    public NotificationModel() {
    }

    public NotificationModel(String title, String message, String date) {
        this.title = title;
        this.message = message;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
