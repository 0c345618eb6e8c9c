package com.calbenex.reader.wawlibraryfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.wawlibraryadapters.GenreDetailListAdapter;

import java.util.ArrayList;

public class GenreDetailListFragment extends BaseFragment {

    //Class TAG
    public static final String TAG = GenreDetailListFragment.class.getSimpleName();

    public final int timeoutSec = 40; //Time out period
    public AppCompatImageView imageView;
    public GenreDetailListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public final ArrayList<WawBook> wawBooks = new ArrayList<>();
    public int genreID;
    public String genre;
    public boolean isDataLoaded;
    public boolean isFragmentActive;
    public DatabaseReference genreReference;
    public Snackbar snackbar;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the timeout
     * runs on that thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set menu for this fragment
        setHasOptionsMenu(true);

        //get argument passed to this fragment
        genreID = getArguments().getInt(getString(R.string.fragment_bundle_1), 0);
        genre = getArguments().getString(getString(R.string.fragment_bundle_2), "");
    }

    /**
     * This method creates instance of this fragment
     *
     * @return Instance of this Fragment
     */
    public static Fragment getInstance(Bundle args) {
        Fragment fragment = new GenreDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre, container, false);

        //Set view components
        view.findViewById(R.id.coordinator_layout).setBackgroundColor(Color.parseColor(
                MainActivity.isThemeDark(mainActivity) ? "#3D4343" : "#F0F8F7"));

        //Set recyclerView components
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Books are laid out in a grid of 3 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        adapter = new GenreDetailListAdapter(mainActivity, wawBooks);
        recyclerView.setAdapter(adapter);

        //Set imageView Components
        imageView = view.findViewById(R.id.imageView);

        //Set swipe functionality
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The spinner shows as soon as the view is created, before any request is made.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //Dismiss Snackbar if its visible
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            //Set Image view status
            imageView.setVisibility(View.GONE);
            retrieveData.run();
        });

        return view;
    }

    public final Runnable retrieveData = new Runnable() {

        // Passed to connectToServer so the query can run once the connection succeeds. It also
        // runs directly when a user is already logged in.
        public final Runnable pullRequest = new Runnable() {
            @Override
            public void run() {
                //If connection to server was successful get Book details
                genreReference = mainActivity.getDatabaseRoot()
                        .child(getString(R.string.database_reference_waw_books))
                        .child(getString(R.string.database_reference_waw_books_pubs))
                        .child(Integer.toString(genreID));
                genreReference.addListenerForSingleValueEvent(valueEventListener);
                //Execute TimeOutRunnable when request takes more than 40 seconds
                handler.removeCallbacks(timeoutRunnable);
                // 40 * 1000L gives 40000 ms. The long literal makes the delay a long value.
                handler.postDelayed(timeoutRunnable, timeoutSec * 1000L);
                //Dismiss snackBar if its currently shown
                if (snackbar != null && snackbar.isShown()) snackbar.dismiss();
            }
        };

        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            //Check if device is connected to internet
            if (mainActivity.isInternetAvailable()) {
                // The list is cleared, the adapter told, and the loaded flag reset before the
                // request, on both paths.
                wawBooks.clear();
                adapter.notifyDataSetChanged();
                isDataLoaded = false;
                //if connected check if user has logged in
                if (mainActivity.firebaseAuth != null && mainActivity.firebaseAuth.getCurrentUser() != null) {
                    // If user has logged in, get the book details
                    pullRequest.run();
                } else {
                    //If user has not logged in connect to server by calling method in mainActivity
                    mainActivity.connectToServer(pullRequest);
                    //Execute TimeOutRunnable when request takes more than 40 seconds
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, timeoutSec * 1000L);
                }
            } else {
                //Since its no longer refreshing set status
                imageView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                //If device is not connected to internet notify user
                snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet),
                        getString(R.string.retry), retrieveData);
                snackbar.addCallback(callback);
            }
        }
    };

    /**
     * Staging list that collects the snapshot before the books are copied into wawBooks in reverse
     * order.
     */
    public final ArrayList<WawBook> tempWawBooks = new ArrayList<>();
    public final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            //Data snapshot from firebase
            if (!isDataLoaded && isFragmentActive) {
                int size = (int) dataSnapshot.getChildrenCount();
                //loop data
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    //Extract snapshot to wawBook object
                    WawBook wawBook = snapshot.getValue(WawBook.class);
                    //Check if wawBook doesn't contains wawBook before adding
                    if (!tempWawBooks.contains(wawBook)) tempWawBooks.add(wawBook);
                }
                // Walks the staged list backwards, so books appear in the reverse of the
                // snapshot's child order. With 3 children, indices 2, 1, 0 are added in that
                // order. With 0 children the loop never runs and the load ends with an empty list.
                for (int i = size - 1; i >= 0; i--) {
                    WawBook wawBook = tempWawBooks.get(i);
                    //Check if wawBook doesn't contains wawBook before adding
                    if (!wawBooks.contains(wawBook)) wawBooks.add(wawBook);
                }
                //Check if we have all the items
                if (wawBooks.size() == tempWawBooks.size()) {
                    //Notify adapter that a change has occurred
                    adapter.notifyDataSetChanged();
                    isDataLoaded = true;
                    tempWawBooks.clear();
                    //Remove time out runnable
                    handler.removeCallbacks(timeoutRunnable);
                    imageView.setVisibility(View.GONE);
                    //Since its no longer refreshing set status
                    swipeRefreshLayout.setRefreshing(false);
                    //Dismiss snackBar if its currently shown
                    if (snackbar != null && snackbar.isShown()) snackbar.dismiss();
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            handler.removeCallbacks(timeoutRunnable);
            //Since its no longer refreshing set status
            imageView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            snackbar = mainActivity.showSnackbarMessage(databaseError.getMessage(),
                    getString(R.string.retry), retrieveData);
            snackbar.addCallback(callback);
        }
    };

    //Time out runnable executes after 40 seconds and displays error indicating that the request timed out
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //Since its no longer refreshing set status
            imageView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Detaches the listener so a reply arriving after the timeout is not delivered to this
            // fragment.
            if(genreReference != null) genreReference.removeEventListener(valueEventListener);
            snackbar = mainActivity.showSnackbarMessage(getString(R.string.timeout),
                    getString(R.string.retry), retrieveData);
            snackbar.addCallback(callback);
        }
    };

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Search is hidden while this list is shown.
        menu.findItem(R.id.action_search).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConnectionChange(boolean isConnected) {
        if (isConnected) {
            // A reconnect reloads only while the fragment is visible and the data has not loaded
            // yet.
            if (isFragmentActive && !isDataLoaded) {
                //hide image view
                imageView.setVisibility(View.GONE);
                retrieveData.run();
            }
        } else {
            // Losing connection mid-load stops the spinner and cancels the timeout, so the
            // no-internet message is the only one shown.
            if (isFragmentActive && !isDataLoaded) {
                //Since its no longer refreshing set status
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                }
                //show image view
                imageView.setVisibility(View.VISIBLE);
                //remove time out runnable
                handler.removeCallbacks(timeoutRunnable);
                snackbar = mainActivity.showSnackbarMessage(getString(R.string.no_internet),
                        getString(R.string.retry), retrieveData);
                snackbar.addCallback(callback);
            }
        }
    }

    /**
     * BaseCallback that implements behavior in relation to SnackBar's
     */
    public final BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            //Check if device is connected to the internet
            //Hide imageView
            if (event == DISMISS_EVENT_ACTION && mainActivity.isInternetAvailable())
                imageView.setVisibility(View.GONE);

            super.onDismissed(transientBottomBar, event);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        isFragmentActive = true;
        //Update activity title
        mainActivity.toolbar.setTitle(genre);
        mainActivity.toolbar.setSubtitle("WAW Library");
        //Update views if data was already loaded
        if (isDataLoaded) {
            imageView.setVisibility(View.GONE);
            //Since its no longer refreshing set status
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentActive = false;
        // The timeout is cancelled only while loading. After a successful load it was already
        // removed.
        if (!isDataLoaded) handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //Dismiss snackBar if its currently shown
        if (snackbar != null && snackbar.isShown()) snackbar.dismiss();
    }
}
