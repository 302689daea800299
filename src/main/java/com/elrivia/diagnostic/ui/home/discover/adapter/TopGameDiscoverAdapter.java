/*
 * Lists discover threads in a RecyclerView, one row per thread, showing a 150dp square thumbnail,
 * a star rating and the title, with the size label hidden. The adapter keeps the caller's list by
 * reference and counts a null list as empty. onCreateViewHolder stores the parent's Context in a
 * field that the inner holder then reads in bind and in its click handler, so a row must be
 * created before it can be bound. Tapping a row opens DetailItemActivity for that thread.
 */
package com.elrivia.diagnostic.ui.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopGameDiscoverAdapter extends RecyclerView.Adapter {
    private List<DiscoverThread> threads;
    private Context context;

    public TopGameDiscoverAdapter(List<DiscoverThread> datas) {
        this.threads = datas;
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TopUpdateHolder and no other
        // view type is declared.
        TopUpdateHolder topHolder = (TopUpdateHolder) holder;
        DiscoverThread thread = threads.get(position);

        topHolder.bind(thread);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This field is shared with every holder; bind and the click listener read it, so it must
        // be set before any row is bound.
        context = parent.getContext();
        return new TopUpdateHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_top_updated, parent, false));
    }

    /**
     * Inner (non-static) so it can read the adapter's context field.
     */
    public class TopUpdateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.svAvatar)
        SimpleDraweeView svAvatar;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.tvSize)
        TextView tvSize;

        public TopUpdateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DiscoverThread thread) {

            // A null thread leaves the row untouched, so it keeps whatever an earlier bind put in
            // it.
            if (thread != null) {

                // The cast works because parameters from inflate with the RecyclerView as parent
                // are RecyclerView.LayoutParams, a MarginLayoutParams subtype; the dimension is
                // read in pixels and truncated by the int cast.
                ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                itemParams.setMargins(0, 0, 0, (int)context.getResources().getDimension(R.dimen.dp_20));
                itemView.setLayoutParams(itemParams);

                // The rating is a double in the model and is narrowed to float for RatingBar.
                ratingBar.setRating((float) thread.getRating());
                // Both width and height are 150dp converted to pixels, so the thumbnail is
                // requested as a square.
                ImageLoader.loadResized(svAvatar, thread.getThumbnail(), KeyboardUtils.dpToPx(context, 150), KeyboardUtils.dpToPx(context, 150));

                tvTitle.setText(thread.getThreadTitle() == null ? "" : thread.getThreadTitle());
                tvSize.setVisibility(View.GONE);

                // A new listener is attached on every bind, capturing that bind's thread, so a
                // recycled row opens the thread it currently shows.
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
