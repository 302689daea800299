/*
 * Screen that shows a user's profile in two swipeable tabs, Info and Timeline, for the user id
 * passed in the launch intent. start builds the intent with the "user_id" extra. onCreate binds
 * views through ButterKnife, wires the cancel button to finish, and fills the pager with the two
 * fragments before linking it to the tab bar.
 */
package com.elrivia.diagnostic.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

public class ViewProfileActivity extends BaseDownloadActivity {
    @BindView(R.id.btnCancel)
    View btnCancel;
    @BindView(R.id.vpHome)
    ViewPager vpHome;
    @BindView(R.id.tlHome)
    TabLayout tlHome;

    private HomePagerAdapter pagerAdapter;
    private String userId;
    /**
     * Use this entry point so the extra key matches the one onCreate reads.
     */
    public static void start(Context context, String userId) {
        Intent myIntent = new Intent(context, ViewProfileActivity.class);
        myIntent.putExtra("user_id", userId);
        startActivitySafely(context, myIntent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        ButterKnife.bind(this);
        ClickUtils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, btnCancel);
        // A missing id requests finish.
        userId=getIntent().getStringExtra("user_id");
        if (userId == null) {
            finish();
        }
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new InfoProfileFragment(), getApplicationContext().getResources().getString(R.string.title_info));
        // Fragment order sets tab order: Info comes first and Timeline second.
        pagerAdapter.addFragment(new TimeLineFragment(), getApplicationContext().getResources().getString(R.string.title_timeline));
        vpHome.setAdapter(pagerAdapter);
        // Linking after the adapter is set lets the tab bar build its tabs from the adapter's
        // pages.
        tlHome.setupWithViewPager(vpHome);

    }

    // Logs the call and skips a null intent before starting the activity.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
