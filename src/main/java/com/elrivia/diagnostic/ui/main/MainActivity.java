/*
 * Hosts the main screen. onCreate stores the locale, applies night mode, puts MainFragment in the
 * container, subscribes to push topics, registers on the EventBus, opens any incoming dynamic
 * link, and then checks for listed packages and records the app signature hash. The uninstall
 * dialog is kept in a field so that onStop can dismiss it and onResume can show it again. onResume
 * also asks MainPresenter for the user's status when a token exists. EventBus events can restart
 * the app from StartActivity or show a network error dialog.
 */
package com.elrivia.diagnostic.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Language;
import com.elrivia.diagnostic.data.model.eventbus.EventError;
import com.elrivia.diagnostic.data.model.eventbus.EventMainActivity;
import com.elrivia.diagnostic.data.remote.StringConstants;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.notify.ConnectivityReceiver;
import com.elrivia.diagnostic.share.ShareHelper;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.elrivia.diagnostic.ui.profile.ProfileFragment;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NetworkUtils;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.services.banners.UnityBanners;

import com.jaredrummler.android.device.DeviceName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseDownloadActivity implements ProfileFragment.ProfileCallbacks, ConnectivityReceiver.ConnectivityListener, ComponentCallbacks2 {
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Only fetchUserStatus is called on this presenter here, and no listener is attached to it.
     */
    MainPresenter presenter = new MainPresenter();
    /**
     * Shared by checkOutdatedApps, onResume and onStop. It stays non-null after onStop, so the
     * dialog reappears on resume until the uninstall button clears it.
     */
    Dialog dialog;

    private void logConnectionStatus() {
        String status = "status:" + ConnectivityReceiver.isConnected();
    }

    // Returns true if any of the listed packages is installed
    private boolean checkOutdatedApps() {
        PackageManager pm = getPackageManager();
        String[] packages = {
                "net.blackmarket.play",
                "com.senspark.goldminerclassic",
                "com.idle.miner.simulator.gold.money.clicker",
                "com.photoeffect.doubleexposure"
        };

        // Stops at the first installed match and returns, so one call builds at most one dialog.
        for (String pkg : packages) {
            if (isPackageInstalled(pkg, pm)) {
                // Show uninstall dialog
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable and its cancel button is hidden, so the uninstall
                // button is the only control that closes it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.view_popup_update);

                TextView txtTitle = dialog.findViewById(R.id.textView34);
                TextView txtSubtitle = dialog.findViewById(R.id.textView36);
                TextView tvVersion = dialog.findViewById(R.id.tvVersion);
                TextView tvContent = dialog.findViewById(R.id.tvContent);
                TextView tvCancel = dialog.findViewById(R.id.btnCancel);
                TextView tvInstall = dialog.findViewById(R.id.tvInstall);

                tvContent.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                txtTitle.setText("Detected app version old!");
                txtSubtitle.setText("Please uninstall it.");

                tvCancel.setOnClickListener(v -> dialog.dismiss());

                tvInstall.setText("UNINSTALL");
                tvInstall.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                        intent.setData(Uri.parse("package:" + pkg));
                        // EXTRA_RETURN_RESULT makes the uninstaller report back to
                        // onActivityResult under request code 33.
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        MainActivity.this.startActivityForResult(intent, 33);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    // Clearing the field keeps onResume from showing the dialog again after the
                    // user chooses to uninstall.
                    dialog = null;
                });

                Window window = dialog.getWindow();
                if (window != null) {
                    window.getAttributes();
                }
                // Sets the dialog to 90% of the screen width; on a 1080 px wide screen that is 972
                // px.
                int paddingWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                dialog.getWindow().setLayout(paddingWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.show();

                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 33 is the request code used for the uninstall intent. Only RESULT_OK gives feedback, so
        // a cancelled or failed uninstall shows nothing.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Thanks", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the device's marketing name asynchronously and stores the name under "device_name"
     * and the model under "device_id" in preferences.
     */
    private void fetchAdvertisingId() {
        try {
            DeviceName.with(this).request(new DeviceName.Callback() {
                String deviceName;
                String deviceId;

                @Override
                public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                    // When the lookup fails, info may be null. The resulting exception is caught,
                    // and nothing is stored.
                    try {
                        deviceName = info.getName();
                        deviceId = info.model;
                        AppPreferences.getInstance().putString("device_name", deviceName);
                        AppPreferences.getInstance().putString("device_id", deviceId);
                        String.valueOf(deviceId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPackageInstalled(String pkg, PackageManager pm) {
        try {
            // Uses getPackageInfo only as a presence test: NameNotFoundException is what signals
            // that the package is not installed.
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // The choice is saved as the strings "true" or "false" and applied to this activity's
        // delegate only.
        if (darkMode) {
            AppPreferences.getInstance().putString("is_mode_night", "true");
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppPreferences.getInstance().putString("is_mode_night", "false");
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void applyNightMode() {
        try {
            // Reads the mode from App rather than from the preference that setDarkMode writes.
            if (App.getInstance().isNightMode()) {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MainActivity() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent_) {
                if (intent_.getAction().equals(DownloadingService.UPDATE_DOWNLOAD_ACTION)) {
                    if (intent_.getBooleanExtra("oneshot", false)) {
                        int[] p = intent_.getIntArrayExtra("progress");
                        String[] ids = intent_.getStringArrayExtra("ids");
                        broadcastProgresses(ids, p);
                    } else {
                        int progress = intent_.getIntExtra("progress", -1);
                        String video_id = intent_.getStringExtra("id");
                        if (video_id == null)
                            return;
                        broadcastProgress(video_id, progress);
                    }
                }
            }
        };
    }

    /**
     * Takes a SHA-1 digest of each signing certificate and Base64-encodes it into
     * StringConstants.EMPTY. With several signatures, each one overwrites the previous, so the
     * last one is kept. Base64.DEFAULT adds a trailing newline to the stored value.
     */
    public void computeSignatureHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature sign : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                String signature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                StringConstants.EMPTY = signature;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
        }
    }

    /**
     * Re-sends one item's progress as a local broadcast with action updateItemAction, so only
     * receivers inside this app get it.
     */
    private void broadcastProgress(String id, int progress) {
        Intent intent = new Intent();
        intent.setAction(UpdateItemConstants.updateItemAction);
        intent.putExtra("id", id);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    protected void broadcastProgresses(String[] ids, int[] p) {
        // Pairs ids and progress values by index. p must be at least as long as ids, or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            broadcastProgress(ids[i], p[i]);
        }
    }

    void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // replace removes whatever fragment the container held. commit throws if it runs after the
        // state has been saved, which is why it is only called from onCreate.
        transaction.replace(R.id.container, fragment, tag);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Zeroes the three stored ad load failure times when the activity is destroyed.
            AppPreferences.getInstance().putLong("bannerads_load_fail_at", 0L);
            AppPreferences.getInstance().putLong("nativeads_load_fail_at", 0L);
            AppPreferences.getInstance().putLong("inter_load_fail_at", 0L);
            // Guarded because registration in onCreate is itself guarded and may not have
            // happened.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            UnityBanners.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        String statusConnect = "statusConnect:" + isConnected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.setup(MainActivity.this);
        String idGG = "id:" + App.getInstance().getId() + "/2131951681";
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Written here so LoginPresenter.registerFcmToken can send the current language with the
        // push token.
        AppPreferences.getInstance().putString("language_current", this.getCurrentLocale().getLanguage());
        // Applied before the first fragment is shown, so that the fragment inflates with the
        // chosen mode.
        applyNightMode();
        PackageManager pm = this.getPackageManager();

        // Each onCreate, including recreation, replaces the container with a new MainFragment.
        showFragment(new MainFragment(), MainFragment.class.getSimpleName());

        FirebaseMessaging.getInstance().subscribeToTopic("alert_test");
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseMessaging.getInstance().subscribeToTopic("jdoe");
        fetchAdvertisingId();

        try {
            // Checking first avoids the exception EventBus throws when the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShareHelper.handleIncomingLink(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                // The last path segment of the deep link is treated as the item id and opens the
                // detail screen; links without a path are ignored.
                if (pendingDynamicLinkData != null) {
                    Uri deepLink = pendingDynamicLinkData.getLink();
                    final String lastPathSegment = deepLink.getLastPathSegment();
                    if (lastPathSegment != null) {
                        DetailItemActivity.launch(MainActivity.this, lastPathSegment);
                    }
                }
            }
        });

        // The returned flag is ignored. The dialog shows itself, and the signature hash is
        // computed afterwards in every case.
        checkOutdatedApps();
        computeSignatureHash();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Shows the uninstall dialog again after onStop dismissed it, because the field is
            // only cleared by the uninstall button.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            App.getInstance().setCurrentActivity(this);

            logConnectionStatus();
            // User status is only fetched for a signed-in user, meaning the token is non-null and
            // non-empty.
            if (App.getToken() != null && App.getToken().length() > 0)
                presenter.fetchUserStatus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnityBanners.destroy();
        // Dismisses without clearing the field, so onResume will show the same dialog again.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void setLanguage(Language language) {
        // Passes the language code to changeLanguage in the base activity.
        changeLanguage(language.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetApp(EventMainActivity event) {
        // Action 0 starts StartActivity and then finishAffinity closes this task's activities,
        // which restarts the app. Other actions are ignored.
        if (event.getAction() == 0) {
            StartActivity.start(this);
            finishAffinity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorApp(EventError event) {
        // Errors are only acted on when the network is unavailable, and then a network error
        // dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogHelper.showNetworkError(this);
        }
    }
}
