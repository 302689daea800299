/*
 * Shows the about screen with the app's version name, contact actions and an update check, and
 * drives a self-update flow. A tap on the update button fetches a DetailApp on an IO thread, and
 * on the main thread its version code is compared with a fixed threshold to show either a toast or
 * an update dialog. Installing from that dialog asks for storage write permission, starts
 * DownloadingService and shows a determinate progress HUD. The HUD is fed by a local broadcast
 * receiver registered in onCreate and unregistered in onDestroy, which also drops the pending
 * fetch and the HUD.
 */
package com.elrivia.diagnostic.ui.aboutus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.widget.HtmlImageGetter;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.safedk.android.utils.Logger;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.Subscription;
import rx.schedulers.Schedulers;

public final class AboutUsActivity extends AppCompatActivity {

    /**
     * HUD of the running download; null until showProgressDialog first succeeds, then updated by
     * downloadReceiver.
     */
    private KProgressHUD progressHud;
    /**
     * Created and registered in onCreate; onDestroy unregisters it, so the two must stay paired.
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * Holds only the most recent fetch, since each tap on the update button overwrites it.
     */
    private Subscription appInfoSubscription;

    /**
     * Contact targets read by the static click handlers; openUrl and sendEmail use them directly.
     */
    private final String twitterUrl = "https://twitter.com/exampleteam";
    private final String emailAddress = "admin@team.example";
    private final String vkUrl = "https://vk.com/example_team";

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late fetch result from building a dialog for a finished activity.
        super.onDestroy();
        if (this.appInfoSubscription != null) {
            this.appInfoSubscription.unsubscribe();
        }
        if (this.progressHud != null) {
            this.progressHud.dismiss();
        }
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        // Matches the registration at the end of onCreate.
        bm.unregisterReceiver(this.downloadReceiver);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar Up arrow as Back, then returns the base class's result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_black);
        // Title setup is wrapped so a failure there is only printed and the rest of the screen
        // still initialises.
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getResources().getString(R.string.txt_about_us));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // NameNotFoundException is checked, so it is caught and printed, leaving the version text
        // as the layout set it.
        try {
            ((TextView) findViewById(R.id.tvInfoVersion))
                    .setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        View tvInfoEmail = findViewById(R.id.tvInfoEmail);
        View tvInfoVk = findViewById(R.id.tvInfoVk);
        View tvInfoTwitter = findViewById(R.id.tvInfoTwitter);
        View btnCheckUpdate = findViewById(R.id.btnCheckUpdate);

        // Each of the four listeners forwards to a static handler that takes this activity and the
        // clicked view; the handlers ignore the view.
        ClickUtils.setOnClick(new View.OnClickListener() {

            @Override
            public final void onClick(View clicked) {
                onEmailClick(AboutUsActivity.this, clicked);
            }
        }, tvInfoEmail);

        ClickUtils.setOnClick(new View.OnClickListener() {

            @Override
            public final void onClick(View clicked) {
                onVkClick(AboutUsActivity.this, clicked);
            }
        }, tvInfoVk);

        ClickUtils.setOnClick(new View.OnClickListener() {

            @Override
            public final void onClick(View clicked) {
                onTwitterClick(AboutUsActivity.this, clicked);
            }
        }, tvInfoTwitter);

        ClickUtils.setOnClick(new View.OnClickListener() {

            @Override
            public final void onClick(View clicked) {
                onCheckUpdateClick(AboutUsActivity.this, clicked);
            }
        }, btnCheckUpdate);

        // Reads the "progress" extra, default 0, on a 0 to 100 scale: 45 moves the bar to 45,
        // while 100 or more sets it and then dismisses the HUD. Broadcasts that arrive before any
        // download started are ignored because progressHud is still null.
        this.downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int progress = intent.getIntExtra("progress", 0);
                    if (progressHud != null) {
                        progressHud.setProgress(progress);
                        if (progress >= 100) {
                            progressHud.dismiss();
                        }
                    }
                }
            }
        };

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        // Registered through LocalBroadcastManager, so only in-process broadcasts with the
        // update-item action reach it.
        bm.registerReceiver(this.downloadReceiver,
                new IntentFilter(UpdateItemConstants.updateItemAction));
    }

    private static final void onCheckUpdateClick(AboutUsActivity activity, View view) {
        activity.fetchDetailApp();
    }

    private static final void onTwitterClick(AboutUsActivity activity, View view) {
        activity.openUrl(activity.twitterUrl);
    }

    private static final void onVkClick(AboutUsActivity activity, View view) {
        activity.openUrl(activity.vkUrl);
    }

    private static final void onEmailClick(AboutUsActivity activity, View view) {
        activity.sendEmail();
    }

    private final void fetchDetailApp() {
        // Work runs on the IO scheduler and results come back on the main thread, since onSuccess
        // may build a dialog. getType hands DetailApp.class to CachedSubscriber; a null payload is
        // ignored, and onError only defers to the base class.
        this.appInfoSubscription = ApiClient.createAppService().getAppInfo()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CachedSubscriber<DetailApp>() {

                    @Override
                    protected void onSuccess(DetailApp data) {
                        if (data != null) {
                            checkAppVersion(data);
                        }

                    }

                    @Override
                    public Type getType() {
                        return DetailApp.class;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private final void sendEmail() {
        // A mailto chooser addressed to emailAddress, with fixed subject and body text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", this.emailAddress, null));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");

        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");

        startActivityWithLogging(this,
                Intent.createChooser(emailIntent, "Send email..."));
    }

    private final void openUrl(String url) {
        // A null url shows a localised try-again toast instead of launching; any non-null string
        // is parsed and opened without checking its scheme.
        if (url != null) {
            startActivityWithLogging(this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private final void showProgressDialog(String message) {
        // Dismissing the old HUD first keeps only one on screen. The new one is an annular
        // determinate bar with max 100, matching the receiver's scale, and is stored only after
        // show returns; on an exception the old, already dismissed reference stays.
        try {
            if (this.progressHud != null) {
                this.progressHud.dismiss();
            }
            KProgressHUD hud = KProgressHUD.create(this);
            hud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
            hud.setLabel(message);
            hud.setMaxProgress(100);
            hud.show();
            this.progressHud = hud;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showUpdateDialog(DetailApp data) {
        // Builds an untitled popup sized to 90% of the screen width, for example 972 px on a 1080
        // px wide display.
        final Dialog dialogUpdate = new Dialog(this);
        dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DetailApp current = App.getDetailApp();
        // Cancelability and the Cancel button follow the global DetailApp's update-required flag:
        // required means not cancelable and Cancel hidden. When that global is null both keep
        // their defaults.
        if (current != null) {
            dialogUpdate.setCancelable(!current.isUpdateRequired());
        }

        dialogUpdate.setContentView(R.layout.view_popup_update);

        TextView tvVersion = dialogUpdate.findViewById(R.id.tvVersion);
        HtmlTextView tvContent = dialogUpdate.findViewById(R.id.tvContent);
        TextView btnCancel = dialogUpdate.findViewById(R.id.btnCancel);
        TextView tvInstall = dialogUpdate.findViewById(R.id.tvInstall);


        // Shows the version name and code together, e.g. "2.1 (21)".
        tvVersion.setText(data.getVersion_name() + " (" + data.getVersion_code() + ")");

        tvContent.setHtml(data.getMessage(), new HtmlImageGetter(tvContent, null, true));
        // Link taps inside the HTML message are routed to openHtmlLink.
        tvContent.setOnClickATagListener((view, spannedText, url) -> openHtmlLink(AboutUsActivity.this, view, url));
        if (current != null) {
            if (current.isUpdateRequired()) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
        }

        btnCancel.setOnClickListener((v) -> dismissUpdateDialog(dialogUpdate, v));

        // current is captured here, so startAppUpdate sees the global DetailApp as it was when the
        // dialog was built.
        tvInstall.setOnClickListener((v) -> startAppUpdate(current, dialogUpdate, this, data, v));

        int calWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        Window window = dialogUpdate.getWindow();
        if (window != null) {
            window.setLayout(calWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialogUpdate.show();

    }

    private final void checkAppVersion(DetailApp data) {
        try {
            // A fetched code greater than the fixed threshold opens the update dialog; anything
            // else shows a "No Update!" toast. A null or non-numeric code makes parseInt throw,
            // which is caught and printed, so no dialog or toast appears.
            if (Integer.parseInt(data.getVersion_code()) > 20231202) {
                showUpdateDialog(data);
            } else {
                Toasty.info(this, "No Update!", Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivityWithLogging(
            Activity activity, Intent intent) {
        // Logs a fixed message before every launch, even when the intent is null, and only then
        // returns without starting anything.
        Logger.d(
                "SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    private static final boolean openHtmlLink(AboutUsActivity aboutUsActivity, View view,
            String url) {
        // Opens only links whose text contains "http", such as https links; others, like mailto,
        // are dropped. The result is always true.
        if (url != null && url.contains("http")) {
            startActivityWithLogging(aboutUsActivity,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }

    private static final void dismissUpdateDialog(Dialog dialogUpdate, View view) {
        dialogUpdate.dismiss();
    }

    private static final void startAppUpdate(DetailApp current, Dialog dialogUpdate,
            AboutUsActivity aboutUsActivity, DetailApp data, View view) {
        try {
            // An optional update closes the dialog at once; a required one keeps it open until
            // permission is granted.
            if (current != null && !current.isUpdateRequired()) {
                dialogUpdate.dismiss();
            }
            TedPermission.Builder permission = TedPermission.create();
            permission.setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Toast.makeText(aboutUsActivity, "Updating, please wait !", Toast.LENGTH_LONG).show();
                    try {
                        // The download URL comes from the global App.getDetailApp(), not from
                        // data; when that global or its URL is null, the fixed fallback URL is
                        // used.
                        String download_url = null;
                        if (App.getDetailApp() != null) {
                            download_url = App.getDetailApp().getDownload_url();
                        }
                        if (dialogUpdate != null) {
                            dialogUpdate.dismiss();
                        }
                        // Each download gets a fresh random UUID, and its prefix joins the app
                        // name with the new version name, e.g. the app name plus "_2.1".
                        String uuid = UUID.randomUUID().toString();
                        String prefix = aboutUsActivity.getString(R.string.app_name) + "_" + data.getVersion_name();
                        String fallbackUrl = "https://app.team.example/update.apk";

                        DownloadingService.start(aboutUsActivity, uuid,
                                prefix, download_url == null ? fallbackUrl : download_url,
                                6000000L);
                        // The HUD appears after the service is started; its progress then comes
                        // only from downloadReceiver broadcasts.
                        aboutUsActivity.showProgressDialog(
                                "Downloading " + aboutUsActivity.getString(R.string.app_name) + "_"
                                        + data.getVersion_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPermissionDenied(List<String> arrayList) {
                }

            });
            // Text supplied to TedPermission for the denied case; the denied callback itself is
            // empty.
            permission.setDeniedMessage("If you refuse to allow, you can not download game\n"
                    + "Please turn on permissions [Setting]> [Permission]");
            permission.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
