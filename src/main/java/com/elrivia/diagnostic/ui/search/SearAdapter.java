/*
 * Feeds the search result list, mixing result rows with banner rows. Entries are kept in one list.
 * setItems replaces that list and addItems appends to it, and both pass the incoming page through
 * the inherited injectPostAds before storing it. Each entry's forum id decides its row type.
 * Entries with a forum id are inflated from item_search and filled from their data, and the others
 * become a card holding a banner view. Tapping a row opens the detail screen, the creator name
 * opens a list for that creator, and the download button is handed to the listener given at
 * construction.
 */
package com.elrivia.diagnostic.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.more.LoadMoreActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SearAdapter extends AdInjectingAdapter<RecyclerView.ViewHolder> {
    /**
     * Holds result entries and injected entries together, so list positions index straight into
     * it.
     */
    private List<LastPost.Results> items;
    private ItemActionListener listener;
    private Context context;

    public SearAdapter(Context context, ItemActionListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = new ArrayList<LastPost.Results>();
    }

    /**
     * Download handling is left to the listener. The adapter only passes the tapped view and the
     * row's entry.
     */
    private void onDownloadClicked(LastPost.Results results, View view) {
        listener.onDownloadClick(view, results);
    }

    private void onCreatorClicked(LastPost.Results results, View view) {
        LoadMoreActivity.start(context, results.getCreator_username(), results.getCreator_user_id(), "", "", 1);

    }

    /**
     * Appends a further page. The inserted range starts at the old size and covers everything
     * injectPostAds returned, ads included. For example, with 20 rows stored and a returned list
     * of 22, positions 20 to 41 are announced as inserted. Unlike setItems, this does not touch
     * the ad counter. A null page changes nothing.
     */
    public void addItems(List<LastPost.Results> data) {
        if (data == null) return;
        int oldSize = getItemCount();
        items.addAll(injectPostAds(data));
        notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns type 1 for entries without a forum id and 0 otherwise. onCreateViewHolder turns 0
     * into a result row and any other type into a banner row.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position).getForum_id()==null){
            return 1;
        }
        return 0;
    }

    /**
     * Replaces the whole list. A null page just empties the list and leaves the ad counter as it
     * is. Otherwise the counter is set back to 0 before the new page is injected, so ad placement
     * restarts for a fresh result set.
     */
    public void setItems(List<LastPost.Results> data) {
        items.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        setAdCounter(0);
        items.addAll(injectPostAds(data));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {
        // Banner holders get no binding here, because their content is built when they are
        // created.
        if (h instanceof  SearchHolder) {
            SearchHolder holder = (SearchHolder) h;
            final LastPost.Results item = items.get(position);
            // Holders are reused across positions, so each branch below sets the view state
            // explicitly. The warning badge shows only when a first post exists and its is18Up
            // returns true.
            if (item.getFirst_post() == null)
                holder.svViewWarning.setVisibility(View.GONE);
            else if (item.getFirst_post().is18Up()) {
                holder.svViewWarning.setVisibility(View.VISIBLE);
            } else {
                holder.svViewWarning.setVisibility(View.GONE);
            }
            if(item.getInFoPackage() != null && item.getInFoPackage().getRating() !=null){
                holder.textView4.setText(item.getInFoPackage().getRating());
            } else {
                holder.textView4.setText("");
            }
            holder.textView5.setText(NumberFormatter.format( Integer.parseInt(item.getThread_post_count())));
            // The title falls back in order: a non-empty name, then a non-empty thread title, then
            // the literal N/A. An entry with an empty name and the thread title "Guide" shows
            // Guide.
            if (item.getName() != null && item.getName().length() > 0)
                holder.tvTitle.setText(item.getName());
            else if (item.getThread_title() != null && item.getThread_title().length() > 0)
                holder.tvTitle.setText(item.getThread_title());
            else
                holder.tvTitle.setText("N/A");
            // Clearing the image when there is no thumbnail keeps a reused holder from showing the
            // previous row's picture.
            if (item.getThumbnail() != null)
                ImageLoader.loadResized(holder.simpleDraweeView, item.getThumbnail(), 80, 80);
            else
                holder.simpleDraweeView.setImageURI((String) null);
            holder.btnDowload.setOnClickListener(v -> onDownloadClicked(item, v));
            // Any exception from opening the detail screen is printed and swallowed, so a failing
            // launch does not crash the list.
            ClickUtils.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DetailItemActivity.launch(context, item.getThread_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, holder.itemView);
            if (item.isThread_is_sticky()) {
                holder.view_Feature.setVisibility(View.VISIBLE);
            } else {
                holder.view_Feature.setVisibility(View.GONE);
            }
            holder.tvCreatorName.setText(item.getCreator_username());
            holder.tvCreatorName.setOnClickListener(v -> onCreatorClicked(item, v));
            // A long press marks the title selected and returns false, leaving the event
            // unconsumed. The touch listener below clears that state again on ACTION_CANCEL.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.tvTitle.setSelected(true);

                    return false;

                }
            });

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The touch is first passed to the view's own handler so that click and
                    // long-click detection still run, even though this listener returns true and
                    // consumes every event.
                    v.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        holder.tvTitle.setSelected(false);
                    }
                    String s = "action:"+event.getAction();
                    return true;
                }
            });
        }


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 inflates the result row. Any other type builds, in code, a full-width,
        // wrap-height card with a white background that wraps a banner view.
        if(viewType==0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false);
            return new SearchHolder(view);
        }else{
            FrameLayout layout = new CardView(viewGroup.getContext());
            layout.setBackgroundColor(ContextCompat.getColor(context,R.color.whiteCl));
            AdView adView = new AdBannerView(context);
            adView.setTypeAds(3);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(adView);
            return new AdViewHolder(layout);
        }
    }

    /**
     * Fields stay package-private so the generated binding class can assign them. ButterKnife.bind
     * fills them in the constructor, before onBindViewHolder ever reads them.
     */
    public class SearchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        @BindView(R.id.btnDowload)
        TextView btnDowload;
        @BindView(R.id.view_Feature)
        LinearLayout view_Feature;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.tvCreatorName)
        TextView tvCreatorName;
        @BindView(R.id.svViewWarning)
        SimpleDraweeView svViewWarning;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public interface ItemActionListener {

        void onDownloadClick(View view, LastPost.Results item);
    }

    /**
     * Plain holder for banner rows. It keeps no view references because the adapter never binds
     * it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
