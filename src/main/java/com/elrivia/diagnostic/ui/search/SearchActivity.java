/*
 * Runs a search screen. Text typed in the search field is sent to SearchPresenter with a page size
 * of 20 and a page number, and results come back through onSearchResult. There, page 1 replaces
 * the adapter's list and later pages are appended. The page field is shared by all search
 * triggers: pull to refresh, the keyboard search action, the typing timer and onRestart set it to
 * 1, while scrolling near the end increments it. Download taps from the adapter go to
 * startLinksDownload. openUrl stores a link and shows an interstitial, and the link is opened once
 * the ad closes.
 */
package com.elrivia.diagnostic.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ItemSearch;
import com.elrivia.diagnostic.data.model.SearchData;
import com.elrivia.diagnostic.data.model.ServerStatus;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.detail.adapter.ApkAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseDownloadActivity implements SearchView, ApkAdapter.OnLinkClickListener, SearAdapter.ItemActionListener {

    @BindView(R.id.progresbar)
    ProgressBar progresbar;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rvListSearch)
    RecyclerView rvListSearch;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    SearchPresenter presenter = new SearchPresenter();
    SearAdapter adapter;

    int pageSize =  20;
    /**
     * Next page to request, counted from 1. onSearchResult reads it to choose between replacing
     * and appending, so it must be set before each request is made.
     */
    private int page =  1;
    EndlessScrollListener endlessScrollListener;
    /**
     * Text of the last search started. Load-more requests reuse it instead of reading the field
     * again.
     */
    String keyword =  "";
    /**
     * Timer for typed text, replaced on each edit and cancelled on the next change or when the
     * activity is destroyed.
     */
    Timer searchTimer;

    /**
     * Link waiting for the interstitial to close. openUrl sets it and onInterstitialClosed reads
     * it.
     */
    private String downloadUrl = "";

    /**
     * Searches the field's current text for whatever page is stored. Callers that want a fresh
     * result set put page back to 1 first.
     */
    private void performSearch() {
        swRefresh.setRefreshing(true);
        keyword = edtSearch.getText().toString();
        presenter.search(keyword, pageSize, page);
    }

    /**
     * Handles both first pages and load-more pages. When a list is present, page 1 replaces the
     * adapter contents, and an empty page 1 also shows the empty label. A later page, say page 3
     * with 20 results, is appended. When there is no list, the first error message is shown only
     * if the status matches ServerStatus.ERROR ignoring case and the errors list is non-empty.
     * Both spinners are hidden afterwards, even after a printed exception.
     */
    @Override
    public void onSearchResult(ItemSearch data) {
        try {
            if (data.getData() != null) {
                tvEmpty.setVisibility(View.GONE);
                if (page ==  1) {
                    if(data.getData().size()>0){
                        adapter.setItems(data.getData());
                    }else{
                        adapter.setItems(data.getData());
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    adapter.addItems(data.getData());
                }
            } else {
                if (data.getStatus() != null && data.getStatus().equalsIgnoreCase(ServerStatus.ERROR.getStatus()) && data.getErrors() != null && data.getErrors().size() > 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(data.getErrors().get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swRefresh.setRefreshing(false);
        progresLoadmore.setVisibility(View.GONE);
    }

    @Override
    public void onSearchData(SearchData dataResult) {
    }

    @Override
    public void openUrl(String url) {
        // The URL must be stored before the ad is shown, because onInterstitialClosed opens
        // whatever is stored when the ad closes.
        downloadUrl = url;
        showInterstitialAd();

    }

    @Override
    public void onDownloadClick(View view, LastPost.Results item) {
        // Taps on rows without a first post, or without its download link, are ignored.
        if(item.getFirst_post()!=null&&item.getFirst_post().getLink_download()!=null){
            startLinksDownload(item.getFirst_post(), item.getThread_id(), item.getName());
        }
    }

    @OnClick
    void back() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views are bound before anything below uses them, and the presenter is attached before
        // any search can be triggered.
        ButterKnife.bind(this);
        presenter.attachView(this);
        KeyboardUtils.setup(this);

        setupUI(findViewById(R.id.parent));
        adapter = new SearAdapter(this, this);
        // A grid with one span lays the results out as a single column.
        rvListSearch.setLayoutManager(new GridLayoutManager(this, 1));
        rvListSearch.setAdapter(adapter);

        new ApkAdapter(this, this);
        // Pull to refresh restarts from page 1 and resets the scroll listener, so loading more
        // starts again after the new first page.
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page =  1;
                if (endlessScrollListener != null) {
                    endlessScrollListener.reset();
                }
                performSearch();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page =  1;
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling the pending timer on every change means only the timer of the last
                // edit in a burst can run.
                if(searchTimer!=null)
                    searchTimer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                tvEmpty.setVisibility(View.GONE);
                // Each change schedules a new timer. After 600 ms without edits, a search runs
                // only when the text is longer than 3 characters. The timer thread posts the
                // search to the UI thread through runOnUiThread.
                final Timer timer = new Timer();
                searchTimer =  timer;
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the timer from inside its only task lets its background
                        // thread end once the task finishes.
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        if(editable.toString().length()>3){
                            try{
                                keyword = editable.toString();
                                page = 1;
                                keyword = edtSearch.getText().toString();
                                presenter.search(keyword, pageSize, page);
                                if (endlessScrollListener != null) {
                                    endlessScrollListener.reset();
                                }
                            }catch(Exception exception){
                                exception.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (swRefresh != null) {
                                        swRefresh.setRefreshing(true);
                                    }
                                }
                            });
                        }
                            }
                        });
                    }
                }, 600);
            }
        });
        // The listener's page argument is ignored. Instead, the activity's own counter is
        // incremented and the stored keyword is searched again, so a load-more page continues the
        // last search rather than the field's current text. The load-more indicator shown here is
        // hidden again in onSearchResult.
        endlessScrollListener = new EndlessScrollListener(rvListSearch.getLayoutManager(), 20) {
            @Override
            public void onLoadMore(int page) {
                SearchActivity.this.page++;
                presenter.search(keyword, pageSize, SearchActivity.this.page);
                progresLoadmore.setVisibility(View.VISIBLE);
            }
        };
        rvListSearch.addOnScrollListener(endlessScrollListener);
    }

    /**
     * Cancelling a pending typing timer keeps it from posting a search after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returning to the screen reloads page 1 of the last keyword and resets paging, without
     * showing the refresh spinner.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        if (endlessScrollListener != null) {
            endlessScrollListener.reset();
        }
        presenter.search(keyword, pageSize, 1);
    }

    @OnClick
    void setEdtSearch() {
        performSearch();
    }

    /**
     * Walks the view tree depth first from the given view. Each view that is not an EditText gets
     * a touch listener that hides the keyboard and returns false, so the touch still reaches
     * normal handling. It runs before the adapter is set, so list rows created later are not
     * covered.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    KeyboardUtils.hideKeyboard(SearchActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i =  0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
    /**
     * Opens the stored link with a view intent once the ad closes. A null or empty link does
     * nothing, and failures such as no app for the link are printed.
     */
    @Override
    protected void onInterstitialClosed() {
        super.onInterstitialClosed();
        try {
            if (downloadUrl!=null&&downloadUrl.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
