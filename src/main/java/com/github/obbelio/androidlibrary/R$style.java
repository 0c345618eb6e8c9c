/*
 * Maps style names to integer identifiers accepted by Android theme and view style lookups.
 */
package com.github.obbelio.androidlibrary;

public final class R$style {
    /**
     * The single theme entry, alongside three AppCompat text and widget styles.
     */
    public static final int AppThemeLightLib = 2131951641;
    public static final int TextAppearance_AppCompat_Title = 2131952181;
    public static final int Widget_AppCompat_Button = 2131952502;
    public static final int Widget_AppCompat_ImageButton = 2131952516;
}
