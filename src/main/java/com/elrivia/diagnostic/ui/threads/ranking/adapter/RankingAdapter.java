/*
 * Holds the ranking rows shown in the fragment's list and binds each one to a row view. The
 * fragment replaces the whole list through setItems for the first page and adds to its end through
 * appendItems for later pages; each call notifies the RecyclerView of the change. Each ViewHolder
 * fills its row from one DiscoverThread, shows the position plus one as the rank with its own
 * style for each of the first three, and opens the detail screen on click. All holders share the
 * context kept from onCreateViewHolder for colors and for launching that screen.
 */
package com.elrivia.diagnostic.ui.threads.ranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {
    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to a passed
     * list do not alter the rows.
     */
    private List<DiscoverThread> items = new ArrayList<>();
    /**
     * Set from the parent in onCreateViewHolder, which runs before any holder exists, so holders
     * can use it in bind and openDetail.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiscoverThread item = this.items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treading, parent, false);
        return new ViewHolder(v);
    }

    public void setItems(List<DiscoverThread> listValues) {
        // A null list is treated as empty, which clears every row.
        if (listValues == null) listValues = new ArrayList<>();
        items.clear();
        items.addAll(listValues);
        // The whole list may change, so a full refresh is signalled rather than item ranges.
        this.notifyDataSetChanged();
    }

    public void appendItems(List<DiscoverThread> listValues) {
        // A null list adds nothing and reports an insert of zero rows.
        if (listValues == null) listValues = new ArrayList<>();
        // The count before adding is the index of the first new row: with 10 rows and 10 appended,
        // rows 10 to 19 are reported as inserted.
        int beginPos = getItemCount();
        items.addAll(listValues);
        this.notifyItemRangeInserted(beginPos, listValues.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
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
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;
        @BindView(R.id.tvCreatorName)
        TextView tvCreatorName;
        @BindView(R.id.svViewWarning)
        ImageView svViewWarning;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }

        private void openDetail(DiscoverThread discoverThread, View host) {
            // Opens the detail screen for this thread and passes its numeric id as a string.
            DetailItemActivity.launch(context, String.valueOf(discoverThread.getThreadId()));
        }

        public void bind(DiscoverThread model) {
            if (model == null) return;
            // Returning false leaves the long press unconsumed, so other long-click handling still
            // runs.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tvTitle.setSelected(true);
                    return false;
                }

            });
            // Each branch sets visibility both ways because a recycled holder keeps the settings
            // of the item it showed before.
            if (model.isAdult()) {
                svViewWarning.setVisibility(View.VISIBLE);
            } else {
                svViewWarning.setVisibility(View.GONE);
            }
            tvTitle.setText(model.getThreadTitle() == null ? "N/A" : model.getThreadTitle());
            if (model.getRating() > 0) {
                textView4.setText(model.getRating() + "");
                textView4.setVisibility(View.VISIBLE);
            } else {
                textView4.setVisibility(View.GONE);
            }
            textView5.setText("" + NumberFormatter.format(model.getReplyCount()));
            if (model.getThumbnail() != null) {
                ImageLoader.load(simpleDraweeView, model.getThumbnail());
            } else {
                ImageLoader.loadPlaceholder(simpleDraweeView);
            }
            tvVersion.setText(model.getVersion() == null ? "" : model.getVersion());
            view_Feature.setVisibility(View.GONE);
            ClickUtils.setOnClick(v -> {
                openDetail(model, v);
            }, itemView);
            textView4.setText(NumberFormatter.format(model.getReplyCount()));
            textView5.setText(NumberFormatter.format(model.getViewCount()));
            tvVersion.setText(model.getVersion());
            // The rank shown is the adapter position plus one, so position 0 shows "1" and gets
            // the first-place badge below.
            String data = String.valueOf(getAdapterPosition() + 1);
            tvRating.setText(data);
            if (getAdapterPosition() == 0) {
                tvRating.setBackgroundResource(R.drawable.ic_trending_top1);
                tvRating.setTextColor(Color.parseColor("#FF5715"));
            } else if (getAdapterPosition() == 1) {
                tvRating.setTextColor(Color.parseColor("#FF9900"));
                tvRating.setBackgroundResource(R.drawable.ic_trending_top2);
            } else if (getAdapterPosition() == 2) {
                tvRating.setTextColor(Color.parseColor("#FFA800"));
                tvRating.setBackgroundResource(R.drawable.ic_trending_top3);
            } else {
                // Resetting the background and text color matters because a recycled holder may
                // still carry a top-three badge from an earlier position.
                tvRating.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tvRating.setTextColor(context.getResources().getColor(R.color.white));
            }
            tvCreatorName.setText(model.getDeveloper()!=null?model.getDeveloper():"");
        }
    }
}
