/*
 * Shows one thread's item page: a collapsing header with the item's info, a two-page pager and a
 * comment composer, and it tracks the item's background download. The thread id comes from the
 * launching intent and is shared by the comment page, the presenters, the share link and the
 * download lookup. Presenter results come back through the view callbacks here: onGameInfoLoaded
 * fills the header, sets the status badge and starts observing the download work named after the
 * thread id. showPost, showDetail and showPostUpdated hand comment changes to the fragment at
 * pager index 1 and reset the composer. onActivityResult collects photo attachments and text
 * returned from the edit screen, and refreshCommentAccess decides whether the composer, a login
 * button or an upgrade button is shown.
 */
package com.elrivia.diagnostic.ui.detail;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.model.eventbus.EventMainActivity;
import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.share.ShareHelper;
import com.elrivia.diagnostic.ui.base.LoadingDialogFragment;
import com.elrivia.diagnostic.ui.detail.adapter.ApkAdapter;
import com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity;
import com.elrivia.diagnostic.ui.detail.fragment.CommentFragment;
import com.elrivia.diagnostic.ui.detail.fragment.DetailItemFragment;
import com.elrivia.diagnostic.ui.detail.fragment.IntroduceFragment;
import com.elrivia.diagnostic.ui.detail.presenter.PostDetailPresenter;
import com.elrivia.diagnostic.ui.detailpost.EditPostActivity;
import com.elrivia.diagnostic.ui.dialog.DocumentGameStatusDialog;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.elrivia.diagnostic.utils.FileUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import xyz.hanks.library.bang.SmallBangView;

public class DetailItemActivity extends BaseDownloadActivity  implements CommendsView, CommentFragment.CommentListener, DetailItemFragment.GameInfoListener, AppBarLayout.OnOffsetChangedListener, ApkAdapter.OnLinkClickListener, DetailPostView, IntroduceFragment.IntroduceListener, LifecycleOwner {

