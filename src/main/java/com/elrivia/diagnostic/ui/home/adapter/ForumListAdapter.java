/*
 * Feeds a RecyclerView screen with five fixed header rows followed by one row per entry in
 * lastPosts. Position 0 shows a paging feature banner, positions 1 and 2 show the first two
 * genres, position 3 a grid of top updated posts and position 4 a horizontal category list. From
 * position 5 on, each post is shown as a post card, or as a banner ad when its forum id is null.
 * The setters replace one data list and notify only the row that shows it, while onBindViewHolder
 * picks what to bind by the holder's class and maps post rows to position minus 5.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.AdView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.data.model.forums.TopHot;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.categorydetail.CategoryDetailActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.elrivia.diagnostic.widget.CircleIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.demono.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends CoverImageBinder for loadCover, which LastPostViewHolder.bind reaches through the
 * adapter instance passed to it.
 */
public class ForumListAdapter extends CoverImageBinder {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private final static int TYPE_FEATURE = 1;
    private final static int TYPE_UPDATED_TOP = 2;
    private final static int TYPE_CATEGORY = 3;
    private final static int TYPE_EMULATOR = 7;
    private final static int TYPE_LAST_POST = 4;
    private final static int TYPE_AD = 6;
    private Context context;
    private OnForumClickListener listener;
    /**
     * Posts shown from position 5 on. Entries with a null forum id occupy ad rows but still count
     * toward getItemCount and keep their index.
     */
    private List<LastPost.Results> lastPosts;
    private List<LastPost.Results> topUpdated;
    private List<TopHot> features;
    private List<Category.ItemBean> categories;
    /**
     * Only the first two genres are shown, at positions 1 and 2.
     */
    private List<ItemGenre> genres;

    /**
     * Every list starts empty, so getItemCount returns 5 and the header rows can be created before
     * any data arrives.
     */
    public ForumListAdapter(Context context, OnForumClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.features = new ArrayList<>();
        this.topUpdated = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.lastPosts = new ArrayList<>();
        this.genres = new ArrayList<>();
    }

    /**
     * A null argument becomes an empty list. The range (1, 2) means two rows starting at position
     * 1, the two genre rows. With fewer than two genres, onBindViewHolder's lookup throws and the
     * exception is caught, leaving that row's views unchanged.
     */
    public void setGenres(List<ItemGenre> genres) {
        this.genres = (genres == null) ? new ArrayList<>() : genres;
        this.notifyItemRangeChanged(1, 2);
    }

    /**
     * Five fixed header rows plus one per post; for example, 3 posts give 8 rows.
     */
    @Override
    public int getItemCount() {
        return lastPosts.size() + 5;
    }

    /**
     * Positions 1 and 2 share one type, so a single CategoryViewHolder layout serves both genre
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_FEATURE;
            case 1:
                return TYPE_EMULATOR;
            case 2:
                return TYPE_EMULATOR;
            case 3:
                return TYPE_UPDATED_TOP;
            case 4:
                return TYPE_CATEGORY;
            default:
                // Posts without a forum id are ad slots
                if (lastPosts.get(position - 5).getForum_id() == null) {
                    return TYPE_AD;
                }
                return TYPE_LAST_POST;
        }
    }

    /**
     * Rebinds only position 0, the feature pager.
     */
    public void setFeatures(List<TopHot> features) {
        this.features = features;
        this.notifyItemChanged(0);
    }

    /**
     * Replaces the posts with a first page, so a refreshed first page does not show its posts twice.
     */
    public void addLastPosts(List<LastPost.Results> posts) {
        this.lastPosts.clear();
        this.lastPosts.addAll(posts);
        this.notifyDataSetChanged();
    }

