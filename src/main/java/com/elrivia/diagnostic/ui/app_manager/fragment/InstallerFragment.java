/*
 * Scans storage for package files, lists them, and installs, describes or deletes them. setUp runs
 * from onViewCreated: it creates an ApkScanPresenter attached to this fragment as its ApkScanView,
 * routes the adapter's menu actions back here, builds a StorageChooser file picker and starts the
 * first scan. The ApkScanView callbacks showApks, onError and setLoading update the list and the
 * swipe spinner. insstallApp does the actual install: it builds a package-installer intent for
 * ".apk" files and sends any other extension to XAPKActivity. When ads are enabled and not
 * removed, installApk shows a Unity ad instead of calling insstallApp.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.app_manager.adapter.InstallerAdapter;
import com.elrivia.diagnostic.ui.app_manager.ApkScanPresenter;
import com.elrivia.diagnostic.ui.app_manager.ApkScanView;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

import com.codekidlabs.storagechooser.StorageChooser;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InstallerFragment extends Fragment implements InstallerAdapter.MenuActionListener, ApkScanView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These fields are filled in by InstallerFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.rvListAppInstaller)
    RecyclerView rvListAppInstaller;
    @BindView(R.id.sw_lisfile)
    SwipeRefreshLayout swLisfile;
    @BindView(R.id.btnChooseFile)
    TextView btnChooseFile;

    @BindView(R.id.parent)
    LinearLayout parent;

    @BindView(R.id.btnReFresh)
    TextView btnReFresh;

    Unbinder unbinder;
    InstallerAdapter adapter;

    /**
     * Created in setUp, so it is null until onViewCreated has run. onDestroyView calls
     * clearListener on it.
     */
    ApkScanPresenter presenter;

    /**
     * Built once in setUp. chooseFile shows it, and the path the user picks goes to insstallApp.
     */
    StorageChooser filePicker;
    /**
     * This placement id is passed to UnityAds.show in installApk.
     */
    private String placementId = "video";
    {
        // This instance initializer runs as part of every construction of the fragment. It calls
        // App.getInstance and App.ensureInitialized before any lifecycle method runs.
        App.getInstance();
        App.ensureInitialized();
    }
    /**
     * Starts at 1 and is post-incremented for each ad shown, so the first MediationMetaData gets
     * ordinal 1, the next 2, and so on.
     */
    private int ordinal = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installer, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first sets every bound view to null. The presenter is then told to clear its
        // listener, since the views it would update are gone.
        unbinder.unbind();
        presenter.clearListener();
    }

    @Override
    public void showProperties(ApkInfo mApkInfo) {
        showInfoDialog(mApkInfo);
    }

    @Override
    public void onError() {
        // swLisfile is null after unbind, so this check lets the error callback arrive after the
        // view has been destroyed.
        if (swLisfile != null) {
            swLisfile.setRefreshing(false);
        }
    }

    @Override
    public void removeApk(final ApkInfo info, View view) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(info.appName);
        builder.setMessage("Do you want to delete this file?");
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(info.filePath);
                // The item leaves the list only when the file is gone.
                if (file.delete() || !file.exists()) {
                    adapter.removeItem(info);
                }
            }
        });

        // Cancel does nothing beyond the dialog's normal dismissal, so the file and the list are
        // left unchanged.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showInfoDialog(ApkInfo apkInfo) {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_info_apk);

        final TextView tvPackageName = dialog.findViewById(R.id.tvPackageName);
        final TextView tvVersion = dialog.findViewById(R.id.tvVersion);
        final TextView tvPath = dialog.findViewById(R.id.tvPath);
        final TextView tvSize = dialog.findViewById(R.id.tvSize);
        final TextView tvModified = dialog.findViewById(R.id.tvModified);

        tvPackageName.setText(apkInfo.packageName);
        tvPath.setText(apkInfo.filePath);
        tvSize.setText(apkInfo.getFormattedSize());
        // Shows the version name with the code in brackets, for example "1.2.0 (12)".
        tvVersion.setText(apkInfo.versionName + " (" + apkInfo.versionCode + ")");
        // File.lastModified returns 0 for a missing file, so a file deleted after the scan shows
        // the epoch date.
        tvModified.setText(DateFormat.getDateTimeInstance().format(new Date(new File(apkInfo.filePath).lastModified())));

        TextView tvOke = dialog.findViewById(R.id.btnOke);
        tvOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
        }

        // Dialog width is 95% of the screen width
        int dialogWindowWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(dialogWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    @Override
    public void onRefresh() {
        // presenter is null until setUp runs, so a refresh before then does nothing.
        if (presenter != null)
            presenter.scanStorageApks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUp();
    }

    private void setUp() {
        // The presenter must exist before setLoading(true) at the end of setUp, because that path
        // leads to onRefresh, which scans through the presenter.
        presenter = new ApkScanPresenter(getContext());
        presenter.attach(this);

        swLisfile.setOnRefreshListener(this);

        rvListAppInstaller.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new InstallerAdapter(getContext());
        adapter.setListener(this);

        rvListAppInstaller.setAdapter(adapter);

        // A file picker that also allows custom paths and shows a memory bar. It is built against
        // the activity's platform FragmentManager.
        StorageChooser.Builder builder = new StorageChooser.Builder();
        builder.withActivity(getActivity());
        builder.withFragmentManager(getActivity().getFragmentManager());
        builder.withMemoryBar(true);
        builder.allowCustomPath(true);
        builder.setType(StorageChooser.FILE_PICKER);
        filePicker = builder.build();

        filePicker.setOnSelectListener(new StorageChooser.OnSelectListener() {
            @Override
            public void onSelect(String path) {
                // Passes the text after the last '.' as the extension, so
                // "/sdcard/Download/game.xapk" gives "xapk". A path with no '.' passes the whole
                // path, and the name is always "File.xapk".
                insstallApp(path.substring(path.lastIndexOf(".") + 1, path.length()), path, "File.xapk");
            }
        });

        btnReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button goes the same way as the first load: spinner on, then a
                // presenter scan.
                setLoading(true);
            }
        });

        // Starts the first scan as soon as the view is set up.
        setLoading(true);
    }

    private void insstallApp(String ext, String path, String name) {
        try {
            // The comparison ignores case, so "apk" and "APK" both take the package-installer
            // path. Every other extension goes to XAPKActivity.
            if ("APK".equalsIgnoreCase(ext)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = "SDK_INT"+ Build.VERSION.SDK_INT;
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // getUriForFile throws IllegalArgumentException for a path outside the
                    // provider's configured roots. The catch below handles that and shows a toast.
                    Uri uri = FileProvider
                            .getUriForFile(getContext(), getString(R.string.file_provider_authority), new File(path));
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivitySafely(this, intent);
                } else {
                    String s = "VERSION_CODES.N"+Build.VERSION.SDK_INT;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    startActivitySafely(this, intent);
                }
            } else {
                // Non-APK files go to XAPKActivity, which receives the path, the action "install"
                // and the display name as extras.
                Intent intent = new Intent(getContext(), XAPKActivity.class);
                intent.putExtra("app_path", path);
                intent.putExtra("action", "install");
                intent.putExtra("name", name);
                startActivitySafely(this, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try{
                // Replaces the whole stack trace with one element. Its file-name slot holds the
                // name and path, so the Crashlytics report shows which file failed, but the real
                // frames are lost.
                StackTraceElement[] stacks = new StackTraceElement[]{new StackTraceElement("InstallerFragment.java", "insstallApp", "name:" + name + "path:" + path, 222)};
                e.setStackTrace(stacks);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            // getContext is null once the fragment is detached, so the toast is skipped in that
            // case.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Unable to install this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setLoading(final boolean b) {
        try{
            if (b) {
                // Posting delays startRefresh until the view's message queue runs, after the
                // current setup pass has finished.
                swLisfile.post(new Runnable() {
                    @Override
                    public void run() {
                        startRefresh();
                    }
                });
            } else {
                swLisfile.setRefreshing(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startRefresh() {
        try{
            // The posted runnable can run after onDestroyView has set swLisfile to null, so this
            // check is needed.
            if (swLisfile != null) {
                swLisfile.setRefreshing(true);
                // Starts the scan. The spinner is turned off again in showApks or onError.
                onRefresh();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showApks(List<ApkInfo> apkInfos) {
        try{
            String size = "size:"+apkInfos.size();
            // Replaces all the adapter's items and then hides the spinner. Any exception here is
            // caught and only printed.
            adapter.setItems(apkInfos);
            swLisfile.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnChooseFile)
    public void chooseFile() {
        // Called from the click listener that InstallerFragment_ViewBinding attaches to
        // btnChooseFile.
        filePicker.show();
    }

    @Override
    public void installApk(ApkInfo apkInfo, View view, String name) {
        try {
            final String ext = apkInfo.filePath + "/" + apkInfo.type;
            // The current time in milliseconds since the epoch. It is stored only when an ad is
            // shown.
            long timestamp = Calendar.getInstance().getTime().getTime();

            // If ads are on and not removed, this branch only shows the ad and saves the time.
            // insstallApp is called only in the else branch.
            if (App.getInstance().isAdsEnabled() && !App.isAdsRemoved()) {
                PlayerMetaData playerMetaData = new PlayerMetaData(getActivity());
                // some code for showing ads
                playerMetaData.setServerId("sample_server");
                playerMetaData.commit();

                MediationMetaData mediationMetaData = new MediationMetaData(getContext());
                mediationMetaData.setOrdinal(ordinal++);
                mediationMetaData.commit();
                UnityAds.show(getActivity(), placementId);

                // Stores the ad time as a decimal string under "time_unity".
                AppPreferences.getInstance().putString("time_unity", String.valueOf(timestamp));
            }else {
                insstallApp(apkInfo.type, apkInfo.filePath, name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            try{
                // The same stack-trace replacement as in insstallApp, labelled "onAppClicked" and
                // using the app name and path.
                StackTraceElement[] stacks = new StackTraceElement[]{new StackTraceElement("InstallerFragment.java", "onAppClicked", "name:" + apkInfo.getAppName() + "path:" + apkInfo.filePath, 259)};
                e.setStackTrace(stacks);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Logs the call and skips a null intent
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        // The message is logged before the null check, so it is written even when nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
