package com.elrivia.diagnostic.ui.upgradevip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

public class UpgradeVipActivity extends BaseDownloadActivity {

    @BindView(R.id.pagerUpgradeVip)
    ViewPager pagerUpgradeVip;
    @BindView(R.id.tabUpgradeVip)
    TabLayout tabUpgradeVip;
    private HomePagerAdapter pagerAdapter;

    @BindView(R.id.btnAcceptUpgrade)
    Button btnAcceptUpgrade;

    @BindView(R.id.btnClose)
    View btnClose;

    // Launches the game manager app, or opens its store page when it is not installed.
    private void openGameManager() {
        final String appPackageName = "com.gosm.gamemanager";
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                // Starts the other app in its own task rather than on top of this activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityWithLogging(this,intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                startActivityWithLogging(this,intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setupViewPager() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        PayUpgradeFragment payUpgradeFragment = new PayUpgradeFragment();
        pagerAdapter.addFragment(payUpgradeFragment, getString(R.string.txt_label_available_upgrades));
        pagerUpgradeVip.setAdapter(pagerAdapter);
        tabUpgradeVip.setupWithViewPager(pagerUpgradeVip);
        pagerUpgradeVip.setOffscreenPageLimit(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_vip);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set. It must also come before setupViewPager and the listeners, which use the bound
        // fields.
        ButterKnife.bind(this);
        setupViewPager();
        btnAcceptUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGameManager();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startActivityWithLogging(Activity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A fixed debug message is logged first, and the intent is started only when it is not
        // null.
        if(intent == null)return;
        activity.startActivity(intent);
    }
}
