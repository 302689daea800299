package com.elrivia.diagnostic.ui.alert.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.InboxResponse;
import com.elrivia.diagnostic.ui.alert.inbox.adapter.InboxAdapter;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

/**
 * Inbox page of the notification tab: the user's conversations, paged, with pull to refresh. A row
 * opens InboxDetailActivity. The EXTRA_* keys are shared with the conversation and edit screens.
 */
public class InboxFragment extends Fragment implements InboxView {
    public static final String EXTRA_ID = "extra_conversation_id";
    public static final String EXTRA_CREATOR = "extra_creator_username";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_MESSAGE = "extra_message";

    SwipeRefreshLayout swRefresh;
    RecyclerView rcvInbox;
    LinearLayout progresLoadmore;
    TextView tvNoDataInbox;

    private InboxAdapter adapter;
    private EndlessScrollListener scrollListener;
    private InboxPresenter presenter = new InboxPresenter();
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        swRefresh = view.findViewById(R.id.swRefresh);
        rcvInbox = view.findViewById(R.id.rcvInbox);
        progresLoadmore = view.findViewById(R.id.progresLoadmore);
        tvNoDataInbox = view.findViewById(R.id.tvNoDataInbox);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new InboxAdapter(conversation -> {
            Intent intent = new Intent(getContext(), InboxDetailActivity.class);
            intent.putExtra(EXTRA_ID, conversation.getConversation_id());
            intent.putExtra(EXTRA_CREATOR, conversation.getCreator_username());
            startActivity(intent);
        });
        rcvInbox.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvInbox.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(rcvInbox.getLayoutManager(), InboxPresenter.PAGE_SIZE) {
            @Override
            public void onLoadMore(int pageNum) {
                page = pageNum;
                presenter.loadInbox(page);
            }
        };
        rcvInbox.addOnScrollListener(scrollListener);
        swRefresh.setOnRefreshListener(() -> {
            scrollListener.reset();
            page = 1;
            presenter.loadInbox(page);
        });
        page = 1;
        // Logged out, the pager is hidden behind the login gate; the page loads again after login.
        if (App.getCurrentUser() != null) {
            presenter.loadInbox(page);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        swRefresh = null;
        rcvInbox = null;
        progresLoadmore = null;
        tvNoDataInbox = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearListener();
    }

    @Override
    public void hideLoading() {
        if (swRefresh != null) {
            swRefresh.setRefreshing(false);
            progresLoadmore.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (swRefresh != null) swRefresh.setRefreshing(true);
    }

    @Override
    public void showLoadMore() {
        if (progresLoadmore != null) progresLoadmore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        if (getContext() != null)
            Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFirstPage(InboxResponse inboxResponse) {
        if (rcvInbox == null) return;
        adapter.setItems(inboxResponse == null ? null : inboxResponse.getItems());
        tvNoDataInbox.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNextPage(InboxResponse inboxResponse) {
        if (rcvInbox == null || inboxResponse == null) return;
        adapter.addItems(inboxResponse.getItems());
    }

    @Override
    public void onError(String message) {
        if (rcvInbox == null) return;
        if (adapter.getItemCount() == 0) tvNoDataInbox.setVisibility(View.VISIBLE);
    }
}
