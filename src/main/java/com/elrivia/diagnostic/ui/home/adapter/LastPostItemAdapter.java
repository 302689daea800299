/*
 * Lists forum threads in a RecyclerView, one row per entry in threads, shown as a post card or,
 * when the thread id is 0, as a banner ad row. replaceThreads swaps the whole list and redraws,
 * while appendThreads adds a page at the end and notifies only the inserted range.
 * onBindViewHolder fills the card views directly from the thread and wires a click that opens the
 * thread's detail screen.
 */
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.AdView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LastPostItemAdapter extends CoverImageBinder {

    /**
     * Rows in display order. Ad rows are entries with thread id 0 and stay in this list, so
     * positions map one to one to indices.
     */
    List<ListThreadResponse.ThreadsBean> threads;
    private Context context;


    public LastPostItemAdapter(Context context) {
        this.context = context;
        this.threads = new ArrayList<>();
    }

    /**
     * Thread ids are numeric here, but the detail screen takes a String, so String.valueOf
     * converts them.
     */
    private void openThread(ListThreadResponse.ThreadsBean bean, View view) {
        DetailItemActivity.launch(context, String.valueOf(bean.getThread_id()));
    }

    /**
     * The start index is taken before adding, so with 20 threads and a page of 10, the insert
     * covers positions 20 to 29.
     */
    public void appendThreads(List<ListThreadResponse.ThreadsBean> threads) {
        int startIndex = this.getItemCount();
        this.threads.addAll(threads);
        this.notifyItemRangeInserted(startIndex, threads.size());
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    /**
     * Type 1 marks an ad row and type 0 a thread row; onCreateViewHolder treats every non-zero
     * type as an ad.
     */
    @Override
    public int getItemViewType(int position) {
        // Threads with id 0 are ad slots
        if (threads.get(position).getThread_id() == 0) {
            String s = position + "";
            return 1;
        } else return 0;
    }

    /**
     * Clears and refills the same list instance, then redraws every row.
     */
    public void replaceThreads(List<ListThreadResponse.ThreadsBean> threads) {
        this.threads.clear();
        this.threads.addAll(threads);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders fail this check and are left as they were created.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ListThreadResponse.ThreadsBean post = threads.get(position);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    viewHolder.tvTitle.setSelected(true);
                    return false;
                }
            });
            if (post.is18Up()) {
                viewHolder.svViewWarning.setVisibility(View.VISIBLE);
            } else {
                viewHolder.svViewWarning.setVisibility(View.GONE);
            }
            if (post.getName() != null && post.getName().length() > 0) {
                viewHolder.tvTitle.setText(post.getName());
            } else {
                viewHolder.tvTitle.setText(post.getThread_title());
            }
            // textView4 gets the rating as it is. textView5 gets reply_count converted with
            // Integer.valueOf, which throws NumberFormatException if the count is null or not a
            // decimal integer.
            viewHolder.textView4.setText(post.getRating());
            viewHolder.textView5.setText(NumberFormatter.formatCount(Integer.valueOf(post.getReply_count())));
            // A null or empty short description shows the press_to_view_game_details string
            // instead.
            if (post.getShortDescription() != null && post.getShortDescription().length() > 0) {
                viewHolder.textView7.setText(post.getShortDescription());
            } else {
                viewHolder.textView7.setText(context.getResources().getString(R.string.press_to_view_game_details));
            }
            // The thumbnail is loaded at 40dp square. A null thumbnail clears the view so a
            // recycled row does not keep the previous image.
            if (post.getThumbnail() != null) {
                ImageLoader.loadResized(viewHolder.simpleDraweeView, post.getThumbnail(), KeyboardUtils.dpToPx(context, 40), KeyboardUtils.dpToPx(context, 40));
            } else {
                viewHolder.simpleDraweeView.setImageURI((String) null);
            }
            // The landscape cover is preferred. When it is missing or empty, the thumbnail fills
            // both cover views. With neither, both views are cleared.
            if (post.getCoverLand() != null && post.getCoverLand().length() > 0) {
                ImageLoader.load(viewHolder.svCover, post.getCoverLand());
                ImageLoader.loadBackground(context, viewHolder.svBgCover, post.getCoverLand());
            } else if (post.getThumbnail() != null) {
                ImageLoader.load(viewHolder.svCover, post.getThumbnail());
                ImageLoader.loadBackground(context, viewHolder.svBgCover, post.getThumbnail());
            } else {
                viewHolder.svCover.setImageURI((String) null);
                viewHolder.svBgCover.setImageURI((String) null);
            }
            viewHolder.tvVersion.setText(post.getVersion());
            if (post.getSticky()) {
                viewHolder.view_Feature.setVisibility(View.VISIBLE);
            } else viewHolder.view_Feature.setVisibility(View.GONE);
            // Click handling goes through ClickUtils with a lambda that captures this row's
            // thread.
            ClickUtils.setOnClick((view) -> {
                openThread(post, view);
            }, viewHolder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any non-zero type gets a new AdBannerView of type 2 inside a CardView; type 0 gets the
        // post card layout.
        if (viewType != 0) {
            CardView cardview = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ad_container, parent, false);
            AdView adView = new AdBannerView(context);
            adView.setTypeAds(2);
            cardview.addView(adView);
            holder = new LastPostAdViewHolder(cardview);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_last_post, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Static holder whose fields ButterKnife.bind fills through
     * LastPostItemAdapter$ViewHolder_ViewBinding. textView9 is bound but not set by
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ad row holder with no bound fields; its only content is the banner added at creation.
     */
    public class LastPostAdViewHolder extends RecyclerView.ViewHolder {

        LastPostAdViewHolder(View itemView) {
            super(itemView);
        }

    }
}
