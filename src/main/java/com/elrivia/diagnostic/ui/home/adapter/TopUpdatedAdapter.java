/*
 * Shows recently updated posts in a RecyclerView, with a thumbnail, name, rating and size on each
 * row. A click opens the item detail screen by thread id, and a long press on the title marks it
 * selected. Because holders are reused, every optional field is either set or explicitly cleared,
 * so a row never keeps values from the post it showed before. setResults replaces the list by
 * reference and redraws all rows.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopUpdatedAdapter extends RecyclerView.Adapter<TopUpdatedAdapter.TopUpdateHolder> {

    Context context;
    /**
     * Can become null through setResults; getItemCount treats null as zero rows.
     */
    List<LastPost.Results> results;


    public TopUpdatedAdapter(Context context) {
        this.context = context;
        this.results = new ArrayList<>();
    }

    private void onItemClick(LastPost.Results results, View view) {
        DetailItemActivity.launch(context, results.getThread_id());
    }

    @Override
    public void onBindViewHolder(TopUpdateHolder holder, int i) {
        LastPost.Results result = results.get(i);

        if (!result.getFirst_post().getDisplay().equals("news")) {
            result.getFirst_post().getDisplay().equals("skip");
        }

        // Package info is optional. When it is absent, the rating and size are cleared.
        if (result.getInFoPackage() != null) {
            holder.ratingBar.setRating(result.getInFoPackage().getRatingFload());
            holder.tvSize.setText(result.getInFoPackage().getSize());
        } else {
            holder.ratingBar.setRating(0);
            holder.tvSize.setText(null);
        }
        // If the info fields are missing, both image and title are cleared. If they are present
        // but have no thumbnail, only the image is cleared and the name is still set.
        if (result.getInfoFields() != null) {
            if (result.getInfoFields().getThumbnail() != null) {
                // The same dpToPx(150) value is passed as both width and height, so the image
                // request is square.
                ImageLoader.load(holder.svAvatar, result.getInfoFields().getThumbnail(), KeyboardUtils.dpToPx(context, 150),
                        KeyboardUtils.dpToPx(context, 150));
            } else {
                holder.svAvatar.setImageURI((String) null);
            }
            holder.tvTitle.setText(result.getInfoFields().getName());
        } else {
            holder.svAvatar.setImageURI((String) null);
            holder.tvTitle.setText(null);
        }
        ClickUtils.setClickListener(view -> onItemClick(result, view), holder.itemView);
        // Returning false reports the long press as not handled, so the view's default long-press
        // handling can still follow after the title is marked selected.
        holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.tvTitle.setSelected(true);
                return false;
            }
        });
    }

    @Override
    public TopUpdateHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top_updated, viewGroup, false);
        TopUpdateHolder holder = new TopUpdateHolder(inflate);
        return holder;
    }

    public void setResults(List<LastPost.Results> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from setResults yields zero rows instead of an exception.
        return results == null ? 0 : results.size();
    }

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
    }
}
