/*
 * Feeds a RecyclerView list of discover blocks, drawing each block as one of two row layouts
 * chosen from its block type. getItemViewType maps the type string to 1, 2 or -1.
 * onCreateViewHolder inflates item_feature for 2 and item_last_post for everything else.
 * onBindViewHolder hands the block at that position to the matching holder's bind. Both holders
 * are inner classes and read the adapter's context field, which onCreateViewHolder sets from the
 * parent before any holder exists. setItems replaces the list and addItems appends to it, and each
 * sends the matching change notification.
 */
package com.elrivia.diagnostic.ui.home.feature.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.discover.DiscoverPresenter;
import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends CoverImageBinder {

    /**
     * Owned list: setItems and addItems copy the caller's elements into it rather than keeping the
     * caller's list, so later edits to that list don't reach the adapter.
     */
    private List<BlockDiscoverItemRespone> items = new ArrayList<>();
    /**
     * Set from the parent in every onCreateViewHolder call. Holders use it for colors, strings,
     * pixel sizes and for launching the detail screen.
     */
    private Context context;

    /**
     * A null argument is treated as an empty list, which empties the adapter. A full
     * notifyDataSetChanged follows because old and new rows are not compared.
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
        // Row count is the list size, so an empty list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The block type must be non-null, since equals is called on it. Any type other than the
        // two large-image constants returns -1, and onCreateViewHolder draws -1 with the same
        // layout as type 1.
        if(items.get(position).getBlockType().equals(DiscoverPresenter.BLOCK_TYPE_LIST_IMAGE_LARGE)){
          return 1;
        }else if(items.get(position).getBlockType().equals(DiscoverPresenter.BLOCK_TYPE_LIST_IMAGE_LARGE_2)){
            return 2;
        }else {
            return -1;
        }
    }

    /**
     * Appends and reports only the new range, so existing rows are not rebound. A null argument
     * adds nothing and notifies a range of length 0.
     */
    public void addItems(List<BlockDiscoverItemRespone> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Read before addAll, since afterwards the count already includes the new rows. Example:
        // 10 rows plus 5 added gives notifyItemRangeInserted(10, 5).
        int originSize = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(originSize, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // ViewHolder2 is tested first. Each bind accepts a null item, and for a null item or a
        // block without an image response it leaves the row's views as they were.
        if(holder != null && holder instanceof ViewHolder2){
            ((ViewHolder2) holder).bind(items.get(position));
        }else if(holder != null && holder instanceof ViewHolder1){
            ((ViewHolder1) holder).bind(items.get(position));

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int posy) {
        // Storing the context here is what lets the inner holders resolve resources later.
        this.context = parent.getContext();
        // posy is the view type from getItemViewType. 2 picks item_feature, while 1 and -1 both
        // fall through to item_last_post.
        if (posy == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false);
            return new ViewHolder2(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_post, parent, false);
            return new ViewHolder1(view);
        }

    }


    /**
     * Row for type-2 blocks, showing a background image, the cover, the avatar, the title, an HTML
     * description, the rating, the reply count and two flags.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        /**
         * svCover gets the landscape cover and svAvatar the thumbnail.
         */
        @BindView(R.id.svCover)
        SimpleDraweeView svCover;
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
        @BindView(R.id.backgroundView)
        ImageView backgroundView;
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;
        @BindView(R.id.tvCountPost)
        TextView tvCountPost;

        public ViewHolder2(View itemView) {
            super(itemView);

            // ButterKnife.bind fills the annotated fields here, so they are set before any bind
            // call.
            ButterKnife.bind(this, itemView);

        }

        /**
         * Builds the whole row from the block's DiscoverThread, and a null item or thread returns
         * without touching the views. Both listeners are set again on every bind, so they act on
         * the current thread and not on a recycled one.
         */
        public void bind(BlockDiscoverItemRespone item) {
            if (item != null) {
                DiscoverThread thread = item.getItemImageResponse();
                if (thread != null) {

                    // backgroundApp 0 puts the text color on all four labels over shape_bg_0.
                    // Values 1 to 5 pair shape_bg_N with text_while for the title and text_content
                    // for the other labels. Any other value changes neither the image nor the
                    // colors, so a recycled row keeps the previous item's style.
                    if(thread.getBackgroundApp() == 0){
                        backgroundView.setImageResource(R.drawable.shape_bg_0);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text));
                        textView9.setTextColor(context.getResources().getColor(R.color.text));
                        textView15.setTextColor(context.getResources().getColor(R.color.text));

                    }else if(thread.getBackgroundApp() == 1){
                        backgroundView.setImageResource(R.drawable.shape_bg_1);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 2){
                        backgroundView.setImageResource(R.drawable.shape_bg_2);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 3){
                        backgroundView.setImageResource(R.drawable.shape_bg_3);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 4){
                        backgroundView.setImageResource(R.drawable.shape_bg_4);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else  if(thread.getBackgroundApp() == 5){
                        backgroundView.setImageResource(R.drawable.shape_bg_5);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        tvContent.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView15.setTextColor(context.getResources().getColor(R.color.text_content));
                    }

                    // A long press marks the title selected and returns false, so the press is not
                    // consumed here.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            tvTitle.setSelected(true);
                            return false;
                        }
                    });

                   // The warning icon shows only for adult threads.
                   if(thread.isAdult()){
                       svViewWarning.setVisibility(View.VISIBLE);
                   }else {
                       svViewWarning.setVisibility(View.GONE);
                   }
                    // A null title becomes an empty string, so a recycled row does not keep old
                    // text.
                    tvTitle.setText(thread.getThreadTitle() == null ? "" : thread.getThreadTitle());

                    // The rating is shown only when it is above zero; zero or a negative value
                    // hides the label.
                    if (thread.getRating() > 0) {
                        textView15.setText("" + thread.getRating());
                        textView15.setVisibility(View.VISIBLE);
                    } else {
                        textView15.setVisibility(View.GONE);
                    }

                    // The reply count goes through NumberFormatter and is shown whatever its
                    // value.
                    tvCountPost.setText(NumberFormatter.format(thread.getReplyCount()));

                    // A null description falls back to the press_to_view_game_details string,
                    // which then goes through the same HTML handling as a real description.
                    String description = thread.getShortDescription() == null ?context.getResources().getString(R.string.press_to_view_game_details) : thread.getShortDescription();

                    // Reduce the HTML to plain text first, then render that text as HTML again
                    Spanned rawString = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT);
                    // The first pass turns entities into literal characters. For example,
                    // "&lt;b&gt;Hi&lt;/b&gt;" becomes the text "<b>Hi</b>", which the second pass
                    // then renders as bold "Hi".
                    String replaceString = rawString.toString();
                    Spanned finalString = HtmlCompat.fromHtml(replaceString, HtmlCompat.FROM_HTML_MODE_COMPACT);
                    tvContent.setText(finalString);


                    // A null or empty thumbnail clears the avatar instead of loading it. Otherwise
                    // the load size is KeyboardUtils.dpToPx of 50 for both width and height.
                    if (thread.getThumbnail() != null && !thread.getThumbnail().isEmpty()) {
                        ImageLoader.loadResized(svAvatar, thread.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
                    } else {
                        ImageLoader.clear(svAvatar);
                    }

                    // The landscape cover follows the same null-or-empty rule but loads without a
                    // size.
                    if (thread.getCoverLand()!= null && !thread.getCoverLand().isEmpty()) {
                        ImageLoader.load(svCover, thread.getCoverLand());
                    } else {
                        ImageLoader.clear(svCover);
                    }


                    // textView9 appears only for sticky threads.
                    if (thread.isSticky()) {
                        textView9.setVisibility(View.VISIBLE);
                    } else {
                        textView9.setVisibility(View.GONE);
                    }
                    // Tapping the row opens DetailItemActivity with the thread id converted to a
                    // string. ClickUtils attaches the listener to itemView.
                    ClickUtils.setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DetailItemActivity.launch(context, String.valueOf(thread.getThreadId()));

                        }
                    },itemView);

                }



            }
        }



    }

    /**
     * Row for type-1 blocks and for any unknown block type, built on the item_last_post layout. It
     * shows the same thread data as ViewHolder2, but adds a version label and shows the
     * description as plain text.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {


        /**
         * viewparent receives the row background chosen from backgroundApp.
         */
        @BindView(R.id.viewparent)
        ConstraintLayout viewparent;
        @BindView(R.id.viewBot)
        View viewBot;
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.svCover)
        SimpleDraweeView svCover;
        @BindView(R.id.view9)
        View view9;
        @BindView(R.id.textView7)
        TextView textView7;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        /**
         * Bound to the id view_Feature even though the field is named viewFeature.
         */
        @BindView(R.id.view_Feature)
        LinearLayout viewFeature;
        @BindView(R.id.textView9)
        TextView textView9;
        @BindView(R.id.imageView6)
        ImageView imageView6;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;
        @BindView(R.id.imageView7)
        ImageView imageView7;

        public ViewHolder1(View itemView) {
            super(itemView);

            // Fields are filled here, before adapter binds run.
            ButterKnife.bind(this, itemView);

        }

        /**
         * Follows the same flow as ViewHolder2.bind. A null item or thread leaves the row
         * untouched, and every other path sets each label, image and listener.
         */
        public void bind(BlockDiscoverItemRespone item) {
            if (item != null) {
                DiscoverThread thread = item.getItemImageResponse();
                if (thread != null) {


                    // Uses the same color scheme as ViewHolder2 but covers five labels and sets
                    // the background on viewparent. Case 0 uses setBackgroundResource, while 1 to
                    // 5 set the drawable directly. Values outside 0 to 5 leave the previous style
                    // in place.
                    if(thread.getBackgroundApp() == 0){
                        viewparent.setBackgroundResource(R.drawable.shape_bg_0);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text));
                        textView7.setTextColor(context.getResources().getColor(R.color.text));
                        textView9.setTextColor(context.getResources().getColor(R.color.text));
                        textView5.setTextColor(context.getResources().getColor(R.color.text));
                        textView4.setTextColor(context.getResources().getColor(R.color.text));

                    }else if(thread.getBackgroundApp() == 1){
                        viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_1));
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView5.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView4.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 2){
                        viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_2));
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView5.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView4.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 3){
                        viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_3));
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView5.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView4.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else if(thread.getBackgroundApp() == 4){
                        viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_4));
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView5.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView4.setTextColor(context.getResources().getColor(R.color.text_content));
                    }else  if(thread.getBackgroundApp() == 5){
                        viewparent.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_5));
                        tvTitle.setTextColor(context.getResources().getColor(R.color.text_while));
                        textView7.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView9.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView5.setTextColor(context.getResources().getColor(R.color.text_content));
                        textView4.setTextColor(context.getResources().getColor(R.color.text_content));
                    }

                    // Returns false, so the long press is not consumed after selecting the title.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            tvTitle.setSelected(true);
                            return false;
                        }
                    });

                    if(thread.isAdult()){
                        svViewWarning.setVisibility(View.VISIBLE);
                    }else {
                        svViewWarning.setVisibility(View.GONE);
                    }

                    // A null title shows as empty text.
                    tvTitle.setText(thread.getThreadTitle() == null ? "" : thread.getThreadTitle());
                    // The rating and the reply count become text by string concatenation; their
                    // visibility is set further down.
                    textView4.setText("" + thread.getRating());
                    textView5.setText("" + thread.getReplyCount());
                    // A null version shows as empty.
                    tvVersion.setText(thread.getVersion() == null ? "" : thread.getVersion());
                    // The description is shown as given, with no HTML parsing, and falls back to
                    // press_to_view_game_details when null.
                    textView7.setText(thread.getShortDescription() == null ? context.getResources().getString(R.string.press_to_view_game_details) : thread.getShortDescription());

                    // The thumbnail loads with the same 50-based size as in ViewHolder2, and a
                    // null or empty URL clears the view.
                    if (thread.getThumbnail() != null && !thread.getThumbnail().isEmpty()) {
                        ImageLoader.loadResized(simpleDraweeView, thread.getThumbnail(), KeyboardUtils.dpToPx(context, 50), KeyboardUtils.dpToPx(context, 50));
                    } else {
                        ImageLoader.clear(simpleDraweeView);
                    }

                    if (thread.getCoverLand()!= null && !thread.getCoverLand().isEmpty()) {
                        ImageLoader.load(svCover, thread.getCoverLand());
                    } else {
                        ImageLoader.clear(svCover);
                    }

                    // textView9 appears only for sticky threads.
                    if (thread.isSticky()) {
                        textView9.setVisibility(View.VISIBLE);
                    } else {
                        textView9.setVisibility(View.GONE);
                    }

                    // Unlike ViewHolder2, the rating hides only when it is exactly 0, so a
                    // negative rating stays visible. The reply count below follows the same rule.
                    textView4.setVisibility(thread.getRating() == 0 ? View.GONE : View.VISIBLE);
                    textView5.setVisibility(thread.getReplyCount() == 0 ? View.GONE : View.VISIBLE);
                    // Opens the detail screen for this thread's id, the same way as ViewHolder2.
                    ClickUtils.setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DetailItemActivity.launch(context, String.valueOf(thread.getThreadId()));

                        }
                    }, itemView);

                }

            }
        }

    }
}
