/*
 * Hosts a three-tab pager (downloaded, installed and installer lists) behind a back button, with a
 * banner ad. onCreate binds the views, builds the tabs, asks for write access to external storage
 * and then loads the banner. The banner is destroyed in onStop and loaded again in onRestart, so
 * it exists only while the screen is visible. Tapping the title asks UnityBanners to load a banner
 * with the placement name "banner".
 */
package com.elrivia.diagnostic.ui.app_manager;

import android.Manifest;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.CustomBannerAds;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.app_manager.fragment.DownloadedFragment;
import com.elrivia.diagnostic.ui.app_manager.fragment.InstalledFragment;
import com.elrivia.diagnostic.ui.app_manager.fragment.InstallerFragment;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.unity3d.services.banners.UnityBanners;

import java.util.List;

public class AppManagerActivity extends BaseDownloadActivity {

    @BindView(R.id.btnBack)
    RelativeLayout btnBack;

    @BindView(R.id.tlHome)
    TabLayout tlHome;
    @BindView(R.id.vpHome)
    ViewPager vpHome;
    HomePagerAdapter tabAdapter;

    @BindView(R.id.adView)
    CustomBannerAds banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        // Binding must come first because setupTabsAndPermission uses vpHome and tlHome.
        ButterKnife.bind(AppManagerActivity.this);
        setupTabsAndPermission();

        if (banner != null) {
            banner.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // banner.destroy() is called from both onStop and onDestroy.
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
        // Tears down the static UnityBanners state after super.onDestroy, separately from the
        // bound banner view.
        UnityBanners.destroy();
    }

    @OnClick(R.id.btnBack)
    void setBtnBack(){
        finish();
    }

    private void setupTabsAndPermission() {
        // With three tabs and a limit of 3, every tab's fragment stays alive instead of being
        // rebuilt when swiped away.
        vpHome.setOffscreenPageLimit(3);

        tabAdapter = new HomePagerAdapter(getSupportFragmentManager());

        tabAdapter.addFragment(new DownloadedFragment(), getString(R.string.downloaded));
        tabAdapter.addFragment(new InstalledFragment(), getResources().getString(R.string.installed));
        tabAdapter.addFragment(new InstallerFragment(), getResources().getString(R.string.installer));

        vpHome.setAdapter(tabAdapter);
        tlHome.setupWithViewPager(vpHome);

        // Requests write access to external storage and shows the denied text if the user refuses;
        // the outcome goes to permissionListener, whose two callbacks do nothing.
        TedPermission.Builder builder = TedPermission.create();
        builder.setPermissionListener(permissionListener);
        builder.setDeniedMessage("If you refuse to allow, You can not download the game\nPlease turn on permissions [Setting]> [Permission]");
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        builder.check();
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }

        @Override
        public void onPermissionGranted() {

        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the ad that onStop destroyed when the activity comes back to the foreground.
        if (banner != null) {
            banner.loadAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        if (banner != null) {
            banner.destroy();
        }
        super.onStop();
    }

    @OnClick(R.id.title)
    public void testBaner(){
        UnityBanners.loadBanner(this,"banner");
    }
}
