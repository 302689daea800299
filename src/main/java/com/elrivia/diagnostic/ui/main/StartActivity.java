/*
 * Launch screen that loads the app config through MainPresenter, decides whether to show an update
 * popup, and then routes on. Routing opens MainActivity and, for notification extras, a detail
 * screen on top of it, then finishes this activity. The version check runs 2300 ms after onCreate
 * when stored config exists, and also from showDetail when isNew is true; with no stored config,
 * showDetailError routes directly. The popup's install button asks for storage permission, starts
 * DownloadingService and shows a progress HUD that a local broadcast receiver keeps updated. A
 * DownloadVersionNew event closes the screen.
 */
package com.elrivia.diagnostic.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.data.model.eventbus.DownloadVersionNew;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.ui.ErrorActivity;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detailpost.DetailPostActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NetworkUtils;
import com.elrivia.diagnostic.widget.HtmlImageGetter;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.OnClickATagListener;

public class StartActivity extends BaseDownloadActivity implements MainView {

    /**
     * Set only by showUpdateDialog. The permission callback checks it for null; the dialog's own
     * buttons can rely on it existing.
     */
    private Dialog updateDialog;
    MainPresenter helper = new MainPresenter();

    /**
     * Newest app detail from showDetail. showUpdateDialog falls back to App.getDetailApp() when
     * this is still null.
     */
    DetailApp latestApp;
    /**
     * On grant, it closes the popup, starts the download with a random UUID as id, and opens the
     * HUD labelled with the same name. Denial does nothing.
     */
    PermissionListener updateCallback = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Toast.makeText(StartActivity.this, "Updating, please wait !", Toast.LENGTH_LONG).show();
            try {
                // The URL comes from the cached App detail, not latestApp. A null URL falls back
                // to a fixed address.
                String link = (App.getDetailApp() != null ? App.getDetailApp().getDownload_url() : null);
                if (updateDialog != null) updateDialog.dismiss();
                // The name is app_name plus "_" plus the version. A version name of 2.1 gives
                // app_name + "_2.1"; with no latestApp it gives app_name + "_new version".
                DownloadingService.start(StartActivity.this, UUID.randomUUID().toString(), getString(R.string.app_name) + "_" + (latestApp != null ? latestApp.getVersion_name() : "new version"), link == null ? "https://downloads.example/update.apk" : link, 6000000L);
                showDownloadProgress(getString(R.string.app_name) +"_"+ (latestApp != null? latestApp.getVersion_name(): "new version"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionDenied(List<String> arrayList) {

        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy. It forwards each broadcast's progress
     * value to progressHud.
     */
    private BroadcastReceiver progressReceiver;
    private KProgressHUD progressHud;

    /**
     * A code strictly greater than 20231202 shows the popup, so "20231203" opens it and "20231202"
     * routes on. A null or non-numeric value throws in parseInt and also routes on.
     */
    private void checkAppVersion() {
        try {
            int code = Integer.parseInt(App.getLatestVersionCode());
            String new_version_code = "20231202/" + code;
            // A version code newer than this build opens the update popup
            if (code > 20231202) {
                showUpdateDialog();
            } else {
                routeFromIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            routeFromIntent();
        }
    }

    /**
     * Handles the cancel button. Dialog.dismiss does not fire the cancel listener, so routing has
     * to be called here explicitly.
     */
    private void dismissUpdateDialog(View view) {
        updateDialog.dismiss();
        routeFromIntent();
    }

    /**
     * For an optional update the popup closes before the permission check; for a required update,
     * or a null app, it stays open.
     */
    private void requestStoragePermission(DetailApp app, View view) {
        try {
            if (app != null && !app.isUpdateRequired()) updateDialog.dismiss();
            TedPermission.Builder builder = TedPermission.create();
            builder.setPermissionListener(updateCallback);
            builder.setDeniedMessage("If you refuse to allow, you can not download game\nPlease turn on permissions [Setting]> [Permission]");
            builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            builder.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HUD runs from 0 to 100. Each call replaces the progressHud reference that the receiver
     * updates.
     */
    private void showDownloadProgress(String name) {
        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        hud.setLabel(name);
        hud.setMaxProgress(100);
        hud.show();
        progressHud =  hud;
    }

    private void showUpdateDialog() {
        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DetailApp app = App.getDetailApp();
        // A required update makes the popup non-cancelable, so neither back press nor an outside
        // tap reaches the cancel listener. With no cached app, the dialog keeps the default and
        // stays cancelable.
        if (app != null)
            updateDialog.setCancelable(!app.isUpdateRequired());
        updateDialog.setContentView(com.elrivia.diagnostic.R.layout.view_popup_update);
        TextView tvVersion = updateDialog.findViewById(com.elrivia.diagnostic.R.id.tvVersion);
        HtmlTextView tvNote = updateDialog.findViewById(com.elrivia.diagnostic.R.id.tvContent);

        TextView btnCancel = updateDialog.findViewById(com.elrivia.diagnostic.R.id.btnCancel);
        TextView tvInstall = updateDialog.findViewById(com.elrivia.diagnostic.R.id.tvInstall);

        // latestApp takes priority for the version text and notes. The required flag and the
        // download link still come from the cached App detail.
        if (latestApp == null) latestApp = app;
        try {
            if (latestApp != null) {
                // A version name of 2.1 with code 21 shows "2.1 (21)".
                tvVersion.setText(latestApp.getVersion_name() + " ("+ latestApp.getVersion_code()+")");
                tvNote.setHtml(latestApp.getMessage(), new HtmlImageGetter(tvNote, null, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvNote.setOnClickATagListener(new OnClickATagListener() {
            @Override
            public boolean onClick(View view, String spannedText, String link) {
                // Only links whose text contains "http" are opened, using ACTION_VIEW.
                if (link != null && link.contains("http")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(i);
                }
                return true;
            }
        });
        // Cancel button visibility follows the required flag. With no cached app, the layout's own
        // visibility stays.
        if (app != null) {
            if (app.isUpdateRequired()) {
                btnCancel.setVisibility(View.GONE);
            } else
                btnCancel.setVisibility(View.VISIBLE);
        }


        btnCancel.setOnClickListener(v -> dismissUpdateDialog(v));
        // A back press or outside tap, possible only for optional updates, routes on just as the
        // cancel button does.
        updateDialog.setOnCancelListener(dialog -> routeFromIntent());
        tvInstall.setOnClickListener(v -> requestStoragePermission(app, v));

        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null)
            lp = window.getAttributes();
        // The popup is 90% of the screen width, so 1080 px gives 972 px, and its height wraps the
        // content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        updateDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateDialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // With NEW_TASK, callers without an activity context can start this screen; CLEAR_TOP
        // clears activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * With network, it always starts MainActivity first, then stacks any detail screen on top, and
     * finishes on every path. Without network it opens ErrorActivity instead. An exception, such
     * as a non-numeric id, finishes after MainActivity may already have started.
     */
    public void routeFromIntent() {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                Bundle extras = getIntent().getExtras();
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                if (extras == null) {
                    finish();
                    return;
                }
                // The extras map to screens as follows: "alert" with content_type "post" opens
                // DetailItemActivity or DetailPostActivity; "conversation" opens
                // InboxDetailActivity; "post_game" opens DetailItemActivity by thread_id. Other
                // types open nothing beyond MainActivity.
                String type = extras.getString("type");
                if (type != null) {
                    if (type.equals("alert")) {
                        String contentType = extras.getString("content_type");
                        String contentAction = extras.getString("content_action");
                        String threadID = extras.getString("thread_id");
                        String threadName = extras.getString("thread_name");
                        String contentId = extras.getString("content_id");
                        if (contentType != null) {
                            if (contentType.equals("post")) {
                                // A missing content_action throws here, and the catch below
                                // finishes the activity.
                                if (contentAction.equals("forumwatch_insert")) {
                                    Intent i = new Intent(getApplicationContext(), DetailItemActivity.class);
                                    i.putExtra("threadId", threadID);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(getApplicationContext(), DetailPostActivity.class);
                                    // A post_id of "42" becomes the int 42. A non-numeric value
                                    // throws NumberFormatException, which the catch handles.
                                    i.putExtra("post_id", Integer.parseInt(contentId));
                                    i.putExtra("thread_id", Integer.parseInt(threadID));
                                    i.putExtra("thread_name", threadName);
                                    startActivity(i);
                                }

                            }

                        }

                    } else if (type.equals("conversation")) {
                        String convoId = extras.getString("conversation_id");
                        String creatorUsername = extras.getString("creator_username");
                        Intent i = new Intent(getApplicationContext(), InboxDetailActivity.class);
                        i.putExtra(InboxFragment.EXTRA_ID, Integer.parseInt(convoId));
                        i.putExtra(InboxFragment.EXTRA_CREATOR, creatorUsername);
                        startActivity(i);
                    } else if (type.equals("post_game")) {
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().getString("thread_id") != null) {
                                String creatorId = getIntent().getExtras().getString("creator_user_id");
                                String packageName = getIntent().getExtras().getString("package_name");
                                DetailItemActivity.launch(this, getIntent().getExtras().getString("thread_id"));
                            }
                        }
                    }
                }

                finish();
            } else {
                ErrorActivity.start(this);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void showDetail(DetailApp app, boolean isNew) {
        // A null app is ignored. Otherwise latestApp is always replaced, but the version check
        // runs only when isNew is true.
        if (app == null) return;
        try {
            latestApp = app;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isNew) {
            checkAppVersion();
        }

    }

    @Override
    public void showDetailError() {
        // With no stored config the delayed check in onCreate does not run, so route from here.
        if (AppPreferences.getInstance().isEmpty("data_base")) routeFromIntent();
    }

    @Override
    public void showNotifyUnread(NotifyUnread notifyUnread, boolean b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is already true while the superclass's onCreate
        // runs.
        adsPaused = true;
        super.onCreate(savedInstanceState);
        setContentView(com.elrivia.diagnostic.R.layout.activity_start);
        errorView = findViewById(com.elrivia.diagnostic.R.id.errorCustomView);
        KeyboardUtils.init(this);
        helper.attachView(this);
        // With stored config, the check is scheduled regardless of what the presenter returns.
        // Without stored config, routing waits for showDetail or showDetailError.
        if (!AppPreferences.getInstance().isEmpty("data_base"))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAppVersion();
                }
            }, 2300);
        helper.loadAppConfig();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stores the screen width minus 16 dp. If dpToPx returns 48 on a 1080 px screen, the
        // stored value is 1032.
        int width_ = displayMetrics.widthPixels - KeyboardUtils.dpToPx(this, 16);
        AppPreferences.getInstance().putInt("widthScreen", width_);
        // The base onCreate has already registered, so this guard avoids the exception EventBus
        // throws on a second register.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0. Broadcasts that arrive before the HUD exists are
                // dropped.
                int progress = intent.getIntExtra("progress", 0);

                if (progressHud != null) {
                    progressHud.setProgress(progress);
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter(UpdateItemConstants.updateItemAction));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.clearListener();
        EventBus.getDefault().unregister(this);
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadVersionNew dvn) {
        finish();
    }

    @Override
    public void onRefreshData() {
        // An error-view retry runs onRetry and reloads the config, and the result arrives again
        // through showDetail or showDetailError.
        super.onRefreshData();
        if (helper != null) {
            onRetry();
            helper.loadAppConfig();
        }
    }

}
