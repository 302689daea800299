package com.elrivia.diagnostic.ui.alert.inbox.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.adapter.InboxDetailAdapter;
import com.elrivia.diagnostic.ui.alert.inbox.editmessage.EditMessageActivity;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation (InboxFragment.EXTRA_ID, int; EXTRA_CREATOR for the title): its messages, newest
 * at the bottom and older pages on scrolling up, a reply box, and on a long press the actions for
 * a message: edit or delete one's own (edit through EditMessageActivity), like or unlike another's.
 */
public class InboxDetailActivity extends BaseDownloadActivity implements InboxDetailView {
    private static final int REQUEST_EDIT_MESSAGE = 101;

    SwipeRefreshLayout swRefresh;
    RecyclerView rcvInboxDetail;
    LinearLayout progresLoadmore;
    EditText edMessageInboxDetail;
    Button btnSendInboxDetail;

    private InboxDetailPresenter presenter = new InboxDetailPresenter();
    private InboxDetailAdapter adapter;
    private EndlessScrollListener scrollListener;
    private long conversationId;
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_detail);
        swRefresh = findViewById(R.id.swRefresh);
        rcvInboxDetail = findViewById(R.id.rcvInboxDetail);
        progresLoadmore = findViewById(R.id.progresLoadmore);
        edMessageInboxDetail = findViewById(R.id.edMessageInboxDetail);
        btnSendInboxDetail = findViewById(R.id.btnSendInboxDetail);
        presenter.attachView(this);

        conversationId = getIntent().getIntExtra(InboxFragment.EXTRA_ID, 0);
        String creator = getIntent().getStringExtra(InboxFragment.EXTRA_CREATOR);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(creator != null ? creator : getString(R.string.txt_inbox));
        }

        adapter = new InboxDetailAdapter(this::showMessageActions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        rcvInboxDetail.setLayoutManager(layoutManager);
        rcvInboxDetail.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager, InboxDetailPresenter.PAGE_SIZE) {
            @Override
            public void onLoadMore(int pageNum) {
                page = pageNum;
                presenter.loadMessages(conversationId, page);
            }
        };
        rcvInboxDetail.addOnScrollListener(scrollListener);
        swRefresh.setOnRefreshListener(() -> {
            scrollListener.reset();
            page = 1;
            presenter.loadMessages(conversationId, page);
        });
        btnSendInboxDetail.setOnClickListener(v -> sendReply());

        presenter.loadMessages(conversationId, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearListener();
    }

    private void sendReply() {
        String body = edMessageInboxDetail.getText().toString().trim();
        if (body.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_pl_insert), Toast.LENGTH_SHORT).show();
            return;
        }
        btnSendInboxDetail.setEnabled(false);
        presenter.sendReply(conversationId, body);
    }

    private void showMessageActions(InboxDetailResponse.ItemsBean message, int position) {
        if (position < 0) return;
        boolean own = App.getCurrentUser() != null && App.getCurrentUser().getUser_id() == message.getCreator_user_id();
        List<String> actions = new ArrayList<>();
        if (own) {
            actions.add(getString(R.string.txt_edit));
            actions.add(getString(R.string.txt_delete));
        } else {
            actions.add(getString(R.string.txt_like));
            actions.add(getString(R.string.txt_unlike));
        }
        new MaterialDialog.Builder(this)
                .items(actions)
                .itemsCallback((dialog, itemView, which, text) -> {
                    if (own && which == 0) {
                        Intent intent = new Intent(this, EditMessageActivity.class);
                        intent.putExtra(InboxFragment.EXTRA_MESSAGE, message);
                        intent.putExtra(InboxFragment.EXTRA_POSITION, position);
                        startActivityForResult(intent, REQUEST_EDIT_MESSAGE);
                    } else if (own) {
                        presenter.deleteMessage(message.getMessage_id(), position);
                    } else {
                        presenter.likeMessage(message.getMessage_id(), which == 0);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_MESSAGE && resultCode == RESULT_OK && data != null) {
            MessageResponse edited = (MessageResponse) data.getSerializableExtra(InboxFragment.EXTRA_MESSAGE);
            if (edited != null && edited.getMessage() != null) {
                adapter.updateItem(data.getIntExtra(InboxFragment.EXTRA_POSITION, -1), edited.getMessage());
            }
        }
    }

    @Override
    public void hideLoading() {
        swRefresh.setRefreshing(false);
        progresLoadmore.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        swRefresh.setRefreshing(true);
    }

    @Override
    public void showLoadMore() {
        progresLoadmore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFirstPage(InboxDetailResponse response) {
        adapter.setItems(response == null ? null : response.getItems());
    }

    @Override
    public void showNextPage(InboxDetailResponse response) {
        if (response != null) adapter.addItems(response.getItems());
    }

    @Override
    public void onReplySent(MessageResponse messageResponse) {
        btnSendInboxDetail.setEnabled(true);
        edMessageInboxDetail.setText("");
        KeyboardUtils.hideKeyboard(this);
        adapter.addItemToTop(messageResponse.getMessage());
        rcvInboxDetail.scrollToPosition(0);
    }

    @Override
    public void onReplyFailed() {
        btnSendInboxDetail.setEnabled(true);
        Toast.makeText(this, getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageDeleted(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void onMessageLiked(boolean liked) {
        Toast.makeText(this, getString(liked ? R.string.txt_liked : R.string.txt_unliked), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }
}
