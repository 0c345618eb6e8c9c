package com.calbenex.reader.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * IntentService runs one intent at a time on a worker thread. The static fields below hold only
 * the values of the intent now being handled, and each new intent overwrites them.
 */
public class DownloadService extends IntentService {
    public int PROGRESS_MAX = 100;
    public int PROGRESS_INITIAL = 0;

    public static String urlToDownload;
    public static String fileName;
    public static int requestCode;
    public static File file;
    public static ResultReceiver receiver;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        urlToDownload = workIntent.getStringExtra("url");
        fileName = workIntent.getStringExtra("fileName");
        String extension = workIntent.getStringExtra("extension");
        requestCode = workIntent.getIntExtra("requestCode", -1);
        receiver = workIntent.getParcelableExtra("receiver");

        // Files go to "WAW Books" where the book dialogs look for them: on external storage up to
        // API 28, in the app's external cache dir above it. If that folder does not exist and
        // cannot be made, they go to the public Downloads folder instead.
        File fileDirectory = new File((Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ?
                Environment.getExternalStorageDirectory() : getExternalCacheDir()) + "/WAW Books");
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // fall back to the public downloads folder if the app folder can't be created
        if (!fileDirectory.exists()) {
            if (fileDirectory.mkdirs()) {
                file = new File(fileDirectory, fileName + "." + extension);
            }
            else {
                file = new File(downloadsDirectory, fileName + "." + extension);
            }
        }
        else {
            file = new File(fileDirectory, fileName + "." + extension);
        }

        // Uses the same test as the choice above: if the folder was not made, isDirectory is
        // false, so the check runs against Downloads.
        File baseDirectory = fileDirectory.isDirectory() ? fileDirectory : downloadsDirectory;
        if (!isInsideDirectory(baseDirectory, file)) {
            Bundle resultData = new Bundle();
            resultData.putInt("requestCode", requestCode);
            resultData.putString("message", "Invalid file name");
            receiver.send(8345, resultData);
            return;
        }

        // An existing file is reported with 8343 and not fetched again. This bundle carries no
        // requestCode.
        if (file.exists()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", "File already downloaded");
            receiver.send(8343, bundle);
        }
        else {
            try {
                URL url = new URL(urlToDownload);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();

                // downlod the file
                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                // Kept as a long so that multiplying by 100 does not overflow. For example,
                // 30,000,000 bytes times 100 is 3,000,000,000, which is above the int limit.
                long downloadedBytes = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    downloadedBytes += count;
                    // publishing the progress....

                    Bundle resultData = new Bundle();
                    resultData.putInt("requestCode", requestCode);
                    // Percentage of the reported length. For example, 512 of 2048 bytes gives 25.
                    // With no length reported it stays 0.
                    resultData.putInt("progress", lengthOfFile > 0 ? (int)((downloadedBytes * PROGRESS_MAX)/ lengthOfFile) : PROGRESS_INITIAL);

                    receiver.send(8344, resultData);

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            }
            catch (IOException io) {
                // A partly written file is removed, so a later request downloads it again instead
                // of reporting it as already downloaded.
                file.delete();
                Bundle resultData = new Bundle();
                resultData.putInt("requestCode", requestCode);
                resultData.putString("message", io.getMessage());
                receiver.send(8345, resultData);
                io.printStackTrace();
                return;
            }

            Bundle resultData = new Bundle();
            resultData.putInt("progress" ,PROGRESS_MAX);
            receiver.send(8344, resultData);
        }
    }

    /**
     * Canonical paths resolve ".." and links, so a fileName such as "../x" is caught. The appended
     * separator keeps a sibling such as "WAW Books2" from passing as inside "WAW Books".
     */
    private static boolean isInsideDirectory(File directory, File target) {
        try {
            String basePath = directory.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }

}
