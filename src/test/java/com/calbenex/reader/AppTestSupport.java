/*
 * Base for Robolectric tests that drive the whole app. Each test starts with the static state of
 * HouseAd and FileProvider cleared and the device online, and ends with the database and storage
 * overrides removed. startApp follows LauncherActivity's real hand-off into MainActivity. The
 * helpers let tests change the stubs/ data, toggle connectivity, read the texts and snackbars on
 * screen, refresh a list, end the sign-in and tap list items, idling the main looper where the app
 * posts work.
 */
package com.calbenex.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calbenex.reader.activities.LauncherActivity;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.HouseAd;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as its launcher does, on the stubs/ data or on a changed copy of it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void resetProcess() {
        // The house ad keeps its state in static fields, which live as long as the process.
        HouseAd.houseAds.clear();
        HouseAd.houseAdConfig = null;
        HouseAd.isAdLoaded = HouseAd.isAdShown = HouseAd.isAdShowing = false;
        // isCancelable starts true and the other flags start false, as in a fresh process.
        HouseAd.isCancelable = true;
        HouseAd.bundle.clear();
        // So is FileProvider's cache of the folders it serves, which differ from test to test here.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Every test starts online; a test that needs to be offline calls setOnline(false) after
        // this.
        setOnline(true);
    }

    @After
    public void resetSettings() {
        // useDatabase sets stub.database for a single test; clearing both properties here keeps
        // that change from reaching the next test.
        System.clearProperty("stub.database");
        System.clearProperty("stub.storage");
    }

    /** Starts the app from its launcher activity and lets the first screen load. */
    public static MainActivity startApp(Intent launch) {
        // setup() runs LauncherActivity up to resumed, where it asks for MainActivity. Robolectric
        // records that request without acting on it, so MainActivity is built here from the
        // recorded intent, extras included.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the posted work, such as the connection report that BaseFragment.onResume posts.
        idle();
        return activity;
    }

    public static MainActivity startApp() {
        return startApp(new Intent());
    }

    public static void idle() {
        // Runs every main-looper task due now, but not delayed ones; idleFor also moves the clock
        // forward, so delayed tasks due within that time run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Uses a copy of the stub database, changed by the test. */
    public interface Change {
        /**
         * Edits the parsed JSON in place; the changed object is what gets written out.
         */
        void apply(JSONObject database) throws Exception;
    }

    public static void useDatabase(Change change) throws Exception {
        // Always starts from the file on disk, so changes made by an earlier call in the same test
        // are not kept.
        JSONObject database = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/database.json")),
                StandardCharsets.UTF_8));
        change.apply(database);
        // deleteOnExit removes the file when the JVM ends, not when the test ends.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), database.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.database", file.getPath());
    }

    public static JSONObject book(JSONObject database, int genre, String bookId) throws Exception {
        // The path is waw_books/pubs/<genre>/<bookId>; (14, "b028") reaches the book the tests
        // open first from the featured row. getJSONObject throws JSONException if any step is
        // missing.
        return database.getJSONObject("waw_books").getJSONObject("pubs").getJSONObject(String.valueOf(genre))
                .getJSONObject(bookId);
    }

    public static JSONObject carouselConfig(JSONObject database) throws Exception {
        return database.getJSONObject("miscellaneous").getJSONObject("waw_reader").getJSONObject("library")
                .getJSONObject("carousel");
    }

    /** Sets the connection and tells the app, as the system's connectivity broadcast does. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null network means offline, which matches the null check in isInternetAvailable; the
        // online case is a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // MainActivity.connectionReceiver hears this broadcast. A plain broadcast is not the
        // initial sticky one, so the receiver does not skip it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Fragment shownFragment(MainActivity activity) {
        // Whatever screen MainActivity's container holds now, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of the snackbars on screen, oldest first. */
    public static List<String> snackbars(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        // Only the views with the snackbar text id under main_layout count, so other texts on
        // screen are left out.
        collect(activity.findViewById(R.id.main_layout), com.google.android.material.R.id.snackbar_text, texts);
        return texts;
    }

    /** The texts shown under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, View.NO_ID, texts);
        return texts;
    }

    /** Collects the shown texts of the views with this id (any, for NO_ID). */
    private static void collect(View view, int id, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops at a GONE or INVISIBLE view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels count: the book dialog's texts end with
        // "Cancel" and "Download".
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, taking children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** Pulls the shown screen's list down, which asks for its data again. */
    public static void pullToRefresh(MainActivity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // Calls the listener directly, with no swipe gesture and no spinner; reflection reaches it
        // because SwipeRefreshLayout keeps the field private.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Ends the sign-in, as when the session lapses, so the next load signs in first. */
    public static void signOut() {
        // Nulls FirebaseAuth's currentUser field directly, so the app reads the user as signed
        // out.
        ReflectionHelpers.setField(FirebaseAuth.getInstance(), "currentUser", null);
    }

    /** Taps the item at position of a list, as a person would. */
    public static void tap(RecyclerView list, int position) {
        // A holder exists only for positions that are laid out, so position must be on screen or
        // this throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
