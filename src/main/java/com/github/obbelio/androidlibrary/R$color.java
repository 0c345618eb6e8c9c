/*
 * Holds the integer resource identifier for one color.
 */
package com.github.obbelio.androidlibrary;

public final class R$color {
    public static final int holo_blue_dark = 2131099806;
}
