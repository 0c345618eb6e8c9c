/*
 * Maps drawable names to integer resource identifiers for icons, popup shapes and button
 * backgrounds, which are only usable once resolved through Android's Resources.
 */
package com.github.obbelio.androidlibrary;

public final class R$drawable {
    public static final int ic_circle = 2131231094;
    public static final int ic_expand_more_black_24dp = 2131231112;
    public static final int ic_file = 2131231114;
    public static final int ic_folder = 2131231115;
    public static final int ic_image_black_24dp = 2131231153;
    public static final int popup_round = 2131231488;
    public static final int popup_triangle = 2131231491;
    public static final int remoteview_btn_dark = 2131231500;
    public static final int remoteview_btn_light = 2131231501;
}
