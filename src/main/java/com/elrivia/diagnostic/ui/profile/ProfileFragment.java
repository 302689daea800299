/*
 * Drives the profile screen. On each resume it reads the current user from App and switches the
 * avatar, name, counters, VIP badge, license and upgrade entries, and the login and logout buttons
 * between a signed-out and a signed-in layout, rewiring their click handlers each time. Settings
 * rows open other activities, a language dialog backed by a LanguageAdapter, and a dark-mode
 * switch; language and theme changes reach the host through ProfileCallbacks. An update check
 * fetches app info and compares its version code with a fixed constant. When the server's code is
 * higher, a dialog asks for storage permission, then starts DownloadingService and a progress HUD
 * fed by local broadcasts.
 */
package com.elrivia.diagnostic.ui.profile;

import agency.tango.android.avatarview.AvatarPlaceholder;
import agency.tango.android.avatarview.loader.PicassoLoader;
import agency.tango.android.avatarview.views.AvatarView;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.remote.base.rx.BaseObserver;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.Language;
import com.elrivia.diagnostic.data.model.Status;
import com.elrivia.diagnostic.data.model.eventbus.EventLogin;
import com.elrivia.diagnostic.data.model.eventbus.UpdateNotifyCount;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.request.FcmRequest;
import com.elrivia.diagnostic.network.response.UpdateFcmDataResponse;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.cache.CachedSubscriber;
import com.elrivia.diagnostic.ui.aboutus.AboutUsActivity;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.elrivia.diagnostic.ui.license.LicenseActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.widget.HtmlImageGetter;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.safedk.android.utils.Logger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.schedulers.Schedulers;

/**
 * Implements the adapter's click listener, so a language picked in the dialog arrives in
 * onLanguageSelected on this fragment.
 */
