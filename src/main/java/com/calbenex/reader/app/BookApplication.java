/*
 * Records the night-mode setting once, when the process starts, in a static field that other code
 * can read without a Context.
 */
package com.calbenex.reader.app;

import android.app.Application;

import com.calbenex.reader.activities.MainActivity;

public class BookApplication extends Application {

    /**
     * Whether the app started under the dark (night) theme, read once at start the same way
     * MainActivity.isThemeDark reads it.
     */
    public static boolean isThemeDark;

    @Override
    public void onCreate() {
        super.onCreate();
        isThemeDark = MainActivity.isThemeDark(this);
    }
}
