/*
 * Runs an update download as a small state machine shared by the UI thread and one worker thread.
 * runTest asks for the storage permission where needed. onPermissionsGranted starts downloading a
 * URL remembered in pendingUrl; the worker streams the file and hands the result back through
 * runOnUiThread to onDownloadFinished. install may be called at any time: it sets
 * installRequested, and whichever of install or onDownloadFinished sees a finished file launches
 * the package installer.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App-update helper that asks for the permissions it needs first: downloads the update APK to
 * getExternalFilesDir(null)/update.apk in the background and installs it once the download is done.
 */
public class PermissionHelper {

    /**
     * Must match a FileProvider authority declared for the app, or install cannot build the
     * content URI for the APK.
     */
    public static final String AUTHORITY = "com.example.epcr.fileprovider";

    public final Activity activity;
    /**
     * Remembered by startDownload before its checks, so a later onPermissionsGranted can start a
     * URL that was refused while another download ran.
     */
    public String pendingUrl = null;
    public File apkFile = null;
    /**
     * downloading blocks a second concurrent download; downloaded, together with apkFile, marks a
     * file that is ready to install.
     */
    public boolean downloading = false;
    public boolean downloaded = false;
    public boolean installRequested = false;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** Requests the storage permission below API 29; from 29 on nothing is needed and granted() runs at once. */
    public void runTest() {
        String[] perms = Build.VERSION.SDK_INT < 29
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
        if (perms.length == 0) {
            onPermissionsGranted();
        } else {
            // Request code 100. The user's answer arrives through the activity's permission-result
            // callback; nothing in this class reacts to it.
            ActivityCompat.requestPermissions(activity, perms, 100);
        }
    }

    public void onPermissionsGranted() {
        // Starts only when a URL is waiting and no download is running or finished; otherwise it
        // only logs.
        if (pendingUrl != null && !downloading && !downloaded) {
            startDownload(pendingUrl);
        } else {
            Logger.log("@@ PermissionHelper granted");
        }
    }

    /** Downloads url (through the app's server mapping) to update.apk on a background thread. */
    public void startDownload(String url) {
        pendingUrl = url;
        // A null URL or a running download returns at once, and the new URL stays in pendingUrl.
        if (url == null || downloading) return;
        downloading = true;
        downloaded = false;
        // Every download writes to the same update.apk, and FileOutputStream truncates the
        // previous file.
        final File target = new File(activity.getExternalFilesDir(null), "update.apk");
        new Thread(() -> {
            boolean ok = false;
            try {
                // HttpHelper.resolve maps the URL before connecting; the timeouts are 10 s to
                // connect and 30 s between reads.
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpHelper.resolve(url)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                // Any status other than 200 leaves ok false without opening the target file.
                if (conn.getResponseCode() == 200) {
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    // Reached only if the copy and both stream closes finish without an exception,
                    // so an interrupted copy counts as a failure.
                    ok = true;
                }
                conn.disconnect();
            } catch (Exception e) {
                Logger.log("@@ PermissionHelper download: " + e);
            }
            final boolean ok1 = ok;
            // State changes and the toast happen on the UI thread; a failure is passed on as a
            // null file.
            activity.runOnUiThread(() -> onDownloadFinished(ok1 ? target : null));
        }).start();
    }

    public void onDownloadFinished(File file) {
        downloading = false;
        // A failed download clears downloaded and apkFile, so a pending install waits for the next
        // successful download.
        downloaded = file != null;
        apkFile = file;
        if (file == null) {
            Toast.makeText(activity, "下载失败!", Toast.LENGTH_SHORT).show();
        } else if (installRequested) {
            install();
        }
    }

    /** Installs the downloaded APK; called before the download ends, it installs when it ends. */
    public void install() {
        // Recorded first so that, if the file is not ready yet, onDownloadFinished installs it
        // later.
        installRequested = true;
        if (!downloaded || apkFile == null) return;
        // Cleared before launching so that a later download does not trigger another install on
        // its own.
        installRequested = false;
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
