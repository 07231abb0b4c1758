// Stand-in for AppUpdate's DownloadManager: only what this app calls.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at apkUrl into the app's cache directory as apkName, on a background thread.
 * The bytes go to apkName + ".tmp" first, which is renamed once complete.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    public Context context;
    public String apkName;
    public String apkUrl;
    public int smallIcon;

    /** One manager for the app; each call takes the (application) context of the given activity. */
    public static synchronized DownloadManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = activity.getApplicationContext();
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** Stored only (no download notification is shown). */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Starts the download; a failure is logged. */
    public void download() {
        final String url = apkUrl;
        // The apk is only saved here; unlike AppUpdate, no download progress notification is shown
        // and no install screen is opened when it finishes.
        final File target = new File(context.getCacheDir(), apkName);
        new Thread(() -> {
            try {
                fetch(url, target);
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }
        }, "apk-download").start();
    }

    private static void fetch(String url, File target) throws IOException {
        File partial = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot move " + partial + " to " + target);
        }
    }
}
