/*
 * Installs a package file that arrives by path or by content URI and shows its progress. onCreate
 * turns the file into an ApkInfo, first from the "app_path" extra and then from the intent data.
 * It finishes if neither gives an ApkInfo, and starts the install when the "action" extra is
 * "install". A plain APK goes to the system installer through a FileProvider URI. Any other type
 * runs InstallTask on a worker thread, which parses the archive, installs its OBB data, extracts
 * the APK to a temp file and installs it. The worker reports status, progress and result only
 * through UiHandler on the main looper.
 */
package com.elrivia.diagnostic.ui.app_manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.data.installer.ApkManager;
import com.elrivia.diagnostic.data.installer.ProgressListener;
import com.elrivia.diagnostic.data.installer.XapkParser;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.safedk.android.utils.Logger;

import java.io.File;

public class XAPKActivity extends BaseDownloadActivity {


    @BindView(R.id.tv_name_file)
    TextView tvNameFile;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_current_load)
    TextView tvCurrentLoad;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    /**
     * Found with plain findViewById in onCreate; statusText points at the same tv_status view as
     * tvStatus.
     */
    ProgressBar progressBar;
    TextView statusText;

    /**
     * Returned from every onProgress call; when true, that call reports a cancellation to the
     * parser.
     */
    boolean cancelled = false;

    ApkInfo apkInfo;

    /**
     * Runs on a worker thread, so every change to the screen goes through handler.
     */
    class InstallTask implements Runnable {
        String apkPath;

        InstallTask(String path) {
            apkPath = path;
        }

        @Override
        public void run() {
            handler.sendStatus(getString(R.string.parsing_xapk));

            // -1 marks an unknown amount; updateProgress ignores values that are not above 0, so
            // the bar keeps its last value while parsing.
            handler.sendProgress(-1);

            XapkParser parser = null;
            try {
                File f = new File(apkPath);
                parser = new XapkParser(f);

                // The manifest supplies the package name used to name the temp APK file.
                XapkParser.XapkManifest manifest = parser.readManifest();


                handler.sendStatus(getString(R.string.installing_obb));
                // OBB data is installed before the APK is extracted, and both steps report
                // progress and check for cancellation through listener.
                parser.installObb(listener);


                handler.sendStatus(getString(R.string.extracting_apk));

                ApkManager apkManager = new ApkManager(XAPKActivity.this);

                File tempApk = apkManager.getTempApkFile(manifest.packageName);
                XapkParser.InstallResult r = parser.extractApk(tempApk, listener);

                // Any result other than NoError, a cancellation included, is reported and the temp
                // files are cleaned up without installing the APK.
                if (r != XapkParser.InstallResult.NoError) {
                    handler.sendResult(r);
                    r.toString();
                    parser.cleanup();
                    return;
                }
                apkManager.installApk(tempApk.getAbsolutePath(), false);

                handler.sendResult(XapkParser.InstallResult.NoError);

                parser.cleanup();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (parser != null) {
                    parser.cleanup();
                }
                handler.sendResult(XapkParser.InstallResult.UnknownError);
            }
        }
    }

    class InstallProgressListener implements ProgressListener {
        /**
         * Starts at -1 so the first call always sends an update, even at 0%.
         */
        int lastPercent = -1;

        @Override
        public void onStatus(String text) {
            handler.sendStatus(text);
        }

        // returns whether the installation was cancelled
        @Override
        public boolean onProgress(float progress) {
            // Converts the fraction to a whole percent by truncation, so 0.237 becomes 23; calls
            // from 0.230 to 0.239 therefore send only one message.
            int p = (int) (progress * 100);
            if (p != lastPercent) {
                handler.sendProgress(p);

                String text = "" + p;

                lastPercent = p;
            }

            return cancelled;
        }
    }

    private final InstallProgressListener listener = new InstallProgressListener();


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls the
     * send methods.
     */
    class UiHandler extends Handler {
        public UiHandler(Looper looper) {
            super(looper);
        }

        public void sendResult(XapkParser.InstallResult result) {
            Message msg = obtainMessage();

            // Message codes read by handleMessage: 0 carries a status, 2 a progress value and 3 a
            // result.
            msg.what = 3;
            msg.obj = result;

            sendMessage(msg);
        }

        public void sendProgress(int progress) {
            Message msg = obtainMessage();

            msg.what = 2;
            // The int is boxed to an Integer here and unboxed again in handleMessage.
            msg.obj = progress;

            sendMessage(msg);
        }

        public void sendStatus(String status) {
            Message msg = obtainMessage();

            msg.what = 0;
            msg.obj = status;

            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // A code outside 0, 2 and 3 reaches only the base handler.
            switch (msg.what) {
                case 0:
                    showStatus((String) msg.obj);
                    break;
                case 2:
                    updateProgress((Integer) msg.obj);
                    break;
                case 3:
                    onInstallResult((XapkParser.InstallResult) msg.obj);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Built on the main looper so the worker's messages arrive on the UI thread.
     */
    UiHandler handler = new UiHandler(Looper.getMainLooper());

    private void startInstall() {
        if (apkInfo == null) {
            finish();
        }

        // Only the type "APK" goes to the system installer; every other type goes through
        // InstallTask.
        if ("APK".equals(apkInfo.type)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The content URI plus the read-grant flag lets the installer read the file; the
            // authority comes from a string resource and must match the app's declared provider.
            intent.setDataAndType(FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(apkInfo.filePath)), "application/vnd.android.package-archive");
            startActivityWithLogging(XAPKActivity.this, intent);
            // Finishes right after handing off, without waiting for the installer.
            finish();
        } else {
            Thread t = new Thread(new InstallTask(apkInfo.filePath));

            t.start();
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Android 8.0 alone gets an unspecified orientation; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_xapk);

        ButterKnife.bind(this);
        Window w = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Touches outside the window do not close the activity.
            setFinishOnTouchOutside(false);
        }

        w.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        this.progressBar = ((ProgressBar) findViewById(R.id.progressBar));

        this.statusText = ((TextView) findViewById(R.id.tv_status));

        Intent intent = getIntent();

        ApkManager apkManager = new ApkManager(this);

        String appPath = intent.getStringExtra("app_path");

        String filename = intent.getStringExtra("name");

        tvNameFile.setText(filename);

        // The path extra is tried first; the intent data URI is used only if that gives no
        // ApkInfo.
        if (appPath != null) {
            apkInfo = apkManager.getApkInfo(new File(appPath));
        }

        if (apkInfo == null) {
            Uri uri = intent.getData();
            String path = null;
            if (uri != null) {
                path = resolveFilePath(uri);
            }
            if (path != null && !TextUtils.isEmpty(path)) {
                apkInfo = apkManager.getApkInfo(new File(path));
            }
        }

        if (apkInfo == null) {
            finish();
            return;
        }


        // Without the action extra set to "install", no install is started from this activity.
        if ("install".equals(intent.getStringExtra("action"))) {
            startInstall();
        }

    }


    /**
     * Returns the URI's own path when a file exists there; otherwise it asks the content resolver
     * for the DATA column. It returns null when the query gives no cursor, and if the query throws
     * or has no row, the URI path comes back.
     */
    private String resolveFilePath(Uri uri) {
        String path = uri.getPath();
        File f = new File(path);

        if (f.exists()) {
            return path;
        }

        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        try {
            Cursor cursor = this.getContentResolver().query(uri,
                    filePathColumn, null, null, null);

            if (cursor == null) {
                return null;
            }

            try {
                cursor.moveToFirst();

                int columIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columIndex);
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    /**
     * NoError and UserCanceled close the screen; any other result shows a toast and leaves the
     * screen open.
     */
    public void onInstallResult(XapkParser.InstallResult result) {
        if (result == XapkParser.InstallResult.NoError) {
            finish();
        } else if (result == XapkParser.InstallResult.UserCanceled) {
            Toast.makeText(this, "user_canceled", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String msg;
            if (result == XapkParser.InstallResult.FileFormatError) {
                msg = "Error fomat";
            } else if (result == XapkParser.InstallResult.IoError) {
                msg = "Error io_error";
            } else {
                msg = "unknown_err";
            }

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public void updateProgress(int progress) {
        // Only positive values update the display, so -1 and 0 are ignored; a value of 42 shows
        // "42%" and "42/100".
        if (progress > 0) {
            progressBar.setProgress(progress);
            tvCurrentLoad.setText(progress+"%");
            tvTotal.setText(progress+"/100");
        }

    }

    public void showStatus(String status) {
        // A null status hides the status text rather than showing it empty.
        if (status == null) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(status);

        }
    }
    /**
     * Logs a fixed line through the imported Logger and then starts the intent; a null intent is
     * ignored after the log.
     */
    public static void startActivityWithLogging(Activity activity, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
