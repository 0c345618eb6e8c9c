/*
 * Runs the app once to look at it, without asserting anything. It starts the book host, lets
 * LauncherActivity start, and builds MainActivity from the intent that LauncherActivity recorded.
 * It then waits for images, prints the visible texts of the library screen and draws the whole
 * window into target/screen.png. NATIVE graphics mode makes the drawing produce real pixels for
 * the picture.
 */
package com.calbenex.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.reader.activities.LauncherActivity;
import com.calbenex.reader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import bookhost.BookHost;

/**
 * Starts the app from its launcher activity under Robolectric on the stubs/ data, prints what the
 * library screen shows and saves a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The host has to be up before the screen loads, since the thumbnails are fetched from it.
        BookHost.start();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Each pass moves the main looper on by 100 ms and also sleeps 100 ms of real time, so
        // replies from background threads can arrive and be handled; 30 passes give about 3
        // seconds.
        for (int i = 0; i < 30; i++) { // lets the thumbnails arrive from the book host
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        print(activity.findViewById(R.id.featured), "");
        print(activity.findViewById(R.id.recyclerView1), "  ");
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            print(rows.getChildAt(i), "  ");
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist, and the quality of 100 is
        // ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped, together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children print with the same indent; views that are neither text nor groups print
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
