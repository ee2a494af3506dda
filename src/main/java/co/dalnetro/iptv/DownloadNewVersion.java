/*
 * Downloads the APK at the address from AppManager.getUpdateUrl, which checkUpdate sets when it
 * offers a newer version, and hands it to the package installer. doInBackground runs off the main
 * thread and writes updates/update.apk under the app's files directory. It returns that file, or
 * null on any IOException. onPostExecute runs on the main thread and branches on that null: a
 * toast for failure, otherwise an install intent on a FileProvider URI for the file.
 */
package co.dalnetro.iptv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import co.dalnetro.iptv.app.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK that the update check offered into the app's storage, then hands it to the
 * installer.
 */
public class DownloadNewVersion extends AsyncTask<Void, Void, File> {
    private final View view;

    public DownloadNewVersion(View view) {
        this.view = view;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = new File(view.getContext().getFilesDir(), "updates/update.apk");
        // mkdirs creates the updates folder on first use, since FileOutputStream cannot create
        // missing parent folders.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(AppManager.getInstance().getUpdateUrl()).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes (-1 at end of stream).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // Any network or write failure becomes null, which onPostExecute reports as the
            // download_failed toast.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Context context = view.getContext();
        if (file == null) {
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The authority is the package name plus ".files" and has to match a FileProvider the app
        // declares; the installer reads the APK through this content URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets startActivity
        // work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
