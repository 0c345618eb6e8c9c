/*
 * Holds one notification's settings and texts as strings. The target is parsed to an int and the
 * forced and dismissible flags to booleans only when they are read.
 */
package com.calbenex.reader.models;

public class NotificationModel {

    public String show;
    public String target;
    public String dismissible;
    public String forced;

    public String title;
    public String message;
    public String link;

    public String posBtnText;
    public String negBtnText;

    public NotificationModel() {}

    public NotificationModel(String show, String target, String dismissible, String forced, String title, String message, String link, String posBtnText, String negBtnText) {
        this.show = show;
        this.target = target;
        this.dismissible = dismissible;
        this.forced = forced;

        this.title = title;
        this.message = message;
        this.link = link;
        this.posBtnText = posBtnText;
        this.negBtnText = negBtnText;
    }

    public String getShow() {
        return show;
    }

    /**
     * Integer.parseInt throws NumberFormatException when target is null or not a whole number; for
     * example "2" gives 2, but "two" or "" throws.
     */
    public int getTarget() {
        return Integer.parseInt(target);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so null, "", "yes" or
     * "1" all read as false; isDismissible works the same way.
     */
    public boolean isForced() {
        return Boolean.parseBoolean(forced);
    }

    public boolean isDismissible() {
        return Boolean.parseBoolean(dismissible);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public String getPosBtnText() {
        return posBtnText;
    }

    public String getNegBtnText() {
        return negBtnText;
    }
}
