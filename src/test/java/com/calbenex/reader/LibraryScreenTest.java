/*
 * Checks the library screen that MainActivity opens at start. It covers the featured grid and the
 * genre carousel rows, the cached copy shown offline, reloads by pull to refresh, by retry or by a
 * returning connection, and the dark theme. rows reads the genre label of each laid-out row, and
 * featured reads every text of the featured grid. Tests change the test database through
 * useDatabase and carouselConfig, then idle or idleFor, so replies and timeouts happen before the
 * snackbars and views are checked.
 */
package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.app.BookApplication;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The start, the library screen, its cache, connection and theme. */
public class LibraryScreenTest extends AppTestSupport {

    /**
     * Genre labels of the carousel rows in their laid-out order; Romance, at index 3, is the row
     * GenreAndSearchTest opens.
     */
    private static final List<String> GENRES = Arrays.asList("Adventure", "Drama", "Mystery", "Romance", "Science Fiction");

    private static List<String> rows(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        String[] genres = new String[rows.getChildCount()];
        for (int i = 0; i < genres.length; i++) {
            // RecyclerView counts only attached children, so a row scrolled out of view would be
            // left out.
            genres[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.genre)).getText().toString();
        }
        return Arrays.asList(genres);
    }

    private static List<String> featured(MainActivity activity) {
        return texts(activity.findViewById(R.id.recyclerView1));
    }

    @Test
    public void startOpensTheLibraryScreenWithTheLaunchExtras() {
        // The launch intent's extras reach the library fragment's arguments.
        MainActivity activity = startApp(new Intent().putExtra("from", "launcher"));

        WawLibraryFragment library = (WawLibraryFragment) shownFragment(activity);
        assertEquals("launcher", library.getArguments().getString("from"));
        assertEquals("WAW Library", activity.toolbar.getTitle().toString());
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void loadShowsTheFeaturedGridAndTheGenreRows() {
        MainActivity activity = startApp();

        assertEquals(Arrays.asList("FEATURED"), texts(activity.findViewById(R.id.featured)));
        List<String> featured = featured(activity);
        assertEquals(12, featured.size()); // featuredItems 4: title, author, description each
        // Each item gives a title, an author and a description, so the titles sit at 0, 3, 6 and
        // 9.
        assertEquals(Arrays.asList("Little Women", "Alice's Adventures in Wonderland", "Moby-Dick", "Emma"),
                Arrays.asList(featured.get(0), featured.get(3), featured.get(6), featured.get(9)));
        assertEquals(GENRES, rows(activity));
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        // A row gives its genre, the MORE link, then a title and an author for each book; Drama
        // has one book.
        assertEquals(Arrays.asList("Drama", "MORE", "Hamlet", "William Shakespeare"), texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("Romance", "MORE", "Wuthering Heights", "Emily Bronte", "Persuasion", "Jane Austen",
                "Jane Eyre", "Charlotte Bronte", "Pride and Prejudice", "Jane Austen"), texts(rows.getChildAt(3)));
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        MainActivity activity = startApp();
        // rowItems caps the books per row: with 2, the Romance row keeps Wuthering Heights and
        // Persuasion.
        useDatabase(database -> carouselConfig(database).put("rowItems", "2"));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(activity);
        // The spinner shows while the request is pending, before idling lets the reply in.
        assertTrue(swipe.isRefreshing());
        idle();

        assertFalse(swipe.isRefreshing());
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        assertEquals(Arrays.asList("Romance", "MORE", "Wuthering Heights", "Emily Bronte", "Persuasion", "Jane Austen"),
                texts(rows.getChildAt(3)));

        // Signed out since, the refresh signs in again first.
        signOut();
        useDatabase(database -> carouselConfig(database).put("rowItems", "1"));
        pullToRefresh(activity);
        idle();
        assertFalse(swipe.isRefreshing());
        // With rowItems 1, only Wuthering Heights is left in the Romance row.
        assertEquals(Arrays.asList("Romance", "MORE", "Wuthering Heights", "Emily Bronte"), texts(rows.getChildAt(3)));
    }

    @Test
    public void reopenedOfflineTheCachedCarouselsShow() {
        MainActivity online = startApp();
        List<String> featured = featured(online);

        setOnline(false);
        // A second start while offline shows the same featured texts and rows, so they come from
        // what the first start cached.
        MainActivity offline = startApp();

        assertEquals(featured, featured(offline));
        assertEquals(GENRES, rows(offline));
        assertEquals(Arrays.asList("No internet connection"), snackbars(offline));
    }

    @Test
    public void badCarouselConfigurationsEndInTheTimeoutWithRetry() throws Exception {
        // A genre list holding the non-number x is reported as a configuration error. The load
        // still times out after idleFor(40), which leaves the Retry action to click.
        useDatabase(database -> carouselConfig(database).put("genres", "0,x"));
        MainActivity activity = startApp();
        assertEquals(Arrays.asList("Error in carousel configuration"), snackbars(activity));
        idleFor(40);
        assertTrue(snackbars(activity).contains("The request timed out"));

        useDatabase(database -> carouselConfig(database).put("rowItems", "0"));
        // The snackbar action retries the load, now with rowItems 0.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        // rowItems 0 gives its own error, then the same timeout, and no rows are shown.
        assertTrue(snackbars(activity).contains("Empty carousel row configuration"));
        idleFor(40);
        assertTrue(snackbars(activity).contains("The request timed out"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView2)).getChildCount());

        // A genre with no books times out after every child was read; a retry reads them afresh.
        useDatabase(database -> carouselConfig(database).put("genres", "0,1,2,3,5,14,99"));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        idleFor(40);
        // With stub.database cleared, the next retry shows the five GENRES rows again.
        System.clearProperty("stub.database");
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(GENRES, rows(activity));
    }

    @Test
    public void theShownScreenLoadsWhenTheConnectionReturns() {
        setOnline(false);
        MainActivity activity = startApp();
        assertEquals(Arrays.asList("No internet connection"), snackbars(activity));
        // imageView shows while offline and is hidden once the rows load.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());

        setOnline(true);
        // Coming back online reloads the shown screen by itself, with no tap or pull.
        idle();

        assertEquals(GENRES, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    @Config(qualifiers = "night")
    public void darkThemeColoursTheScreenAndTheDialog() {
        MainActivity activity = startApp();

        // The night qualifier makes the app choose the dark theme: a #3D4343 background and white
        // text, both on the screen and in the book dialog.
        assertTrue(BookApplication.isThemeDark);
        assertEquals(Color.parseColor("#3D4343"),
                ((ColorDrawable) activity.findViewById(R.id.coordinator_layout).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.featured)).getCurrentTextColor());
        tap(activity.findViewById(R.id.recyclerView1), 0);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }
}
