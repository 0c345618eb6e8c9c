package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.HouseAd;
import com.calbenex.reader.services.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import bookhost.BookHost;

/** Jobs 4, 5 and 6: a book's detail dialog, its download and reading it. */
public class BookDialogTest extends AppTestSupport {

    @Before
    public void startBookHost() throws Exception {
        BookHost.start();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
    }

    private static Dialog openBook(RecyclerView list, int position) {
        ShadowDialog.reset();
        tap(list, position);
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String button) {
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            if (texts(view).equals(Arrays.asList(button))) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** Plays the system's part: runs a download through DownloadService. */
    private static void runDownload(Intent intent) {
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        idle();
    }

    @Test
    public void tappingABookShowsItsDetailsAndClosingItAsksForTheAd() {
        MainActivity activity = startApp();
        Dialog dialog = openBook(activity.findViewById(R.id.recyclerView1), 0);

        assertEquals(Arrays.asList("TITLE: Little Women", "AUTHOR: Louisa May Alcott", "GENRE: Featured", "FORMAT: txt",
                "Four sisters grow up during the American Civil War.", "Cancel", "Download"),
                texts(dialog.getWindow().getDecorView()));
        press(dialog, "Cancel");

        assertFalse(dialog.isShowing());
        assertEquals(HouseAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titlesThatLeaveTheBooksFolderShowNothingOrAreMadeSafe() throws Exception {
        useDatabase(database -> {
            book(database, 14, "b028").put("title", "../Little Women");
            book(database, 0, "b004").put("title", "../Wuthering Heights");
        });
        MainActivity activity = startApp();
        assertNull(openBook(activity.findViewById(R.id.recyclerView1), 0));

        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        View romance = rows.getChildAt(3);
        ShadowDialog.reset();
        romance.findViewById(R.id.cardView1).performClick();
        idle();
        press(ShadowDialog.getLatestDialog(), "Download");
        assertEquals(".._Wuthering Heights", shadowOf(activity).getNextStartedService().getStringExtra("fileName"));

        romance.findViewById(R.id.more).performClick();
        idle();
        assertNull(openBook(activity.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void downloadedBookIsOfferedForReadingAndOpensInAViewer() throws Exception {
        MainActivity activity = startApp();
        RecyclerView featured = activity.findViewById(R.id.recyclerView1);
        press(openBook(featured, 0), "Download");
        Intent download = shadowOf(activity).getNextStartedService();
        runDownload(download);

        File book = new File(activity.getExternalCacheDir(), "WAW Books/Little Women.txt");
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/host/books/b028.txt")), Files.readAllBytes(book.toPath())));
        assertEquals(100, activity.downloadProgress.getProgress());
        assertFalse(activity.downloadProgress.isShowing());

        shadowOf(activity).getNextStartedActivity(); // the house ad asked for on closing
        press(openBook(featured, 0), "Read");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.parse("content://com.calbenex.reader.provider/cached_books/Little%20Women.txt"), view.getData());

        runDownload(download);
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAndViewerFailuresReachTheUser() throws Exception {
        useDatabase(database -> book(database, 14, "b028").put("downloadLink", "http://localhost:8089/books/gone.txt"));
        MainActivity activity = startApp();
        press(openBook(activity.findViewById(R.id.recyclerView1), 0), "Download");
        runDownload(shadowOf(activity).getNextStartedService());
        assertEquals("http://localhost:8089/books/gone.txt", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getExternalCacheDir(), "WAW Books/Little Women.txt").exists());

        Intent escape = new Intent(activity, DownloadService.class).putExtra("fileName", "../escape")
                .putExtra("extension", "txt").putExtra("receiver", activity.downloadReceiver);
        runDownload(escape);
        assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.openBook(Uri.fromFile(new File(activity.getExternalCacheDir(), "WAW Books/Emma.txt")));
        assertEquals("No app found to open this book", ShadowToast.getTextOfLatestToast());
    }
}
