/*
 * Shows a profile post with its reply tree and lets the user post replies and toggle likes; every
 * network call goes through ReplyCommentPresenter, which answers through the ReplyCommentView
 * methods implemented here. onCreate binds the views, connects the presenter and loads comments
 * for the post id carried in the intent. Results then either rebuild the list, append one reply,
 * or drive a bottom banner shared by the loading, sending and retry states. Like taps change the
 * adapter at once and save the tapped state and position in fields, so a failed request can put
 * the old state back.
 */
package com.elrivia.diagnostic.ui.profile.replycomment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.profile.replycomment.adapter.ReplyCommentAdapter;
import com.elrivia.diagnostic.utils.KeyboardUtils;

public class ReplyCommentActivity extends BaseDownloadActivity implements ReplyCommentView {
    @BindView(R.id.swipeReplyComment)
    SwipeRefreshLayout swipeReplyComment;
    @BindView(R.id.rcvReplyComment)
    RecyclerView rcvReplyComment;
    @BindView(R.id.tvSenddingReplyComment)
    TextView tvSenddingReplyComment;
    @BindView(R.id.tvNodataRelyComment)
    TextView tvNodataRelyComment;
    @BindView(R.id.layoutBottomReply)
    RelativeLayout layoutBottomReply;
    @BindView(R.id.layoutReplyComment)
    RelativeLayout layoutReplyComment;
    @BindView(R.id.edContentReplyComment)
    EditText edContentReplyComment;
    @BindView(R.id.btnSendReply)
    ImageView btnSendReply;
    @BindView(R.id.tvLoginReplyComment)
    TextView tvLoginReplyComment;
    @BindView(R.id.layoutLoadingReply)
    LinearLayout layoutLoadingReply;
    @BindView(R.id.prgLoadingReplyComment)
    ProgressBar prgLoadingReplyComment;
    private ReplyCommentPresenter presenter;
    private ReplyCommentAdapter adapter;
    /**
     * Starts empty, then takes the intent extra in onCreate, which may be null; the same value is
     * used for fetching and for posting replies.
     */
    private String postId = "";
    /**
     * Like state at the moment of the last tap, read back by onLikeStateChanged on rollback; a
     * second tap before the first request returns overwrites it.
     */
    private boolean isLiked = false;
    /**
     * Adapter position of the last tapped like, paired with isLiked for rollback.
     */
    private int position = 0;

    /**
     * Swipe-to-refresh target; the presenter's hideLoading later stops the swipe spinner.
     */
    private void reloadComments() {
        presenter.fetchComments(postId);
    }

    @Override
    public void onLikeStateChanged(String action, int likeId) {
        // Restores the last like state after a failed request
        if (likeId == 0) {
            if (!isLiked) {
                adapter.updatePostLike(false, position);
            } else {
                adapter.updatePostLike(true, position);
            }
        } else {
            if (!isLiked) {
                adapter.updateReplyLike(likeId,false,position);
            } else {
                adapter.updateReplyLike(likeId, true, position);
            }
        }
    }

