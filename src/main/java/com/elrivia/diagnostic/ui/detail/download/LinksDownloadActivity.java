package com.elrivia.diagnostic.ui.detail.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.n.AnalyticsTracker;
import com.elrivia.diagnostic.data.model.DataLink;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.exception.NetworkChecker;
import com.elrivia.diagnostic.network.response.DataDownloadLinkResponse;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.safedk.android.utils.Logger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that loads download links for a thread and shows them in DownloadLinksFragment. After an
 * interstitial closes, it either starts a direct download or opens a mirror URL in another app.
 */
public class LinksDownloadActivity extends BaseDownloadActivity implements DownloadLinksFragment.DownloadLinkSelectListener, DownloadView {
    private TextView titleView;
    private ImageView btnBack;

    private TextView noDataView;
    private String postTitle;
    private String postId;
    String linkKey;
    private String threadId;
    private DownloadLinksPresenter presenter;
    private RelativeLayout loadingLayout;
    private String pendingUrl;
    private DataLink.HostedBean selectedHost;
    private ActivityResultLauncher<Intent> saveLocationLauncher;


    {
        // This is registered in an instance initializer, so it runs during construction, before
        // the activity starts. The callback only downloads when the result is OK and carries a
        // data Uri. It reads selectedHost, which must already be set.
        saveLocationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null && intent.getData() != null) {
                                String url = intent.getData().toString();
                                DownloadWorkManager.getInstance().startDownloadWithUri(getApplicationContext(), postId, threadId, postTitle, selectedHost.getLink(), selectedHost.getSize(), linkKey, url);
                            }
                        }
                    }
                });
    }

    /**
     * Sets "id_thread", "title_post" and "id_post" (the thread id: the game the download is for).
     * onCreate loads the links by the thread id.
     */
    public static void launch(Context context, String id, String title) {
        Intent intent = new Intent(context, LinksDownloadActivity.class);
        intent.putExtra("id_thread", id);
        intent.putExtra("id_post", id);
        intent.putExtra("title_post", title);
        startActivityFromContext(context, intent);
    }

    /**
     * Puts the same extras as launch.
     */
    public static void launchWithLinks(Context context, String id, String title, List<DataLink> linList) {
        Intent intent = new Intent(context, LinksDownloadActivity.class);
        intent.putExtra("id_thread", id);
        intent.putExtra("id_post", id);
        intent.putExtra("title_post", title);
        startActivityFromContext(context, intent);
    }

    public void setPendingLink(String url) {
        try {
            // A non-empty pendingUrl makes onInterstitialClosed open the URL instead of starting a
            // direct download.
            pendingUrl = url;
            showInterstitialOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadError(BaseException e) {

    }

    @Override
    public void onLinkSelected(DataLink link, DataLink.HostedBean hostedBean) {
        try {
            AnalyticsTracker.trackLinkClick(this, link.getType(), link.getName_host());
            // linkKey is stored for every type, so both download paths pass the key of the last
            // selected link.
            linkKey = link.getKey();
            // Types other than the four listed fall through with no action.
            switch (link.getType()) {
                case "mirror_link":
                    setPendingLink(hostedBean.getLink());
                    break;
                case "direct_link":
                    // selectedHost must be set before the permission request, because
                    // permissionListener and onInterstitialClosed read it.
                    selectedHost = hostedBean;
                    TedPermission.Builder permissionRequest = TedPermission.create();
                    permissionRequest.setPermissionListener(permissionListener);
                    permissionRequest.setDeniedMessage("If you refuse to allow, you can not download game" + "\n" + "Please turn on permissions [Setting]> [Permission]");
                    permissionRequest.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionRequest.check();
                    break;
                case "direct_link_vip":
                case "mirror_link_vip":
                    // VIP types need a signed-in VIP user. Signed-in users without VIP get an
                    // upgrade dialog. Signed-out users get a login dialog whose success does
                    // nothing, so the link must be chosen again.
                    if (App.getCurrentUser() != null) {
                        if (App.getCurrentUser().isVIP()) {
                            if (link.getType().equalsIgnoreCase("direct_link_vip")) {
                                selectedHost = hostedBean;
                                TedPermission.Builder vipPermissionRequest = TedPermission.create();
                                vipPermissionRequest.setPermissionListener(permissionListener);
                                vipPermissionRequest.setDeniedMessage("If you refuse to allow, you can not download game" + "\n" + "Please turn on permissions [Setting]> [Permission]");
                                vipPermissionRequest.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                vipPermissionRequest.check();
                            } else {
                                setPendingLink(hostedBean.getLink());
                            }
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                            builder.content(getString(R.string.need_upgrate));
                            builder.negativeText(getString(R.string.upgrade_now));
                            builder.contentColor(Color.parseColor("#000000"));
                            builder.negativeColor(Color.parseColor("#FF002A"));
                            builder.positiveText(getString(R.string.cancel));
                            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        Intent intent = new Intent(LinksDownloadActivity.this, UpgradeVipActivity.class);
                                        startActivityFromActivity(LinksDownloadActivity.this, intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.show();
                        }
                    } else {
                        LoginDialogFragment.showLoginDialog(LinksDownloadActivity.this, new LoginDialogFragment.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {

                            }
                        });
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The rebuilt stack trace carries the link type and host, so the Crashlytics
                // report shows which link failed. It sits in its own try because link itself may
                // be null.
                StackTraceElement t = new StackTraceElement("LinksDownloadActivity.java",
                        "onDownloadPost",
                        link.getType() + "_namehost:" + link.getName_host(), 201);
                e.setStackTrace(new StackTraceElement[]{
                        t, new StackTraceElement("LinksDownloadActivity.java",
                        "onDownloadPost",
                        e.getMessage(), 201)});
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            // Nothing happens on grant unless a host was selected. The download itself starts from
            // onInterstitialClosed.
            if (selectedHost != null) {
                if (NetworkChecker.isConnected()) {
                    showInterstitialOnResume();
                } else {
                    Toast.makeText(LinksDownloadActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // Without the storage permission the user picks where the file is saved instead.
            if (selectedHost != null) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, postTitle);
                saveLocationLauncher.launch(intent);
            }

        }
    };


    @Override
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDownloadLinks(DataDownloadLinkResponse response) {
        try {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
            DownloadLinksFragment dialog = new DownloadLinksFragment();
            Bundle bundle = new Bundle();
            // The items are passed as JSON under "links", the key DownloadLinksFragment reads
            // back.
            bundle.putString("links", GsonHelper.createGson().toJson(response.getItems()));
            dialog.setArguments(bundle);
            // The fixed tag with replace means a second response swaps out the earlier fragment
            // instead of stacking another. A commit after state saving throws
            // IllegalStateException, which the catch swallows.
            getSupportFragmentManager().
                    beginTransaction()
                    .replace(R.id.content, dialog, "DownloadDialog")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links_download);
        postId = getIntent().getStringExtra("id_post");
        threadId = getIntent().getStringExtra("id_thread");
        postTitle = getIntent().getStringExtra("title_post");
        btnBack = findViewById(R.id.btnBack);
        titleView = findViewById(R.id.tvTitle);
        noDataView = findViewById(R.id.tvNoDataLinkDownLoad);
        titleView.setText(getString(R.string.links_download));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new DownloadLinksPresenter();
        presenter.attachView(this);
        // loadingLayout must be found before loadLinks, because the presenter calls showLoading
        // synchronously.
        loadingLayout = findViewById(R.id.layoutLoadingLinkDownLoad);
        presenter.loadLinks(threadId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view and disposes its pending request, so no callback reaches
        // this screen after destruction.
        presenter.clearListener();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(EventDownloadProgress s) {
        try {
            // Only status 0 closes this screen. Other statuses are ignored.
            if (s.getStatus() == 0) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInterstitialClosed() {
        super.onInterstitialClosed();
        try {
            // An empty string counts as no URL. Opening the URL keeps this screen open, while a
            // direct download finishes it. The direct path needs selectedHost, and a null one
            // throws and is caught.
            if (pendingUrl != null && pendingUrl.length() > 0) {
                startActivityFromActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(pendingUrl)));
                pendingUrl = null;
            } else {
                DownloadWorkManager.getInstance().startDownload(this, postId, threadId, postTitle, selectedHost.getLink(), selectedHost.getSize(), linkKey);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts the activity after logging the call for SafeDK.
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        // The log line is written even when intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Starts the activity after logging the call for SafeDK.
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
