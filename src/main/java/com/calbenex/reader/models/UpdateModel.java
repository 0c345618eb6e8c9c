/*
 * Holds an update prompt's settings and texts as strings, set once by the constructor and never
 * changed, since there are no setters. Only the forced and dismissible flags are parsed, into
 * booleans, when read; the show flag and update code are returned exactly as stored.
 */
package com.calbenex.reader.models;

public class UpdateModel {

    private String showUpdate;
    private String forced, dismissible;

    private String updateCode;
    private String updateTitle, updateDescription, updateLink;

    private String posBtnText, negBtnText;

    public UpdateModel() {}

    public UpdateModel(String showUpdate, String forced, String dismissible, String updateCode, String updateTitle, String updateDescription, String updateLink, String posBtnText, String negBtnText) {
        this.showUpdate = showUpdate;
        this.forced = forced;
        this.dismissible = dismissible;
        this.updateCode = updateCode;
        this.updateTitle = updateTitle;
        this.updateDescription = updateDescription;
        this.updateLink = updateLink;
        this.posBtnText = posBtnText;
        this.negBtnText = negBtnText;
    }

    public String getShowUpdate() {
        return showUpdate;
    }

    /**
     * True only when forced equals "true" ignoring case, so null, "" or "1" read as false;
     * isDismissible below follows the same rule.
     */
    public boolean isForced() {
        return Boolean.parseBoolean(forced);
    }

    public boolean isDismissible() {
        return Boolean.parseBoolean(dismissible);
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    /**
     * The code is returned unparsed, so any numeric comparison, and handling of null or
     * non-numeric text, falls to the caller.
     */
    public String getUpdateCode() {
        return updateCode;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getPosBtnText() {
        return posBtnText;
    }

    public String getNegBtnText() {
        return negBtnText;
    }
}
