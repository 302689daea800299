/*
 * Feeds a RecyclerView of discover blocks and picks one of four card layouts for each block from
 * its block type string. setItems replaces the adapter's own list and addItems appends to it; each
 * then notifies the RecyclerView, which in turn calls getItemViewType, onCreateViewHolder and
 * onBindViewHolder. A slider block becomes a cycling pager with an indicator and an ad banner. A
 * grid block becomes a three-column nested list with an optional more button. The two large-image
 * blocks become styled thread cards that open the detail screen when tapped. The context field is
 * shared: onCreateViewHolder sets it, and the holders' constructors and bind methods read it.
 */
package com.elrivia.diagnostic.ui.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.discover.DiscoverPresenter;
import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.elrivia.diagnostic.ui.home.discover.model.SliderBlock;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.elrivia.diagnostic.widget.CircleIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.demono.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends CoverImageBinder {

    /**
     * The context of the parent RecyclerView, set in onCreateViewHolder. It is null until the
     * first holder is created, so holder code reads it only after that call.
     */
    private Context context;
    /**
     * Owned by the adapter and never replaced. setItems and addItems copy entries into it rather
     * than keeping the caller's list.
     */
    private List<BlockDiscoverItemRespone> items = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder. Within
     * this adapter they only need to be distinct.
     */
    private static final int TYPE_FEATURE = 1;
    private static final int TYPE_TOP_UPDATED = 3;
    private static final int TYPE_IMAGE_LARGE = 4;
    private static final int TYPE_IMAGE_LARGE2 = 5;
    /**
     * Returned when the block type matches none of the known cases. onCreateViewHolder has no
     * layout for it.
     */
    private static final int TYPE_UNKNOWN = -1;

    /**
     * Replaces the whole list and redraws every row. A null argument empties the list; for
     * example, setItems(null) after three blocks leaves getItemCount at 0.
     */
    public void setItems(List<BlockDiscoverItemRespone> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The block type must be non-null, because equals is called on it. The checks run in
        // order, so the first match decides the type.
        String typeItem = items.get(position).getBlockType();
        if (typeItem.equals(DiscoverPresenter.BLOCK_TYPE_SLIDER))
            return TYPE_FEATURE;
        if (typeItem.equals(DiscoverPresenter.BLOCK_TYPE_GRID))
            return TYPE_TOP_UPDATED;
        if (typeItem.equals(DiscoverPresenter.BLOCK_TYPE_LIST_IMAGE_LARGE))
            return TYPE_IMAGE_LARGE;
        // This last check uses endsWith rather than equals, so any type string ending in this
        // constant maps to the second large-image card, unless an earlier check matched it first.
        if (typeItem.endsWith(DiscoverPresenter.BLOCK_TYPE_LIST_IMAGE_LARGE_2))
            return TYPE_IMAGE_LARGE2;
        return TYPE_UNKNOWN;
    }

    /**
     * Appends rows without touching the existing ones and announces only the new range. For
     * example, with 5 rows and a 3-item list, positions 5 to 7 are reported as inserted. A null
     * list inserts nothing and reports a range of 0.
     */
    public void addItems(List<BlockDiscoverItemRespone> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The start index must be read before addAll; read afterwards, it would point past the new
        // rows.
        int positionStart = getItemCount();
        this.items.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type. The slider holder receives only the
        // block's slide data, while the other holders take the whole block.
        if (holder instanceof FeatureHolder) {
            ((FeatureHolder) holder).bind(items.get(position).getSlideResponse());
        } else if (holder instanceof TopUpdatedHolder) {
            ((TopUpdatedHolder) holder).bind(items.get(position));
        } else if (holder instanceof ImageLargeHolder) {
            ((ImageLargeHolder) holder).bind(items.get(position));
        } else if (holder instanceof ImageLargeHolder2) {
            ((ImageLargeHolder2) holder).bind(items.get(position));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stores the context before any holder is built, because the holder constructors that
        // follow read this field.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FEATURE)
            return new FeatureHolder(inflater.inflate(R.layout.item_parent_forum_feature, parent, false));
        if (viewType == TYPE_TOP_UPDATED)
            return new TopUpdatedHolder(inflater.inflate(R.layout.item_parent_top_updated, parent, false));
        if (viewType == TYPE_IMAGE_LARGE) {
            return new ImageLargeHolder(inflater.inflate(R.layout.item_last_post, parent, false));
        }
        if (viewType == TYPE_IMAGE_LARGE2) {
            return new ImageLargeHolder2(inflater.inflate(R.layout.item_feature, parent, false));
        }
        return null;
    }


    /**
     * Row for the slider block: a cycling pager of slides, a circle indicator tied to it, and an
     * ad banner placed in its own container.
     */
    public class FeatureHolder extends RecyclerView.ViewHolder {

        AutoScrollViewPager viewPager;
        FrameLayout adContainer;
        CircleIndicator indicator;
        SliderAdapter adapter;

        public FeatureHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.rvFeature);
            adContainer = itemView.findViewById(R.id.ctnAds);
            indicator = itemView.findViewById(R.id.circleIndicator);
            // There is one slider adapter per holder. bind swaps its data instead of creating a
            // new adapter, so the pager and indicator stay wired to the same instance.
            adapter = new SliderAdapter(context);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            // Registering the indicator's observer lets the indicator hear of data changes in the
            // slider adapter, such as those made through setSlider.
            adapter.registerDataSetObserver(indicator.getDataSetObserver());
            viewPager.setCycle(true);
            // The banner is created in the constructor, so each holder adds exactly one banner, no
            // matter how often it is rebound.
            AdBannerView adsView = new AdBannerView(context);
            FrameLayout.LayoutParams layoutParamsItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adsView.setLayoutParams(layoutParamsItem);
            adsView.setTypeAds(1);
            adContainer.addView(adsView);
        }

        public void bind(SliderBlock slideResponse) {
            adapter.setSlider(slideResponse);
        }
    }

    /**
     * Row for the grid block: a title, a three-column nested game list and a more button whose
     * visibility comes from the block.
     */
    public class TopUpdatedHolder extends RecyclerView.ViewHolder {

        RecyclerView rvTopUpdate;
        TopGameDiscoverAdapter gameAdapter;
        View btnMore;
        TextView title;

        public TopUpdatedHolder(View itemView) {
            super(itemView);
            btnMore = itemView.findViewById(R.id.btnMoreTopUpdate);
            rvTopUpdate = itemView.findViewById(R.id.rvTopUpdate);
            title = itemView.findViewById(R.id.textView);
            // The layout manager is set once per holder; bind only replaces the adapter.
            rvTopUpdate.setLayoutManager(new GridLayoutManager(context, 3));
        }

        /**
         * A new grid adapter is created on every bind. getGridBlockRespone() and getItems() must be
         * non-null. A null title falls back to the top_updated_games string.
         */
        public void bind(BlockDiscoverItemRespone item) {
            gameAdapter = new TopGameDiscoverAdapter(item.getGridBlockRespone().getItems().getList());
            rvTopUpdate.setAdapter(gameAdapter);
            title.setText(item.getTitle() == null ? context.getResources().getString(R.string.top_updated_games) : item.getTitle());
            btnMore.setVisibility(item.getGridBlockRespone().isShowMore() ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a click on a recycled row uses the block
            // currently shown rather than an earlier one.
            btnMore.setOnClickListener(view -> onMoreClick(item, view));
        }

        /**
         * Opens the genre screen using the block title and the api's value, slug and key. api must
         * be non-null whenever the button can be clicked.
         */
        private void onMoreClick(BlockDiscoverItemRespone item, View view) {
            GameByGenreActivity.launch(item.getTitle(), context, item.getGridBlockRespone().getItems().getApi().getValue(), item.getGridBlockRespone().getItems().getApi().getSlug(), item.getGridBlockRespone().getItems().getApi().getKey());
        }

    }

    /**
     * Card for the first large-image block type, inflated from item_last_post. bind styles it by
     * the thread's background index, then fills in the text, images, badges and tap handling.
     */
    public class ImageLargeHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;
        @BindView(R.id.viewparent)
        ConstraintLayout viewparent;


        public ImageLargeHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields. Every listed id has to be present in
            // item_last_post, because each lookup is required.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final BlockDiscoverItemRespone item) {
            // A null block, or a block without thread data, returns before any view is changed.
            if (item == null) {
                return;
            }
            DiscoverThread itemThread = item.getItemImageResponse();
            if (itemThread == null) {
                return;
            }
            // The background index selects the card drawable and matching text colors
            if (itemThread.getBackgroundApp() == 0) {
                viewparent.setBackgroundResource(R.drawable.shape_bg_0);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text));
                textView7.setTextColor(context.getResources().getColor(R.color.text));
                textView9.setTextColor(context.getResources().getColor(R.color.text));
                textView4.setTextColor(context.getResources().getColor( R.color.text));
            }else if (itemThread.getBackgroundApp() == 1) {
                // Indices 1 to 5 share the text_while title color and the text_content colors;
                // they differ only in the drawable.
                viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_1));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                textView4.setTextColor(context.getResources().getColor( R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 2) {
                viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_2));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                textView4.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 3) {
                viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_3));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                textView4.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 4) {
                viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_4));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                textView4.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 5) {
                viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_5));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                textView4.setTextColor(context.getResources().getColor(R.color.text_content));
            }
            // A long press marks the title as selected. Returning false leaves the long press
            // unconsumed, so other long-press handling can still run.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    tvTitle.setSelected(true);
                    return false;
                }
            });
            // The warning icon shows only for threads flagged as adult.
            if (itemThread.isAdult()) {
                svViewWarning.setVisibility(View.VISIBLE);
            } else
                svViewWarning.setVisibility(View.GONE);
            tvTitle.setText(itemThread.getThreadTitle() == null ? "" : itemThread.getThreadTitle() );
            // The rating is turned into text by string concatenation. It is hidden a few lines
            // below when it equals 0.
            textView4.setText(itemThread.getRating() + "");
            textView5.setText(NumberFormatter.format(itemThread.getReplyCount()));
            // A non-null version gets a v prefix, so 1.2 shows as v1.2; a null version shows
            // nothing.
            tvVersion.setText(itemThread.getVersion() != null ? "v" + itemThread.getVersion() : "");

            // The description is parsed as HTML twice, so escaped markup is rendered. For example,
            // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold "Hi". A null description
            // falls back to the press_to_view_game_details string.
            String des = HtmlCompat.fromHtml(itemThread.getShortDescription() == null ? context.getResources().getString(R.string.press_to_view_game_details) : itemThread.getShortDescription(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
            // The string from the first parse is parsed again here, which gives the double parse
            // described above.
            textView7.setText(HtmlCompat.fromHtml(des, HtmlCompat.FROM_HTML_MODE_COMPACT));

            // The thumbnail is requested at 50 by 50 dp, converted to pixels, while the cover
            // below is loaded with no size given.
            ImageLoader.loadResized(simpleDraweeView, itemThread.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
            ImageLoader.load(svCover, itemThread.getCoverLand());
            // Only a rating of exactly 0 hides the field, so any non-zero value stays visible.
            // ImageLargeHolder2 instead shows the rating only when it is above 0.
            textView4.setVisibility(itemThread.getRating() == 0 ? View.GONE : View.VISIBLE);
            // Sticky threads show the textView9 marker; all other threads hide it.
            if (itemThread.isSticky()) {
                textView9.setVisibility(View.VISIBLE);
            } else {
                textView9.setVisibility(View.GONE);
            }
            // A tap opens the detail screen for this thread and passes its id as a string; for
            // example, id 42 is sent as "42".
            ClickUtils.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailItemActivity.launch(context, String.valueOf(itemThread.getThreadId()));
                }
            }, itemView);
        }
    }

    /**
     * Card for the second large-image block type, inflated from item_feature. It follows the same
     * steps as ImageLargeHolder, but draws its style into backgroundView and shows the rating and
     * post count in different fields.
     */
    public class ImageLargeHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.svCover) SimpleDraweeView svCover;
        @BindView(R.id.svAvatar) SimpleDraweeView svAvatar;
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvContent) TextView tvContent;
        @BindView(R.id.textView15) TextView textView15;
        @BindView(R.id.tvCountPost) TextView tvCountPost;
        /**
         * Declared as a plain View because the only thing set on it is visibility.
         */
        @BindView(R.id.textView9) View textView9;
        @BindView(R.id.backgroundView) ImageView backgroundView;
        @BindView(R.id.view_Feature) LinearLayout view_Feature;
        @BindView(R.id.svViewWarning) ImageView svViewWarning;

        public ImageLargeHolder2(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        public void bind(final BlockDiscoverItemRespone item) {
            if (item == null) {
                return;
            }
            DiscoverThread itemThread = item.getItemImageResponse();
            if (itemThread == null) {
                return;
            }
            // The background index selects the card drawable and matching text colors
            if (itemThread.getBackgroundApp() == 0) {
                // Here the style drawable becomes the image of backgroundView, not the root
                // background as in ImageLargeHolder.
                backgroundView.setImageResource(R.drawable.shape_bg_0);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text));
                tvContent.setTextColor(context.getResources().getColor(R.color.text));
                textView15.setTextColor(context.getResources().getColor(R.color.text));
            }else if (itemThread.getBackgroundApp() == 1) {
                backgroundView.setImageResource(R.drawable.shape_bg_1);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 2) {
                backgroundView.setImageResource(R.drawable.shape_bg_2);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 3) {
                backgroundView.setImageResource(R.drawable.shape_bg_3);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 4) {
                backgroundView.setImageResource(R.drawable.shape_bg_4);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }else if (itemThread.getBackgroundApp() == 5) {
                backgroundView.setImageResource(R.drawable.shape_bg_5);
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }
            // The long-press behavior is the same as in ImageLargeHolder: the title is selected
            // and the event is left unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    tvTitle.setSelected(true);
                    return false;
                }
            });
            if (itemThread.isAdult()) {
                svViewWarning.setVisibility(View.VISIBLE);
            } else
                svViewWarning.setVisibility(View.GONE);
            tvTitle.setText(itemThread.getThreadTitle() == null ? "" : itemThread.getThreadTitle() );
            // Rating text is written only when the rating is positive. For 0 or below, the field
            // is hidden and its text is left unchanged.
            if (itemThread.getRating() > 0) {
                textView15.setText(itemThread.getRating()+"");
                textView15.setVisibility(View.VISIBLE);
            } else
                textView15.setVisibility(View.GONE);
            tvCountPost.setText(NumberFormatter.format(itemThread.getReplyCount()));
            // The same double HTML parse and the same fallback string as in ImageLargeHolder.
            String des = HtmlCompat.fromHtml(itemThread.getShortDescription() == null ? context.getResources().getString(R.string.press_to_view_game_details) : itemThread.getShortDescription(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
            tvContent.setText(HtmlCompat.fromHtml(des, HtmlCompat.FROM_HTML_MODE_COMPACT));

            // The avatar is loaded at 50 by 50 dp converted to pixels; the cover is loaded at its
            // given size.
            ImageLoader.loadResized(svAvatar, itemThread.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
            ImageLoader.load(svCover, itemThread.getCoverLand());
            if (itemThread.isSticky()) {
                textView9.setVisibility(View.VISIBLE);
            } else {
                textView9.setVisibility(View.GONE);
            }
            // A tap opens the detail screen for this thread, with the thread id passed as a
            // string.
            ClickUtils.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailItemActivity.launch(context, String.valueOf(itemThread.getThreadId()));
                }
            }, itemView);
        }
    }
}
