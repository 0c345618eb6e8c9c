/*
 * Shows a library screen of book carousels, filled first from carousels saved through dbHelper and
 * then refreshed from Firebase. serverRequest starts a load and resets its state. retrieveData
 * reads a carousel configuration, and valueEventListener parses it and attaches
 * childEventListener. That listener turns publication nodes into carousels and calls collateData
 * once every configured genre has one. timeoutRunnable ends a load that stalls. The lifecycle
 * methods, onConnectionChange, pull-to-refresh and the snackbar retry start, ignore or cancel
 * loads through the shared flags, and a submitted search opens SearchFragment.
 */
package com.calbenex.reader.wawlibraryfragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.Carousel;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.utils.DBHelper;
import com.calbenex.reader.wawlibraryadapters.WawLibraryAdapter1;
import com.calbenex.reader.wawlibraryadapters.WawLibraryAdapter2;

import java.util.ArrayList;
import java.util.Collections;

public class WawLibraryFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    public static final String TAG = WawLibraryFragment.class.getSimpleName();

    public SearchView searchView;
    public DBHelper dbHelper;

    public Snackbar snackbar;
    public AppCompatImageView imageView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NestedScrollView scrollView;

    public DatabaseReference configReference;
    public DatabaseReference pubReference;

    public int scrollPosition = 0;
    /**
     * Seconds before timeoutRunnable abandons a load; it is multiplied by 1000 for postDelayed, so
     * 40 gives 40000 ms.
     */
    public final int timeoutSec = 40;
    /**
     * Set to true only by collateData and cleared by serverRequest; childEventListener drops every
     * event while it is true.
     */
    public boolean isDataLoaded;
    /**
     * Set in onResume and cleared in onPause; both Firebase listeners ignore events while it is
     * false, so data arriving in the background neither builds carousels nor advances
     * databaseIndex.
     */
    public boolean isFragmentActive;
    /**
     * Makes valueEventListener parse the configuration at most once per load; serverRequest clears
     * it before each new load.
     */
    public boolean isConfigRetrieved;
    /**
     * collateData puts the featured carousel in carousels1 and the sorted remainder in carousels2.
     * onCreateView assigns both from dbHelper before building the adapters, and after that
     * collateData only clears and refills them in place.
     */
    public ArrayList<Carousel> carousels1 = new ArrayList<>();
    public ArrayList<Carousel> carousels2 = new ArrayList<>();

    public WawLibraryAdapter1 adapter1;
    public WawLibraryAdapter2 adapter2;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; it only schedules and cancels timeoutRunnable.
     */
    public final Handler handler = new Handler();



    /**
     * Add listener to Firebase database to download all waw publications. This may take some time.
     * Include timeout
     */
    public final Runnable serverRequest = new Runnable() {
        // Starts a load: the load state is reset, so the genres are matched from the first child
        // again. When a user is already signed in, data is requested at once. Otherwise
        // connectToServer is given retrieveData to run, and the timeout covers the connection step.
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            if (mainActivity.isInternetAvailable()) {
                isConfigRetrieved = false;
                isDataLoaded = false;
                databaseIndex = 0;
                tempCarousel.clear();
                if (mainActivity.firebaseAuth != null && mainActivity.firebaseAuth.getCurrentUser() != null){
                    retrieveData.run();
                }
                else {
                    mainActivity.connectToServer(retrieveData);
                    // Any pending countdown is removed before posting, so at most one
                    // timeoutRunnable is queued.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, timeoutSec * 1000);
                }
            }
            else {
                // Offline case: the placeholder image appears only when both adapters are empty,
                // so carousels loaded from dbHelper stay visible. serverRequest is handed to the
                // snackbar together with the retry label.
                imageView.setVisibility(adapter1.getItemCount() == 0 && adapter2.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet), getString(R.string.retry), serverRequest);
                // callback hides the placeholder when this snackbar is dismissed through its
                // action while online.
                snackbar.addCallback(callback);
            }
        }
    };

    /**
     * Runs directly or after connectToServer. It restarts the 40 second countdown, so the timeout
     * covers the configuration read and the publication stream that follows. The configuration is
     * read once from a path built from four string resources.
     */
    public final Runnable retrieveData = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeoutSec * 1000);
            configReference = mainActivity.getDatabaseRoot().child(getString(R.string.database_reference_miscellaneous)).
                    child(getString(R.string.database_reference_waw_reader)).child(getString(R.string.database_reference_library)).
                    child(getString(R.string.database_reference_carousel));
            configReference.addListenerForSingleValueEvent(valueEventListener);
        }
    };

    /**
     * Parses the configuration snapshot. genres lists, as comma-separated integers, the positions
     * of publication nodes that get carousels. rowItems caps the books per carousel, and
     * featuredItems is the count later given to the featured carousel. The publication listener is
     * attached only after genres and rowItems are set.
     */
    public final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (!isConfigRetrieved && isFragmentActive) {
                isConfigRetrieved = true;
                String genreList = dataSnapshot.child("genres").getValue(String.class);
                // Example: "0,3,5" gives genres [0, 3, 5], so the first, fourth and sixth
                // publication nodes become carousels.
                String[] arrayGenres = genreList.split(",");

                genres.clear();
                for (String arrayGenre : arrayGenres) {
                    try {
                        genres.add(Integer.parseInt(arrayGenre));
                    } catch (Exception e) {
                        // Any entry parseInt rejects ends the parse here, for example the " 3" in
                        // "0, 3" because of its space. isConfigRetrieved is already true and no
                        // publication listener is attached, so the spinner runs until
                        // timeoutRunnable fires.
                        genres.add(-1);
                        mainActivity.showSnackbarMessage("Error in carousel configuration", Snackbar.LENGTH_LONG);
                        return;
                    }
                }

                String temp = dataSnapshot.child("rowItems").getValue(String.class);
                rowItems = Integer.parseInt(temp);
                // A configured value of 25 becomes 10. A value of 0 or less passes through and
                // makes childEventListener show its empty-row message.
                if (rowItems > 10) {
                    rowItems = 10;
                }
                configReference.removeEventListener(this);
                pubReference = mainActivity.getDatabaseRoot().child(getString(R.string.database_reference_waw_books)).
                        child(getString(R.string.database_reference_waw_books_pubs));
                pubReference.addChildEventListener(childEventListener);

                temp = dataSnapshot.child("featuredItems").getValue(String.class);
                featuredItems = Integer.parseInt(temp);
            }
        }

        @Override public void onCancelled(@NonNull DatabaseError databaseError) {
            mainActivity.showToastMessage(databaseError.getMessage());
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    public int rowItems = 0;
    public int databaseIndex = 0;
    public int featuredItems = 4;
    public final ArrayList<Integer> genres = new ArrayList<>();
    public final ArrayList<Carousel> tempCarousel = new ArrayList<>();
    /**
     * Each added child is one publication node whose children are books. databaseIndex counts the
     * nodes handled so far and serves both as the position compared with genres and as the new
     * carousel's id.
     */
    public ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded (@NonNull DataSnapshot dataSnapshot, String s) {
            if (!isDataLoaded && isFragmentActive) {
                int count = (int) dataSnapshot.getChildrenCount();

                ArrayList<WawBook> values = new ArrayList<>();
                for(DataSnapshot bookSnapshot: dataSnapshot.getChildren()) {
                    WawBook pub = bookSnapshot.getValue(WawBook.class);
                    // Books equal to one already collected are skipped, so vSize can stay below
                    // count. The carousel step runs only when vSize equals count, which, when
                    // every book is distinct, happens on the node's last book.
                    if (!values.contains(pub)) {
                        values.add(pub);
                    }
                    int vSize = values.size();
                    if (vSize == count) {
                        boolean isConfiguredGenre = genres.contains(databaseIndex);
                        if (rowItems > 0) {
                            if (isConfiguredGenre) {
                                ArrayList<WawBook> carouselBook = new ArrayList<>();
                                if (vSize >= rowItems) {
                                    // Takes the last rowItems books, newest first. With vSize 7
                                    // and rowItems 4, i runs 6, 5, 4, 3.
                                    for (int i=vSize-1; i>=vSize-rowItems; i--) {
                                        carouselBook.add(values.get(i));
                                    }
                                    // The carousel's genre label comes from carouselBook.get(0),
                                    // which is the node's last collected book.
                                    Carousel carousel = new Carousel(databaseIndex, carouselBook.get(0).getGenre(), carouselBook);
                                    // A carousel equal to one already held is not added again, so
                                    // the size check below counts distinct carousels.
                                    if (!tempCarousel.contains(carousel)) {
                                        tempCarousel.add(carousel);
                                    }
                                    // Completes when there are as many carousels as configured
                                    // genres. With genres [0, 3, 5], carousels come from nodes 0,
                                    // 3 and 5, and the third one triggers collateData.
                                    if (tempCarousel.size() == genres.size()) {
                                        collateData();
                                        return;
                                    }
                                    else {
                                        databaseIndex++;
                                    }
                                }
                                else {
                                    if (vSize > 0) {
                                        // Fewer books than rowItems: all are taken newest first.
                                        // For example, with 3 books and rowItems 4, i runs 2, 1,
                                        // 0.
                                        for (int i=vSize-1; i>=0; i--) {
                                            carouselBook.add(values.get(i));
                                        }
                                        Carousel carousel = new Carousel(databaseIndex, carouselBook.get(0).getGenre(), carouselBook);
                                        if (!tempCarousel.contains(carousel)) {
                                            tempCarousel.add(carousel);
                                        }
                                        if (tempCarousel.size() == genres.size()) {
                                            collateData();
                                            return;
                                        }
                                    }
                                    // This path and unmatched nodes both advance databaseIndex, so
                                    // the next node is compared with the next position.
                                    databaseIndex++;
                                }
                            }
                            else {
                                databaseIndex++;
                            }
                        }
                        else {
                            // With rowItems at 0 or less, every complete node shows this message
                            // and databaseIndex does not move. collateData is never reached, and
                            // the load ends through timeoutRunnable.
                            mainActivity.showSnackbarMessage("Empty carousel row configuration", Snackbar.LENGTH_LONG);
                        }
                    }
                }
            }
        }
        // The dbHelper carousels are replaced: all are deleted and every collected carousel is
        // added back. The carousel whose id equals FEATURED_CAROUSEL_ID gets featuredItems as its
        // count, goes alone into carousels1 and reveals the featured card. The others go to
        // carousels2, sorted by genre.
        public final void collateData() {
            dbHelper.deleteAllCarousels();
            Carousel featuredCarousel = null;
            for (Carousel carousel: tempCarousel) {
                if (carousel.getId() == DBHelper.FEATURED_CAROUSEL_ID) {
                    carousel.setFeaturedCount(featuredItems);
                    carousels1.clear();
                    carousels1.add(carousel);
                    adapter1.notifyDataSetChanged();
                    showFeaturedCard();
                    featuredCarousel = carousel;
                }
                dbHelper.addCarousel(carousel);
            }
            carousels2.clear();
            // When no featured carousel was found, this is remove(null), which changes nothing
            // because tempCarousel holds no null entry.
            tempCarousel.remove(featuredCarousel);
            // Uses the same genre ordering as onCreateView, so fresh and saved lists appear in the
            // same order.
            Collections.sort(tempCarousel, (obj1, obj2) -> obj1.getGenre().compareTo(obj2.getGenre()));
            carousels2.addAll(tempCarousel);
            adapter2.notifyDataSetChanged();
            tempCarousel.clear();

            // Resets the load state so a later refresh starts again from the first genre. The
            // timeout is cancelled and the listener removed because the load has succeeded.
            databaseIndex = 0;
            handler.removeCallbacks(timeoutRunnable);
            pubReference.removeEventListener(childEventListener);
            imageView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            isDataLoaded = true;

            new Handler().postDelayed(() -> adapter2.notifyDataSetChanged(), 5);
        }
        // Only the spinner is stopped. The pending timeout stays queued, so timeoutRunnable still
        // fires later and shows its snackbar.
        @Override public void onCancelled (@NonNull DatabaseError databaseError) {
            mainActivity.showToastMessage(databaseError.getMessage());
            swipeRefreshLayout.setRefreshing(false);
        }
        @Override public void onChildChanged (@NonNull DataSnapshot dataSnapshot, String s) {}
        @Override public void onChildRemoved (@NonNull DataSnapshot dataSnapshot) {}
        @Override public void onChildMoved (@NonNull DataSnapshot dataSnapshot, String s) {}
    };



    /**
     * Abandons a load: both listeners are detached so late data cannot reach collateData. Partial
     * tempCarousel and databaseIndex values are left here, and serverRequest resets them on retry.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (configReference != null)
                configReference.removeEventListener(valueEventListener);
            if (pubReference != null)
                pubReference.removeEventListener(childEventListener);
            // The placeholder shows only when nothing from dbHelper or an earlier load is on
            // screen.
            imageView.setVisibility(adapter1.getItemCount() == 0 && adapter2.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            snackbar = mainActivity.showSnackbarMessage(getString(R.string.timeout), getString(R.string.retry), serverRequest);
            snackbar.addCallback(callback);
        }
    };

    /**
     * Reacts only to dismissal through the action button. Dismissals by timeout, swipe or code
     * leave the placeholder as it is.
     */
    public final BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar bar, int event) {
            if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                if (mainActivity.isInternetAvailable()) {
                    imageView.setVisibility(View.GONE);
                }
            }
            super.onDismissed(bar, event);
        }
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here because onCreateView reads the saved carousels through it.
        dbHelper = new DBHelper(mainActivity);
    }

    /**
     * Wraps the bundle as fragment arguments.
     */
    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new WawLibraryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_network, container, false);

        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        String color = MainActivity.isThemeDark(mainActivity) ? "#3D4343" : "#E5F4F3";
        coordinatorLayout.setBackgroundColor(Color.parseColor(color));

        // Carousels previously saved through dbHelper fill the lists before any network load, so
        // the screen has content offline.
        carousels1 = dbHelper.getCarousels(0);
        carousels2 = dbHelper.getCarousels(1);

        scrollView = rootView.findViewById(R.id.scrollView);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView1);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter1 = new WawLibraryAdapter1(mainActivity, this, carousels1);
        // The featured card stays hidden until a featured carousel exists, either from these saved
        // lists or later from collateData.
        if (adapter1.getItemCount() > 0) {
            showFeaturedCard();
        }
        recyclerView.setAdapter(adapter1);

        recyclerView = rootView.findViewById(R.id.recyclerView2);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        Collections.sort(carousels2, (obj1, obj2) -> obj1.getGenre().compareTo(obj2.getGenre()));
        adapter2 = new WawLibraryAdapter2(mainActivity, this, carousels2);
        recyclerView.setAdapter(adapter2);

        imageView = rootView.findViewById(R.id.imageView);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The spinner shows whenever the view is built before a load has finished.
        swipeRefreshLayout.setRefreshing(!isDataLoaded);
        // Pull-to-refresh clears any snackbar and the placeholder, then starts a full load through
        // serverRequest, which resets the load state.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (snackbar != null && snackbar.isShown()){
                snackbar.dismiss();
            }
            imageView.setVisibility(View.GONE);
            serverRequest.run();
        });
        return rootView;
    }

    public void showFeaturedCard() {
        CardView cardView = rootView.findViewById(R.id.cardViewFeatured);
        cardView.setVisibility(View.VISIBLE);
    }
    /**
     * The label is upper-cased, so "Top picks" shows as "TOP PICKS", in bold with white on the
     * dark theme and black otherwise.
     */
    public void setFeaturedText(String text) {
        AppCompatTextView textView = rootView.findViewById(R.id.featured);
        text = text.toUpperCase();
        textView.setText(text);
        textView.setTypeface(mainActivity.robotoSlab, Typeface.BOLD);
        int color = MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK;
        textView.setTextColor(color);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Every menu item except search is hidden on this screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        int size = menu.size();
        for (int index=0; index<size; index++) {
            if (menu.getItem(index).getItemId() != R.id.action_search) {
                menu.getItem(index).setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentActive = true;
        mainActivity.toolbar.setTitle("WAW Library");
        mainActivity.toolbar.setSubtitle(null);
        // The spinner and placeholder are cleared only when the data is already loaded.
        if (isDataLoaded) {
            imageView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While inactive, both listeners drop events. An unfinished load has its timeout
        // cancelled, and a refresh or onConnectionChange starts a new one.
        isFragmentActive = false;
        if (!isDataLoaded) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onDetach() {
        // Cancels the countdown and the publication stream, so neither touches the fragment's
        // views after detach.
        handler.removeCallbacks(timeoutRunnable);
        if (pubReference != null)
            pubReference.removeEventListener(childEventListener);
        if (snackbar != null && snackbar.isShown()){
            snackbar.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onConnectionChange(boolean hasConnection) {
        // Regaining a connection restarts an unfinished load only while the fragment is active. A
        // finished load just has its spinner cleared.
        if (hasConnection) {
            if (snackbar != null && snackbar.isShown()){
                snackbar.dismiss();
            }
            if (isFragmentActive) {
                if (!isDataLoaded) {
                    imageView.setVisibility(View.GONE);
                    serverRequest.run();
                }
                else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
        else {
            if (isFragmentActive) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Losing a connection mid-load cancels the countdown and offers the same retry
                // snackbar as serverRequest's offline case.
                if (!isDataLoaded) {
                    imageView.setVisibility(adapter1.getItemCount() == 0 && adapter2.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    handler.removeCallbacks(timeoutRunnable);
                    snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet), getString(R.string.retry), serverRequest);
                    snackbar.addCallback(callback);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Keyword, Author, Series...");
        searchView.setOnQueryTextListener(this);
        // Reaches the query text field through fixed child positions 0, 2, 1 and 0 of the
        // SearchView layout. The casts hold only while that layout keeps this nesting.
        LinearLayout layout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout layout2 = (LinearLayout) layout1.getChildAt(2);
        LinearLayout layout3 = (LinearLayout) layout2.getChildAt(1);
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) layout3.getChildAt(0);
        autoComplete.setTypeface(mainActivity.robotoSlab);
        autoComplete.setHintTextColor(ContextCompat.getColor(mainActivity, R.color.searchview_text_color_hint));
        // The keyboard's action key shows Go.
        autoComplete.setImeOptions(EditorInfo.IME_ACTION_GO);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void saveScrollPosition() {}

    @Override
    public boolean onQueryTextSubmit(String query) {
        saveScrollPosition();
        if (snackbar != null && snackbar.isShown()){
            snackbar.dismiss();
        }
        Bundle arguments = new Bundle();
        arguments.putString(getString(R.string.fragment_bundle_3), query);
        arguments.putIntegerArrayList(getString(R.string.fragment_bundle_4), genres);
        mainActivity.launchFragment(SearchFragment.getInstance(arguments), SearchFragment.TAG, true);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
}
