/*
 * Drives MainActivity to check two screens: the genre list that a library row's MORE link opens,
 * and the search screen that the toolbar opens. The helpers openRomance and search press the real
 * views and then idle, so the database replies arrive before the assertions run. titles reads back
 * what the list shows. Each test changes the test database through useDatabase, switches the
 * connection or pulls to refresh, then checks the shown fragment, the toolbar, the list, the
 * snackbars or the toasts.
 */
package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.wawlibraryfragment.GenreDetailListFragment;
import com.calbenex.reader.wawlibraryfragment.SearchFragment;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list of a genre and search. */
public class GenreAndSearchTest extends AppTestSupport {

    private static void openRomance(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        // Row index 3 is Romance in the order LibraryScreenTest's GENRES gives, so its MORE link
        // opens that genre's list.
        rows.getChildAt(3).findViewById(R.id.more).performClick();
        idle();
    }

    private static void search(MainActivity activity, String query) {
        SearchView searchView = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The true argument submits the query, as pressing search on the keyboard would, rather
        // than only typing it.
        searchView.setQuery(query, true);
        idle();
    }

    /** The titles of the listed books, in order. */
    private static List<String> titles(MainActivity activity) {
        List<String> texts = texts(activity.findViewById(R.id.recyclerView));
        List<String> titles = new ArrayList<>();
        // Each listed book gives two texts, the title first, so every other entry from 0 is a
        // title: texts [A, a, B, b] give [A, B].
        for (int i = 0; i < texts.size(); i += 2) {
            titles.add(texts.get(i));
        }
        return titles;
    }

    @Test
    public void moreOpensTheGenreNewestFirstAndBackReturns() {
        MainActivity activity = startApp();
        openRomance(activity);

        assertTrue(shownFragment(activity) instanceof GenreDetailListFragment);
        assertEquals("Romance", activity.toolbar.getTitle().toString());
        assertEquals("WAW Library", activity.toolbar.getSubtitle().toString());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // These are the same four books, in the same order, that the Romance carousel row shows in
        // LibraryScreenTest.
        assertEquals(Arrays.asList("Wuthering Heights", "Persuasion", "Jane Eyre", "Pride and Prejudice"), titles(activity));

        // Back pops the genre list and brings the library screen and its title back.
        activity.onBackPressed();
        idle();
        assertTrue(shownFragment(activity) instanceof WawLibraryFragment);
        assertEquals("WAW Library", activity.toolbar.getTitle().toString());
    }

    @Test
    public void genreListFailuresOfferRetry() throws Exception {
        MainActivity activity = startApp();
        setOnline(false);
        // Opened offline, the genre shows only the connection snackbar; the list loads later, when
        // setOnline(true) brings the connection back without any tap.
        openRomance(activity);
        assertEquals(Arrays.asList("No internet connection"), snackbars(activity));

        // A genre with no books left loads as an empty list, with no timeout after it.
        useDatabase(database -> database.getJSONObject("waw_books").getJSONObject("pubs").remove("0"));
        setOnline(true);
        idle();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Waits past the point where a load that never finished would have reported the timeout.
        idleFor(40);
        assertFalse(snackbars(activity).contains("The request timed out"));

        // Points the database at a file that does not exist, so the refresh fails and its snackbar
        // offers Retry.
        System.setProperty("stub.database", "stubs/data/missing.json");
        pullToRefresh(activity);
        idle();
        String error = snackbars(activity).get(snackbars(activity).size() - 1);
        assertTrue(error, error.startsWith("Database unavailable"));
        assertEquals("Retry", texts(activity.findViewById(com.google.android.material.R.id.snackbar_action)).get(0));
    }

    @Test
    public void refreshingTheGenreListLoadsItAgain() throws Exception {
        useDatabase(database -> {
            JSONObject romance = database.getJSONObject("waw_books").getJSONObject("pubs").getJSONObject("0");
            // Adds 30 copies of book b002 under keys b110 to b139 ("b1" + 10 up to "b1" + 39).
            // Each copy is rebuilt from its string, so putting its bookID leaves b002 itself
            // unchanged.
            for (int i = 10; i < 40; i++) {
                romance.put("b1" + i, new JSONObject(romance.getJSONObject("b002").toString()).put("bookID", "b1" + i));
            }
        });
        MainActivity activity = startApp();
        openRomance(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        pullToRefresh(activity);
        list.scrollBy(0, 2000); // before the reply comes
        idle();
        // With Romance's four books that makes 4 + 30 = 34, counted in full even though the list
        // was scrolled while the refresh was still pending.
        assertEquals(34, list.getAdapter().getItemCount());

        // Signed out since, the refresh signs in again first.
        signOut();
        // Compared with the first test, the refreshed list no longer shows Wuthering Heights once
        // b004 is removed.
        useDatabase(database -> database.getJSONObject("waw_books").getJSONObject("pubs").getJSONObject("0").remove("b004"));
        pullToRefresh(activity);
        idle();
        // The spinner must stop even though this refresh first had to sign in again.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(Arrays.asList("Persuasion", "Jane Eyre", "Pride and Prejudice"), titles(activity));
    }

    @Test
    public void searchListsBooksOfTheConfiguredGenresByTitle() {
        MainActivity activity = startApp();
        // None of the three titles found contains AUSTEN; Persuasion and Pride and Prejudice are
        // books the Romance row lists under Jane Austen.
        search(activity, "AUSTEN");

        assertTrue(shownFragment(activity) instanceof SearchFragment);
        assertEquals("Search", activity.toolbar.getTitle().toString());
        // Pride and Prejudice stands in two genres: listed once, and Emma after it still found.
        assertEquals(Arrays.asList("Emma", "Persuasion", "Pride and Prejudice"), titles(activity));
    }

    @Test
    public void searchWithNoMatchSaysSoAndANewSearchStartsFromThere() {
        MainActivity activity = startApp();
        search(activity, "no such book");
        // A search with no results says so in a toast rather than a snackbar.
        assertEquals("No result match", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the next check proves the refresh toasted again instead of
        // reading the old toast.
        ShadowToast.reset();
        // Pulling to refresh runs the same search again and gets the same empty answer.
        pullToRefresh(activity);
        idle();
        assertEquals("No result match", ShadowToast.getTextOfLatestToast());
        SearchFragment first = (SearchFragment) shownFragment(activity);

        // Around the World in Eighty Days is in a genre the carousels don't configure.
        search(activity, "verne");
        // A new search replaces the fragment with a fresh SearchFragment instead of reusing the
        // one that found nothing.
        assertTrue(shownFragment(activity) != first);
        assertEquals(Arrays.asList("Twenty Thousand Leagues Under the Sea"), titles(activity));
    }
}
