/*
 * Holds integer identifiers for theme attributes; each of these six values also appears inside the
 * AppCompatTheme array in R$styleable.
 */
package com.github.obbelio.androidlibrary;

public final class R$attr {
    public static final int buttonStyle = 2130968717;
    public static final int colorAccent = 2130968807;
    public static final int colorButtonNormal = 2130968809;
    public static final int dialogPreferredPadding = 2130968920;
    public static final int imageButtonStyle = 2130969140;
    public static final int toolbarNavigationButtonStyle = 2130969760;
}
