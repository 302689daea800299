/*
 * Shows a paged list of alerts. onViewCreated connects a RecyclerView to an AlertAdapter, shows a
 * placeholder skeleton and asks the AlertViewModel for page 1 with 10 items. Every result from the
 * view model's response LiveData goes through handleAlertResult. For page 1 it replaces the list,
 * and for later pages it appends, while the scroll listener and swipe-to-refresh start further
 * loads by setting the shared page field first. Tapping an alert marks it read through the view
 * model and opens a screen chosen by the alert's content action. View lookups use a cache that is
 * emptied when the view is destroyed.
 */
package com.elrivia.diagnostic.ui.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.resource.Resource;
import com.elrivia.diagnostic.resource.ResourceStatus;
import com.elrivia.diagnostic.data.model.AlertData;
import com.elrivia.diagnostic.network.response.AlertResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.elrivia.diagnostic.ui.detailpost.DetailPostActivity;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlertFragment extends Fragment {
    /**
     * Page of the request in flight. handleAlertResult reads it to decide between replacing the
     * list (1) and appending to it (any other value), so it must be set before each loadAlerts
     * call.
     */
    private int page = 1;
    private AlertViewModel viewModel;
    private AlertAdapter adapter;
    /**
     * Skeleton placeholder shown over the list until a first page or an error arrives.
     */
    private RecyclerViewSkeletonScreen loader;

    /**
     * Applies one response to the given fragment's views. Any status other than SUCCESS or ERROR,
     * and a SUCCESS with null data, leave the screen unchanged.
     */
    private static void handleAlertResult(AlertFragment fragment, Resource<AlertResponse> result) {
        List<AlertData> alerts;
        if (result.getStatus() == ResourceStatus.SUCCESS) {
            AlertResponse alertResponse = result.getData();
            if (alertResponse != null) {
                // Page 1 comes from the first load or a refresh, so it replaces the list and stops
                // the refresh spinner. Later pages are appended and hide the load-more spinner.
                if (fragment.page == 1) {
                    ((SwipeRefreshLayout) fragment.getViewById(R.id.swRefresh)).setRefreshing(false);
                    alerts = alertResponse.getAlertList();
                    if (alerts != null) {
                        // An empty first page clears any earlier items and shows the empty-state
                        // view, for example after a refresh that returns nothing.
                        if (!alerts.isEmpty()) {
                            fragment.getViewById(R.id.llAlertEmpty).setVisibility(View.GONE);
                            fragment.adapter.setItems(alerts);
                        } else {
                            fragment.adapter.clear();
                            fragment.getViewById(R.id.llAlertEmpty).setVisibility(View.VISIBLE);
                        }
                    }
                    // The loader is hidden even when the returned list is null.
                    if (fragment.loader != null) {
                        fragment.loader.hide();
                    }
                } else {
                    fragment.getViewById(R.id.progresLoadmore).setVisibility(View.GONE);
                    alerts = alertResponse.getAlertList();
                    fragment.adapter.addItems(alerts);
                }
            }
        } else if (result.getStatus() == ResourceStatus.ERROR) {
            fragment.getViewById(R.id.progresLoadmore).setVisibility(View.GONE);
            ((SwipeRefreshLayout) fragment.getViewById(R.id.swRefresh)).setRefreshing(false);
            DialogHelper.showError(fragment.getContext());
            // The empty view appears only when nothing is loaded, so a failed later page keeps the
            // items already on screen.
            if (fragment.adapter.getItemCount() == 0) {
                fragment.getViewById(R.id.llAlertEmpty).setVisibility(View.VISIBLE);
            }
            if (fragment.loader != null) {
                fragment.loader.hide();
            }
        }
    }

    /**
     * Used by swipe-to-refresh. Resetting the scroll listener lets paging count again from page 1,
     * and setting page to 1 before the call makes the result replace the list.
     */
    private static void reloadFromStart(EndlessScrollListener endScrollListener, AlertFragment fragment) {
        endScrollListener.reset();
        fragment.page = 1;
        fragment.viewModel.loadAlerts(1, 10);
    }

    // Views already looked up by id
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        viewModel.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // the fragment.
        this.viewModel = ViewModelProviders.of(this).get(AlertViewModel.class);
        RecyclerView recyclerView = (RecyclerView) this.getViewById(R.id.rcvList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Each of the three callbacks calls markContentRead only while the alert is still unread.
        // It then clears the flag locally and redraws the whole list so the read state shows at
        // once.
        AlertAdapter.AlertActionListener actionListener = (new AlertAdapter
                .AlertActionListener() {
            @Override
            public void onThreadOpened(AlertData alert) {
                try{
                    if (alert.getNotificationIsUnread()) {
                        viewModel.markContentRead(alert.getContentType(), alert.getContentId());
                    }

                    alert.setNotificationIsUnread(false);
                    adapter.notifyDataSetChanged();
                    Intent intent;
                    // These six actions open the post screen, passing the post id together with
                    // the thread id and thread name.
                    if ("post".equals(alert.getContentAction())
                            || "new_post".equals(alert.getContentAction())
                            || "insert".equals(alert.getContentAction())
                            || "reaction".equals(alert.getContentAction())
                            || "quote".equals(alert.getContentAction())
                            || "mention".equals(alert.getContentAction())) {
                        intent = new Intent(AlertFragment.this.getContext(),
                                DetailPostActivity.class);
                        intent.putExtra("post_id", alert.getContentId());
                        intent.putExtra("thread_id", alert.getThreadId());
                        intent.putExtra("thread_name", alert.getThreadName());
                        AlertFragment.this.startActivity(intent);
                        return;
                    }

                    // A forum-watch insert opens the thread itself, passing its id as a string.
                    if ("forumwatch_insert".equals(alert.getContentAction())) {
                        DetailItemActivity.launch(AlertFragment.this.getContext(),
                                String.valueOf(alert.getThreadId()));
                    } else {
                        // Both reply actions open the reply screen with the content id under the
                        // "data" key. Any other action only marks the alert read.
                        if ("your_post".equals(alert.getContentAction())) {
                            intent = new Intent(AlertFragment.this.getContext(),
                                    ViewMoreReplyActivity.class);
                            intent.putExtra("data", alert.getContentId());
                            startActivity(intent);
                            return;
                        }
                        if ("other_commenter".equals(alert.getContentAction())) {
                            intent = new Intent(AlertFragment.this.getContext(),
                                    ViewMoreReplyActivity.class);
                            intent.putExtra("data", alert.getContentId());
                            startActivity(intent);
                            return;
                        }

                        return;
                    }
                }catch (Exception e){
                    return;
                }
            }

            @Override
            public void onUserOpened(AlertData item) {
                if (item.getNotificationIsUnread()) {
                    viewModel.markContentRead(item.getContentType(), item.getContentId());
                }

                item.setNotificationIsUnread(false);
                adapter.notifyDataSetChanged();
                // Opens the profile of the alert's creator, with the user id passed as a string.
                ViewProfileActivity.start(AlertFragment.this.getContext(), String.valueOf(item.getCreatorUserId()));
            }

            @Override
            public void onContentOpened(AlertData item) {
                if (item.getNotificationIsUnread()) {
                    viewModel.markContentRead(item.getContentType(), item.getContentId());
                }

                item.setNotificationIsUnread(false);
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new AlertAdapter(actionListener);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The 10 matches the page size given to loadAlerts. onLoadMore receives the next page
        // number and stores it in page, so the result is appended. It also shows the load-more
        // spinner.
        final EndlessScrollListener endScroll = new EndlessScrollListener(lm, 10) {
            @Override
            public void onLoadMore(int pageNum) {
                AlertFragment.this.page = pageNum;
                getViewById(R.id.progresLoadmore).setVisibility(View.VISIBLE);
                viewModel.loadAlerts(page, 10);
            }
        };
        // Paging starts once a page has come back, so the loading placeholders never count as page 1.
        viewModel.getResponse().observe(getViewLifecycleOwner(), result -> {
            handleAlertResult(this, result);
            // This runs on every result, so removing the listener before adding it keeps exactly
            // one registration.
            recyclerView.removeOnScrollListener(endScroll);
            recyclerView.addOnScrollListener(endScroll);
        });
        ((SwipeRefreshLayout) this.getViewById(R.id.swRefresh)).setOnRefreshListener(() -> reloadFromStart(endScroll, this));

        // Placeholder rows use item_list_alert_loading and stay until handleAlertResult hides the
        // loader.
        this.loader = Skeleton.bind(recyclerView).adapter(adapter).load(R.layout.item_list_alert_loading).show();
        viewModel.loadAlerts(1, 10);
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view, or else looks it up in the fragment's root. If the root does not
     * exist yet or the id is absent, it returns null without caching, so a later call tries again.
     */
    public View getViewById(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing them makes the next
        // getViewById search the new one.
        clearViewCache();
    }
}
