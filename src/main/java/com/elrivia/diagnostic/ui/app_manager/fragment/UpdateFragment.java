/*
 * Lists user-installed packages through UpdateAdapter, built once each time the view is created,
 * with no refresh. onViewCreated calls loadApps, which uses the same filter as InstalledFragment:
 * no FLAG_SYSTEM and no "com.android" or "com.samsung" prefix. loadApps looks each kept package up
 * again and reads its versionCode, then sets the layout manager and the adapter.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.app_manager.UpdateAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateFragment extends Fragment {

    /**
     * Filled in by UpdateFragment_ViewBinding when bound and set back to null on unbind.
     */
    @BindView(R.id.rvListAppUpdate)
    RecyclerView rvListAppUpdate;

    UpdateAdapter adapter;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> updateDataCache = new ArrayList<>();
          try {
              // loadApps skips a package whose lookup fails, so the layout manager and adapter
              // are still set.
              loadApps();

          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
          }

    }
    private void loadApps() throws PackageManager.NameNotFoundException {
        // Flags 0 asks only for the basic PackageInfo fields.
        List<PackageInfo> packages = getContext().getPackageManager().getInstalledPackages(0);
        List<PackageInfo> userApp = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            int versionCodeCurrent = 0;
            PackageInfo packageInfo = packages.get(i);
            //Only display the non-system app info
            try {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // A short name is added before its lookup, so the catch has to take it back out if
                // the lookup fails. A longer name is added only after a successful lookup, so a
                // failure never adds it.
                if (packageInfo.packageName.length() < 11) {
                    userApp.add(packageInfo);
                    versionCodeCurrent = getContext().getPackageManager().getPackageInfo(packageInfo.packageName, 0).versionCode;
                } else {
                    String value = packageInfo.packageName.substring(0, 11);
                    if (!value.equalsIgnoreCase("com.android") && !value.equalsIgnoreCase("com.samsung")) {
                        versionCodeCurrent = getContext().getPackageManager().getPackageInfo(packageInfo.packageName, 0).versionCode;
                        userApp.add(packageInfo);
                        // handlePackage is called only for names of 11 or more characters that
                        // pass the prefix check, not for short names.
                        handlePackage(packageInfo.packageName);
                    }
                }
            }
            } catch (PackageManager.NameNotFoundException e) {
                // The package was removed after the list was read; leave it out.
                userApp.remove(packageInfo);
            }
        }

        // The layout manager and adapter are set after the loop has finished, so the adapter gets
        // the final filtered list.
        rvListAppUpdate.setLayoutManager(new LinearLayoutManager(getContext()));

        //Init an adapter
        adapter = new UpdateAdapter(userApp,getContext());
        rvListAppUpdate.setAdapter(adapter);
    }
    private void handlePackage(String packageName) {
    }
}
