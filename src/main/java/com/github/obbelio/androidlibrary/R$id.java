/*
 * Maps view id names to integer identifiers that layout XML and findViewById share, covering about
 * headers, a pinch toolbar, search detail controls, status rows and generic icon, text and title
 * views.
 */
package com.github.obbelio.androidlibrary;

public final class R$id {
    public static final int about_title_name = 2131361806;
    public static final int about_title_version = 2131361807;
    public static final int app_name_text = 2131361977;
    public static final int header_text = 2131362337;
    public static final int header_text_divider = 2131362338;
    public static final int icon = 2131362344;
    public static final int icon_circle = 2131362349;
    /**
     * The three pinch_ ids are distinct plain ints, so swapping one for another in code still
     * compiles but finds or binds the wrong view.
     */
    public static final int pinch_close = 2131362680;
    public static final int pinch_left = 2131362681;
    public static final int pinch_right = 2131362682;

    /**
     * The seven search_details_ values are consecutive and all different, so each control in that
     * toolbar gets its own id.
     */
    public static final int search_details_back = 2131362741;
    public static final int search_details_base = 2131362742;
    public static final int search_details_forward = 2131362743;
    public static final int search_details_process = 2131362744;
    public static final int search_details_refresh = 2131362745;
    public static final int search_details_stop = 2131362746;
    public static final int search_details_toolbar = 2131362747;
    public static final int status_bar_latest_event_content = 2131362822;
    public static final int status_details_status = 2131362823;
    public static final int status_details_status_group = 2131362824;
    public static final int text = 2131362857;
    public static final int title = 2131362881;
}
