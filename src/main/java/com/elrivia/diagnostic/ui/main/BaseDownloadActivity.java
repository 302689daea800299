/*
 * Base activity for screens that react to download events. It registers with the default EventBus
 * from onCreate to onDestroy. A status 4 event opens an install prompt, and a status 2 event that
 * carries a message shows that message in a dialog. A lifecycleState string, set in onStart,
 * onResume and onPause, suppresses both dialogs while the activity is paused. Installing takes one
 * of two routes by file extension: .xapk and .zip paths go to XAPKActivity, and other paths go to
 * the system installer through installApk, which also handles results returned with request code
 * 2.
 */
package com.elrivia.diagnostic.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.BaseInterstitialActivity;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity;
import com.elrivia.diagnostic.widget.ErrorCustomView;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses override onRetry, showRetry and onRefreshData; the versions here do nothing.
 */
public abstract class BaseDownloadActivity extends BaseInterstitialActivity implements ErrorCustomView.ErrorCallback {

    protected ErrorCustomView errorView;
    /**
     * Holds the name of the last lifecycle callback seen. It starts empty, so events that arrive
     * before onStart still show dialogs; only the value "onPause" (any case) blocks them.
     */
    String lifecycleState = "";

    protected void onRetry() {
    }

    protected void showRetry() {
    }

    private void installApk(String path) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkURI = null;
                // Strings that already hold a content URI, such as the one returned in
                // onActivityResult, are parsed unchanged instead of being treated as files.
                if (path.contains("content://")){
                    apkURI = Uri.parse(path);
                }else {
                    apkURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(path));
                }
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkURI);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older platforms accept a raw file URI through ACTION_VIEW, with the APK MIME
                // type set explicitly.
                Uri apkURI = Uri.fromFile(new File(path));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Hands the bundle to XAPKActivity with the path under app_path and the action "install".
     */
    private void openXapkInstaller(String path, String packageName) {
        Intent i = new Intent(this, XAPKActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("app_path", path);
        i.putExtra("action", "install");
        i.putExtra("name", packageName);
        startActivity(i);
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * A null first_post or any launch failure ends in the toast instead of a crash.
     */
    protected void startLinksDownload(LastPost.First_post first_post, String postId, String titlePost) {
        try {
            LinksDownloadActivity.launchWithLinks(this, postId, titlePost, first_post.getDataLinks());
        } catch (Exception e) {
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getData().toString();
                installApk(path);

            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. EventBus throws on a second register, which is
        // why StartActivity guards its own call with isRegistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the activity instead of navigating to a parent screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDownloaded(EventDownloadProgress event) {
        try {
            // Events that arrive while the activity is paused are dropped, not queued, so a
            // completion during that time never shows a prompt.
            if (!lifecycleState.equalsIgnoreCase("onPause")) {
                if (event.getStatus() == 4) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

                    builder.title(event.getTitlePost())
                            .content("Download Complete. Do u want install now?")
                            .positiveText("Install")
                            .negativeText("Later")
                            .positiveColorRes(R.color.blue_color)
                            .negativeColorRes(R.color.gray_dark)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Plain APKs install directly, xapk/zip bundles go through the XAPK installer
                                    if (!event.getPathFile().substring(event.getPathFile().lastIndexOf(".") + 1).equalsIgnoreCase("xapk") && !event.getPathFile().substring(event.getPathFile().lastIndexOf(".") + 1).equalsIgnoreCase("zip")) {
                                        installApk(event.getPathFile());
                                    } else {
                                        openXapkInstaller(event.getPathFile(), event.getPathFile());
                                    }

                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else if (event.getStatus() == 2) {
                    // A status 2 event without a message shows nothing, and statuses other than 2
                    // and 4 are ignored.
                    if (event.getMessage() != null)
                        DialogHelper.showMessage(this, event.getMessage());
                }
            }

        } catch (Exception e) {
            // Any failure while building the dialog, such as a null file path, is only logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only this exact value suppresses dialogs in onAppDownloaded; onResume and onStart
        // overwrite it and turn the dialogs back on.
        lifecycleState = "onPause";
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleState = "onResume";
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleState = "onStart";
        // Looked up in onStart because subclasses call setContentView after super.onCreate.
        // Layouts without this view leave errorView null and set no callback.
        errorView = findViewById(com.elrivia.diagnostic.R.id.errorCustomView);
        if (errorView != null) errorView.setiErrorCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
