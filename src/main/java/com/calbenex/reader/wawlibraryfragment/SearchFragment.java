/*
 * Searches the books stored under the publications node of the database by keyword and shows the
 * matches in a three-column grid. The query text and a list of genre ids come from the fragment
 * arguments. retrieveData checks connectivity and sign-in, then pullRequest attaches
 * childEventListener, which keeps only books from the listed genres whose author or title contains
 * the query. A 40-second timeoutRunnable, the swipe-to-refresh spinner, a placeholder image and a
 * retry snackbar share state with these callbacks: each load arms the timeout, and a listed genre
 * node, a cancellation or the timeout clears it. Submitting a new query opens a fresh instance
 * that carries the same genres.
 */
package com.calbenex.reader.wawlibraryfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.wawlibraryadapters.GenreDetailListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class SearchFragment extends BaseFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Seconds before a load is abandoned; callers multiply by 1000 for the handler, so 40 becomes
     * 40000 ms.
     */
    public final int timeoutSec = 40;
    /**
     * True between onResume and onPause; onConnectionChange reloads or shows the offline snackbar
     * only while it holds.
     */
    public boolean isFragmentActive;
    public AppCompatImageView imageView;
    public SwipeRefreshLayout refreshLayout;
    public GenreDetailListAdapter adapter;
    /**
     * Empty by default, and an empty query is contained in every author and title, so then every
     * book of the listed genres matches.
     */
    public String searchQuery = "";
    public ArrayList<Integer> genres = new ArrayList<>();
    public final ArrayList<WawBook> wawBooks = new ArrayList<>();
    public final Handler handler = new Handler();
    /**
     * Reset only when a signed-in load starts, and set once any listed genre node arrives; it
     * keeps onConnectionChange and onPause from disturbing a search that already has its data.
     */
    public boolean isDataLoaded;
    public DatabaseReference databaseReference;
    /**
     * Number of listed genre nodes delivered in the current load, compared with genres.size() to
     * tell when every genre has been scanned.
     */
    public int loopCount;
    public Snackbar snackbar;
    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            Bundle bundle = new Bundle();
            // The new instance receives the submitted text and this instance's genres under the
            // same keys onCreate reads, so each submit starts a fresh search in the same genres
            // rather than filtering the current list.
            bundle.putString(getString(R.string.fragment_bundle_3), query);
            bundle.putIntegerArrayList(getString(R.string.fragment_bundle_4), genres);
            mainActivity.launchFragment(SearchFragment.getInstance(bundle), SearchFragment.TAG, true);
            // Returning false lets the SearchView carry out its default handling of the submit as
            // well.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
    public final Runnable retrieveData = new Runnable() {
        final Runnable pullRequest = new Runnable() {
            @Override
            public void run() {

                // A new load counts the genres afresh and replaces the earlier listener.
                loopCount = 0;
                if (databaseReference != null) {
                    databaseReference.removeEventListener(childEventListener);
                }
                databaseReference = mainActivity.getDatabaseRoot().child(getString(R.string.database_reference_waw_books))
                        .child(getString(R.string.database_reference_waw_books_pubs));
                databaseReference.addChildEventListener(childEventListener);
                // Removing before posting leaves at most one pending timeout, so a repeated load
                // restarts the 40-second window instead of adding a second one.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, timeoutSec * 1000);
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        };

        @Override
        public void run() {

            // Three outcomes: offline shows the placeholder and a retry snackbar; signed in starts
            // the listener at once; otherwise pullRequest is handed to connectToServer.
            if (mainActivity.isInternetAvailable()) {
                if (mainActivity.firebaseAuth != null && mainActivity.firebaseAuth.getCurrentUser() != null) {
                    isDataLoaded = false;
                    refreshLayout.setRefreshing(true);
                    pullRequest.run();
                } else {
                    mainActivity.connectToServer(pullRequest);
                    // The timeout is armed here as well, so a connection attempt that never
                    // reaches pullRequest still ends in the timeout snackbar after 40 seconds.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, timeoutSec * 1000);
                }
            } else {
                refreshLayout.setRefreshing(false);
                imageView.setVisibility(View.VISIBLE);
                // Retry on this snackbar is given retrieveData, and callback hides the placeholder
                // when that action is tapped while online.
                snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet), getString(R.string.retry), retrieveData);
                snackbar.addCallback(callback);
            }
        }
    };

    public SearchFragment() {
    }

    public static Fragment getInstance(Bundle bundle) {

        Fragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // Each key is read only if present, so a missing query stays empty and missing genres
        // leave the empty list, which matches no genre node.
        if (bundle != null) {
            Set<String> strings = bundle.keySet();
            if (strings.contains(getString(R.string.fragment_bundle_3))) {
                searchQuery = getArguments().getString(getString(R.string.fragment_bundle_3), "");
            }
            if (strings.contains(getString(R.string.fragment_bundle_4))) {
                genres = getArguments().getIntegerArrayList(getString(R.string.fragment_bundle_4));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        // The background follows the current theme: the dark colour when MainActivity reports a
        // dark theme, otherwise the light one.
        coordinatorLayout.setBackgroundColor(Color.parseColor(MainActivity.isThemeDark(mainActivity) ? "#3D4343" : "#F0F8F7"));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The adapter is given the wawBooks list itself, so onChildAdded changes it in place and
        // then only needs notifyDataSetChanged.
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        adapter = new GenreDetailListAdapter(mainActivity, wawBooks);
        recyclerView.setAdapter(adapter);
        imageView = view.findViewById(R.id.imageView);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The spinner starts on; it is turned off by a listed genre node arriving, a cancellation,
        // the timeout, or losing the connection mid-load.
        refreshLayout.setRefreshing(true);
        // A swipe clears any snackbar and the placeholder before loading again.
        refreshLayout.setOnRefreshListener(() -> {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            imageView.setVisibility(View.GONE);
            retrieveData.run();
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // retrieve search view in the menu item
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Keyword, Author, Series...");
        searchView.setOnQueryTextListener(onQueryTextListener);
        // walk the search view's layout down to its text field
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        // The child indices 0, 2, 1, 0 assume the view layout that androidx builds for SearchView;
        // a different layout would make these casts throw.
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) linearLayout3.getChildAt(0);
        autoComplete.setTypeface(mainActivity.robotoSlab);
        autoComplete.setHintTextColor(ContextCompat.getColor(mainActivity, R.color.searchview_text_color_hint));
        // The keyboard shows a Go action, and pressing it submits the query to onQueryTextSubmit.
        autoComplete.setImeOptions(EditorInfo.IME_ACTION_GO);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {

        super.onResume();

        isFragmentActive = true;
        mainActivity.toolbar.setTitle("Search");
        // Hides the placeholder when coming back to a search that already has its data.
        if (isDataLoaded) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        isFragmentActive = false;
        // A pending timeout is dropped when paused mid-load; once loaded it was already removed by
        // onChildAdded.
        if (!isDataLoaded) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onDetach() {

        // Stops the timeout and the database listener so neither calls back into the views of a
        // detached fragment.
        handler.removeCallbacks(timeoutRunnable);
        if (databaseReference != null) {
            databaseReference.removeEventListener(childEventListener);
        }
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onConnectionChange(boolean isConnected) {

        // Acts only while the fragment is resumed and still without data: reconnecting starts a
        // load, and losing the connection stops the spinner and the timeout and offers a retry.
        if (isConnected) {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            if (isFragmentActive){
                if (!isDataLoaded) {
                    imageView.setVisibility(View.GONE);
                    retrieveData.run();
                }
            }
        } else {
            if (isFragmentActive){
                if (!isDataLoaded) {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(timeoutRunnable);
                    snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet), getString(R.string.retry), retrieveData);
                    snackbar.addCallback(callback);
                }
            }
        }
    }

    public final ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

            // Each child of the publications node is keyed by a genre id that must parse as an
            // int; with genres [3, 7], a node keyed 5 is ignored while nodes 3 and 7 are scanned.
            int key = Integer.parseInt(snapshot.getKey());
            if (genres.contains(key)) {
                loopCount += 1;
                books:
                for (DataSnapshot bookSnapshot : snapshot.getChildren()) {
                    WawBook wawBook = bookSnapshot.getValue(WawBook.class);
                    // Case-insensitive substring match on author or title; the query "tol" matches
                    // the author "Tolkien".
                    if (wawBook.getAuthor().toLowerCase().contains(searchQuery.toLowerCase())
                            || wawBook.getTitle().toLowerCase().contains(searchQuery.toLowerCase())) {
                        // A book already listed with the same id, for instance one that also
                        // appears under another genre, is skipped by continuing the labelled outer
                        // loop.
                        for (WawBook listedBook : wawBooks) {
                            if (listedBook.getBookID().equals(wawBook.getBookID())) {
                                continue books;
                            }
                        }
                        // The second guard relies on WawBook equality. The list is sorted again by
                        // title, ignoring case, after each insertion, so the grid stays
                        // alphabetical.
                        if (!wawBooks.contains(wawBook)) {
                            wawBooks.add(wawBook);
                            Collections.sort(wawBooks, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Any listed genre node, even one with no matches, counts as loaded and ends the
                // spinner and the timeout.
                isDataLoaded = true;
                refreshLayout.setRefreshing(false);
                handler.removeCallbacks(timeoutRunnable);
                // The empty-result message waits until every listed genre has been seen: with
                // genres [3, 7] and no matches, it appears only when the second of those two nodes
                // arrives.
                if (loopCount == genres.size() && wawBooks.size() == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    mainActivity.showToastMessage("No result match");
                } else {
                    if (snackbar != null && snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        // Only additions are handled; changes, removals and moves under the node leave the list as
        // it is.
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {

            // A cancelled listen ends the load as the timeout does, but the snackbar shows the
            // database error message.
            handler.removeCallbacks(timeoutRunnable);
            imageView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            snackbar = mainActivity.showSnackbarMessage(error.getMessage(), getString(R.string.retry), retrieveData);
            snackbar.addCallback(callback);
        }
    };
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs 40 seconds after the last arming if no listed genre node has arrived; detaching
            // the listener stops a late reply from filling the list under the retry prompt.
            refreshLayout.setRefreshing(false);
            imageView.setVisibility(View.VISIBLE);
            // Null while a sign-in that has not finished still holds the request back.
            if (databaseReference != null) {
                databaseReference.removeEventListener(childEventListener);
            }
            snackbar = mainActivity.showSnackbarMessage(getString(R.string.timeout), getString(R.string.retry), retrieveData);
            snackbar.addCallback(callback);
        }
    };
    public final BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            // Only a tap on the snackbar's action counts here; the placeholder is hidden when
            // online, because that action was given retrieveData.
            if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                if (mainActivity.isInternetAvailable()) {
                    imageView.setVisibility(View.GONE);
                }
            }
            super.onDismissed(transientBottomBar, event);
        }
    };

}
