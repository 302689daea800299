/*
 * Fragment showing paged comments for one post id, with a newest/oldest spinner, pull-to-refresh
 * and endless scrolling. Each load goes through CommendsPresenter.loadPosts(postId, page, order),
 * and results come back in showPosts. showPosts replaces the list when page is 1 and appends
 * otherwise, so every path that starts over must reset page to 1 and reset the scroll listener.
 * Like, reply, edit, delete and report actions on comments go to the hosting context's
 * CommentListener. Likes are toggled on the model first so the list updates at once. The presenter
 * is attached with each new view and detached in onDestroyView.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.elrivia.diagnostic.ui.detail.CommendsPresenter;
import com.elrivia.diagnostic.ui.detail.CommendsView;
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements CommendsView {
    /**
     * Set in onAttach only when the host context implements CommentListener; otherwise it stays
     * null.
     */
    CommentListener commentListener;
    Unbinder unbinder;
    CommendAdapter adapter;
    CommendsPresenter presenter = new CommendsPresenter();
    EndlessScrollListener loadMoreListener;
    @BindView(R.id.rvListComment)
    RecyclerView rvListComment;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.prgLoading)
    View prgLoading;


    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * One-based page index. showPosts uses it to choose between replacing and appending, so it
     * must equal the page just requested.
     */
    int page = 1;
    String postId = "";
    /**
     * Two values are used: "natural_reverse" for newest (spinner position 0) and "natural" for
     * oldest (position 1).
     */
    String order = "natural_reverse";


    /**
     * The id is stored under "id" and read back in onCreate, so it survives fragment re-creation
     * through the arguments bundle.
     */
    public static CommentFragment newInstance(String postId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any saved value other than "natural_reverse" selects position 1, and an empty or missing
     * value selects 0. order is set before setSelection, so the spinner listener sees no change
     * and does not issue a second load. page is not reset here. Exceptions, such as a null spinner
     * before the view exists, are logged and swallowed.
     */
    public void restoreOrder() {
        try {
            String restoreOrder =  AppPreferences.getInstance().getString("comment_order");
            if (restoreOrder != null && restoreOrder.length() > 0) {
                order = restoreOrder;
                if (restoreOrder.equalsIgnoreCase("natural_reverse")) {
                    spinner.setSelection(0);
                } else {
                    spinner.setSelection(1);
                }
            } else {
                spinner.setSelection(0);
            }
            presenter.loadPosts(postId, page, order);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until onViewCreated has created the adapter.
     */
    public void refresh() {
        if (adapter != null) {
            page = 1;
            if (loadMoreListener != null) {
                loadMoreListener.reset();
            }
            presenter.loadPosts(postId, page, order);
        }
    }

    public void scrollToTop() {
        rvListComment.smoothScrollToPosition(0);
    }

    /**
     * The new comment is added locally and the list scrolls to the top; no reload happens.
     */
    public void addPost(Commends.PostsBean postsBean) {
        if (postsBean != null) {
            adapter.addItem(postsBean);
            scrollToTop();
        }
    }

    /**
     * Needs the adapter, so it must not be called before onViewCreated.
     */
    public void removeComment(String id) {
        adapter.removeItem(id);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentListener) {
            commentListener = (CommentListener) context;
        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            postId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Attached with each new view and detached in onDestroyView.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every @BindView field is null. This is why showPosts and the other
        // callbacks check for null or catch exceptions.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // List order must match the order mapping: index 0 is newest and index 1 is oldest.
        List<String> spinItems = new ArrayList();
        spinItems.add(getString(R.string.newest));
        spinItems.add(getString(R.string.oldest));

        // use a simple custom spinner layout
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, spinItems);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // clear page
                page = 1;
                if (loadMoreListener != null) {
                    loadMoreListener.reset();
                }
                // A load runs only when the order actually changes. The first automatic selection
                // of position 0 with the default "natural_reverse" therefore sends no request.
                String orderTmp = position == 0 ? "natural_reverse" : "natural";
                if (!order.equalsIgnoreCase(orderTmp)) {
                    order = orderTmp;
                    presenter.loadPosts(postId, page, order);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Actions are forwarded to commentListener; likes are first applied locally through
        // toggleLike.
        adapter = new CommendAdapter(getContext(), new CommendAdapter.CommentActionListener() {
            void toggleLike(Commends.PostsBean comment) {
                // With an empty token the comment goes to onLike unchanged, with no local count or
                // flag change.
                if (App.getToken().trim().length() == 0) {
                    commentListener.onLike(comment);
                    return;
                }
                if (!comment.getPermissions().isLike()) {
                    Toast.makeText(getContext(), getString(R.string.permission_do_not_like), Toast.LENGTH_SHORT).show();
                    return;
                }
                int likeCount = 0;
                try {
                    // Parsing the count may throw NumberFormatException; the count then falls back
                    // to 0.
                    likeCount = comment.getPostLikeCount();
                } catch (NumberFormatException e) {
                    likeCount = 0;
                    e.printStackTrace();
                }
                try {
                    // Optimistic update: a comment with 5 likes not yet liked becomes liked with 6
                    // and fires onLike. A liked one with 5 becomes unliked with 4 and fires
                    // onUnlike. A count of 0 never goes below 0.
                    if (!comment.isPostIsLiked()) {
                        comment.setPostIsLiked(true);
                        comment.setPostLikeCount(1 + likeCount);
                        commentListener.onLike(comment);
                    } else {
                        comment.setPostIsLiked(false);
                        if (likeCount > 0)
                            comment.setPostLikeCount(likeCount - 1);
                        commentListener.onUnlike(comment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEdit(Commends.PostsBean comment) {
                commentListener.onEdit(comment);
            }

            @Override
            public void onDelete(Commends.PostsBean comment) {
                commentListener.onDelete(comment);
            }

            @Override
            public void onReport(Commends.PostsBean comment) {
                commentListener.onReport(comment);
            }

            @Override
            public void onLike(Commends.PostsBean comment) {
                // toggleLike changes the model in place, and updateLike then redraws that row.
                toggleLike(comment);
                adapter.updateLike(comment);
            }

            @Override
            public void onReplyLike(Commends.PostsBean.ReplyTreeBean replyTreeBean, int position) {
                // A Gson round trip copies the reply into a PostsBean so toggleLike can handle it.
                // Only the like count and liked flag are copied back, so any other changes on the
                // copy are dropped.
                Gson gson = new Gson();
                String replyString = gson.toJson(replyTreeBean);
                Commends.PostsBean tempCommend =
                        gson.fromJson(replyString, Commends.PostsBean.class);

                toggleLike(tempCommend);
                replyTreeBean.setPostLikeCount(tempCommend.getPostLikeCount());
                replyTreeBean.setPostIsLiked(tempCommend.isPostIsLiked());
                adapter.updateReplyLike(replyTreeBean, position);

            }

            @Override
            public void onReply(Commends.PostsBean comment) {
                commentListener.onReply(comment);
            }


        });
        // Pull-to-refresh starts over at page 1 with the current order.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (loadMoreListener != null) {
                        loadMoreListener.reset();
                    }
                    page = 1;
                    presenter.loadPosts(postId, page, order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rvListComment.setLayoutManager(new LinearLayoutManager(getContext()));

        rvListComment.setAdapter(adapter);
    }

    public void refreshPost(Commends.PostsBean comment) {
        if (comment != null) {
            adapter.updateItem(comment);
        }
    }

    @Override
    public void showPosts(Commends commend) {
        try {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            // The total is reduced by one when above 1: a total of 5 shows 4, and totals of 1 or 0
            // show unchanged.
            int size = commend.getPostsTotal();
            if (size > 1) size--;
            tvCommentCount.setText(getString(R.string.count_comment, ClickUtils.formatCount(size)));

            if (page == 1) {
                // An empty first page shows the empty text and a count of "0", and returns before
                // a scroll listener is attached, so no further pages are requested.
                if (commend.getPosts() == null || commend.getPosts().size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvCommentCount.setText(getString(R.string.count_comment, "0"));
                    prgLoading.setVisibility(View.GONE);
                    if (commentListener != null) {
                        commentListener.onCommentsLoaded();
                    }
                    adapter.setItems(commend.getPosts());
                    return;
                }
                adapter.setItems(commend.getPosts());
                if (loadMoreListener != null) {
                    // The old listener is removed so only one listener can trigger loads.
                    rvListComment.removeOnScrollListener(loadMoreListener);
                }
                // When scrolling nears the end (threshold 10), page is incremented before loading,
                // so the next showPosts appends.
                loadMoreListener = new EndlessScrollListener(rvListComment.getLayoutManager(), 10) {
                    @Override
                    public void onLoadMore(int totalItemsCount) {
                        page++;
                        if (commentListener != null) {
                            commentListener.onLoadMore();
                        }
                        presenter.loadPosts(postId, page, order);
                    }
                };
                rvListComment.addOnScrollListener(loadMoreListener);
            } else {
                // Later pages append. An empty one shows an end-of-data toast, and page stays at
                // the number that returned nothing.
                adapter.addItems(commend.getPosts());
                if (commend.getPosts() == null || commend.getPosts().size() == 0) {
                    Toast.makeText(getContext(), getString(R.string.load_more_data_end), Toast.LENGTH_LONG).show();
                }
            }
            if (commentListener != null) {
                commentListener.onCommentsLoaded();
            }
            tvEmpty.setVisibility(View.GONE);
            prgLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            // Also catches calls arriving after onDestroyView, when the bound views are null.
            e.printStackTrace();
        }
    }

    /**
     * Errors cause no visible change; the refresh indicator and progress view are left as they
     * are.
     */
    @Override
    public void showError(String uiMessage) {

    }

    public interface CommentListener {
        void onUnlike(Commends.PostsBean comment);

        void onReply(Commends.PostsBean comment);

        void onReport(Commends.PostsBean comment);

        void onLike(Commends.PostsBean comment);

        void onLoadMore();

        void onEdit(Commends.PostsBean comment);

        void onDelete(Commends.PostsBean comment);

        void onCommentsLoaded();

    }
}
