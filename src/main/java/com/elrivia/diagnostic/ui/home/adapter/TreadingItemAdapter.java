/*
 * Shows a ranked list of threads in a RecyclerView, mixing regular rows with ad rows built in
 * code. An entry whose thread id is 0 gets view type 1 and is rendered as a card holding an ad
 * banner; every other entry gets type 2 and the inflated item layout. setThreads clears and
 * refills the internal list with a full refresh, while addThreads appends and announces only the
 * inserted range. A row click opens the item detail by thread id, and a click on the developer
 * name opens a list screen for that developer.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.AdInjectingAdapter;
import com.elrivia.diagnostic.AdView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.more.LoadMoreActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TreadingItemAdapter extends AdInjectingAdapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: setThreads and addThreads copy entries into this list rather than
     * keeping the caller's list.
     */
    private List<ListThreadResponse.ThreadsBean> threads;

    public TreadingItemAdapter(Context mContext) {
        this.context = mContext;
        this.threads = new ArrayList<>();
    }

    private void onItemClick(ListThreadResponse.ThreadsBean threadsBean, View view) {
        String package_name = threadsBean.getPackage_name();
        DetailItemActivity.launch(context, String.valueOf(threadsBean.getThread_id()));
    }

    private void onDeveloperClick(ListThreadResponse.ThreadsBean threadsBean, View view) {
        LoadMoreActivity.start(context, threadsBean.getDeveloper(), String.valueOf(threadsBean.getDeveloperId()), "", "", 1);
    }

    public void addThreads(List<ListThreadResponse.ThreadsBean> updates) {
        // The size is taken before the append so the notification covers exactly the new rows. For
        // example, 10 existing rows plus 5 updates notifies positions 10 to 14.
        int size = this.getItemCount();
        this.threads.addAll(updates);
        notifyItemRangeInserted(size, this.getItemCount() - size);
    }

    @Override
    public int getItemCount() {
        return this.threads.size();
    }

    // 1: ad slot (thread id 0), 2: regular thread row
    @Override
    public int getItemViewType(int position) {
        // Entries are classified by content, not position, so an ad appears wherever the data puts
        // a zero-id entry.
        if (threads.get(position).getThread_id() == 0) {
            String addString = position + "";
            return 1;
        } else {
            return 2;
        }
    }

    public void setThreads(List<ListThreadResponse.ThreadsBean> threads) {
        this.threads.clear();
        this.threads.addAll(threads);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ListThreadResponse.ThreadsBean threadsBean = threads.get(position);
        // Ad rows get no per-position data; their banner is attached when the holder is created.
        if (holder instanceof AdViewHolder) {
            CardView cardView = (CardView) ((AdViewHolder) holder).itemView;
        } else if (holder instanceof ViewHolder) {
            // The title falls back in order: the name if non-empty, else the thread title if
            // non-empty, else the literal N/A.
            if (threadsBean.getName() != null && threadsBean.getName().length() > 0)
                ((ViewHolder) holder).tvTitle.setText(threadsBean.getName());
            else if (threadsBean.getThread_title() != null && threadsBean.getThread_title().length() > 0)
                ((ViewHolder) holder).tvTitle.setText(threadsBean.getThread_title());
            else ((ViewHolder) holder).tvTitle.setText("N/A");
            ((ViewHolder) holder).textView4.setText(NumberFormatter.format(threadsBean.getReply_count()));
            ((ViewHolder) holder).textView5.setText(NumberFormatter.format(threadsBean.getView_count()));
            // The lambda captures the entry bound now; rebinding the holder replaces the listener.
            ClickUtils.setClickListener(v -> onItemClick(threadsBean, v), ((ViewHolder) holder).itemView);
            ((ViewHolder) holder).tvVersion.setText(threadsBean.getVersion());
            // A null thumbnail clears the image so a reused holder doesn't keep the previous
            // thread's picture. Loaded images request a square of dpToPx(60).
            if (threadsBean.getThumbnail() != null)
                ImageLoader.load(((ViewHolder) holder).simpleDraweeView, threadsBean.getThumbnail(), KeyboardUtils.dpToPx(context, 60),
                        KeyboardUtils.dpToPx(context, 60));
            else ((ViewHolder) holder).simpleDraweeView.setImageURI((String) null);
            // view_Feature is shown only for entries flagged safe, and set to GONE otherwise so it
            // takes no space.
            if (threadsBean.isIs_safe()) {
                ((ViewHolder) holder).view_Feature.setVisibility(View.VISIBLE);

            } else ((ViewHolder) holder).view_Feature.setVisibility(View.GONE);

            ((ViewHolder) holder).tvRating.setText(String.valueOf(position + 1));
            // The shown number is position + 1, so positions 0, 1 and 2 show 1 to 3 in three
            // separate colours, and from 4 on the text is white on a transparent background. Ad
            // entries also take positions: an ad at position 1 makes the thread at position 2 show
            // 3.
            if (position == 0) {
                ((ViewHolder) holder).tvRating.setTextColor(context.getResources().getColor(R.color.red));
            } else if (position == 1) {
                ((ViewHolder) holder).tvRating.setTextColor(context.getResources().getColor(R.color.primaryColorRed));
            } else if (position == 2) {
                ((ViewHolder) holder).tvRating.setTextColor(context.getResources().getColor(R.color.color_item_inbox2));
            } else {
                ((ViewHolder) holder).tvRating.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                ((ViewHolder) holder).tvRating.setTextColor(context.getResources().getColor(R.color.white));
            }
            ((ViewHolder) holder).tvCreatorName.setText(threadsBean.getDeveloper());
            ((ViewHolder) holder).tvCreatorName.setOnClickListener(v -> onDeveloperClick(threadsBean, v));

            // The long press marks the title selected and returns false, so the press is not
            // reported as handled.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((ViewHolder) holder).tvTitle.setSelected(true);
                    return false;
                }
            });
            // The warning icon follows is18Up and is set both ways so that recycled rows don't
            // keep a stale state.
            if (threadsBean.is18Up())
                ((ViewHolder) holder).svViewWarning.setVisibility(View.VISIBLE);
            else ((ViewHolder) holder).svViewWarning.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The value here is the view type returned by getItemViewType: 1 builds an ad card, and
        // any other value inflates the thread row.
        if (position == 1) {
            CardView linearLayout = new CardView(viewGroup.getContext());
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteCl));
            AdView view = new AdBannerView(context);
            view.setTypeAds(0);
            // The card gets full-width, wrap-height LinearLayout params before the banner is added
            // as its only child.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(view);
            return new AdViewHolder(linearLayout);
        } else {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_treading, viewGroup, false);
            return new ViewHolder(inflate);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they are set before any
     * onBindViewHolder call.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCreatorName)
        TextView tvCreatorName;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        @BindView(R.id.tvRating)
        TextView tvRating;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the ad card with no bound fields; ButterKnife is not used for it.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
