/*
 * Checks the interstitial house ad that MainActivity starts as its own HouseAd activity when a
 * book dialog closes. showAd walks that path by hand: it taps the first featured book, dismisses
 * the dialog, takes the started intent and builds HouseAd from it. It keeps the controller in
 * shownAd so a test can move the ad through its lifecycle. Tests set the static
 * HouseAd.houseAdListener before the ad starts to record its callbacks, and formats reads which of
 * the two layout frames is visible.
 */
package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.HouseAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** House ads. */
public class HouseAdTest extends AppTestSupport {

    /**
     * Controller of the last ad that showAd built, kept so a test can pause it as the system
     * would.
     */
    private ActivityController<HouseAd> shownAd;

    /** Closes a book dialog, which asks for the interstitial ad, and shows the ad started. */
    private HouseAd showAd(MainActivity activity) {
        tap(activity.findViewById(R.id.recyclerView1), 0);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Robolectric only records a started activity and doesn't run it, so the ad has to be
        // built from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            // No intent means no ad was started, as happens when none is loaded.
            return null;
        }
        shownAd = Robolectric.buildActivity(HouseAd.class, intent).setup();
        return shownAd.get();
    }

    /** The visibility of the frame of each format. */
    private static List<Integer> formats(HouseAd ad) {
        ViewGroup layout = ad.findViewById(R.id.adLayout);
        // Child 0 holds the format 1 frame and child 1 the format 2 frame, going by the ids the
        // tests find inside each.
        return Arrays.asList(layout.getChildAt(0).getVisibility(), layout.getChildAt(1).getVisibility());
    }

    @Test
    public void firstActiveAdShowsAndInstallOpensItsLink() {
        MainActivity activity = startApp();
        List<String> closes = new ArrayList<>();
        HouseAd.houseAdListener = new HouseAd.AdListener() {
            @Override
            public void onAdClosed() {
                closes.add("closed");
            }
        };
        HouseAd ad = showAd(activity);

        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), formats(ad));
        assertEquals(Arrays.asList("Puzzle Box", "Hundreds of puzzles to solve offline."),
                Arrays.asList(texts(ad.findViewById(R.id.title_frame_1)).get(0), texts(ad.findViewById(R.id.message_frame_1)).get(0)));
        ad.findViewById(R.id.btn_install_frame_1).performClick();
        assertTrue(ad.isFinishing());
        shownAd.pause(); // the system pauses the closing ad
        // The close callback has been counted by the time the ad is paused, which is why the pause
        // comes before this check.
        assertEquals(1, closes.size());
        // Install opens the ad's store link as a market URI.
        assertEquals(Uri.parse("market://details?id=com.example.puzzlebox"), shadowOf(ad).getNextStartedActivity().getData());

        // The ad that loads next uses the second format.
        idle(); // the next ad loads
        HouseAd next = showAd(activity);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), formats(next));
        assertEquals(Arrays.asList("Atlas: Maps of the World", "Example Maps"), Arrays.asList(
                texts(next.findViewById(R.id.title_frame_2b)).get(0), texts(next.findViewById(R.id.developer_frame_2)).get(0)));
        assertEquals(View.GONE, next.findViewById(R.id.layout_overlay).getVisibility());
        // The overlay starts hidden and is visible once the clock has moved on by idleFor(3).
        idleFor(3);
        assertEquals(View.VISIBLE, next.findViewById(R.id.layout_overlay).getVisibility());
        next.onBackPressed(); // this ad is not cancelable
        assertFalse(next.isFinishing());
        // Only the close button finishes this ad.
        next.findViewById(R.id.close_img_btn_frame_2).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void adFailuresCloseOrShowNothing() throws Exception {
        List<String> failures = new ArrayList<>();
        HouseAd.houseAdListener = new HouseAd.AdListener() {
            @Override
            public void onAdFailed(String message) {
                failures.add(message);
            }
        };
        // With format 2 in the static bundle and an activity built without an intent, the format
        // is reported as invalid and the ad finishes at once.
        HouseAd.bundle.putInt("ad_format", 2);
        HouseAd invalid = Robolectric.buildActivity(HouseAd.class).setup().get();
        assertEquals(Arrays.asList("Invalid displayFormat value"), failures);
        assertTrue(invalid.isFinishing());

        File storage = Files.createTempDirectory("storage").toFile();
        new File(storage, "house_ads").mkdir();
        // The icon is 512 × 1024 + 1 = 524289 bytes, one byte over 512 KiB.
        Files.write(Paths.get(storage.getPath(), "house_ads", "icon_puzzle.png"), new byte[512 * 1024 + 1]);
        // Storage is pointed at the temporary folder holding that icon before the app starts.
        System.setProperty("stub.storage", storage.getPath());
        MainActivity activity = startApp();

        // An APP_ICON log names the oversized icon, no ad is loaded, and so closing a book dialog
        // starts no ad.
        assertTrue(ShadowLog.getLogsForTag("APP_ICON").get(0).msg.contains("icon_puzzle.png"));
        assertFalse(activity.houseAd.isAdLoaded());
        assertNull(showAd(activity));
    }
}
