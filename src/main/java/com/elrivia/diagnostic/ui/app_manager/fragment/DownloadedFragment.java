/*
 * Shows files found by ApkScanPresenter together with downloads still in progress, and lets the
 * user install, inspect or delete them or pick a file from storage. After onCreateView binds the
 * views, onViewCreated calls initViews, which builds the presenter, adapter and file chooser and
 * starts the first load. A load runs setLoading(true), then showRefreshing, then onRefresh, then
 * presenter.scanDownloadedApks, and the presenter answers through showApks or onError. Download
 * progress arrives over EventBus and updates rows in place. onDestroyView unbinds the views,
 * clears the presenter's listener and unregisters from EventBus.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.app.ActionBar;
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
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.data.model.DataDownloading;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;
import com.elrivia.diagnostic.ui.app_manager.ApkScanPresenter;
import com.elrivia.diagnostic.ui.app_manager.ApkScanView;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.app_manager.adapter.DownloadAdapter;

import com.codekidlabs.storagechooser.StorageChooser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadedFragment extends Fragment implements DownloadAdapter.DownloadActionListener, ApkScanView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rvListAppInstaller)
    RecyclerView rvListAppInstaller;
    @BindView(R.id.sw_lisfile)
    SwipeRefreshLayout swLisfile;
    @BindView(R.id.btnChooseFile)
    TextView btnChooseFile;
    @BindView(R.id.btnReFresh)
    TextView btnReFresh;
    @BindView(R.id.parent)
    LinearLayout parent;

    /**
     * Both stay null until initViews runs; onRefresh skips the scan while presenter is still null.
     */
    DownloadAdapter adapter;
    ApkScanPresenter presenter;

    Unbinder unbinder;

    StorageChooser fileChooser;

    /**
     * Shows the spinner only if the views are still bound, then starts a scan. setLoading posts
     * this method, so it runs from the refresh layout's message queue.
     */
    private void showRefreshing() {
        if (swLisfile != null) {
            swLisfile.setRefreshing(true);
        }
        onRefresh();
    }

    private void showInfoDialog(ApkInfo item) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so only the OK button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_info_apk);
        TextView tvPackageName = dialog.findViewById(R.id.tvPackageName);
        TextView tvVersion = dialog.findViewById(R.id.tvVersion);
        TextView tvPath = dialog.findViewById(R.id.tvPath);
        TextView tvSize = dialog.findViewById(R.id.tvSize);
        TextView tvModified = dialog.findViewById(R.id.tvModified);

        tvPackageName.setText(item.packageName);
        tvPath.setText(item.filePath);
        tvSize.setText(item.getFormattedSize());
        tvVersion.setText(item.versionName + " (" + item.versionCode + ")");
        // The date comes from the file's lastModified; a missing file gives 0, which shows as the
        // epoch start in the local format.
        tvModified.setText(DateFormat.getDateTimeInstance().format(new Date(new File(item.filePath).lastModified())));

        TextView btnOke = dialog.findViewById(R.id.btnOke);
        btnOke.setOnClickListener(view -> dialog.dismiss());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp;

        if (window != null) {
            wlp = window.getAttributes();
        }

        // e.g. a screen 1080 pixels wide gives 1080 × 0.95 = 1026 pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        // size the dialog to 95% of the screen width
        dialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The presenter is attached before any load and the adapter is set before the first scan, so
     * results have somewhere to go. EventBus throws on a second register of the same subscriber,
     * hence the isRegistered guard.
     */
    private void initViews() {
        presenter = new ApkScanPresenter(getContext());
        presenter.attach(this);

        swLisfile.setOnRefreshListener(this);
        rvListAppInstaller.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new DownloadAdapter(getContext());
        adapter.setListener(this);
        rvListAppInstaller.setAdapter(adapter);

        // Set up as a file picker with a memory bar and custom paths. It uses the host activity
        // and its fragment manager, so initViews must run while the fragment is attached.
        StorageChooser.Builder properties = new StorageChooser.Builder();
        properties.withActivity(getActivity());
        properties.withFragmentManager(getActivity().getFragmentManager());
        properties.withMemoryBar(true);
        properties.allowCustomPath(true);
        properties.setType(StorageChooser.FILE_PICKER);
        fileChooser = properties.build();

        // The button goes through setLoading(true), the same path as a swipe, so the spinner and
        // the scan always start together.
        btnReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading(true);
            }
        });

        fileChooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
            @Override
            public void onSelect(String file) {
                file.substring(file.lastIndexOf(".") + 1, file.length());
                // The extension is the text after the last dot, e.g. "/sdcard/a/b.xapk" gives
                // "xapk". A path with no dot yields the whole path, which openFile treats as a
                // non-APK file. The name passed on is always "File.xapk".
                openFile(file.substring(file.lastIndexOf(".") + 1, file.length()), file, "File.xapk");
            }
        });

        setLoading(true);

        if (!EventBus.getDefault().isRegistered(DownloadedFragment.this)) {
            EventBus.getDefault().register(DownloadedFragment.this);
        }
    }

    /**
     * Only an "APK" extension, in any letter case, opens the system package installer. Anything
     * else goes to XAPKActivity, with the path, an "install" action and the name as extras. Any
     * failure is printed, reported to Crashlytics and shown as a toast while a context exists.
     */
    private void openFile(String extension, String root, String name) {
        try {
            if ("APK".equalsIgnoreCase(extension)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //Nếu là apk thì mở app cài đặt
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    String tag = "SDK_INT" + Build.VERSION.SDK_INT;
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(getContext(), getString(R.string.file_provider_authority), new File(root));
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    getActivity().startActivity(install);
                } else {
                    String tag = "VERSION_CODES.N" + Build.VERSION.SDK_INT;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Older versions take the plain file URI and start the installer in a new
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(root)), "application/vnd.android.package-archive");
                    getActivity().startActivity(intent);
                }
            } else {
                Intent aa = new Intent(getContext(), XAPKActivity.class);
                aa.putExtra("app_path", root);
                aa.putExtra("action", "install");
                aa.putExtra("name", name);
                startActivity(aa);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (getContext() != null) {
                Toast.makeText(getContext(), "Unable to install this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setLoading(boolean show) {
        try {
            if (show) {
                swLisfile.post(this::showRefreshing);
            } else {
                swLisfile.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadClick(String id) {
        DownloadWorkManager.getInstance().cancelDownload(getContext(), id);
    }

    @Override
    public void showApks(List<ApkInfo> apks) {
        try {
            List result = new ArrayList<>();

            List<DataDownloading> downloadingList = DownloadWorkManager.getInstance().getDownloadings();
            List<DataDownloading> filtered = new ArrayList<>();

            try {
                for (DataDownloading d : downloadingList) {
                    try {
                        List<WorkInfo> workInfoList = WorkManager.getInstance(getContext()).getWorkInfosForUniqueWork(d.getId()).get();
                        boolean running = false;
                        for (WorkInfo workInfo : workInfoList) {
                            // running is overwritten on each pass, so only the last WorkInfo for
                            // the unique work decides. An empty list leaves it false and drops the
                            // download.
                            running = workInfo.getState() == WorkInfo.State.RUNNING | workInfo.getState() == WorkInfo.State.ENQUEUED;
                        }
                        if (running)
                            filtered.add(d);
                    } catch (ExecutionException | InterruptedException exception) {
                        // A failed query skips only that download; the others are still checked.
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            DownloadWorkManager.getInstance().saveDownloadings(filtered);

            result.addAll(filtered);
            result.addAll(apks);
            adapter.setItems(result);
            swLisfile.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btnChooseFile)
    public void chooseFile() {
        try {
            fileChooser.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInstallClick(ApkInfo item, View view, String name) {
        String root = item.filePath + "/" + item.type;
        Date newDate = Calendar.getInstance().getTime();
        Long time = newDate.getTime();
        openFile(item.type, item.filePath, name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_installer, container, false);
        // The unbinder is kept for onDestroyView, which releases these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the setup from onCreateView and initViews. Unregistering here pairs with the
        // isRegistered check in initViews, so a recreated view registers again.
        super.onDestroyView();
        unbinder.unbind();
        presenter.clearListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onError() {
        // Only stops the spinner; the rows already shown are left as they are.
        if (swLisfile != null) {
            swLisfile.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(EventDownloadProgress event) {
        if (event.isCancel()) {
            adapter.removeDownloadingItem(event.getIdPost());
        } else {
            if (adapter != null) {
                adapter.updateDownloadProgress(event.getIdPost(), event.getProgress());
            }

            if (event.getProgress() == 100) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reached from the swipe gesture and from showRefreshing; scan results come back through
        // showApks.
        if (presenter != null) {
            presenter.scanDownloadedApks();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the bound views, so it runs only after onCreateView has bound them.
        initViews();
    }

    @Override
    public void onRemoveClick(ApkInfo item, View view) {
        // Uses the dark device theme and takes the app name as the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(item.appName);
        builder.setMessage("Do you want to delete this file?");

        // The row leaves the list only when the file is gone.
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File fileToDelete = new File(item.filePath);
                // A failed delete still removes the row when the file no longer exists, e.g. after
                // it was deleted elsewhere.
                if (fileToDelete.delete() || !fileToDelete.exists()) {
                    adapter.removeDownloadedItem(item);
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onPropertiesClick(ApkInfo item) {
        showInfoDialog(item);
    }
}
