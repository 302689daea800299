package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.AdView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists feature thread cards with banner ads mixed in. View type 0 is a thread card and any other
 * type is an ad row.
 */
public class FeatureAdapter extends CoverImageBinder {
    Context context;
    List<LastPost.Results> items;

    public FeatureAdapter(Context c) {
        this.context = c;
        items = new ArrayList<>();
    }

    /**
     * Incremented for background styles 0 to 4 and reset to 0 for style 5.
     */
    int alternateIndex = 0;


    /**
     * Launch errors are caught and printed, so a bad item cannot crash the click handler.
     */
    private void openThread(LastPost.Results item, View view) {
        try {

            DetailItemActivity.launch(context, item.getThread_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The start position is read before adding. For example, 10 existing rows plus 5 new ones
     * notify the range (10, 5).
     */
    public void appendItems(List<LastPost.Results> items) {
        int pos = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(pos, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The type returned here must agree with onCreateViewHolder, where any non-zero type inflates
     * an ad container.
     */
    @Override
    public int getItemViewType(int position) {
        // entries without a forum id are ad placeholders
        if (items.get(position).getForum_id() == null) {
            String s = "" + position;
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The given items are copied into this adapter's own list, and every row is refreshed.
     */
    public void replaceItems(List<LastPost.Results> items) {
        setAdCounter(0);
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only thread cards are bound here. Ad rows get their content when they are created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeatureHolder) {
            FeatureHolder viewHolder = (FeatureHolder) holder;
            LastPost.Results item = items.get(position);


            viewHolder.tvTitle.setText(item.getThread_title());

            // Style 0 uses the plain text colour. Styles 1 to 5 use a light title with
            // content-coloured text. Any other value changes neither the background nor the
            // colours, so a recycled holder keeps the previous row's look.
            if (item.getBackground_Int() == 0) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_0);
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text));
                alternateIndex++;
            } else if (item.getBackground_Int() == 1) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_1);
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                alternateIndex++;
            } else if (item.getBackground_Int() == 2) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_2);
                alternateIndex++;

                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            } else if (item.getBackground_Int() == 3) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_3);
                alternateIndex++;

                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            } else if (item.getBackground_Int() == 4) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_4);
                alternateIndex++;

                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            } else if (item.getBackground_Int() == 5) {
                viewHolder.backgroundView.setImageResource(R.drawable.shape_bg_5);
                alternateIndex = 0;
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                viewHolder.textView15.setTextColor(context.getResources().getColor(R.color.text_content));
            }

            loadCover(context, item, viewHolder.svCover, viewHolder.svBgCover);

            // The avatar is requested at 40dp by 40dp, converted to pixels for this context.
            ImageLoader.loadResized(viewHolder.svAvatar,
                    item.getThumbnail(),
                    KeyboardUtils.dpToPx(context, 40),
                    KeyboardUtils.dpToPx(context, 40));

            viewHolder.tvTitle.setText(item.getName());


            if (item.isThread_is_sticky()) {
                viewHolder.view_Feature.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_Feature.setVisibility(View.GONE);
            }

            // Every thread row must have a non-null first post, or this line throws.
            if (item.getFirst_post().is18Up()) {
                viewHolder.svViewWarning.setVisibility(View.VISIBLE);
            } else {
                viewHolder.svViewWarning.setVisibility(View.GONE);
            }

            // The description comes first from the short description, then from the package
            // description, then from a fixed "press to view" string. HTML in either text is
            // rendered in compact mode.
            if (item.getShort_description() != null && item.getShort_description().length() > 0) {
                viewHolder.tvContent.setText(HtmlCompat.fromHtml(item.getShort_description(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else if (item.getInFoPackage() != null && item.getInFoPackage().getDescription() != null && item.getInFoPackage().getDescription().length() > 0) {
                viewHolder.tvContent.setText(HtmlCompat.fromHtml(item.getInFoPackage().getDescription(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else {
                viewHolder.tvContent.setText(context.getResources().getString(R.string.press_to_view_game_details));
            }

            // The listener is set on every bind so it captures this row's item, not the item the
            // holder first showed.
            ClickUtils.setOnClick(view -> {
                openThread(item, view);
            }, viewHolder.itemView);

            // A rating of "0.0" hides the rating view, and any other string is shown as it is.
            // Without package info or a rating, the text becomes "4.5" and is shown.
            if (item.getInFoPackage() != null && item.getInFoPackage().getRating() != null) {
                if (item.getInFoPackage().getRating().equalsIgnoreCase("0.0")) {
                    viewHolder.textView15.setVisibility(View.GONE);
                } else {
                    viewHolder.textView15.setVisibility(View.VISIBLE);
                    viewHolder.textView15.setText(item.getInFoPackage().getRating());
                }
            } else {
                viewHolder.textView15.setVisibility(View.VISIBLE);
                viewHolder.textView15.setText("4.5");
            }

            if (item.getThread_post_count() != null) {
                viewHolder.tvCountPost.setText(NumberFormatter.format((Integer.parseInt(item.getThread_post_count()))));
                viewHolder.tvCountPost.setVisibility(View.GONE);
            } else {
                viewHolder.tvCountPost.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The ad layout's root must be a CardView, or the cast fails. Each ad holder gets its own
     * banner of ad type 1, and the banner is reused whenever the holder is recycled.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 0) {
            CardView item = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            AdView adView = new AdBannerView(context);
            adView.setTypeAds(1);
            item.addView(adView);
            return new AdHolder(item);
        } else {
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_feature, parent, false);
            return new FeatureHolder(itemview);
        }
    }


    public class FeatureHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.svCover)
        SimpleDraweeView svCover;

        @BindView(R.id.svBgCover)
        SimpleDraweeView svBgCover;

        @BindView(R.id.svAvatar)
        SimpleDraweeView svAvatar;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvContent)
        TextView tvContent;

        @BindView(R.id.textView15)
        TextView textView15;
        @BindView(R.id.textView9)
        TextView textView9;

        @BindView(R.id.tvCountPost)
        TextView tvCountPost;

        @BindView(R.id.backgroundView)
        ImageView backgroundView;

        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;

        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;

        public FeatureHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds no fields, because the banner is added to the container in onCreateViewHolder.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
        }
    }

}