    @Override
    public void showComments(CommentPostResponse comment) {
        // Skips UI work when the bound views are gone; the same guard appears in the other
        // callbacks.
        if (rcvReplyComment != null) {
            rcvReplyComment.setVisibility(View.VISIBLE);
            tvNodataRelyComment.setVisibility(View.GONE);
            // Clearing before setting replaces the whole tree, so a refresh does not duplicate
            // entries.
            adapter.clear();
            adapter.setProfilePost(comment.getProfile_post());
        }
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences bound views; it creates the adapter
     * that every later callback uses.
     */
    void initRecyclerView() {
        adapter = new ReplyCommentAdapter();
        rcvReplyComment.setLayoutManager(new LinearLayoutManager(this));
        rcvReplyComment.setAdapter(adapter);
        swipeReplyComment.setOnRefreshListener(this::reloadComments);
        adapter.setOnItemClickListener(new ReplyCommentAdapter.OnItemClickListener() {
            @Override
            public void onReplyLikeClick(int parentCommentId, int likeId, boolean isLiked, int position) {
                // Saved before the request so onLikeStateChanged can restore this state if the
                // call fails or returns no body.
                ReplyCommentActivity.this.isLiked = isLiked;
                ReplyCommentActivity.this.position = position;
                // A liked reply goes through unlikeReply and an unliked one through undoDislike;
                // either way the adapter changes first and is only rolled back on failure.
                if (isLiked) {
                    adapter.updateReplyLike(likeId, false, position - 1);
                    presenter.unlikeReply(String.valueOf(parentCommentId), likeId);
                } else {
                    presenter.undoDislike(String.valueOf(parentCommentId), likeId);
                    adapter.updateReplyLike(likeId, true, position + 1);
                }
            }

            @Override
            public void onPostLikeClick(int parentCommentId, boolean isDisliked, int position) {
                // The post's flag is stored as isLiked, so on rollback the post gets back the
                // value it was tapped with.
                ReplyCommentActivity.this.isLiked = isDisliked;
                ReplyCommentActivity.this.position = position;
                if (isDisliked) {
                    adapter.updatePostLike(false, position - 1);
                    // The like id 0 sent with post requests is how onLikeStateChanged tells the
                    // post apart from a reply.
                    presenter.likeReply(String.valueOf(parentCommentId), 0);
                } else {
                    adapter.updatePostLike(true, position + 1);
                    presenter.dislikeReply(String.valueOf(parentCommentId), 0);
                }
            }

            @Override
            public void onReplyClick() {
                KeyboardUtils.showKeyboard(ReplyCommentActivity.this);
                edContentReplyComment.requestFocus();
            }
        });
    }

    @Override
    public void showSending() {
        if (rcvReplyComment != null) {
            tvSenddingReplyComment.setText(getResources().getString(R.string.please_wait));
            // INVISIBLE instead of GONE keeps the progress bar's space, so the banner text keeps
            // its place.
            prgLoadingReplyComment.setVisibility(View.INVISIBLE);
            layoutLoadingReply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only touches the action bar, so it can run before the views are bound.
     */
    void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.comment_reply));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void hideLoading() {
        if (rcvReplyComment != null) {
            // Ends both the swipe spinner and the banner, whichever one the request started.
            swipeReplyComment.setRefreshing(false);
            layoutLoadingReply.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (rcvReplyComment != null) {
            tvSenddingReplyComment.setText(getResources().getString(R.string.loading_sever));
            prgLoadingReplyComment.setVisibility(View.VISIBLE);
            layoutLoadingReply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the screen after the toast; this also happens when a like tap finds no connection.
     */
    @Override
    public void showNetworkError() {
        if (tvSenddingReplyComment != null) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void showEmptyState() {
        // Reached only when the fetch succeeds with a null body.
        if (rcvReplyComment != null) {
            rcvReplyComment.setVisibility(View.GONE);
            tvNodataRelyComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
        setupActionBar();
        isLiked = false;
        // Binding has to follow setContentView and come before initRecyclerView, which uses the
        // bound fields.
        ButterKnife.bind(this);
        presenter = new ReplyCommentPresenter();
        // The listener must be set before fetchComments, because the presenter calls getListener
        // right away.
        presenter.setListener(this);
        initRecyclerView();
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, postId becomes null and nothing is fetched.
            postId = intent.getStringExtra("data_intent");
            if (postId != null)
                presenter.fetchComments(postId);
        }

        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets a toast and keeps focus instead of sending a request.
                if (edContentReplyComment.getText().toString() == null || edContentReplyComment.getText().toString().isEmpty()){
                    Toast.makeText(ReplyCommentActivity.this, getResources().getString(R.string.txt_pl_insert), Toast.LENGTH_SHORT).show();
                    edContentReplyComment.requestFocus();
                } else {
                    KeyboardUtils.hideKeyboard(ReplyCommentActivity.this);
                    // The text is read before the field is cleared; on failure the presenter hands
                    // it back through showRetry.
                    presenter.postReply(postId, edContentReplyComment.getText().toString());
                    edContentReplyComment.setText(null);
                    edContentReplyComment.clearFocus();
                }
            }
        });
    }

    @Override
    public void onError(String error) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to the toast.
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and disposes pending requests, so no callback reaches this destroyed
        // activity.
        presenter.clearListener();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Puts the failed text back in the editor and shows the try-again banner for 4000 ms. The
     * Handler is created on the main thread, because the presenter delivers results there.
     */
    @Override
    public void showRetry(String contentFailed) {
        if (rcvReplyComment != null) {
            edContentReplyComment.setText(contentFailed);
            tvSenddingReplyComment.setText(getResources().getString(R.string.txt_pl_try_again));
            layoutLoadingReply.setVisibility(View.VISIBLE);
            tvSenddingReplyComment.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutLoadingReply.setVisibility(View.GONE);
                }
            }, 4000);
        }
    }

    /**
     * Turns the single comment returned by a successful post into the list item type and appends
     * it, without reloading the tree.
     */
    @Override
    public void addNewComment(CommentResponse comment) {
        if (rcvReplyComment != null && comment != null) {
            CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean newReplyComment=new CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean();
            newReplyComment.setAvatar(comment.getComment().getAvatar());
            newReplyComment.setIs_admin(comment.getComment().isIs_admin());
            newReplyComment.setPost_id(comment.getComment().getPost_id());
            newReplyComment.setProfile_post_id(comment.getComment().getProfile_post_id());
            newReplyComment.setUser_id(comment.getComment().getUser_id());
            newReplyComment.setUsername(comment.getComment().getUsername());
            newReplyComment.setIs_staff(comment.getComment().isIs_staff());
            newReplyComment.setIs_vip(comment.getComment().isIs_vip());
            newReplyComment.setIs_banned(comment.getComment().isIs_banned());
            newReplyComment.setPost_date(comment.getComment().getPost_date());
            newReplyComment.setUser_id(comment.getComment().getUser_id());
            newReplyComment.setPost_body(comment.getComment().getPost_body());
            adapter.addReply(newReplyComment);
        }
    }
}
