package com.elrivia.diagnostic.ui.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.data.model.eventbus.EventLogin;
import com.elrivia.diagnostic.data.model.eventbus.UpdateNotifyCount;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.android.material.tabs.TabLayout;
import com.thekhaeng.pushdownanim.PushDownAnim;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFragment extends Fragment {
    @BindView(R.id.btnMenu)
    RelativeLayout btnMenu;

    @BindView(R.id.btnSearch)
    RelativeLayout btnSearch;

    @BindView(R.id.ctnTopView)
    ConstraintLayout ctnTopView;

    @BindView(R.id.tlHome)
    TabLayout tlHome;

    @BindView(R.id.vpHome)
    ViewPager vpHome;

    @BindView(R.id.llLogin)
    View llLogin;

    @BindView(R.id.btnLogin)
    View btnLogin;

    Unbinder unbinder;

    HomePagerAdapter pagerAdapter;

    @OnClick
    void menu() {
        startActivity(new Intent(getContext(), AppManagerActivity.class));
    }

    public void updateTabTitles(){
        try{
            if (App.getInstance() != null) {
                String unread = AppPreferences.getInstance().getString("notify_unread");
                if (unread != null) {
                    NotifyUnread notifyUnread = GsonHelper.createGson().fromJson(unread, NotifyUnread.class);
                    TabLayout.Tab alert = tlHome.getTabAt(0);
                    TabLayout.Tab chats = tlHome.getTabAt(1);
                    if (notifyUnread.getAlertsUnread() == 0){
                        pagerAdapter.getTitles().set(0, getContext().getResources().getString(R.string.txt_alert));
                        if (alert != null){
                            alert.setText(getContext().getResources().getString(R.string.txt_alert));
                        }
                    }else {
                        pagerAdapter.getTitles().set(0, getContext().getResources().getString(R.string.txt_alert)+" ("+notifyUnread.getAlertsUnread()+")");
                        if (alert != null){
                            alert.setText(getContext().getResources().getString(R.string.txt_alert)+" ("+notifyUnread.getAlertsUnread()+")");
                        }
                    }

                    if (notifyUnread.getConversationsUnread() == 0){
                        pagerAdapter.getTitles().set(1, getContext().getResources().getString(R.string.txt_inbox));
                        if (chats != null){
                            chats.setText(getContext().getResources().getString(R.string.txt_inbox));
                        }
                    }else {
                        pagerAdapter.getTitles().set(1, getContext().getResources().getString(R.string.txt_inbox)+" ("+notifyUnread.getConversationsUnread()+")");
                        if (chats != null){
                            chats.setText(getContext().getResources().getString(R.string.txt_inbox)+" ("+notifyUnread.getConversationsUnread()+")");
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());

        try{
            if (App.getInstance() != null) {
                String unread = AppPreferences.getInstance().getString("notify_unread");
                if (unread != null) {
                    NotifyUnread notifyUnread = GsonHelper.createGson().fromJson(unread, NotifyUnread.class);
                    if (notifyUnread != null) {
                        if (notifyUnread.getAlertsUnread() > 0) {
                            pagerAdapter.addFragment(new AlertFragment(), getContext().getResources().getString(R.string.txt_alert) + " (" + notifyUnread.getAlertsUnread() + ")");
                        } else {
                            pagerAdapter.addFragment(new AlertFragment(), getContext().getResources().getString(R.string.txt_alert));
                        }

                        if (notifyUnread.getConversationsUnread() > 0) {
                            pagerAdapter.addFragment(new InboxFragment(), getContext().getResources().getString(R.string.txt_inbox) + " (" + notifyUnread.getConversationsUnread() + ")");
                        } else {
                            pagerAdapter.addFragment(new InboxFragment(), getContext().getResources().getString(R.string.txt_inbox));
                        }
                    }else {
                        pagerAdapter.addFragment(new AlertFragment(), getContext().getResources().getString(R.string.txt_alert));
                        pagerAdapter.addFragment(new InboxFragment(), getContext().getResources().getString(R.string.txt_inbox));
                    }
                }else {
                    pagerAdapter.addFragment(new AlertFragment(), getContext().getResources().getString(R.string.txt_alert));
                    pagerAdapter.addFragment(new InboxFragment(), getContext().getResources().getString(R.string.txt_inbox));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            pagerAdapter.addFragment(new AlertFragment(), getContext().getResources().getString(R.string.txt_alert));
            pagerAdapter.addFragment(new InboxFragment(), getContext().getResources().getString(R.string.txt_inbox));
        }

        vpHome.setAdapter(pagerAdapter);
        tlHome.setupWithViewPager(vpHome);

        if (App.getCurrentUser() != null) {
            llLogin.setVisibility(View.GONE);
            vpHome.setVisibility(View.VISIBLE);
        } else {
            llLogin.setVisibility(View.VISIBLE);
            vpHome.setVisibility(View.GONE);
        }

        PushDownAnim.setPushDownAnimTo(btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialogFragment.showLoginDialog(NotificationFragment.this, new LoginDialogFragment.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (App.getCurrentUser() != null) {
                            llLogin.setVisibility(View.GONE);
                            vpHome.setVisibility(View.VISIBLE);
                        } else {
                            llLogin.setVisibility(View.VISIBLE);
                            vpHome.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(EventLogin eventLogin) {
        try{
            if (App.getCurrentUser() != null) {
                llLogin.setVisibility(View.GONE);
                vpHome.setVisibility(View.VISIBLE);
                pagerAdapter.notifyDataSetChanged();
            } else {
                llLogin.setVisibility(View.VISIBLE);
                vpHome.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new UpdateNotifyCount());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick
    void search() {
        Intent intent = new Intent(getContext(),SearchActivity.class);
        startActivity(intent);
        ClickUtils.onActivityStarted(getActivity());
    }
}