    /**
     * startIndex is read before the add, and getItemCount already includes the five header rows,
     * so the insert lands after the current last row. For example, with 10 posts the count is 15,
     * and 4 new posts are inserted at positions 15 to 18.
     */
    public void addLastPostsRange(List<LastPost.Results> posts) {
        int startIndex = this.getItemCount();
        this.lastPosts.addAll(posts);
        this.notifyItemRangeInserted(startIndex, posts.size());
    }

    /**
     * Position 4 is the category row, bound by ProductSmallViewHolder.
     */
    public void setCategories(List<Category.ItemBean> categories) {
        this.categories = categories;
        this.notifyItemChanged(4);
    }

    /**
     * Position 3 is the top updated row, bound by TopUpdatedViewHolder.
     */
    public void setTopUpdated(List<LastPost.Results> top) {
        topUpdated = top;
        this.notifyItemChanged(3);
    }

    /**
     * Dispatches on the holder's class, not on the view type, so each branch must match the holder
     * that onCreateViewHolder built for that type. Ad holders match no branch; their banner is
     * attached when the holder is created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeatureViewHolder) {
            FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
            viewHolder.bind(features);
            return;
        } else if (holder instanceof TopUpdatedViewHolder) {
            TopUpdatedViewHolder viewHolder = (TopUpdatedViewHolder) holder;
            // The click listener is set again on every bind, replacing the previous one. It checks
            // listener at click time because the constructor accepts whatever is passed, including
            // null.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onForumClick();
                    }
                }
            });
            viewHolder.bind(topUpdated);
            return;
        } else if (holder instanceof ProductSmallViewHolder) {
            ProductSmallViewHolder viewHolder = (ProductSmallViewHolder) holder;
            viewHolder.bind(categories);
            return;
        } else if (holder instanceof LastPostViewHolder) {
            LastPostViewHolder viewHolder = (LastPostViewHolder) holder;
            // Header rows take positions 0 to 4, so position 5 maps to lastPosts index 0.
            viewHolder.bind(lastPosts.get(position - 5), this);
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Position 1 shows genres[0] and position 2 shows genres[1]. An exception from a short
            // genre list, for example when only one genre is set, is caught and printed, so the
            // row keeps its previous content.
            try {
                if (position == 1) {
                    viewHolder.bind(genres.get(0));
                } else viewHolder.bind(genres.get(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the adapter's context, except for the ad and genre rows, which use the
        // parent's context.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_FEATURE: {
                View view = layoutInflater.inflate(R.layout.item_parent_forum_feature, parent, false);
                return new FeatureViewHolder(context, view);
            }
            case TYPE_UPDATED_TOP: {
                View view = layoutInflater.inflate(R.layout.item_parent_top_updated, parent, false);
                return new TopUpdatedViewHolder(context, view);
            }
            case TYPE_CATEGORY: {
                View view = layoutInflater.inflate(R.layout.item_parent_forum, parent, false);
                return new ProductSmallViewHolder(context, view);
            }
            // Each ad row gets its own AdBannerView of type 2 inside a CardView container, so no
            // per-position binding is needed later.
            case TYPE_AD:
                CardView cardView = (CardView) LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);

                AdView adView = new AdBannerView(context);
                adView.setTypeAds(2);
                cardView.addView(adView);
                return new AdViewHolder(cardView);
            case TYPE_EMULATOR: {
                View view = layoutInflater.inflate(R.layout.item_category, parent, false);
                return new CategoryViewHolder(parent.getContext(), view);
            }
            // TYPE_LAST_POST and any other unmatched type fall through to the post card layout.
            default:
                View view = layoutInflater.inflate(R.layout.item_last_post, parent, false);
                return new LastPostViewHolder(context, view, listener);
        }
    }

    /**
     * Called when the more button in the top updated row is clicked.
     */
    public interface OnForumClickListener {
        void onForumClick();
    }

