/*
 * Lists the user-installed packages on the device and lets the user uninstall one. onViewCreated
 * reads every installed package from the PackageManager and keeps those without FLAG_SYSTEM whose
 * name does not start with "com.android" or "com.samsung" (ignoring case), then hands them to the
 * Adapter. onRefresh runs the same filter and replaces the adapter's list. Tapping an item starts
 * the system uninstall screen with request code 9, and onActivityResult calls onRefresh when that
 * screen returns RESULT_OK. The bound views and the adapter exist only between onViewCreated and
 * onDestroyView.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.app_manager.adapter.Adapter;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class InstalledFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = InstalledFragment.class.getName();

    /**
     * Filled in by InstalledFragment_ViewBinding and set back to null on unbind, so these views
     * can only be used between onCreateView and onDestroyView.
     */
    @BindView(R.id.rvListApp)
    RecyclerView rvListApp;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    Unbinder unbinder;
    /**
     * Created in onViewCreated. onRefresh uses it without a null check, so a refresh must not run
     * before the view is set up.
     */
    Adapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields. This bind must happen
        // before anything touches rvListApp or swRefresh.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rvListApp and swRefresh to null. Unbinding the same binding a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Flags 0 asks only for the basic PackageInfo fields, with no permissions, activities or
        // similar extra data.
        List<PackageInfo> packages = getContext().getPackageManager().getInstalledPackages(0);
        List<PackageInfo> userApp = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            //Only display the non-system app info
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // A name shorter than 11 characters cannot start with either 11-character prefix,
                // and testing the length first keeps substring(0, 11) from throwing. For example,
                // "com.app" has 7 characters and is kept straight away.
                if(packageInfo.packageName.length() < 11){
                    userApp.add(packageInfo);
                }else {
                    // Eleven is the length of "com.android" and "com.samsung".
                    // "com.android.chrome" gives "com.android" and is dropped, while
                    // "com.example.app" gives "com.example" and is kept.
                    String value = packageInfo.packageName.substring(0, 11);
                    if (!value.equalsIgnoreCase("com.android") && !value.equalsIgnoreCase("com.samsung"))
                        userApp.add(packageInfo);
                }
            }
        }
        // Replaces the adapter's items, then hides the spinner. The hide is also needed when this
        // runs from onActivityResult rather than from a swipe.
        adapter.setPackages(userApp);
        swRefresh.setRefreshing(false);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the request code passed to requestPermissions in onViewCreated.
        if(requestCode == 111){
            if (grantResults.length > 0) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }

            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swRefresh.setOnRefreshListener(this);

        // This is the same filter as in onRefresh. Any change to which packages appear has to be
        // made in both places.
        List<PackageInfo> packages = getContext().getPackageManager().getInstalledPackages(0);
        List<PackageInfo> userApp = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            //Only display the non-system app info
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if(packageInfo.packageName.length() < 11){
                    userApp.add(packageInfo);
                }else {
                    String value = packageInfo.packageName.substring(0, 11);
                    if (!value.equalsIgnoreCase("com.android") && !value.equalsIgnoreCase("com.samsung"))
                        userApp.add(packageInfo);
                }
            }
        }

        rvListApp.setLayoutManager(new LinearLayoutManager(getContext()));

        //Init an adapter
        adapter = new Adapter(userApp, getContext(), new Adapter.InstallListener() {
            @Override
            public void onInstall(PackageInfo packageInfo) {
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + packageInfo.packageName));
                // EXTRA_RETURN_RESULT asks the uninstaller to send a result code back, and
                // onActivityResult needs that code to decide whether to reload.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResultSafely(InstalledFragment.this, intent, 9);

            }
        });
        rvListApp.setAdapter(adapter);


        // INSTALL_PACKAGES is requested with code 111 only when it is not granted and no rationale
        // needs to be shown.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.INSTALL_PACKAGES)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.INSTALL_PACKAGES},
                    111);
        }

    }

    // Logs the call and skips a null intent
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        // The message is logged before the null check, so it is written even when the intent is
        // null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 9 reloads the list. A cancelled uninstall leaves the list as
        // it was.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK)
            onRefresh();
    }
}