public class ProfileFragment extends Fragment implements LanguageAdapter.OnLanguageClickListener {

    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.svAvatar)
    AvatarView svAvatar;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are valid only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.btnTheme)
    ConstraintLayout btnTheme;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    /**
     * Assigned in onAttach only when the host context implements ProfileCallbacks, so the host
     * must implement it for language picks and the dark-mode switch, which call it directly.
     */
    ProfileCallbacks callbacks;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.btnLanguage)
    ConstraintLayout btnLanguage;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view8)
    View view8;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.btnAboutUs)
    ConstraintLayout btnAboutUs;
    @BindView(R.id.ivVip)
    View ivVip;

    @BindView(R.id.btnAppManager)
    ConstraintLayout btnAppManager;
    @BindView(R.id.btnLogout)
    View btnLogout;
    @BindView(R.id.btnMyDetail)
    View btnMyDetail;
    @BindView(R.id.btnUpgradeVip)
    View btnUpgradeVip;
    @BindView(R.id.licenseManage)
    ConstraintLayout licenseManage;
    @BindView(R.id.switchCompat)
    SwitchCompat switchCompat;
    /**
     * Static, so every instance shares it; the switch listener writes it and the delayed runnable
     * reads it 200 ms later, which forwards the latest value rather than the one from the toggle
     * that scheduled the runnable.
     */
    public static boolean darkMode;

    String twitterUrl = "https://twitter.com/sample_account";
    /**
     * Used as the mailto recipient in openEmailComposer.
     */
    String emailAddress = "support@contact.example";

    /**
     * Opened with ACTION_VIEW when the matching info row is clicked, as is the field above the
     * email address.
     */
    String vkUrl = "https://vk.com/sample_page";

    /**
     * Fetches app info on the IO scheduler and delivers it on the main thread, where
     * handleUpdateCheck chooses between the update dialog and a no-update toast. getType supplies
     * DetailApp.class as the response Type, and errors go only to the superclass handler.
     */
    private void checkForUpdate() {
        ApiClient.createAppService().getAppInfo().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CachedSubscriber<DetailApp>() {
            @Override
            public Type getType() {
                return DetailApp.class;
            }

            @Override
            protected void onSuccess(DetailApp response) {
                handleUpdateCheck(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in languageDialog, so
     * dismissLanguageDialog and onLanguageSelected can close it. Back presses do not close it; the
     * cancel view or a language pick does.
     */
    private void showLanguageDialog() {
        languageDialog = new Dialog(getContext());
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.setCancelable(false);
        languageDialog.setContentView(R.layout.view_set_language);
        RecyclerView rvListLanguage = (RecyclerView) languageDialog.findViewById(R.id.rvListLanguage);
        RelativeLayout btnCancel = (RelativeLayout) languageDialog.findViewById(R.id.imageView9);
        rvListLanguage.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the adapter created in onViewCreated, so this must run only after the view has
        // been created.
        rvListLanguage.setAdapter(languageAdapter);
        btnCancel.setOnClickListener(view -> dismissLanguageDialog(view));
        Window window = languageDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp;
            wlp = window.getAttributes();
            wlp.windowAnimations = R.style.DialogAnimation;
        }
        // Sizes the dialog to 90% of each screen dimension; for a 1080x2340 px screen that gives
        // (int) 972.0 by (int) 2106.0, so 972x2106.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int w = (int) (width * 0.9);
        int h = (int) (height * 0.9);
        languageDialog.getWindow().setLayout(w, h);
        // A transparent window background means only the inflated layout draws behind the content,
        // not the default dialog frame.
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languageDialog.show();
    }


    /**
     * Re-applies the whole signed-in or signed-out state to the bound views. It runs from
     * onResume, after login, after logout and on Status events, so each branch sets visibility,
     * text and click listeners explicitly instead of relying on the previous state.
     */
    private void refreshProfile() {
        DetailUser user = null;
        // If reading the current user throws, the method returns and the views keep whatever state
        // they had.
        try {
            user = App.getCurrentUser();
        } catch (Exception e) {

            e.printStackTrace();
            return;
        }
        try {
            // Signed-out layout: the VIP badge, license and detail entries are hidden, the
            // counters show 0, the logout entry is hidden and the login text opens the login
            // dialog.
            if (user == null) {
                ivVip.setVisibility(View.GONE);
                licenseManage.setVisibility(View.GONE);
                btnUpgradeVip.setVisibility(View.VISIBLE);
                btnLogin.setTextColor(Color.parseColor("#FFFFFF"));
                btnMyDetail.setVisibility(View.GONE);
                tvMessage.setText("0");
                tvLike.setText("0");
                btnLogin.setText(getString(R.string.log_in));

                // Loads a placeholder avatar built from the letter L for the signed-out state.
                new PicassoLoader().loadImage(svAvatar, new AvatarPlaceholder("L", "L"), "empty");
                btnLogout.setVisibility(View.GONE);
                btnLogin.setOnClickListener(this::onLoginClicked);
                // While signed out, upgrading first asks for a login, and UpgradeVipActivity opens
                // only from the login-success callback.
                btnUpgradeVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginDialogFragment.showLoginDialog(ProfileFragment.this, new LoginDialogFragment.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {

                                safeStartActivity(ProfileFragment.this, new Intent(ProfileFragment.this.getContext(), UpgradeVipActivity.class));
                            }
                        });


                    }
                });
            } else {
                try {
                    // The avatar URL is used only when links exist and the URL is non-empty;
                    // otherwise null is passed, leaving the username-based placeholder.
                    String url = user.getLinks() != null ? user.getLinks().getAvatar() : null;

                    if (user.getLinks() != null && url != null && url.length() > 0) {
                        new PicassoLoader().loadImage(svAvatar, new AvatarPlaceholder(user.getUsername(), "O"), url);
                    } else {
                        new PicassoLoader().loadImage(svAvatar, new AvatarPlaceholder(user.getUsername(), "O"), null);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }

                try {
                    // Replaces the signed-out login handler, so tapping the username does nothing
                    // while a user is signed in.
                    btnLogin.setOnClickListener(v -> {

                    });
                    // VIP users get the badge, the license entry and a gold name colour. Others
                    // get the upgrade entry, which opens UpgradeVipActivity directly because they
                    // are already signed in.
                    if (user.isVIP()) {
                        licenseManage.setVisibility(View.VISIBLE);
                        ivVip.setVisibility(View.VISIBLE);
                        btnLogin.setTextColor(Color.parseColor("#E8BF2B"));
                        btnUpgradeVip.setVisibility(View.GONE);
                    } else {

                        licenseManage.setVisibility(View.GONE);
                        ivVip.setVisibility(View.GONE);
                        btnLogin.setTextColor(Color.parseColor("#FFFFFF"));
                        btnUpgradeVip.setVisibility(View.VISIBLE);
                        btnUpgradeVip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                safeStartActivity(ProfileFragment.this, new Intent(ProfileFragment.this.getContext(), UpgradeVipActivity.class));


                            }
                        });

                    }
                    btnLogin.setText(user.getUsername());
                    // Counters are shown as plain numbers, for example 12 messages becomes "12".
                    tvMessage.setText(String.valueOf(user.getUser_message_count()));
                    tvLike.setText(String.valueOf(user.getUser_like_count()));
                    btnLogout.setVisibility(View.VISIBLE);
                    btnMyDetail.setVisibility(View.VISIBLE);
                    // Copied to an effectively final local because user is reassigned inside the
                    // try block and so cannot be captured by the anonymous listeners below.
                    final DetailUser loggedUser = user;
                    btnLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialDialog.Builder mbuilder = new MaterialDialog.Builder(getContext());
                            mbuilder.title(getString(R.string.account_logout));
                            mbuilder.content(getString(R.string.account_logout_content));
                            mbuilder.positiveText(getString(R.string.all_yes));
                            mbuilder.negativeText(getString(R.string.no));
                            mbuilder.titleColorRes(R.color.whiteCl);
                            mbuilder.backgroundColorRes(R.color.bg_item);
                            mbuilder.contentColorRes(R.color.whiteCl);
                            // On confirm, the FCM token is sent to the server for this user id
                            // before anything local is cleared.
                            mbuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        sendFcmToken("" + loggedUser.getUser_id(), AppPreferences.getInstance().getString("fcm_token"), new BaseObserver<UpdateFcmDataResponse>() {
                                            @Override
                                            public void onFailure(BaseException error) {
                                                AppPreferences.getInstance().putString("fcm_token", null);
                                                App.clearUser();
                                                refreshProfile();
                                                EventLogin eventLogin = new EventLogin();
                                                eventLogin.setStatus(0);
                                                EventBus.getDefault().post(eventLogin);
                                            }

                                            @Override
                                            public void onSuccess(UpdateFcmDataResponse data) {

                                                // The same local logout as on failure, plus an
                                                // UpdateNotifyCount event, which is posted only when
                                                // the server call succeeds.
                                                AppPreferences.getInstance().putString("fcm_token", null);
                                                App.clearUser();
                                                refreshProfile();
                                                EventLogin eventLogin = new EventLogin();
                                                eventLogin.setStatus(0);
                                                EventBus.getDefault().post(eventLogin);
                                                EventBus.getDefault().post(new UpdateNotifyCount());
                                            }

                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            mbuilder.show();
                        }
                    });
                    // The detail entry is wired only when a non-empty token is stored. At click
                    // time the listener reads the user from App again instead of using loggedUser.
                    if (App.getToken().length() > 0) {
                        ClickUtils.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {


                                    ViewProfileActivity.start(getContext(), String.valueOf(App.getCurrentUser().getUser_id()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, btnMyDetail);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Assumes showLanguageDialog has already set languageDialog.
     */
    private void dismissLanguageDialog(View view) {
        languageDialog.dismiss();
    }


    /**
     * After a successful login, refreshProfile switches the view to the signed-in layout.
     */
    private void onLoginClicked(View view) {
        LoginDialogFragment.showLoginDialog(this, new LoginDialogFragment.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                refreshProfile();
            }
        });
    }

    private void onEmailClicked(View view) {
        openEmailComposer();
    }

    private void onVkClicked(View view) {
        openUrl(vkUrl);
    }

    private void onTwitterClicked(View view) {
        openUrl(twitterUrl);
    }

    private void onCheckUpdateClicked(View view) {
        checkForUpdate();
    }

    /**
     * A null URL shows a try-again toast instead of launching; any non-null string is parsed and
     * sent as ACTION_VIEW through safeStartActivity.
     */
    private void openUrl(String url) {
        if (url != null) {
            safeStartActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a SENDTO intent with a mailto URI for emailAddress and a fixed subject and body, then
     * wraps it in a chooser titled "Send email...".
     */
    private void openEmailComposer() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailAddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Body");
        safeStartActivity(this, Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Shows a determinate ring HUD with a maximum of 100, so the progress values received below
     * map directly to its scale. Any exception during setup is rethrown unchecked.
     */
    private void showDownloadProgress(String message) {
        try {
            KProgressHUD mLoader = KProgressHUD.create(requireContext());
            mLoader.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
            mLoader.setLabel(message);
            mLoader.setMaxProgress(100);
            mLoader.show();
            // Fed by DownloadingService's progress broadcasts, as in AboutUsActivity; 100 closes it.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the progress extra counts as 0.
                    int progress = intent.getIntExtra("progress", 0);
                    mLoader.setProgress(progress);
                    if (progress >= 100) LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }, new IntentFilter(UpdateItemConstants.updateItemAction));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the release notes from appInfo, but whether the update is required comes from
     * App.getAppDetail, not from appInfo. When that detail is null, the dialog keeps its default
     * cancelability and the cancel button keeps its layout visibility.
     */
    private void showUpdateDialog(DetailApp appInfo) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DetailApp currentApp = App.getAppDetail();
        if (currentApp != null) {
            dialog.setCancelable(!currentApp.isUpdateRequired());
        }

        dialog.setContentView(R.layout.view_popup_update);
        TextView tvVersion = dialog.findViewById(R.id.tvVersion);
        HtmlTextView tvContent = dialog.findViewById(R.id.tvContent);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView tvInstall = dialog.findViewById(R.id.tvInstall);
        // Shows version name then code in parentheses, for example name 2.1 and code 42 give "2.1
        // (42)".
        tvVersion.setText(appInfo.getVersion_name() + " (" + appInfo.getVersion_code() + ")");


        // Renders the server's message as HTML inside the dialog.
        tvContent.setHtml(appInfo.getMessage(), new HtmlImageGetter(tvContent, null, true));
        tvContent.setOnClickATagListener(new org.sufficientlysecure.htmltextview.OnClickATagListener() {
            @Override
            public boolean onClick(View view, String spannedText, String clickedURL) {
                // Only clicked URLs containing "http" are opened in a viewer activity; others are
                // ignored here.
                if (clickedURL != null && clickedURL.contains("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedURL));

                    safeStartActivity(ProfileFragment.this, intent);
                }
                return false;
            }
        });

        if (currentApp != null) {
            if (currentApp.isUpdateRequired()) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An optional update closes the dialog at once. A required update keeps it open
                // until permission is granted, where it is dismissed just before the download
                // starts.
                if (currentApp != null) {
                    if (!currentApp.isUpdateRequired()) {
                        dialog.dismiss();
                    }
                }
                TedPermission.Builder permission = TedPermission.create();
                permission.setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Toast.makeText(requireContext(), "Updating, please wait !", Toast.LENGTH_LONG).show();
                        // Uses the download URL from App.getAppDetail when present and falls back
                        // to a fixed URL otherwise. The download gets a random UUID id and a name
                        // made of the app name, an underscore and the version name.
                        String downloadLink = null;
                        if (App.getAppDetail() != null) {
                            downloadLink = App.getAppDetail().getDownload_url();
                        }
                        dialog.dismiss();
                        DownloadingService.start(requireContext(), UUID.randomUUID().toString(), getString(R.string.app_name) + "_" + appInfo.getVersion_name(), downloadLink == null ? "https://updates.example/update.apk" : downloadLink, 6 * 1000 * 1000);

                        // The HUD label uses the same app-name-plus-version string given to the
                        // service, and the HUD listens for the service's progress broadcasts.
                        showDownloadProgress("Downloading " + getString(R.string.app_name).toString() + "_" + appInfo.getVersion_name());
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                });
                permission.setDeniedMessage(" If you refuse to allow, you can not download game\n                                Please turn on permissions [Setting]> [Permission]");
                // Requests external-storage write permission; only onPermissionGranted starts the
                // download.
                permission.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permission.check();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes();
        }
        // Width is 90% of the screen and height wraps the content; a 1080 px wide screen gives a
        // 972 px wide dialog.
        int width = getResources().getDisplayMetrics().widthPixels;
        int w = (int) (width * 0.9);
        dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Parses the server's version code as an integer, and a non-numeric code is rethrown
     * unchecked. Only a strictly greater code shows the dialog: 20231203 opens it, while 20231202
     * or lower shows the toast. The same literal is sent as the version in sendFcmToken.
     */
    private void handleUpdateCheck(DetailApp appInfo) {
        int serverCode;
        try {
            serverCode = Integer.parseInt(appInfo.getVersion_code());
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        }
        // Compare the server's version code with this build's
        if (serverCode > 20231202) {
            showUpdateDialog(appInfo);
        } else {
            Toasty.info(getContext(), "No Update!", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Holds the most recently built language dialog; it is null until showLanguageDialog runs.
     */
    Dialog languageDialog;
    /**
     * Created in onViewCreated from App.getLanguages and shared by every language dialog this view
     * shows.
     */
    LanguageAdapter languageAdapter;

    /**
     * Order: the host applies the language, the dialog closes, then the language code is saved
     * under language_current, which sendFcmToken later reads.
     */
    @Override
    public void onLanguageSelected(Language language) {
        callbacks.setLanguage(language);
        languageDialog.dismiss();
        AppPreferences.getInstance().putString("language_current", language.getCode());

    }

    /**
     * The host context implements this. setLanguage receives dialog picks, and setDarkMode
     * receives the switch state after a 200 ms delay.
     */
    public interface ProfileCallbacks {
        void setLanguage(Language language);

        void setDarkMode(boolean isDark);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ProfileCallbacks leaves callbacks null.
        if (context instanceof ProfileCallbacks) {
            callbacks = (ProfileCallbacks) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds the annotated views and the OnClick handler to this view; they must not be used
        // before this call or after unbind.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregisters from EventBus to match the register in onViewCreated, so Status events stop
        // once the views are unbound.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A Status event refreshes the view only when a user is signed
     * in; the signed-out layout is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Status status) {


        if (App.getCurrentUser() != null) {
            refreshProfile();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the screen shows the App user as it is when the fragment
        // returns to the foreground.
        refreshProfile();
        try {
            // Shows the title of the first language flagged as current. With no list, or no
            // flagged entry, the label keeps its previous text.
            if (App.getLanguages() == null) return;
            for (Language language : App.getLanguages()) {
                if (language.isLanguageCurent()) {
                    tvLanguage.setText(language.getTitle());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * ButterKnife routes clicks on these four views here, and the switch on the view id picks the
     * action.
     */
    @OnClick({R.id.btnTheme, R.id.btnLanguage, R.id.btnAboutUs, R.id.btnAppManager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnTheme:
                safeStartActivity(this, new Intent(getContext(), SetThemeActivity.class));
                break;
            case R.id.btnLanguage:
                showLanguageDialog();
                break;
            case R.id.btnAboutUs:
                safeStartActivity(this, new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.btnAppManager:
                safeStartActivity(this, new Intent(getContext(), AppManagerActivity.class));
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the switch before attaching its listener, so restoring the saved state does not
        // call setDarkMode.
        if (App.getSettings().isDarkMode()) {

            switchCompat.setChecked(true);
        } else {

            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton gsusButton, boolean isOn) {
                darkMode = isOn;
                // Delays the host call by 200 ms. Rapid toggles each schedule a runnable, but all
                // of them read the shared darkMode, so each forwards the latest value.
                gsusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.setDarkMode(darkMode);

                    }
                }, 200);
            }

        });

        licenseManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                safeStartActivity(ProfileFragment.this, new Intent(requireContext(), LicenseActivity.class));
            }
        });
        List<Language> listLanguages = App.getLanguages();
        languageAdapter = new LanguageAdapter(listLanguages, getContext(), this);
        // Registered once per view lifetime; onDestroyView holds the matching unregister.
        EventBus.getDefault().register(this);


        // Shows this package's versionName in the info section; a missing package is rethrown
        // unchecked.
        String versionName = null;
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
            TextView tvInfoVersion = view.findViewById(R.id.tvInfoVersion);
            tvInfoVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        TextView tvInfoEmail = view.findViewById(R.id.tvInfoEmail);
        TextView tvInfoVk = view.findViewById(R.id.tvInfoVk);
        TextView tvInfoTwitter = view.findViewById(R.id.tvInfoTwitter);
        RelativeLayout btnCheckUpdate = view.findViewById(R.id.btnCheckUpdate);
        // Set click listeners using methods
        ClickUtils.setOnClickListener(v -> onEmailClicked(v), tvInfoEmail);
        ClickUtils.setOnClickListener(v -> onVkClicked(v), tvInfoVk);
        ClickUtils.setOnClickListener(v -> onTwitterClicked(v), tvInfoTwitter);
        ClickUtils.setOnClickListener(v -> onCheckUpdateClicked(v), btnCheckUpdate);


    }


    /**
     * Sends the token with the saved language, isLogin 0, a fixed package name and the fixed
     * version literal to the user's FCM URL. The work runs on the RxJava 2 IO scheduler, the
     * observer is called on the main thread, and the caller's observer decides what happens on
     * success or failure.
     */
    public void sendFcmToken(String userId, String token, final BaseObserver<UpdateFcmDataResponse> mTokenBaseObserver) {
        FcmRequest fcmRequest = new FcmRequest();
        fcmRequest.setTokenFcm(token);
        fcmRequest.setLanguage(AppPreferences.getInstance().getString("language_current"));
        fcmRequest.setIsLogin(0);
        fcmRequest.setPackageX("com.elrivia.diagnostic");
        fcmRequest.setVersion("20231202");
        InboxRepository.getInstance().updateFcmData(ApiUrls.userTokenFcmUrl(userId), fcmRequest).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mTokenBaseObserver);
    }

    // Logs the call and skips a null intent before starting the activity
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Launches through the given fragment, so the fragment must be attached to a host when
        // this is called.
        fragment.startActivity(intent);
    }


}
