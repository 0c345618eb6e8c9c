/*
 * Sets up the toolbar, font, sign-in handle, download progress dialog and house ad once in
 * onCreate, then puts the library screen in the fragment container, but only on a fresh start.
 * Screens call back through the public fields and methods. connectionReceiver forwards
 * connectivity changes to the resumed BaseFragment. connectToServer runs a database request only
 * after an anonymous sign-in. startDownload hands work to DownloadService, whose progress and
 * messages come back through downloadReceiver on the main thread. openBook shares a finished file
 * with a viewer app. The receiver registered in onCreate is unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package com.calbenex.reader.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.Menu;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.calbenex.reader.R;
import com.calbenex.reader.models.HouseAd;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.services.DownloadService;
import com.calbenex.reader.wawlibraryfragment.BaseFragment;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import java.io.File;

/**
 * Hosts the library screens under one toolbar, and serves them the connection state, the
 * database, messages, downloads, the book viewer and the interstitial ad.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Public so the hosted fragments can use these directly; all are set in onCreate and are null
     * before it runs.
     */
    public Toolbar toolbar;
    public Typeface robotoSlab;
    public FirebaseAuth firebaseAuth;
    public HouseAd houseAd;
    public ProgressDialog downloadProgress;

    /**
     * Tells the shown screen of each change of connection. The sticky broadcast given at
     * registration is skipped: a screen asks for the state itself when it resumes.
     */
    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitialStickyBroadcast()) return;
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Only a resumed BaseFragment hears the change, so a screen that is paused or being
            // replaced is never told of a state it cannot show.
            if (fragment instanceof BaseFragment && fragment.isResumed()) {
                ((BaseFragment) fragment).onConnectionChange(isInternetAvailable());
            }
        }
    };

    /**
     * Hears DownloadService: 8344 carries the progress, 8343 and 8345 a message for the user.
     */
    public final ResultReceiver downloadReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 8344) {
                int progress = resultData.getInt("progress");
                downloadProgress.setProgress(progress);
                // A progress of 100 closes the dialog and anything lower shows it: 40 keeps the
                // dialog up with the bar at 40, while 100 sets the bar full and dismisses it.
                if (progress < 100) {
                    downloadProgress.show();
                } else {
                    downloadProgress.dismiss();
                }
            } else {
                // Any other code ends the download, so the dialog is closed first and the
                // service's message is then shown.
                downloadProgress.dismiss();
                showToastMessage(resultData.getString("message"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        robotoSlab = ResourcesCompat.getFont(this, R.font.roboto_slab);
        firebaseAuth = FirebaseAuth.getInstance();

        // One dialog is built here and reused by every download. setCancelable(false) keeps the
        // user from closing it while progress is still arriving.
        downloadProgress = new ProgressDialog(this);
        downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgress.setCancelable(false);
        downloadProgress.setMessage("Downloading file...");

        // The ad reads its entries from the house-ad nodes of both the database and storage, and
        // loading starts here, before any showInterstitialAd call.
        houseAd = new HouseAd(this);
        houseAd.setServerReferences(getDatabaseRoot().child(getString(R.string.database_reference_house_ads)),
                FirebaseStorage.getInstance().getReference().child(getString(R.string.storage_reference_house_ads)));
        houseAd.setAdListener(new HouseAd.AdListener());
        houseAd.loadAd();

        // Registered before the first screen is added, and unregistered in onDestroy.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // After recreation the fragment manager restores the shown screen itself, and a second
        // replace would throw that restored screen and its state away.
        if (savedInstanceState == null) {
            // The extras forwarded by LauncherActivity reach the library screen here.
            launchFragment(WawLibraryFragment.getInstance(getIntent().getExtras()), WawLibraryFragment.TAG, false);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Masks uiMode down to its night bits. Any value other than UI_MODE_NIGHT_YES, including
     * undefined, counts as light.
     */
    public static boolean isThemeDark(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Needs onCreate to have run on that activity, since houseAd is set there.
     */
    public static void showInterstitialAd(MainActivity mainActivity) {
        mainActivity.houseAd.show();
    }

    /**
     * Replaces whatever the container holds. With addToBackStack, back returns to the previous
     * screen, and the tag names both the fragment and its back-stack entry.
     */
    public void launchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public DatabaseReference getDatabaseRoot() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * getActiveNetworkInfo gives null when there is no network, and that counts as offline. A
     * network that exists but is still connecting is offline too.
     */
    public boolean isInternetAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Signs in anonymously, then runs the request.
     */
    public void connectToServer(Runnable request) {
        // Signs in on every call, even when already signed in. The request runs only after
        // success; on failure the user sees the error and the request is dropped.
        firebaseAuth.signInAnonymously().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                request.run();
            } else {
                showSnackbarMessage(task.getException().getMessage(), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * The indefinite length keeps the bar up until its action is tapped or it is dismissed in
     * code; returning it lets the caller do the latter.
     */
    public Snackbar showSnackbarMessage(String message, String action, Runnable runnable) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(action, view -> runnable.run());
        snackbar.show();
        return snackbar;
    }

    public void showSnackbarMessage(String message, int duration) {
        Snackbar.make(findViewById(R.id.main_layout), message, duration).show();
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Books need the storage permission only where they go to shared storage (API 28 and lower).
     */
    public boolean isStoragePermissionGranted(int requestCode) {
        // Returns false after asking. The user's answer comes later through the activity's
        // permission result callback with this requestCode, so the caller has to try again from
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /**
     * Downloads the book into file: DownloadService adds the extension back to the name.
     */
    public void startDownload(WawBook book, File file, int position) {
        // Strips the dot and extension from the file name: "Little Women.txt" with extension "txt"
        // keeps 16 − 3 − 1 = 12 characters, "Little Women".
        String name = file.getName();
        // position travels as requestCode, and downloadReceiver carries progress and messages back
        // to this activity.
        Intent intent = new Intent(this, DownloadService.class)
                .putExtra("url", book.getDownloadLink())
                .putExtra("fileName", name.substring(0, name.length() - book.getExtension().length() - 1))
                .putExtra("extension", book.getExtension())
                .putExtra("requestCode", position)
                .putExtra("receiver", downloadReceiver);
        startService(intent);
    }

    /**
     * Hands the book file to a viewer app, through this app's file provider.
     */
    public void openBook(Uri uri) {
        // The uri must hold a file path. The text after its last dot, lowercased, picks the MIME
        // type, so "Emma.TXT" gives "txt"; a name with no dot uses the whole name, since
        // lastIndexOf gives -1 and +1 makes 0.
        File file = new File(uri.getPath());
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // The file must lie in a folder declared for the "<package>.provider" authority, or
        // getUriForFile throws. The read grant lets the viewer open the content uri.
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastMessage("No app found to open this book");
        }
    }
}