    /**
     * Smaller of the two progress buttons. It is looked up in onCreate after setupViews and shown
     * in place of the download buttons while the thread's work is running or enqueued.
     */
    private DownloadButtonProgress downloadButtonSmallProgress;
    /**
     * Larger progress button, paired with downloadButtonSmallProgress. Each state change sets both
     * buttons the same way, so they always show the same progress and visibility.
     */
    private DownloadButtonProgress downloadButtonProgress;
    // No initializer: ComponentActivity's constructor already calls getLifecycle(), which creates
    // the registry lazily, and an initializer would reset it afterwards.
    private LifecycleRegistry lifecycleRegistry;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    @BindView(R.id.btnBack)
    RelativeLayout btnBack;
    @BindView(R.id.btnMenu)
    ImageView btnMenu;
    @BindView(R.id.textviewTitle)
    TextView textviewTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tvRoot)
    TextView tvRoot;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCreatorName)
    TextView tvCreatorName;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.ivGameStatus)
    ImageView ivGameStatus;
    @BindView(R.id.tvGameStatus)
    TextView tvGameStatus;
    @BindView(R.id.llGameStatus)
    LinearLayout llGameStatus;
    @BindView(R.id.clComment)
    View clComment;
    @BindView(R.id.edtComment)
    EditText edtComment;
    @BindView(R.id.btnSendComment)
    ImageView btnSendComment;
    @BindView(R.id.btnFIleAttach)
    View btnFIleAttach;
    @BindView(R.id.ctnAttachPhoto)
    LinearLayout ctnAttachPhoto;
    @BindView(R.id.btnLogin)
    View btnLogin;
    @BindView(R.id.btnDeleteReply)
    ImageView btnDeleteReply;
    @BindView(R.id.grReply)
    Group grReply;
    @BindView(R.id.tvReplyContent)
    TextView tvReplyContent;
    /**
     * Filled from the launch intent in setupViews before setupPager runs, so
     * CommentFragment.newInstance receives the real id; the clipboard and fallback share text also
     * use it.
     */
    String threadId = "";
    /**
     * Attached again in onStart and detached in onStop, so its callbacks only arrive while the
     * activity is started.
     */
    CommendsPresenter detailPresenter = new CommendsPresenter();
    /**
     * Handles posting, editing, reporting and status changes for comments. It is attached once in
     * onCreate and reports back through showDetail, showPost, showPostUpdated, showMessage and
     * hideLoading.
     */
    PostDetailPresenter commentPresenter = new PostDetailPresenter();



    @BindView(R.id.btnDowload)
    TextView btnDowload;
    @BindView(R.id.btnDowload2)
    View btnDowload2;
    @BindView(R.id.btnDowloadSmall)
    ImageView btnDowloadSmall;

    @BindView(R.id.btnLikeGame)
    View btnLikeGame;
    @BindView(R.id.btnShare)
    ImageView btnShare;
    @BindView(R.id.btnSupport)
    ImageView btnSupport;

    @BindView(R.id.textView27)
    TextView textView27;
    @BindView(R.id.textView12)
    TextView textView12;
    @BindView(R.id.simpleDraweeView2)
    SimpleDraweeView simpleDraweeView2;
    @BindView(R.id.linearlayoutTitle)
    LinearLayout linearlayoutTitle;
    @BindView(R.id.collapseActionView)
    CollapsingToolbarLayout collapseActionView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.textView8)
    TextView textView8;
    @BindView(R.id.like_heart)
    SmallBangView like_heart;
    @BindView(R.id.tvInternet)
    TextView tvInternet;
    @BindView(R.id.textView13)
    TextView textView13;
    @BindView(R.id.textView14)
    TextView textView14;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.tl_home)
    TabLayout tlHome;
    /**
     * Null until onGameInfoLoaded runs. Handlers that read it before then throw a
     * NullPointerException, which their own try blocks catch.
     */
    private DetailItemResponse.GameInfo gameInfo;
    HomePagerAdapter pagerAdapter;
    private WorkManager workManager;
    /**
     * Work infos for the unique work named after the thread id. It is observed with
     * observeForever, so onDestroy has to remove the observer by hand.
     */
    private LiveData<List<WorkInfo>> workInfoLiveData;
    private Observer<List<WorkInfo>> workInfoObserver;
    /**
     * Whether the collapsed-header title is faded in. The fades run only when the scroll fraction
     * crosses 0.8, not on every offset change.
     */
    private boolean titleVisible = false;
    /**
     * Load-more indicator found in onCreate. The pager listener set up in setupViews only reads it
     * on page changes, which come after onCreate finishes.
     */
    View loadMoreView;


    /**
     * Chooses what sits below the comment list. With a non-empty token the composer shows;
     * otherwise a login button that calls requireLogin. A logged-in non-VIP user on a VIP-only
     * item then gets the same button relabelled to open the upgrade screen. A null token makes
     * trim() throw, and the outer catch then skips both steps.
     */
    private  void refreshCommentAccess()
    {
        try {


            // Whitespace-only tokens are treated as logged out.
            if (App.getToken().trim().length() > 0)
            {
                btnLogin.setVisibility(View.GONE);
                clComment.setVisibility(View.VISIBLE);
            }
            else
            {
                btnLogin.setVisibility(View.VISIBLE);
                clComment.setVisibility(View.GONE);
                ClickUtils.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requireLogin();
                    }
                }, btnLogin);
            }

            try {


                if (App.getToken() != null) {
                    DetailUser user = App.getCurrentUser();
                    // The VIP check needs gameInfo. Before onGameInfoLoaded it throws, and the
                    // inner catch leaves the login-based choice in place.
                    if (user != null && !user.isVIP() && gameInfo.isVipOnly())
                    {
                        btnLogin.setVisibility(View.VISIBLE);
                        clComment.setVisibility(View.GONE);
                        tvComment.setText(R.string.upgrade_vip_to_comment);
                        ClickUtils.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(DetailItemActivity.this, UpgradeVipActivity.class));
                            }
                        }, btnLogin);
                    }
                }

            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();}






    }



    /**
     * Request code the result handler tests for a picked attachment photo; openPhotoChooser is
     * called with it.
     */
    private static final int REQUEST_CODE_GET_PROFILE_IMAGE = 1;
    /**
     * Built at the end of onCreate. onActivityResult passes every result to it, so it must exist
     * before any activity result arrives.
     */
    private EasyImage photoPicker;
    /**
     * The request code argument is not passed to the picker, which uses its own. On an exception
     * the chooser simply does not open.
     */
    private void openPhotoChooser(int requestCode) {
        try{
            photoPicker.openChooser(DetailItemActivity.this);
        }catch (Exception e){e.printStackTrace();}
    }



    /**
     * Looks up the file path column for a content URI. It returns "" on any exception, including a
     * null cursor or a missing column, and the finally block closes the cursor on every path.
     */
    private String getPathFromResolver(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    /**
     * Fades the toolbar title and the second download button in once the header is at least 80%
     * collapsed, and out below that. titleVisible makes each fade run once per crossing.
     */
    private void updateTitleVisibility(float fraction) {
     try
     {


        if (fraction >= 0.8f) {
            if (!titleVisible) {
                animateFade(textviewTitle, 200, View.VISIBLE);
                animateFade(btnDowload2, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                animateFade(textviewTitle, 200, View.INVISIBLE);
                // The button fades out with GONE but the title with INVISIBLE. animateFade only
                // uses this value to choose the fade direction.
                animateFade(btnDowload2, 200, View.GONE);
                titleVisible = false;
            }
        }
     }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Path of the last photo resolved in onActivityResult. The paths actually sent come from the
     * tags of the thumbnails in ctnAttachPhoto.
     */
    private String attachedPhotoPath = "";

    /**
     * Reads the launch extras, builds the pager, and hides the collapsed title and second download
     * button with zero-length fades so they start out invisible. Views must already be bound, so
     * onCreate calls it after ButterKnife.bind.
     */
    private void setupViews() {

        try {
            String title = getIntent().getStringExtra("title");

            String package_name = getIntent().getStringExtra("package_name");

            String creator = getIntent().getStringExtra("creator");
            // The same key that launch() writes. A missing extra leaves threadId null.
            threadId = getIntent().getStringExtra("threadId");

            String prefix_id = getIntent().getStringExtra("prefix_id");


            String video_url = getIntent().getStringExtra("video_url");
            int themeBg = getIntent().getIntExtra("themeBg",0);
        }catch (Exception e){e.printStackTrace();}
        ApkAdapter apkAdapter = new ApkAdapter(this, this);



        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        setupPager();





        // Each header scroll now reaches onOffsetChanged, which drives updateTitleVisibility.
        appBarLayout.addOnOffsetChangedListener(this);

        animateFade(textviewTitle, 0, View.INVISIBLE);
        animateFade(btnDowload2, 0, View.GONE);
        // Stays visible until game info or a presenter error hides it.
        llLoading.setVisibility(View.VISIBLE);
        // Called after setupPager has set the adapter, so the tabs take their titles from the two
        // fragments added there.
        tlHome.setupWithViewPager(vpHome);
        // Both download buttons run the same handler.
        ClickUtils.setClickListener(v -> onDownloadClicked(v), btnDowload, btnDowloadSmall);
    }




    /**
     * Opens the download-links screen for this thread. Before game info is loaded, gameInfo is
     * null and the catch shows a short error toast.
     */
    private void onDownloadClicked(View view) {
        try {
            LinksDownloadActivity.launch(this,String.valueOf(gameInfo.getThreadId()), gameInfo.getThreadTitle());
        } catch (Exception e) {
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Builds a VIEW intent for a page URL. If the package named below is installed and enabled,
     * the URL is wrapped in that app's own scheme so the app opens it; otherwise the plain web URL
     * is used.
     */
    public static Intent buildFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Starts this screen for a thread. Only the threadId extra is set, so the other extras
     * setupViews reads come back null or 0.
     */
    public static void launch(Context context, String threadId) {
        Intent intent = new Intent(context, DetailItemActivity.class);
        intent.putExtra("threadId", threadId);
        context.startActivity(intent);
    }


    /**
     * Set by openUrl and opened later by openPendingUrl. Empty means nothing is opened.
     */
    private String pendingUrl = "";

    /**
     * Fades a view with an alpha animation. VISIBLE fades from 0 to 1 and any other value fades
     * from 1 to 0; the view's visibility property is never changed. setFillAfter keeps the final
     * alpha, and a duration of 0 applies it at once, as setupViews relies on.
     */
    public static void animateFade(View view, long duration, int visibility) {
        Animation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }




    /**
     * The next-page value is stored through openUrl, not opened right away.
     */
    @Override
    public void onCommentsLoaded(String nextPage) {
        openUrl(nextPage);
    }

    /**
     * Receives the loaded item. The first block fills the header and background theme. The second
     * sets up the download observer and status badge on its own, so an exception in the first does
     * not stop the second. The work name is the thread id as a string, e.g. thread 4521 observes
     * unique work "4521".
     */
    @Override
    public void onGameInfoLoaded(DetailItemResponse.GameInfo info) {
        try
        {
            gameInfo = info;
            llLoading.setVisibility(View.GONE);
            if (gameInfo.getDeveloper() != null && gameInfo.getDeveloper().length()>0) {
                tvCreatorName.setText(gameInfo.getDeveloper());
                tvCreatorName.setVisibility(View.VISIBLE);
            } else {
                tvCreatorName.setVisibility(View.GONE);

            }
            tvVersion.setText(info.getVersion());
            // The post date is in seconds, so it is converted to milliseconds first, e.g. 1,600 s
            // becomes 1,600,000 ms.
            textView8.setText(TimeFormatter.format(TimeUnit.SECONDS.toMillis(info.getPostDate())));
            // An already-liked post hides the heart, so it can only be tapped while not liked.
            if(info.isPostIsLiked())
                 like_heart.setVisibility(View.GONE);
            else
                like_heart.setVisibility(View.VISIBLE);


            if (info.getThreadTitle().length()>0)
            {
                tvTitle.setText(info.getThreadTitle());
                textviewTitle.setText(info.getThreadTitle());
            }
            else
            {
                textviewTitle.setText(gameInfo.getThreadTitle());
                tvTitle.setText(gameInfo.getThreadTitle());
            }

            // Loads the thumbnail into a 90 dp by 90 dp square, converted to pixels for this
            // screen.
            if (info.getThumbnail().length()>0)
                ImageLoader.load(simpleDraweeView2, info.getThumbnail(), KeyboardUtils.dpToPx(this,90), KeyboardUtils.dpToPx(this,90));

            // Backgrounds 0 to 5 map to fixed resources, and any other number keeps the current
            // background. A non-numeric value throws here and ends this block, after the title,
            // creator and thumbnail are already set.
            int themeBg = Integer.parseInt(info.getBackgroundApp());
            if (themeBg == 0) {
                collapseActionView.setBackgroundResource(R.color.bg_top_item_detail);
            } else if (themeBg == 1) {
                collapseActionView.setBackgroundResource(R.drawable.shape_bg_1);
            } else if (themeBg == 2) {
                collapseActionView.setBackgroundResource(R.drawable.shape_bg_2);
            } else if (themeBg == 3) {
                collapseActionView.setBackgroundResource(R.drawable.shape_bg_3);
            } else if (themeBg == 4) {
                collapseActionView.setBackgroundResource(R.drawable.shape_bg_4);
            } else if (themeBg == 5) {
                collapseActionView.setBackgroundResource(R.drawable.shape_bg_5);
            }
        }catch (Exception e){e.printStackTrace();}



        try{
            workManager = WorkManager.getInstance(this);
            workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData(gameInfo.getThreadId() + "");
            workInfoObserver = new Observer<List<WorkInfo>>() {
                @Override
                public void onChanged(@Nullable List<WorkInfo> workInfos) {
                    try{
                        // Unique work keeps one entry, so only the first WorkInfo is read. An
                        // empty list leaves the buttons as they are.
                        if (workInfos.size() > 0) {
                            WorkInfo workStatus = workInfos.get(0);
                            if (workStatus.getState() == WorkInfo.State.RUNNING) {
                                // Registers for download progress events only while work is
                                // running or queued, and only once, since EventBus throws if the
                                // same subscriber registers twice.
                                if (!EventBus.getDefault().isRegistered(DetailItemActivity.this))
                                    EventBus.getDefault().register(DetailItemActivity.this);

                                // Tapping a running download cancels it through
                                // DownloadWorkManager and logs an analytics event first.
                                View.OnClickListener pauseBtn = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try
                                        {
                                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(DetailItemActivity.this);
                                            Bundle params = new Bundle();
                                            mFirebaseAnalytics.logEvent("onClickDownloadFromDetail", params);

                                            DownloadWorkManager.getInstance().cancelDownload(DetailItemActivity.this, gameInfo.getThreadId()+"");
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                };
                                // Progress buttons replace the normal download buttons while the
                                // work runs.
                                downloadButtonSmallProgress.setOnClickListener(pauseBtn);
                                downloadButtonProgress.setOnClickListener(pauseBtn);
                                downloadButtonSmallProgress.setVisibility(View.VISIBLE);
                                downloadButtonProgress.setVisibility(View.VISIBLE);
                                btnDowload.setVisibility(View.GONE);
                                btnDowloadSmall.setVisibility(View.GONE);
                            } else if (workStatus.getState() == WorkInfo.State.ENQUEUED) {
                                if (!EventBus.getDefault().isRegistered(DetailItemActivity.this))
                                    EventBus.getDefault().register(DetailItemActivity.this);
                                downloadButtonSmallProgress.setVisibility(View.VISIBLE);
                                downloadButtonProgress.setVisibility(View.VISIBLE);
                                btnDowload.setVisibility(View.GONE);
                                btnDowloadSmall.setVisibility(View.GONE);
                                // A queued download can also be cancelled from either progress
                                // button; no analytics event is logged here.
                                View.OnClickListener resumeBtn = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try{
                                            DownloadWorkManager.getInstance().cancelDownload(DetailItemActivity.this, gameInfo.getThreadId() + "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } }
                                };
                                downloadButtonSmallProgress.setOnClickListener(resumeBtn);
                                downloadButtonProgress.setOnClickListener(resumeBtn);

                            } else if (workStatus.getState() == WorkInfo.State.SUCCEEDED) {
                                downloadButtonSmallProgress.setVisibility(View.GONE);
                                downloadButtonProgress.setVisibility(View.GONE);
                                btnDowload.setVisibility(View.VISIBLE);
                                btnDowloadSmall.setVisibility(View.VISIBLE);
                                // The registration stays: the base class receives the finished
                                // download on it and offers the install.
                            } else if (workStatus.getState() == WorkInfo.State.CANCELLED) {
                                // Cancelled and failed work restore the normal download buttons,
                                // the same as success.
                                downloadButtonSmallProgress.setVisibility(View.GONE);
                                downloadButtonProgress.setVisibility(View.GONE);
                                btnDowload.setVisibility(View.VISIBLE);
                                btnDowloadSmall.setVisibility(View.VISIBLE);
                            } else if (workStatus.getState() == WorkInfo.State.FAILED) {
                                downloadButtonSmallProgress.setVisibility(View.GONE);
                                downloadButtonProgress.setVisibility(View.GONE);
                                btnDowload.setVisibility(View.VISIBLE);
                                btnDowloadSmall.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}

                }
            };
            // The badge shows only the first status. A null or empty status list hides the whole
            // badge.
            try {
                if (info.getStatus() != null) {
                    if (info.getStatus().size() > 0) {
                        DetailItemResponse.GameInfo.StatusBean statusBean = info.getStatus().get(0);
                        // Codes are matched case-insensitively. An unknown code keeps whatever
                        // icon the layout set.
                        if (statusBean.getStatusCode().equalsIgnoreCase("trust"))
                            ivGameStatus.setImageResource(R.drawable.ic_black_status_trust);
                        else if (statusBean.getStatusCode().equalsIgnoreCase("wait"))
                            ivGameStatus.setImageResource(R.drawable.ic_black_status_wait);
                        else if (statusBean.getStatusCode().equalsIgnoreCase("outdate"))
                            ivGameStatus.setImageResource(R.drawable.ic_black_status_outdate);
                        else if (statusBean.getStatusCode().equalsIgnoreCase("untest"))
                            ivGameStatus.setImageResource(R.drawable.ic_black_status_untest);


                        if (statusBean.isShowIcon())
                            ivGameStatus.setVisibility(View.VISIBLE);
                        else
                            ivGameStatus.setVisibility(View.GONE);


                        if (statusBean.getLabel() != null && statusBean.getLabel().length() > 0) {
                            tvGameStatus.setText(statusBean.getLabel());
                            tvGameStatus.setVisibility(View.VISIBLE);
                        } else {
                            tvGameStatus.setVisibility(View.GONE);
                        }

                        // The colour is applied only when the badge background is a
                        // GradientDrawable. If parseColor rejects the colour string it throws, and
                        // the catch then skips making the badge visible.
                        Drawable background = llGameStatus.getBackground();
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor(Color.parseColor(statusBean.getColor()));
                        }
                        llGameStatus.setVisibility(View.VISIBLE);
                    } else {
                        llGameStatus.setVisibility(View.GONE);
                    }
                } else {
                    llGameStatus.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


            // The explanation dialog is attached even when the badge is hidden.
            llGameStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DocumentGameStatusDialog().show(DetailItemActivity.this.getSupportFragmentManager(), "DocumentGameStatusDialog");
                }
            });

            // Registered last, so the observer only starts if every earlier step in this block
            // succeeded. Its first call comes with the current work state.
            workInfoLiveData.observeForever(workInfoObserver);
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Shows the login dialog. After a successful login it re-runs refreshCommentAccess and reloads
     * the comment page at pager index 1, so the composer and list reflect the new user.
     */
    void requireLogin() {
        LoginDialogFragment.showLoginDialog(this, new LoginDialogFragment.LoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                refreshCommentAccess();
                if(pagerAdapter.getItem(1) instanceof CommentFragment)
                {
                    ((CommentFragment)pagerAdapter.getItem(1)).refresh();
                }
            }
        });
    }

    /**
     * Closes any loading dialog and the inline loader, then shows the network error dialog.
     */
    @Override
    public void showLoading() {
        try{
            if(loadingDialog!=null)
                loadingDialog.dismiss();
            if(llLoading !=null)
                llLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHelper.showNetworkError(this);
    }

    @Override
    public void showPosts(Commends response) {

    }

    /**
     * Passes the changed post to the comment page. If a reply target was set, reply mode is
     * cleared and the hint is reset.
     */
    @Override
    public void showPost(Commends.PostsBean post) {
        try{
            if(pagerAdapter.getItem(1) instanceof CommentFragment)
            {
                ((CommentFragment)pagerAdapter.getItem(1)).refreshPost(post);
                // The reply target is kept as the tag of tvReplyContent; a non-null tag means the
                // composer is in reply mode.
                if(tvReplyContent.getTag() != null)
                {
                    grReply.setVisibility(View.GONE);
                    edtComment.setHint(R.string.comment_feed);
                    tvReplyContent.setTag(null);
                }
            }
            llLoading.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if(loadingDialog!=null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Server errors show their own message and all other types show the generic network dialog. A
     * null error shows nothing.
     */
    @Override
    public void showLoadError(BaseException e) {
        if(e!=null)
        {


            try {


                if(e.getErrorType() == BaseException.Type.SERVER)
                {
                    DialogHelper.showServerError(this, e.getMessage());
                }
                else
                {
                    DialogHelper.showNetworkError(this);
                }

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Only stores the URL; openPendingUrl opens it.
     */
    @Override
    public void openUrl(String s) {
        try{


            pendingUrl = s;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the base class's pending work first, then opens the stored URL, if any, with a VIEW
     * intent.
     */
    @Override
    protected void openPendingUrl() {
        super.openPendingUrl();
        try {
            if (pendingUrl != null && pendingUrl.length() > 0) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pendingUrl));
                    startActivity(myIntent);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Load-more and loaded callbacks only toggle the loadMoreView indicator.
     */
    @Override
    public void onLoadMore() {
        onCommentsLoadedShow();
    }

    @Override
    public void onCommentsLoaded() {
        onCommentsLoadedHide();
    }

    @Override
    public void onCommentsLoadedShow() {
        loadMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentsLoadedHide() {
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Turns the header offset into a collapse fraction. With a range of 300 px and an offset of
     * -250, the fraction is 0.83, so the title fades in. A range of 0 with offset 0 gives NaN,
     * which fails the 0.8 test and keeps the title hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float fraction = (float) Math.abs(verticalOffset) / totalScrollRange;
        updateTitleVisibility(fraction);
    }

    /**
     * Logged-out users get the login dialog. Otherwise the post id is passed to
     * commentPresenter.removePost.
     */
    @Override
    public void onLike(Commends.PostsBean post) {
      try
      {

        if (App.getToken().length() == 0)
        {
            requireLogin();
            return;
        }

       commentPresenter.removePost(String.valueOf(post.getPostId()));
      }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Same login gate, then the post id goes to commentPresenter.deleteReply.
     */
    @Override
    public void onUnlike(Commends.PostsBean post) {

        if (App.getToken().length() == 0)
        {
            requireLogin();
            return;
        }
        commentPresenter.deleteReply(String.valueOf(post.getPostId()));

    }

    /**
     * Needs the post's delete permission; without it only a toast is shown. With it, a dialog asks
     * for a reason, and the input is passed with the post id to updatePostStatus.
     */
    @Override
    public void onReply(Commends.PostsBean post) {

        if(post.getPermissions().isDelete())
        {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(getString(R.string.delete_post));


            builder.inputType(1);
            builder.backgroundColorRes(R.color.bg_item);
            builder.titleColorRes(R.color.whiteCl);
            builder.contentColorRes(R.color.whiteCl);
            builder.input(getString(R.string.reason_for_deletion), "", new MaterialDialog.InputCallback() {

                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    if (commentPresenter != null) {
                        commentPresenter.updatePostStatus(post.getPostId(), input.toString());
                    }

                    // showMessage treats the string as the post id to drop from the comment page
                    // and shows the deleted toast.
                    showMessage(String.valueOf(post.getPostId()));


                }



            });
            // The input field is recoloured after show(), because getInputEditText reads it from
            // the built dialog.
            MaterialDialog inputDialog = builder.show();
            EditText editText = inputDialog.getInputEditText();
            editText.setHintTextColor(ContextCompat.getColor(this, R.color.text_grey));
            editText.setTextColor(ContextCompat.getColor(this, R.color.whiteCl));


        }
        else
        {

            Toast.makeText(this,getString(R.string.not_permission_delete),Toast.LENGTH_SHORT).show();
        }





    }

    /**
     * Puts the composer in reply mode for the post. The post is stored as the tag that the send
     * button and the show callbacks read, and its quoted text is shown, or its body if it has
     * none.
     */
    @Override
    public void onEdit(Commends.PostsBean post) {

        try
        {

            if (App.getToken().length() == 0)
            {
                requireLogin();
                return;
            }

            grReply.setVisibility(View.VISIBLE);
            tvReplyContent.setTag(post);

            if (post.getPostReply() != null)
            {
                tvReplyContent.setText(Html.fromHtml(post.getPostReply()));
            }
            else
            {
                tvReplyContent.setText(Html.fromHtml(post.getPostBody()));
            }
            edtComment.setHint(getString(R.string.comment_reply));
        }catch (Exception e){e.printStackTrace();}

    }



    /**
     * The only output here is the report-success toast.
     */
    @Override
    public void hideLoading() {
        Toast.makeText(this, R.string.report_succes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {

    }

    /**
     * The message is a post id, passed to the comment page's removeComment; the toast text is
     * fixed.
     */
    @Override
    public void showMessage(String message) {
        try
        {
            Toast.makeText(this, getString(R.string.toast_comment_deleted), Toast.LENGTH_SHORT).show();
            {
                if(pagerAdapter.getItem(1) instanceof CommentFragment)
                {
                    ((CommentFragment)pagerAdapter.getItem(1)).removeComment(message);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Remembers the post and opens the edit screen with request code 3. onActivityResult uses
     * selectedPost then to rebuild the quote blocks around the edited text.
     */
    @Override
    public void onDelete(Commends.PostsBean post) {

        try
        {
            if(edtComment.getTag()!=null)
            {
                edtComment.setTag(null);
            }
            selectedPost = post;
            EditPostActivity.start(this, post.getPostId(), post.getPostReply(), 3);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Set by onDelete and read when request code 3 returns. If it is null then, the quote loop
     * throws and the catch skips the update.
     */
    private Commends.PostsBean selectedPost;

    /**
     * Created each time a long request starts; the show callbacks dismiss whichever instance is
     * current.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * When non-null, sending calls editPost instead of creating a new post. It is cleared after
     * sending and whenever the composer becomes empty.
     */
    Commends.PostsBean editingPost;

    /**
     * Takes results in three passes: the edit screen's OK result refreshes the comments, every
     * result goes to the photo picker, and request code 1 resolves a picked photo by hand. Code 3
     * with OK then also sends the edited post.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && resultCode == RESULT_OK)
           {
          try
          {
            refreshCommentAccess();
            {
                if(pagerAdapter.getItem(1) instanceof CommentFragment)
                {
                    ((CommentFragment)pagerAdapter.getItem(1)).refresh();
                }
            }
          }catch (Exception e){e.printStackTrace();}
            }

        // The picker's own callback adds a removable thumbnail for the first picked file, so a
        // photo can come from either this path or the manual one below.
        photoPicker.handleActivityResult(requestCode, resultCode, data, DetailItemActivity.this, new DefaultCallback() {
                @Override
                public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                  error.printStackTrace();
                }

                @Override
                public void onMediaFilesPicked(MediaFile [] imageFiles, MediaSource source) {
                  if (imageFiles != null && imageFiles.length > 0){

                      attachedPhotoPath = imageFiles[0].getFile().getPath();
                      View aItem = LayoutInflater.from(DetailItemActivity.this).inflate(R.layout.item_photo_attach_post, null);
                      SimpleDraweeView ivAttachPhoto = (SimpleDraweeView) aItem.findViewById(R.id.ivAttachPhoto);
                      View btnRemoveAttach = aItem.findViewById(R.id.btnRemoveAttach);
                      ivAttachPhoto.setImageURI(Uri.fromFile(new File(attachedPhotoPath)));
                      btnRemoveAttach.setTag(attachedPhotoPath);
                      btnRemoveAttach.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              try
                              {
                                  // Removes the first thumbnail whose tag matches the tapped
                                  // button's path. With duplicate paths only one is removed per
                                  // tap, and the container hides once it is empty.
                                  for (int i = 0; i < ctnAttachPhoto.getChildCount(); i++) {
                                      View childView = ctnAttachPhoto.getChildAt(i);
                                      View rView = childView.findViewById(R.id.btnRemoveAttach);
                                      if(rView.getTag().toString().equals(view.getTag().toString()))
                                      {
                                          ctnAttachPhoto.removeViewAt(i);
                                          break;
                                      }
                                  }
                                  if(ctnAttachPhoto.getChildCount() == 0)
                                  {
                                      ctnAttachPhoto.setVisibility(View.GONE);
                                  }
                                  else
                                  {
                                      ctnAttachPhoto.setVisibility(View.VISIBLE);
                                  }

                              }catch (Exception e)
                              {
                                  e.printStackTrace();
                              }
                          }
                      });

                      ctnAttachPhoto.addView(aItem);
                      ctnAttachPhoto.setVisibility(View.VISIBLE);
                  }

                }

                @Override
                public void onCanceled(@NonNull MediaSource source) {

                }
            });
        try
        {
        // Cleared just before the check, so for request code 1 the resolver lookup below always
        // runs.
        attachedPhotoPath = "";
        if (data != null)
            if (requestCode == REQUEST_CODE_GET_PROFILE_IMAGE) {
                // Resolution order: the resolver path, then getPathFromUri, then the FileUtils
                // helper for the running API level, stopping at the first non-empty result.
                if (attachedPhotoPath.trim().isEmpty())
                {
                    attachedPhotoPath = getPathFromResolver(this, data.getData());
                    if (attachedPhotoPath == null || attachedPhotoPath.trim().isEmpty())
                        attachedPhotoPath = getPathFromUri(data.getData());
                }
                if (attachedPhotoPath == null || attachedPhotoPath.trim().isEmpty())
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        attachedPhotoPath = FileUtils.getPathPreHoneycomb(DetailItemActivity.this, data.getData());
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        attachedPhotoPath = FileUtils.getPathPreKitKat(DetailItemActivity.this, data.getData());
                    } else {
                        attachedPhotoPath = FileUtils.getPathKitKat(DetailItemActivity.this, data.getData());
                    }
                }
                // Builds a thumbnail row the same way as the picker callback. The path is kept as
                // the remove button's tag, which is also what the send button collects.
                if(attachedPhotoPath!=null && attachedPhotoPath.length()>0)
                {
                    View aItem = LayoutInflater.from(this).inflate(R.layout.item_photo_attach_post, null);
                    SimpleDraweeView ivAttachPhoto = (SimpleDraweeView) aItem.findViewById(R.id.ivAttachPhoto);
                    View btnRemoveAttach = aItem.findViewById(R.id.btnRemoveAttach);
                    ivAttachPhoto.setImageURI(Uri.fromFile(new File(attachedPhotoPath)));
                    btnRemoveAttach.setTag(attachedPhotoPath);
                    btnRemoveAttach.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try
                            {
                                for (int i = 0; i < ctnAttachPhoto.getChildCount(); i++) {
                                    View childView = ctnAttachPhoto.getChildAt(i);
                                    View rView = childView.findViewById(R.id.btnRemoveAttach);
                                    if(rView.getTag().toString().equals(view.getTag().toString()))
                                    {
                                        ctnAttachPhoto.removeViewAt(i);
                                        break;
                                    }
                                }
                                if(ctnAttachPhoto.getChildCount() == 0)
                                {
                                    ctnAttachPhoto.setVisibility(View.GONE);
                                }
                                else
                                {
                                    ctnAttachPhoto.setVisibility(View.VISIBLE);
                                }

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    ctnAttachPhoto.addView(aItem);
                    ctnAttachPhoto.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){e.printStackTrace();}
        // A successful edit: shows the loading dialog, prefixes the edited text with one quote
        // block per quote on selectedPost, and sends the result under the id returned in EXTRA_ID.
        if (resultCode == Activity.RESULT_OK && requestCode == 3)
        {
            try
            {
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
            // data is read without a null check; a null intent throws, and the catch leaves the
            // loading dialog open.
            String comment = data.getStringExtra(EditPostActivity.EXTRA_CONTENT);
            StringBuilder commentQuote = new StringBuilder();
            // Each quote becomes [QUOTE="name, post: id, member: uid"]text[/QUOTE]. A quote by
            // userA on post 12 from member 5 saying hi gives [QUOTE="userA, post: 12, member:
            // 5"]hi[/QUOTE], followed directly by the edited text.
            if(selectedPost.getPostQuote()!=null)
                for (Commends.PostsBean.PostQuoteBean  element : selectedPost.getPostQuote()) {

                    commentQuote.append("[QUOTE=");
                    commentQuote.append('"');
                    commentQuote.append(element.getUserName());
                    commentQuote.append(", ");
                    commentQuote.append("post: " + element.getPostId());
                    commentQuote.append(", ");
                    commentQuote.append("member: " + element.getUserId());
                    commentQuote.append('"');
                    commentQuote.append("]");
                    commentQuote.append(element.getMessageComment());
                    commentQuote.append("[/QUOTE]");
                }
            commentQuote.append(comment);
            // An intent without EXTRA_ID sends id 0.
            commentPresenter.updatePost(data.getLongExtra(EditPostActivity.EXTRA_ID, 0), commentQuote.toString(), null);

            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Returns the file path column for a content URI, or "" if the cursor has no rows. Only
     * IllegalArgumentException is caught; any other exception, such as a null cursor, goes to the
     * caller, and the cursor is closed either way.
     */
    public String getPathFromUri(Uri contentURI) {
        String result = "";
        Cursor cursor = null;
        try{
        String[] projection = {MediaStore.Images.Media.DATA};
        cursor = getContentResolver().query(contentURI, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst())
            result = cursor.getString(column_index);
        }
        catch (IllegalArgumentException illegalArgumentException)
        {
            illegalArgumentException.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }


        return result;
    }


    /**
     * Called after a new post is created. It closes the loaders, empties the composer and its
     * attachments, adds the post to the comment page and leaves reply mode.
     */
    @Override
    public void showDetail(DetailPostResponse postResponse) {

       try {
           if(loadingDialog!=null)
               loadingDialog.dismiss();
           if(llLoading!=null)
               llLoading.setVisibility(View.GONE);
           edtComment.setTag(null);
           edtComment.setText("");
           ctnAttachPhoto.removeAllViews();
           ctnAttachPhoto.setVisibility(View.GONE);
           try
           {
                if(pagerAdapter.getItem(1) instanceof CommentFragment)
                {
                    DetailUser user = App.getCurrentUser();
                    ((CommentFragment)pagerAdapter.getItem(1)).addPost(postResponse.getPost());
                    if(tvReplyContent.getTag() != null)
                    {
                        grReply.setVisibility(View.GONE);
                        edtComment.setHint(R.string.comment_feed);
                        tvReplyContent.setTag(null);
                    }
                }
                llLoading.setVisibility(View.GONE);
           }catch (Exception e){e.printStackTrace();}
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Adds the updated post to the comment page, leaves reply mode and closes the loaders;
     * showDetail does the same for new posts.
     */
    @Override
    public void showPostUpdated(Commends.PostsBean postUpdated) {
        try
        {
            if(pagerAdapter.getItem(1) instanceof CommentFragment)
            {
                DetailUser user = App.getCurrentUser();
                ((CommentFragment)pagerAdapter.getItem(1)).addPost(postUpdated);
                if(tvReplyContent.getTag() != null)
                {
                    grReply.setVisibility(View.GONE);
                    edtComment.setHint(R.string.comment_feed);
                    tvReplyContent.setTag(null);
                }
            }
            llLoading.setVisibility(View.GONE);
            }catch (Exception e){e.printStackTrace();}

        try
        {
            if(loadingDialog!=null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-out users get the login dialog. Otherwise a dialog asks for a reason and passes it
     * with the post id to commentPresenter.sendMessage; hideLoading then shows the report-success
     * toast.
     */
    @Override
    public void onReport(Commends.PostsBean post) {




        if (App.getToken().length() == 0)
        {
            requireLogin();
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.report_post));
        builder.inputType(1);
        builder.backgroundColorRes(R.color.bg_item);
        builder.titleColorRes(R.color.whiteCl);
        builder.contentColorRes(R.color.whiteCl);
        // The false argument disallows empty input, so the dialog cannot be confirmed with an
        // empty reason.
        builder.input(getString(R.string.reason_for_report),
                "", false, new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence reason) {

                        commentPresenter.sendMessage(String.valueOf(post.getPostId()), reason.toString());
                    }
                });
        MaterialDialog inputDialog = builder.show();
        EditText editText = inputDialog.getInputEditText();
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.text_grey));
        editText.setTextColor(ContextCompat.getColor(this, R.color.whiteCl));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registry is created here only if the constructor has not already created it, so it
        // exists for anything the superclass does with the lifecycle.
        if (lifecycleRegistry == null)
            lifecycleRegistry = new LifecycleRegistry(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_item);


        // Presenters are attached before the views are bound. Views bound later in this method
        // must exist before any result arrives.
        detailPresenter.attach(this);
        commentPresenter.attach(this);
        KeyboardUtils.setupWindow(this);
        // Binding must come before setupViews and the listeners below, which all use the bound
        // fields.
        ButterKnife.bind(this);
        setupViews();
        // Looked up by id rather than bound. The work observer sets them up only after this point,
        // because it is registered once game info arrives.
        downloadButtonSmallProgress = (DownloadButtonProgress) findViewById(R.id.button_progress_2);
        downloadButtonProgress = (DownloadButtonProgress) findViewById(R.id.button_progress_3);
        loadMoreView = findViewById(R.id.loadmore);
        // The progress buttons only show the download progress in their determinate state.
        downloadButtonSmallProgress.setDeterminate();
        downloadButtonProgress.setDeterminate();
        downloadButtonSmallProgress.addOnClickListener(new DownloadButtonProgress.OnClickListener() {
            @Override
            public void onIdleButtonClick(View view) {
            }

            @Override
            public void onCancelButtonClick(View view) {

            }

            @Override
            public void onFinishButtonClick(View view) {

            }
        });

        // The send button shows only while the composer has text. Emptying the composer also ends
        // any edit in progress.
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start,                                          int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence sequence, int start,                                      int before, int count) {

                if(sequence.length() > 0)
                {
                    btnSendComment.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnSendComment.setVisibility(View.GONE);
                    editingPost = null;
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Liking needs a login. The heart animates, hides itself and shows a thanks toast, and the
        // thread's first post id goes to detailPresenter.checkServerStatus.
        like_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if (App.getToken().length() == 0)
                    {
                        requireLogin();
                        return;
                    }

                    like_heart.likeAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            like_heart.setVisibility(View.GONE);
                            Toast.makeText(DetailItemActivity.this,"Thanks for like post!",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Reached before game info loads only if the heart was tapped early; gameInfo
                    // is then null and the catch stops the request.
                    detailPresenter.checkServerStatus(String.valueOf(gameInfo.getFirstPostId()));
                }catch (Exception e){e.printStackTrace();}
            }
        });



        // Sends the composer text, which needs at least 7 characters: "great!!" is sent and
        // "thanks" is rejected with a toast. Reply mode adds the target post id. With attached
        // photos it uploads their paths through submitReply, otherwise it uses loadPostDetail; a
        // post being edited goes to editPost instead.
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    String mess = edtComment.getText().toString();
                    if (mess.length() > 6)
                    {
                        String replyPostId = "";
                        String replyPostBody = "";
                        if(tvReplyContent.getTag() != null)
                                    {

                                     Commends.PostsBean replyPost = (Commends.PostsBean) tvReplyContent.getTag();
                                        replyPostId = String.valueOf(replyPost.getPostId());
                                        replyPostBody = replyPost.getPostReply();
                                    }

                            // The composer is cleared and the keyboard hidden as soon as the
                            // request starts, before any result comes back.
                            if(editingPost == null)
                            {
                                llLoading.setVisibility(View.VISIBLE);
                                if(ctnAttachPhoto.getChildCount() > 0)
                                    {
                                        loadingDialog = new LoadingDialogFragment();
                                        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
                                        List<String> attachPhotoPaths = new ArrayList<>();

                                        // Collects each thumbnail's path from its remove-button
                                        // tag, in display order.
                                        for (int i = 0; i < ctnAttachPhoto.getChildCount(); i++) {
                                            View childView = ctnAttachPhoto.getChildAt(i);
                                            View rView = childView.findViewById(R.id.btnRemoveAttach);
                                            attachPhotoPaths.add((String)rView.getTag());
                                        }

                                        commentPresenter.submitReply(DetailItemActivity.this, threadId, mess, replyPostId, attachPhotoPaths);

                                    }
                                    else
                                    {
                                        commentPresenter.loadPostDetail(threadId, mess, replyPostId);
                                    }
                                }
                                else
                                {
                                    llLoading.setVisibility(View.VISIBLE);
                                    commentPresenter.editPost(editingPost.getPostId(), mess);
                                    editingPost = null;
                                }
                            edtComment.setText("");
                            KeyboardUtils.hideKeyboard(edtComment, DetailItemActivity.this);
                    } else {
                        Toast.makeText(DetailItemActivity.this, getString(R.string.comment_valid_text_than6characters), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });


        // Asks for the storage write permission first and opens the chooser only if it is granted;
        // a denial does nothing.
        btnFIleAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TedPermission.Builder permissionlistener = TedPermission.create();
                permissionlistener.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
                permissionlistener.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionlistener.setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        openPhotoChooser(REQUEST_CODE_GET_PROFILE_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }

                });
                permissionlistener.check();
            }
        });

        // Leaves reply mode but keeps the reply hint; the show callbacks reset the hint.
        btnDeleteReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grReply.setVisibility(View.GONE);
                tvReplyContent.setTag(null);
            }
        });
        // Both start hidden; choosing the comment page calls refreshCommentAccess, which decides
        // what shows there.
        grReply.setVisibility(View.GONE);
        clComment.setVisibility(View.GONE);



        // One image per pick, copied into a public gallery folder. Built last, before any activity
        // result can arrive.
        EasyImage.Builder builder = new EasyImage.Builder(this);
        builder.setChooserTitle("Choose Photo");
        builder.setChooserType(ChooserType.CAMERA_AND_DOCUMENTS);
        builder.setChooserType(ChooserType.CAMERA_AND_GALLERY);
        builder.setCopyImagesToPublicGalleryFolder(true);
        builder.setFolderName("BlackImage");
        builder.allowMultiple(false);
        photoPicker = builder.build();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * observeForever is not bound to a lifecycle, so its observer has to be removed here or the
     * LiveData keeps holding this activity. Lifecycle-bound observers owned by this activity are
     * removed as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(workInfoLiveData != null)
            {
                workInfoLiveData.removeObserver(workInfoObserver);
                workInfoLiveData.removeObservers(this);
            }

            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The registry state follows the activity: STARTED in onStart, RESUMED here and DESTROYED in
     * onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }
    /**
     * Re-attaches the presenter that onStop detached, so returning to this screen restores its
     * callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        detailPresenter.attach(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }
    @Override
    protected void onStop() {
        super.onStop();
        detailPresenter.detach();
    }

    @OnClick(R.id.btnBack)
    void setBtnBack() {
        finish();
    }

    @BindView(R.id.tvComment)
    TextView tvComment;

    /**
     * Page 0 holds the details and page 1 the comments. Every getItem(1) cast in this class relies
     * on this order.
     */
    void setupPager(){

            pagerAdapter.addFragment(new DetailItemFragment(), getResources().getString(R.string.detail));
            pagerAdapter.addFragment(CommentFragment.newInstance(threadId), getResources().getString(R.string.comment));
            vpHome.setAdapter(pagerAdapter);
            vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    try{

                        // The details page hides the composer, the login button and the load-more
                        // indicator. The comment page re-runs refreshCommentAccess and asks the
                        // comment fragment to restore its order.
                        if (position == 0) {
                            clComment.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.GONE);
                            loadMoreView.setVisibility(View.GONE);
                        } else {
                            refreshCommentAccess();

                            // Reads index 1, the comment page added second above.
                            if (pagerAdapter != null && pagerAdapter.getFragments()!= null && pagerAdapter.getFragments().size() > 0)
                            {
                                Fragment fragment = pagerAdapter.getFragments().get(1);
                                if(fragment instanceof  CommentFragment)
                                {
                                    ((CommentFragment) fragment).restoreOrder();
                                }
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });



    }

    /**
     * Opens the list of items from the same developer. Before game info loads, gameInfo is null
     * and the catch ignores the tap.
     */
    @OnClick(R.id.tvCreatorName)
    void Creator() {
        try {
            GameByGenreActivity.launch(gameInfo.getDeveloper(), this, gameInfo.getDeveloper(), "game", "developer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every item in the popup copies the thread's link and returns true to mark the click as
     * handled.
     */
    private boolean copyLinkToClipboard(MenuItem item) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", "https://mods.example/threads/" + threadId);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
        return true;
    }


    /**
     * Delivered on the main thread once the work observer has registered this activity. Only
     * events whose post id matches this thread's id update both progress buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(EventDownloadProgress messageEvent) {
        try {

            if (messageEvent.getIdPost().equals(String.valueOf(gameInfo.getThreadId()))) {
                downloadButtonSmallProgress.setProgress(messageEvent.getProgress());
                downloadButtonProgress.setProgress(messageEvent.getProgress());

                if (messageEvent.getProgress() <= 0) {
                    messageEvent.getProgress();
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * The support button opens the page URL stored in preferences. The menu button shows the
     * copy-link popup. The share button builds a short link and falls back to plain-text sharing.
     */
    @OnClick({R.id.btnMenu, R.id.btnShare, R.id.btnSupport})
    public void onViewClicked(View view) {
        try {


            switch (view.getId()) {
                case R.id.btnSupport:
                    try
                     {
                        String uri_fapage = AppPreferences.getInstance().getString("fapages");

                         startActivity(buildFacebookIntent(getPackageManager(), uri_fapage));
                    }catch (Exception e){e.printStackTrace();}
                    break;

                case R.id.btnMenu:
                    PopupMenu popupMenu = new PopupMenu(this, btnMenu);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_detail, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(item -> copyLinkToClipboard(item));
                    popupMenu.show();
                    break;

                case R.id.btnShare:
                    try
                    {
                        llLoading.setVisibility(View.VISIBLE);

                        // The loader stays up until the link is ready. On failure, or on an
                        // exception in this callback, the thread link is shared as plain text
                        // through a chooser instead.
                        ShareHelper.createDynamicLink(this, String.valueOf(gameInfo.getThreadId()), gameInfo.getThreadTitle(), gameInfo.getShortDescription(), gameInfo.getThumbnail(), new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                          try {
                                if (task.isSuccessful()) {
                                    Uri shortLink = task.getResult().getShortLink();
                                    Uri flowchartLink = task.getResult().getPreviewLink();
                                    String shareMessage = shortLink.toString();
                                    llLoading.setVisibility(View.GONE);
                                    ShareHelper.shareText(DetailItemActivity.this,task.getResult());
                                } else {
                                    llLoading.setVisibility(View.GONE);
                                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Team");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://mods.example/threads/" + threadId);

                                        startActivity(Intent.createChooser(shareIntent, "Share Game"));
                                }
                          } catch (Exception e) {
                                llLoading.setVisibility(View.GONE);

                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Team");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://mods.example/threads/" + threadId);
                                startActivity(Intent.createChooser(shareIntent, "Share Game"));
                                e.printStackTrace();
                            }

                            }
                    });
                }catch (Exception e){llLoading.setVisibility(View.GONE);e.printStackTrace();}
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Recreates the screen when the event carries action 0; any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetApp(EventMainActivity event) {

        if (event.getAction() == 0) {
            recreate();
        }

    }





}
