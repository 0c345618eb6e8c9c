/*
 * Passes every start straight on to MainActivity, carrying the same extras, then finishes, so no
 * empty screen is left behind it on the back stack.
 */
package com.calbenex.reader.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point from the launcher and from notifications: opens MainActivity with the extras this
 * activity was started with.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
