/*
 * Drives a book's detail dialog end to end: opened from the featured row, from the first card of a
 * carousel row and from a genre list, through the download DownloadService runs against a local
 * book host, to handing the finished file to a viewer. The helpers open a dialog by a tap and
 * return it, press a button by its label, and run the service in-process, since Robolectric does
 * not run started services. Other tests change titles and download links in the database to check
 * how names and failures are handled, and change lists under an open dialog to check that the
 * dialog keeps its own book.
 */
package com.calbenex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.models.HouseAd;
import com.calbenex.reader.services.DownloadService;
import com.calbenex.reader.wawlibraryfragment.GenreDetailListFragment;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bookhost.BookHost;

/** A book's detail dialog, its download and reading it. */
public class BookDialogTest extends AppTestSupport {

    @Before
    public void startBookHost() throws Exception {
        // Started before each test so that the download links have a server to reach.
        BookHost.start();
        // Registers txt so that openBook resolves the downloaded file to text/plain, as asserted
        // below.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
    }

    private static Dialog openBook(RecyclerView list, int position) {
        // Resetting first makes getLatestDialog return null when the tap opened nothing, rather
        // than an older dialog.
        ShadowDialog.reset();
        tap(list, position);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first card of a carousel row; gives the dialog it opened, if any. */
    private static Dialog openFirstCard(View row) {
        ShadowDialog.reset();
        row.findViewById(R.id.cardView1).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String button) {
        // Touchables are the clickable views. One whose only text is the label counts as that
        // button, so a parent that holds more text is passed over.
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
        // Builds and creates the service, then calls onHandleIntent directly, so the download runs
        // to its end on the test thread. idle then delivers the results that the receiver's
        // main-looper handler posted.
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        idle();
    }

    @Test
    public void tappingABookShowsItsDetailsAndClosingItAsksForTheAd() {
        MainActivity activity = startApp();
        Dialog dialog = openBook(activity.findViewById(R.id.recyclerView1), 0);

        // The dialog's texts in layout order: the details, then the description, then the negative
        // and positive buttons.
        assertEquals(Arrays.asList("TITLE: Little Women", "AUTHOR: Louisa May Alcott", "GENRE: Featured", "FORMAT: txt",
                "Four sisters grow up during the American Civil War.", "Cancel", "Download"),
                texts(dialog.getWindow().getDecorView()));
        press(dialog, "Cancel");

        assertFalse(dialog.isShowing());
        // Closing the dialog starts an activity whose component is the HouseAd class.
        assertEquals(HouseAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titlesThatLeaveTheBooksFolderShowNothingOrAreMadeSafe() throws Exception {
        useDatabase(database -> {
            // Titles that start with "../" would name a path above the books folder, one in the
            // featured row and one as the romance row's first card.
            book(database, 14, "b028").put("title", "../Little Women");
            book(database, 0, "b004").put("title", "../Wuthering Heights");
        });
        MainActivity activity = startApp();
        // In the featured row such a title opens no dialog at all.
        assertNull(openBook(activity.findViewById(R.id.recyclerView1), 0));

        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        View romance = rows.getChildAt(3);
        press(openFirstCard(romance), "Download");
        // From a row card the title is kept, but its slash becomes "_", so "../Wuthering Heights"
        // gives ".._Wuthering Heights" inside the folder.
        assertEquals(".._Wuthering Heights", shadowOf(activity).getNextStartedService().getStringExtra("fileName"));

        // more opens the genre list screen, whose list is recyclerView.
        romance.findViewById(R.id.more).performClick();
        idle();
        // In the genre list the same book opens no dialog.
        assertNull(openBook(activity.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void noDialogOpensWhenTheBooksFolderCannotBeMade() throws Exception {
        MainActivity activity = startApp();
        // "WAW Books" is a link into a plain file, so the folder is not there and can't be made.
        File blocked = new File(activity.getExternalCacheDir(), "blocked");
        assertTrue(blocked.createNewFile());
        Files.createSymbolicLink(Paths.get(activity.getExternalCacheDir().getPath(), "WAW Books"),
                Paths.get(blocked.getPath(), "WAW Books"));

        View romance = ((RecyclerView) activity.findViewById(R.id.recyclerView2)).getChildAt(3);
        // With no folder, tapping the card opens no dialog, and the genre list below behaves the
        // same.
        assertNull(openFirstCard(romance));

        romance.findViewById(R.id.more).performClick();
        idle();
        assertNull(openBook(activity.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void downloadTakesTheShownBookWhenTheListChangesUnderTheDialog() {
        MainActivity activity = startApp();
        WawLibraryFragment library = (WawLibraryFragment) shownFragment(activity);
        Dialog dialog = openBook(activity.findViewById(R.id.recyclerView1), 0);
        // Position 0 holds another book after the reversal, yet Download must still take b028, the
        // book the dialog shows.
        Collections.reverse(library.carousels1.get(0).getWawBooks());
        library.adapter1.notifyDataSetChanged();
        idle();
        press(dialog, "Download");
        assertEquals("http://localhost:8089/books/b028.txt", shadowOf(activity).getNextStartedService().getStringExtra("url"));

        dialog = openFirstCard(((RecyclerView) activity.findViewById(R.id.recyclerView2)).getChildAt(3));
        // The same goes for the rows: the romance row moves, but its dialog keeps b004.
        Collections.reverse(library.carousels2);
        library.adapter2.notifyDataSetChanged();
        idle();
        press(dialog, "Download");
        assertEquals("http://localhost:8089/books/b004.txt", shadowOf(activity).getNextStartedService().getStringExtra("url"));

        // The rows are reversed now, so Romance is the second.
        ((RecyclerView) activity.findViewById(R.id.recyclerView2)).getChildAt(1).findViewById(R.id.more).performClick();
        idle();
        GenreDetailListFragment genre = (GenreDetailListFragment) shownFragment(activity);
        dialog = openBook(activity.findViewById(R.id.recyclerView), 0);
        // And the same for the genre list's books.
        Collections.reverse(genre.wawBooks);
        genre.adapter.notifyDataSetChanged();
        idle();
        press(dialog, "Download");
        assertEquals("http://localhost:8089/books/b004.txt", shadowOf(activity).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void downloadedBookIsOfferedForReadingAndOpensInAViewer() throws Exception {
        MainActivity activity = startApp();
        RecyclerView featured = activity.findViewById(R.id.recyclerView1);
        press(openBook(featured, 0), "Download");
        Intent download = shadowOf(activity).getNextStartedService();
        // Runs the recorded download to its end, writing "WAW Books/Little Women.txt" in the
        // external cache.
        runDownload(download);

        File book = new File(activity.getExternalCacheDir(), "WAW Books/Little Women.txt");
        // The saved file must match the hosted bytes exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/host/books/b028.txt")), Files.readAllBytes(book.toPath())));
        // The last progress report was 100, which dismissed the dialog.
        assertEquals(100, activity.downloadProgress.getProgress());
        assertFalse(activity.downloadProgress.isShowing());

        shadowOf(activity).getNextStartedActivity(); // the house ad asked for on closing
        // Once the book is on disk, the dialog offers Read in place of Download.
        press(openBook(featured, 0), "Read");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The provider serves the books folder under the name cached_books, so the uri holds only
        // the file name, with its space encoded as %20.
        assertEquals(Uri.parse("content://com.calbenex.reader.provider/cached_books/Little%20Women.txt"), view.getData());

        // Running the same intent again finds the file already there and reports it instead of
        // downloading it a second time.
        runDownload(download);
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast());
    }

    /** A host that sends the start of a book and then drops the connection; gives the book's link. */
    private static String droppingHost() throws Exception {
        // Port 0 takes any free port; a backlog of 1 is enough for the single request, and the
        // socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both the server and the one accepted socket close when the block ends, and that
            // close is what cuts the response short.
            try (ServerSocket listening = server; Socket socket = listening.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                // Reads request lines up to the blank line that ends the headers.
                while (!request.readLine().isEmpty()) {
                }
                OutputStream response = socket.getOutputStream();
                // Announces a chunk of 0x1000 = 4096 bytes but sends only 1024 before closing, so
                // the client's read ends early with "Premature EOF".
                response.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes(StandardCharsets.US_ASCII));
                response.write(new byte[1024]);
            } catch (IOException ignored) {
            }
        }).start();
        // The path matches the real book's, so only the host differs from the normal link.
        return "http://localhost:" + server.getLocalPort() + "/books/b028.txt";
    }

    @Test
    public void downloadAndViewerFailuresReachTheUser() throws Exception {
        String link = droppingHost();
        // Points the featured book at the host that drops the connection.
        useDatabase(database -> book(database, 14, "b028").put("downloadLink", link));
        MainActivity activity = startApp();
        press(openBook(activity.findViewById(R.id.recyclerView1), 0), "Download");
        Intent download = shadowOf(activity).getNextStartedService();
        runDownload(download);
        // The read error's own message reaches the user as a toast.
        assertEquals("Premature EOF", ShadowToast.getTextOfLatestToast());
        // The part that came is not kept, and no finished download is reported after the failure.
        assertFalse(new File(activity.getExternalCacheDir(), "WAW Books/Little Women.txt").exists());
        List<Integer> results = new ArrayList<>();
        // Each dropping host serves one connection, so a new one is needed; this receiver records
        // every result code in order.
        runDownload(download.putExtra("url", droppingHost()).putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        }));
        // The last code must be 8345, a message, with no 8344 progress report after it.
        assertEquals(8345, (int) results.get(results.size() - 1));

        // No url is given, so the toast shows the name was rejected before any download started.
        Intent escape = new Intent(activity, DownloadService.class).putExtra("fileName", "../escape")
                .putExtra("extension", "txt").putExtra("receiver", activity.downloadReceiver);
        runDownload(escape);
        assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, as a device does.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Emma.txt was never downloaded; openBook still builds the uri, and the missing viewer is
        // what gets reported.
        activity.openBook(Uri.fromFile(new File(activity.getExternalCacheDir(), "WAW Books/Emma.txt")));
        assertEquals("No app found to open this book", ShadowToast.getTextOfLatestToast());
    }
}
