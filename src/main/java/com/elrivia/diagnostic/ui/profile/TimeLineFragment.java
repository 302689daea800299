/*
 * Shows one user's posts in a paged list, lets a logged-in user add, like, edit, report and delete
 * posts, and applies the results that a PostPresenter reports back through the PostView callbacks.
 * onViewCreated attaches the presenter, binds views, wires adapter, swipe refresh and endless
 * scrolling, then loads page 1 for the host intent's user_id. currentPage holds paging state:
 * refresh resets it, scrolling increments it. onDestroyView unbinds views and detaches the
 * presenter, so late callbacks check view fields for null.
 */
package com.elrivia.diagnostic.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.ui.alert.inbox.editmessage.EditMessageActivity;
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class TimeLineFragment extends Fragment implements PostView {

    /**
     * Returned by ButterKnife.bind in onViewCreated; the annotated fields below are null before
     * that call and again after unbind in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tvNoDataTimeline)
    TextView tvNoDataTimeline;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.layoutLoadingTimeline)
    View layoutLoadingTimeline;
    @BindView(R.id.layoutInsertTimeline)
    RelativeLayout layoutInsertTimeline;
    @BindView(com.elrivia.diagnostic.R.id.btnSendTimeline)
    ImageView btnSendTimeline;
    @BindView(com.elrivia.diagnostic.R.id.tvLoginTimeline)
    TextView tvLoginTimeline;
    @BindView(com.elrivia.diagnostic.R.id.edContentReplytimeline)
    EditText edContentReplytimeline;


    /**
     * Created and attached in onViewCreated and detached in onDestroyView; every network action
     * goes through it, and its answers come back through the PostView methods.
     */
    private PostPresenter timeLinePresenter;
    /**
     * Page index sent to loadComments, 1-based with a page size of 20: a refresh sets it back to 1
     * and each onLoadMore adds one before requesting, so the third scroll-triggered load after
     * page 1 asks for page 4.
     */
    private int currentPage = 1;
    private CommendAdapter commendAdapter;

    /**
     * Read from the host activity's user_id intent extra; when it is null the initial load is
     * skipped, but refresh, load-more and sending a post still pass it on as is.
     */
    private String userId;
    private EndlessScrollListener endlessScrollListener;

    /**
     * Shows the post input when the token is non-blank after trimming, and otherwise shows the
     * login prompt and makes it open the login dialog; any exception, such as a null token, is
     * printed and leaves visibility unchanged.
     */
    private void updateLoginState() {
        try {
            if ((App.getAccessToken().trim().length() > 0)) {
                tvLoginTimeline.setVisibility(View.GONE);
                layoutInsertTimeline.setVisibility(View.VISIBLE);
            } else {
                tvLoginTimeline.setVisibility(View.VISIBLE);
                layoutInsertTimeline.setVisibility(View.GONE);
                ClickUtils.setClickListener(v -> showLoginDialog(), tvLoginTimeline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRefresh() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets the page to 1 and calls reset on the scroll listener, which is null until
        // setupRecyclerView has run, before requesting the first 20 posts.
        currentPage = 1;
        if (endlessScrollListener != null) {
            endlessScrollListener.reset();
        }
        timeLinePresenter.loadComments(userId, currentPage, 20);
    }

    void setupRecyclerView() {
        // The layout manager is installed first because the EndlessScrollListener below is built
        // from rvList.getLayoutManager(), which would otherwise return null.
        currentPage = 1;
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        commendAdapter = new CommendAdapter(getContext(), new CommendAdapter.CommentActionListener() {
            @Override
            public void onViewMoreReplies(Commends.PostsBean data) {
                Intent intent = new Intent(getContext(), ViewMoreReplyActivity.class);
                // Only the post's id is passed to the replies screen, under the key data, not the
                // whole post.
                intent.putExtra("data", data.getProfilePostID());
                startActivity(intent);
            }

            @Override
            public void onEditPost(Commends.PostsBean data) {
                Intent intent = new Intent(getContext(), EditMessageActivity.class);
                // The whole post goes to the edit screen; request code 100 is matched in
                // onActivityResult to apply the edited comment.
                intent.putExtra("dataTimeline", data);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onReportPost(Commends.PostsBean data) {
                showReportDialog(data.getProfilePostID());
            }

            @Override
            public void onLikePost(Commends.PostsBean data) {
                toggleLike(data);
            }

            @Override
            public void onReplyClicked(Commends.PostsBean.ReplyTreeBean data, int position) {

            }

            @Override
            public void onDeletePost(Commends.PostsBean data) {
                timeLinePresenter.deletePost(data.getProfilePostID());
            }
        });
        rvList.setAdapter(commendAdapter);

        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // The scroll listener is created here but attached to rvList only in showComments, so
        // load-more paging starts once the first page has arrived.
        endlessScrollListener = new EndlessScrollListener(rvList.getLayoutManager(), 20) {
            @Override
            public void onLoadMore(int page) {
                currentPage++;
                timeLinePresenter.loadComments(userId, currentPage, 20);
            }
        };
    }


    @Override
    public void onPostLikeFailed(Commends.PostsBean data) {
        // Replaces the adapter's copy of the post with the one passed in after a like request
        // fails.
        commendAdapter.updateItem(data);
    }

    @Override
    public void showPost(Commends.PostsBean postsBean) {
        try {
            if (postsBean != null) {
                // Skips the update when the views are already unbound.
                if (rvList == null) {
                    return;
                }
                if (tvNoDataTimeline != null) {
                    tvNoDataTimeline.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                }
                // A new post goes to the top of the list, and the list scrolls there so the user
                // sees it.
                commendAdapter.addItemToTop(postsBean);
                rvList.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showComments(Commends commends) {
        if (rvList == null) {
            return;
        }
        rvList.setVisibility(View.VISIBLE);
        if (tvNoDataTimeline != null) {
            tvNoDataTimeline.setVisibility(View.GONE);
        }
        // Replaces the whole list with the first page; appendPosts adds the later pages.
        commendAdapter.clear();
        commendAdapter.setItems(commends.getPosts());
        rvList.addOnScrollListener(endlessScrollListener);
    }

    @Override
    public void onReportSuccess() {
        Toast.makeText(getContext(), getResources().getString(R.string.report_succes), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteFailed() {
        Toast.makeText(getContext(), getResources().getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires a non-blank token and the post's like permission. It then sends the like to the
     * presenter and flips the liked flag and count locally without waiting for the response: liked
     * with 5 becomes unliked with 4, unliked with 5 becomes liked with 6, and unliking at 0 leaves
     * 0.
     */
    void toggleLike(Commends.PostsBean postsBean) {
        if (App.getAccessToken().trim().length() == 0) {
            showLoginDialog();
            return;
        }
        if (!postsBean.getPermissions().isLike()) {
            Toast.makeText(getContext(), getString(R.string.permission_do_not_like), Toast.LENGTH_SHORT).show();
            return;
        }
        int count = 0;
        // If reading the like count throws NumberFormatException, count stays 0, so liking then
        // sets the count to 1.
        try {
            count = postsBean.getPostLikeCount();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            timeLinePresenter.likePost(postsBean);

            if (!postsBean.isPostIsLiked()) {
                postsBean.setPostIsLiked(true);
                postsBean.setPostLikeCount(count + 1);
            } else {
                postsBean.setPostIsLiked(false);
                if (count > 0) {
                    postsBean.setPostLikeCount(count - 1);
                }
            }
            // Redraws the changed row so the new flag and count appear at once.
            commendAdapter.refreshItem(postsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void hideFirstPageLoading() {
        // Stops the pull-to-refresh spinner only if it is showing; the null check covers calls
        // that come after the views are unbound.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    void showLoginDialog() {
        // The cast assumes the fragment's context is an AppCompatActivity; when the login dialog
        // invokes the callback, the input area is shown or hidden again to match the current
        // token.
        LoginDialogFragment.showLoginDialog((AppCompatActivity) getContext(), () -> {
            updateLoginState();

        });
    }


    @Override
    public void showFirstPageLoading() {
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void showNoNetwork() {
        // Shows the network toast only while the views are bound, using tvNoDataTimeline as the
        // marker.
        if (tvNoDataTimeline != null) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmptyComments() {
        if (tvNoDataTimeline != null) {
            tvNoDataTimeline.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendPosts(final List<Commends.PostsBean> posts) {
        if (rvList == null) {
            return;
        }
        // Adds the next page through rvList.post, so the adapter change runs on the main thread
        // after the currently queued work.
        rvList.post(new Runnable() {
            @Override
            public void run() {
                commendAdapter.addItems(posts);
            }
        });
    }

    public void showReportDialog(int postId) {
        // Opening the report dialog needs a non-empty token; otherwise the login dialog is shown
        // instead.
        if (App.getAccessToken().length() == 0) {
            showLoginDialog();
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(getString(R.string.report_post));
        // Input type 1 is InputType.TYPE_CLASS_TEXT; the false argument below disallows empty
        // input, and the entered reason is sent with the post id to reportPost.
        builder.inputType(1);
        builder.backgroundColorRes(R.color.bg_item);
        builder.titleColorRes(R.color.whiteCl);
        builder.widgetColorRes(R.color.whiteCl);
        builder.input(getString(R.string.reason_for_report)
                , "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        timeLinePresenter.reportPost(postId, input.toString());
                    }
                });
        // The input field is read from the shown dialog, so its hint and text colours are set
        // after show().
        MaterialDialog dialog = builder.show();
        EditText editText = dialog.getInputEditText();
        editText.setHintTextColor(ContextCompat.getColor(getContext(), com.elrivia.diagnostic.R.color.text_grey));
        editText.setTextColor(ContextCompat.getColor(getContext(), com.elrivia.diagnostic.R.color.whiteCl));
    }

    @Override
    public void hideLoadMore() {
        if (layoutLoadingTimeline != null) layoutLoadingTimeline.setVisibility(View.GONE);
    }

    @Override
    public void showLoadMore() {
        if (layoutLoadingTimeline != null) layoutLoadingTimeline.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only results from the edit screen started with request code 100 and confirmed
        // with RESULT_OK; the edited comment is read from the dataTimeline extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            EditCommentResponse result = data.getParcelableExtra("dataTimeline");
            commendAdapter.updateItem(result.getComment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_line, container, false);
    }

    @Override
    public void onError() {
        DialogHelper.showError(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the fragment stops, so it does not stay over the next
        // screen.
        KeyboardUtils.hideKeyboard(getContext(), getView());
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the presenter is detached; callbacks arriving in between find
        // null fields and return early wherever they check for them.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        timeLinePresenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before binding so setupRecyclerView's listeners can use it,
        // and binding must precede setupRecyclerView and updateLoginState because both use bound
        // fields.
        timeLinePresenter = new PostPresenter();
        timeLinePresenter.attachView(this);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        updateLoginState();
        // Read after setupRecyclerView, but the scroll listener reads the userId field when it
        // loads, so it still sees this value.
        userId = getActivity().getIntent().getStringExtra("user_id");
        if (userId != null) {
            timeLinePresenter.loadComments(userId, currentPage, 20);
        }

        btnSendTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a prompt and refocuses the field; otherwise the text is sent
                // as a new post for userId and the field is cleared, and onPostLoadFailed can
                // later write a string back into it.
                if (edContentReplytimeline.getText().toString() == null || edContentReplytimeline.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(com.elrivia.diagnostic.R.string.txt_pl_insert), Toast.LENGTH_SHORT).show();
                    edContentReplytimeline.requestFocus();
                } else {
                    Toast.makeText(getContext(), getResources().getString(com.elrivia.diagnostic.R.string.txt_label_please_wait), Toast.LENGTH_SHORT).show();
                    KeyboardUtils.hideKeyboard(getContext(), view);
                    timeLinePresenter.loadPost(userId, edContentReplytimeline.getText().toString());
                    edContentReplytimeline.clearFocus();
                    edContentReplytimeline.setText(null);
                }

            }
        });
        edContentReplytimeline.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the send button visible only while the field holds text.
                if (s.length() > 0) {
                    btnSendTimeline.setVisibility(View.VISIBLE);
                } else {
                    btnSendTimeline.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPostDeleted(int id) {
        Toast.makeText(getContext(), getResources().getString(R.string.toast_comment_deleted), Toast.LENGTH_SHORT).show();

        // Removes the post by its id as a string, then shows the empty message once no items
        // remain.
        commendAdapter.removeItem(String.valueOf(id));
        if (commendAdapter.getItemCount() == 0) {
            if (tvNoDataTimeline != null) {
                tvNoDataTimeline.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void showLoading() {
        Toast.makeText(getContext(), getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLoadFailed(String s) {
        // Puts the given text into the input field, but only while the views are still bound.
        if (edContentReplytimeline != null)
            edContentReplytimeline.setText(s);
    }

    @Override
    public void onReportFailed() {
        Toast.makeText(getContext(), getResources().getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

}
