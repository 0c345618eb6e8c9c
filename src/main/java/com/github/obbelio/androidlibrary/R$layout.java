/*
 * Maps layout names to integer identifiers that LayoutInflater or setContentView take to inflate
 * the matching layout.
 */
package com.github.obbelio.androidlibrary;

public final class R$layout {
    public static final int about_title = 2131558428;
    public static final int browserdialog = 2131558469;
    public static final int pinch_toolbar = 2131558658;
    public static final int remoteview = 2131558679;
    public static final int remoteview_low = 2131558681;
}
