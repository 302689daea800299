/*
 * Shows one news thread (title, author and HTML body) taken from the launching Intent, plus a
 * paged, sortable comment list under it. The two attached presenters feed back through the view
 * callbacks, with showComments filling or extending the adapter. Comment actions (reply, edit,
 * like, delete, report) run through the adapter's listener, and those that change anything first
 * check for a login token. The reply target and the post being edited are shared state between
 * those callbacks and the send button. Pages are counted in the page field, which the spinner
 * resets to 1 and the scroll-to-bottom listener increments.
 */
package com.elrivia.diagnostic.ui.home.detai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.ui.detail.DetailPostView;
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter;
import com.elrivia.diagnostic.ui.detail.presenter.PostDetailPresenter;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both view interfaces, so each presenter reports to this activity, and any callback it
 * never needs is left empty.
 */
public class DetailNewsActivity extends BaseDownloadActivity implements DetailNewsView, DetailPostView {

    /**
     * Loads the comment pages, and postPresenter sends new, edited, liked, deleted and reported
     * posts.
     */
    DetailNewsPresenter forumPresenter = new DetailNewsPresenter();
    String title = "";
    DetailNews.Forum forum;
    /**
     * The next comment page to request, 1-based. The spinner resets it to 1 and each
     * bottom-of-scroll event adds 1.
     */
    int page = 1;
    @BindView(R.id.rvListComment)
    RecyclerView rvListComment;
    @BindView(R.id.edtComment)
    EditText edtComment;
    @BindView(R.id.btnSendComment)
    ImageView btnSendComment;
    @BindView(R.id.loadmore)
    View loadmore;
    @BindView(R.id.prgLoading)
    View prgLoading;
    @BindView(R.id.iva_user)
    SimpleDraweeView ivaUser;
    @BindView(R.id.title_user)
    TextView titleUser;
    CommendAdapter commentAdapter;
    String threadId = "";
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.clComment)
    View clComment;
    @BindView(R.id.gr_reply)
    Group grReply;
    @BindView(R.id.tv_reply_content)
    TextView tvReplyContent;
    @BindView(R.id.btn_delete_reply)
    View btnDeleteReply;
    @BindView(R.id.tv_title_forums)
    TextView tvTitleForums;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btnLogin)
    View btnLogin;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.btnBack)
    RelativeLayout btnBack;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.user_name)
    TextView tvUserName;
    EndlessScrollListener scrollListener;
    /**
     * Sort key passed to loadComments. "natural_reverse" matches spinner position 0 and "natural"
     * matches position 1.
     */
    String sortOrder = "natural_reverse";
    PostDetailPresenter postPresenter=new PostDetailPresenter();
    /**
     * Set only from onEditClick. While it is non-null, the send button edits this post instead of
     * posting a new comment.
     */
    private Commends.PostsBean editingPost;

    /**
     * Chooses between the comment box and the login button by whether the trimmed access token is
     * non-empty. The dialog opened from this button passes an empty success callback, so the
     * layout is refreshed after login only through requireLogin or onActivityResult.
     */
    private void checkLogin() {
        try {
            if (App.getAccessToken().trim().length() > 0) {
                btnLogin.setVisibility(View.GONE);
                clComment.setVisibility(View.VISIBLE);
            } else {
                btnLogin.setVisibility(View.VISIBLE);
                clComment.setVisibility(View.GONE);
                ClickUtils.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginDialogFragment.showLoginDialog(DetailNewsActivity.this, new LoginDialogFragment.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {

                            }
                        });
                    }
                }, btnLogin);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showNews(DetailNews news) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void showDetail(DetailPostResponse response) {

    }

    /**
     * Receives one page of comments. A total of 12, for example, shows "12 comments".
     */
    @Override
    public void showComments(Commends commends) {
        try {
            tvCommentCount.setText(commends.getPostsTotal() + " comments");
            // Page 1 replaces the whole list, so a new sort order does not mix with old items, and
            // an empty first page reveals the empty label.
            if (page == 1) {
                if (commends.getPosts() == null || commends.getPosts().size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                commentAdapter.setItems(commends.getPosts());

            } else {
                // Later pages append. An empty page means the list is exhausted, which is reported
                // with a toast.
                commentAdapter.addItems(commends.getPosts());
                if (commends.getPosts() == null || commends.getPosts().size() == 0) {
                    Toast.makeText(this, getString(R.string.load_more_data_end), Toast.LENGTH_LONG).show();
                }
            }
            loadmore.setVisibility(View.GONE);
            prgLoading.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showCommentsError(String msg) {

    }

    /**
     * Replaces the matching comment in the adapter with the post the presenter returns, then
     * closes the keyboard.
     */
    @Override
    public void showPost(Commends.PostsBean postsBean) {
        commentAdapter.updateItem(postsBean);
        KeyboardUtils.closeKeyboard(this);
    }

    /**
     * Opens the login dialog. On success it re-runs checkLogin to show the comment box and redraws
     * the list, since the visible actions may depend on the login.
     */
    void requireLogin() {
        LoginDialogFragment.showLoginDialog(DetailNewsActivity.this, new LoginDialogFragment.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                try {
                    checkLogin();
                    commentAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void scrollToTop() {
        rvListComment.smoothScrollToPosition(0);
    }

    /**
     * Puts a newly returned post at the top of the list and scrolls there. If the post answered a
     * quote, the reply banner is hidden and the hint restored.
     */
    @Override
    public void showPostUpdated(Commends.PostsBean postsBean) {
        if (postsBean != null) {
            commentAdapter.addItemOnTop(postsBean);
            scrollToTop();
            if (tvReplyContent.getTag() != null) {
                grReply.setVisibility(View.GONE);
                edtComment.setHint(R.string.comment_feed);
                tvReplyContent.setTag(null);
            }
        }
    }

    @Override
    public void showLoadError(BaseException e) {

    }

    @Override
    public void showMessage(String message) {
       Toast.makeText(this,getString(R.string.toast_comment_deleted),0).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
       Toast.makeText(this,R.string.report_succes,0).show();
    }

    /**
     * A result with request code 3 and RESULT_OK is treated like a login success: the comment box
     * visibility and the list are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                checkLogin();
                commentAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes the forum as JSON under "item" along with the title. onCreate parses the JSON back
     * with DetailNews.Forum.fromJson, so the two must stay in step.
     */
    public static void start(DetailNews.Forum forum, Context context, String title) {
        Intent intent = new Intent(context, DetailNewsActivity.class);
        intent.putExtra("item", new Gson().toJson(forum));
        intent.putExtra("title", title);
        startActivitySafely(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        KeyboardUtils.setupKeyboard(this);
        ButterKnife.bind(this);
        postPresenter.attachView(this);
        forumPresenter.attachView(this);
        // The Intent is expected to carry "item". The header fields and threadId below all come
        // from this parsed forum.
        forum = DetailNews.Forum.fromJson(getIntent().getStringExtra("item"));
        title = getIntent().getStringExtra("title");
        tvTitleForums.setText(title);
        tvUserName.setText(forum.getCreator_username());
        titleUser.setText(forum.getCreator_username());
        tvTitle.setText(forum.getThread_title());
        tvContent.setText(Html.fromHtml(forum.getFirst_post().getPost_body_html()));
        threadId = forum.getThread_id();
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.newest));
        data.add(getString(R.string.oldest));
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item, data);
        spinner.setAdapter(adapter);
        // Selecting a sort order restarts at page 1 and reloads. Setting the spinner selection at
        // the end of onCreate triggers the first load through this callback.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                scrollListener.reset();
                if (position == 0) {
                    sortOrder = "natural_reverse";
                } else {
                    sortOrder = "natural";
                }
                forumPresenter.loadComments(threadId, page, sortOrder);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The RecyclerView sits inside mNestedScrollView, so its own nested scrolling is turned
        // off and the outer view does the scrolling.
        rvListComment.setNestedScrollingEnabled(false);
        commentAdapter = new CommendAdapter(this, new CommendAdapter.CommentActionListener() {
            @Override
            public void onReplyClick(Commends.PostsBean item) {
                // Replies need a login. The quoted post is stored as the tag of tvReplyContent,
                // and the send button reads that tag to get the quote id.
                if (App.getAccessToken().length() == 0) {
                    requireLogin();
                    return;
                }

                grReply.setVisibility(View.VISIBLE);
                tvReplyContent.setText(Html.fromHtml(item.getPostBodyPlainText()));
                tvReplyContent.setTag(item);
                edtComment.setHint(getString(R.string.comment_reply));
            }

            @Override
            public void onEditClick(Commends.PostsBean post) {
                // Editing is allowed only while the comment box is shown, that is, when logged in.
                // If the reply text is empty, setText("") fires onTextChanged with length 0, which
                // clears editingPost again.
                if (clComment != null && clComment.getVisibility() == View.VISIBLE) {
                    if (post.getPostReply() != null) {
                        editingPost = post;
                        edtComment.setText(post.getPostReply());
                    }
                }
            }

            @Override
            public void onReplyTreeClick(Commends.PostsBean.ReplyTreeBean post, int index) {

            }

            @Override
            public void onLikeClick(final Commends.PostsBean post) {
                // Updates the liked flag and count locally before the request, so the row changes
                // at once. refreshItem runs even if the presenter call throws.
                if (App.getAccessToken().trim().length() == 0) {
                    requireLogin();
                    return;
                }
                if(!post.getPermissions().isLike()){
                    Toast.makeText(DetailNewsActivity.this,getString(R.string.permission_do_not_like),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts at 0, so a count that fails to parse is counted from zero. A like then
                // shows 1.
                int likeCount = 0;
                try {
                    likeCount = post.getPostLikeCount();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (!post.isPostIsLiked()) {
                        post.setPostIsLiked(true);
                        post.setPostLikeCount(likeCount + 1);
                        postPresenter.removePost(String.valueOf(post.getPostId()));
                    } else {
                        post.setPostIsLiked(false);
                        // Unliking never drops the count below zero. A count of 0 stays 0 while
                        // the flag is still cleared.
                        if (likeCount > 0) {
                            post.setPostLikeCount(likeCount - 1);
                        }
                        postPresenter.deleteReply(String.valueOf(post.getPostId()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                commentAdapter.refreshItem(post);
            }

            @Override
            public void onDeleteClick(final Commends.PostsBean post) {
                if(App.getAccessToken().length()==0){
                    requireLogin();
                    return;
                }
                // Deletion asks for a reason first. After the reason is entered, the post is
                // dropped from the adapter right after the request is sent, without waiting for
                // its result.
                if (post.getPermissions().isDelete()) {
                    MaterialDialog.Builder mbuilder = new MaterialDialog.Builder(DetailNewsActivity.this);
                    mbuilder.title(getString(R.string.delete_post));
                    mbuilder.inputType(1);
                    mbuilder.backgroundColorRes(R.color.bg_item);
                    mbuilder.titleColorRes(R.color.whiteCl);
                    mbuilder.widgetColorRes(R.color.whiteCl);
                    mbuilder.input(getString(R.string.reason_for_deletion),
                            "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    postPresenter.updatePostStatus(post.getPostId(), input.toString());
                                    commentAdapter.removeItem(String.valueOf(post.getPostId()));
                                }
                            });
                    // The input field exists only after show() builds the dialog, so its colors
                    // are set afterwards.
                    EditText txt = mbuilder.show().getInputEditText();
                    txt.setHintTextColor(ContextCompat.getColor(DetailNewsActivity.this,R.color.text_grey));
                    txt.setTextColor(ContextCompat.getColor(DetailNewsActivity.this,R.color.whiteCl));
                }else{
                    Toast.makeText(DetailNewsActivity.this,
                            getString(R.string.permission_do_not_delete),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReportClick(final Commends.PostsBean post) {
                if (App.getAccessToken().length() == 0) {
                    requireLogin();
                    return;
                }

                MaterialDialog.Builder mbuilder = new MaterialDialog.Builder(DetailNewsActivity.this);
                mbuilder.title(getString(R.string.report_post));
                mbuilder.inputType(1);
                mbuilder.backgroundColorRes(R.color.bg_item);
                mbuilder.titleColorRes(R.color.whiteCl);
                mbuilder.widgetColorRes(R.color.whiteCl);
                // The false argument disallows an empty reason, unlike the delete dialog, so a
                // report always carries text.
                mbuilder.input(getString(R.string.reason_for_report),
                        "", false, new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                postPresenter.sendMessage(String.valueOf(post.getPostId()), input.toString());
                            }

                        });

                EditText txt = mbuilder.show().getInputEditText();
                txt.setHintTextColor(ContextCompat.getColor(DetailNewsActivity.this,R.color.text_grey));
                txt.setTextColor(ContextCompat.getColor(DetailNewsActivity.this,R.color.whiteCl));
            }
        });
        rvListComment.setLayoutManager(new LinearLayoutManager(this));
        rvListComment.setAdapter(commentAdapter);
        // Subclasses EndlessScrollListener for this list's layout manager with a threshold of 8.
        // Each onLoadMore advances the activity's page field, not the page argument it receives,
        // and requests that page.
        scrollListener = new EndlessScrollListener(rvListComment.getLayoutManager(), 8) {
            @Override
            public void onLoadMore(int page) {
                DetailNewsActivity.this.page += 1;
                loadmore.setVisibility(View.VISIBLE);
                forumPresenter.loadComments(threadId, DetailNewsActivity.this.page, sortOrder);
            }
        };
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty box turns the send icon red. Emptying it, by the user or after
                // sending, drops any pending edit.
                if (s.length() > 0) {
                    btnSendComment.setImageResource(R.drawable.ic_send_red_500_24dp);
                } else {
                    btnSendComment.setImageResource(R.drawable.ic_send_grey_500_24dp);
                    editingPost = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String content = edtComment.getText().toString();
                    // Only text longer than 6 characters is sent. "hello" (5) gets the warning
                    // toast, while "hello!!" (7) is sent.
                    if (content.length() > 6) {
                        String quoteId = "";
                        // quoteId stays empty unless a reply target is set. In that case it holds
                        // the target's post id.
                        if (tvReplyContent.getTag() != null) {
                            Commends.PostsBean quotePost = (Commends.PostsBean) tvReplyContent.getTag();
                            quoteId = String.valueOf(quotePost.getPostId());
                            quotePost.getPostBodyHtml();
                        }

                        // A new comment goes to the thread together with the quote id. Otherwise
                        // the stored post is edited and the edit state is cleared so the next send
                        // posts normally.
                        if (editingPost == null) {
                            postPresenter.loadPostDetail(forum.getThread_id(), content, quoteId);
                        } else {
                            postPresenter.editPost(editingPost.getPostId(), content);
                            editingPost = null;
                        }
                        edtComment.setText("");
                        KeyboardUtils.hideKeyboard(edtComment, DetailNewsActivity.this);
                    } else {
                        Toast.makeText(DetailNewsActivity.this, getString(R.string.comment_valid_text_than6characters), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Dismissing the reply banner clears the tag, so the next send carries no quote id.
        btnDeleteReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grReply.setVisibility(View.GONE);
                tvReplyContent.setTag(null);
            }
        });
        grReply.setVisibility(View.GONE);
        // Runs after all views and listeners are set up, so the login button's click handler
        // attaches to a bound view.
        checkLogin();

        mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mNestedScrollView != null) {
                    // Bottom is reached when the last child's bottom plus the bottom padding
                    // equals the visible height plus the scroll offset. For example, a bottom of
                    // 2000, padding 0, height 800 and scrollY 1200 gives 0, so the next page is
                    // requested.
                    if (mNestedScrollView.getChildAt(mNestedScrollView.getChildCount() - 1).getBottom()
                            + mNestedScrollView.getPaddingBottom()
                            - (mNestedScrollView.getHeight() + mNestedScrollView.getScrollY()) == 0) {
                        page += 1;
                        loadmore.setVisibility(View.VISIBLE);
                        forumPresenter.loadComments(threadId, page, sortOrder);
                    }
                }
            }
        });
        // A saved order of "natural_reverse" selects position 0, and any other non-empty value
        // selects 1. The selection then fires onItemSelected, which sets sortOrder again from the
        // position.
        String comment_order = AppPreferences.getInstance().getString("comment_order");
        if (comment_order != null && comment_order.length() > 0) {
            sortOrder = comment_order;
            if (comment_order.equalsIgnoreCase("natural_reverse")) {
                spinner.setSelection(0);
            } else {
                spinner.setSelection(1);
            }
        } else {
            spinner.setSelection(0);
        }
        // The Handler is created on the main thread in onCreate, so onDelayedStart runs there five
        // seconds after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedStart();
            }
        },5000);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.tv_title_forums})
    public void onViewClicked(View view) {
        view.getId();
    }

    /**
     * Does nothing for a null Intent. Otherwise it starts the activity from the given context.
     */
    public static void startActivitySafely(Context caller, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        caller.startActivity(intent);
    }
}