    /**
     * Shows one genre: its title, a two-column grid of its items, and a more button that opens the
     * genre's item list in CategoryDetailActivity.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CategoryAdapter adapter;
        private Context context;
        private TextView moreButton;
        private TextView titleView;
        private RecyclerView categoryList;

        public CategoryViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            categoryList = view.findViewById(R.id.rcvCategory);
            moreButton = view.findViewById(R.id.tvMoreCategory);
            titleView = view.findViewById(R.id.tvTitleCategory);
            adapter = new CategoryAdapter();
            categoryList.setLayoutManager(new GridLayoutManager(context, 2));
            categoryList.setAdapter(adapter);
        }

        private void openCategory(ItemGenre itemGenre, View view) {
            CategoryDetailActivity.start(context, itemGenre.getItems());
        }

        /**
         * When the genre has no item list, the grid adapter is left as it was. The more button's
         * handler captures this genre, so rebinding the holder to another genre replaces it.
         */
        public void bind(ItemGenre itemGenre) {
            titleView.setText(itemGenre.getTitle());
            if (itemGenre.getItems() != null) {
                adapter.setLimitedItems(itemGenre.getItems());
            }
            moreButton.setOnClickListener(view -> {
                openCategory(itemGenre, view);
            });
        }
    }

    /**
     * Post card row whose view fields are filled by ButterKnife.bind through
     * ForumListAdapter$LastPostViewHolder_ViewBinding. That binding requires every id below to
     * exist in item_last_post.
     */
    public static class LastPostViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.textView9)
        TextView textView9;
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        @BindView(R.id.textView7)
        TextView textView7;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.svCover)
        SimpleDraweeView svCover;
        @BindView(R.id.svBgCover)
        SimpleDraweeView svBgCover;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;

        public LastPostViewHolder(Context context, View view, OnForumClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;
        }

        /**
         * Opens the detail screen for the post's thread id.
         */
        private void openDetail(LastPost.Results post, View view) {
            if (post.getFirst_post() != null) {
                post.getFirst_post().getDisplay();
            }
            DetailItemActivity.launch(context, post.getThread_id());
        }

        /**
         * Every view except textView9 is set on each call. The adapter is passed in because
         * loadCover is an adapter method and this holder class is static.
         */
        public void bind(LastPost.Results post, ForumListAdapter adapter) {
            // Returning false reports the long press as not consumed; the listener only marks the
            // title selected.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tvTitle.setSelected(true);
                    return false;
                }
            });
            // The age warning is shown only when a first post exists and its is18Up is true; both
            // other cases hide it.
            if (post.getFirst_post() == null)
                svViewWarning.setVisibility(View.GONE);
            else if (post.getFirst_post().is18Up()) {
                svViewWarning.setVisibility(View.VISIBLE);
            } else {
                svViewWarning.setVisibility(View.GONE);
            }
            // A null or empty name falls back to the thread title.
            if (post.getName() != null && post.getName().length() > 0) {
                tvTitle.setText(post.getName());
            } else {
                tvTitle.setText(post.getThread_title());
            }
            if (post.getInFoPackage() != null && post.getInFoPackage().getRating() != null) {
                textView4.setText(post.getInFoPackage().getRating());
            } else {
                textView4.setText("");
            }
            // thread_post_count must be a decimal integer string. Integer.parseInt throws
            // NumberFormatException for null or any other text, and that stops the bind.
            textView5.setText(NumberFormatter.format(Integer.parseInt(post.getThread_post_count())));
            // The description falls back in this order: the short description if non-empty, then
            // the package description if present, then the press_to_view_game_details string.
            if (post.getShort_description() != null && post.getShort_description().length() > 0) {
                textView7.setText(post.getShort_description());
            } else {
                if (post.getInFoPackage() != null && post.getInFoPackage().getDescription() != null) {
                    textView7.setText(post.getInFoPackage().getDescription());
                } else
                    textView7.setText(context.getResources().getString(R.string.press_to_view_game_details));
            }
            // Each loading branch passes post.getThumbnail() resized to 50dp square. When no
            // branch loads, a null URI clears the view so a recycled row drops its old image.
            LastPost.InfoFields infoFields = post.getInfoFields();
            if (infoFields != null) {
                if (infoFields.getThumbnail() != null) {
                    ImageLoader.loadResized(simpleDraweeView, post.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
                } else if (post.getThumbnail() != null) {
                    ImageLoader.loadResized(simpleDraweeView, post.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
                } else {
                    simpleDraweeView.setImageURI((String) null);
                }
            } else {
                if (post.getThumbnail() != null) {
                    ImageLoader.loadResized(simpleDraweeView, post.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
                } else {
                    simpleDraweeView.setImageURI((String) null);
                }
            }
            // The cover and background cover are loaded by the CoverImageBinder base method.
            adapter.loadCover(context, post, svCover, svBgCover);
            tvVersion.setText(post.getVersion());
            // The feature marker is visible only for sticky threads.
            if (post.isThread_is_sticky()) {
                view_Feature.setVisibility(View.VISIBLE);
            } else view_Feature.setVisibility(View.GONE);
            // Click handling is registered through ClickUtils with a lambda that captures the post
            // bound here.
            ClickUtils.setOnClick(view -> openDetail(post, view), itemView);
        }
    }

    /**
     * Horizontal list of category items for position 4; bind hands the whole list to
     * ProductSmallListAdapter.addItems.
     */
    public static class ProductSmallViewHolder extends RecyclerView.ViewHolder {
        ProductSmallListAdapter adapter;
        RecyclerView list;

        public ProductSmallViewHolder(Context context, View view) {
            super(view);
            list = view.findViewById(R.id.rvModSection);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ProductSmallListAdapter(context);
            list.setAdapter(adapter);
        }

        public void bind(List<Category.ItemBean> categories) {
            adapter.addItems(categories);
        }
    }

    /**
     * Three-column grid of top updated posts for position 3. The listener for moreButton is set by
     * the outer adapter's onBindViewHolder, not here.
     */
    public static class TopUpdatedViewHolder extends RecyclerView.ViewHolder {
        TopUpdatedAdapter adapter;
        RecyclerView list;
        View moreButton;

        public TopUpdatedViewHolder(Context context, View view) {
            super(view);
            moreButton = view.findViewById(R.id.btnMoreTopUpdate);
            list = view.findViewById(R.id.rvTopUpdate);
            list.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new TopUpdatedAdapter(context);
            list.setAdapter(adapter);
        }

        public void bind(List<LastPost.Results> items) {
            adapter.setResults(items);
        }
    }

    /**
     * Auto-scrolling pager of feature items with a circle indicator, plus a banner ad created once
     * per holder in the constructor.
     */
    public static class FeatureViewHolder extends RecyclerView.ViewHolder {
        TopHotPagerAdapter adapter;
        AutoScrollViewPager pager;
        CircleIndicator indicator;
        private final FrameLayout adContainer;

        public FeatureViewHolder(Context context, View view) {
            super(view);
            pager = view.findViewById(R.id.rvFeature);
            adContainer = view.findViewById(R.id.ctnAds);
            indicator = view.findViewById(R.id.circleIndicator);
            adapter = new TopHotPagerAdapter(context);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
            // Registering the indicator's observer means the indicator is notified whenever the
            // pager adapter reports a data change.
            adapter.registerDataSetObserver(indicator.getDataSetObserver());
            pager.setCycle(true);

            AdBannerView adBanner = new AdBannerView(context);
            adBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // Type 1 is used for this header banner, while ad rows in the list use type 2.
            adBanner.setTypeAds(1);
            adContainer.addView(adBanner);
        }

        public void bind(List<TopHot> items) {
            adapter.setPages(items);
        }
    }

    /**
     * Inner class with no bound fields; its only content is the ad banner added in
     * onCreateViewHolder.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View itemView) {
            super(itemView);
        }

    }
}
