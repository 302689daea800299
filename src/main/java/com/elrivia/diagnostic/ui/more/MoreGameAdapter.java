/*
 * Shows a list of thread entries in a RecyclerView, mixing ordinary rows with banner rows. New
 * entries come in through appendItems, which adds to the end and reports the inserted range.
 * replaceItems resets the parent's ad counter and replaces everything. Both pass the incoming list
 * through the parent's injectThreadAds. getItemViewType marks entries whose thread id is 0 as type
 * 1. onCreateViewHolder builds an inflated SearchHolder for type 0 and an ad card for anything
 * else. onBindViewHolder fills only SearchHolder rows and wires their taps: download goes to the
 * listener, the developer name opens LoadMoreActivity, and the row opens DetailItemActivity.
 */
package com.elrivia.diagnostic.ui.more;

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
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MoreGameAdapter extends AdInjectingAdapter<RecyclerView.ViewHolder> {

    /**
     * Used to launch activities, look up the card colour and create banner views.
     */
    private Context context;
    /**
     * Holds the injected list, so positions here are adapter positions, ad entries included.
     */
    private List<ListThreadResponse.ThreadsBean> items;
    private OnThreadClickListener listener;


    public MoreGameAdapter(Context context, OnThreadClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = new ArrayList<>();

    }
    private void onDownloadClick(ListThreadResponse.ThreadsBean thread, View view){
        listener.onItemClick(view, thread);
    }
    private void onDeveloperClick(ListThreadResponse.ThreadsBean thread, View view){
        // Passes the developer name and the numeric developer id as text; the other arguments are
        // fixed constants.
        LoadMoreActivity.start(context, thread.getDeveloper(), String.valueOf(thread.getDeveloperId()),"","",1);
    }
    public void appendItems(List<ListThreadResponse.ThreadsBean> items) {
        if (items == null) {
            return;
        }
        // The old size is where the new range starts. For example, 20 rows plus a batch that grows
        // to 22 after injection notifies 22 insertions starting at position 20.
        int curSize = getItemCount();
        this.items.addAll(injectThreadAds(items));
        notifyItemRangeInserted(curSize, getItemCount() - curSize);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the value onCreateViewHolder checks to inflate a search row, so any entry with
        // a nonzero id gets one.
        if (items.get(position).getThread_id()==0){
            return 1;
        }else{
            return 0;
        }
    }

    public void replaceItems(List<ListThreadResponse.ThreadsBean> items) {
        // Clearing comes first, so a null list leaves the adapter empty rather than unchanged.
        this.items.clear();
        if (items == null) {
            notifyDataSetChanged();
            return;
        }
        // The ad counter is reset only on the non-null path, and before injectThreadAds runs on
        // the new list.
        setAdCounter(0);
        this.items.addAll(injectThreadAds(items));
        notifyDataSetChanged();
    }

    public interface  OnThreadClickListener{
        void onItemClick(View v, ListThreadResponse.ThreadsBean item);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // Ad holders carry no item data, so they are skipped entirely.
        if(viewHolder instanceof SearchHolder){
            final SearchHolder holder = (SearchHolder) viewHolder;
            final ListThreadResponse.ThreadsBean item = items.get(i);
            if(item.is18Up()){
                holder.svViewWarning.setVisibility(View.VISIBLE);
            }else{
                holder.svViewWarning.setVisibility(View.GONE);
            }
            holder.textView4.setText(item.getRating());
            holder.textView5.setText(String.valueOf(item.getReply_count()));

            // The title falls back from name to thread title to "N/A". For example, a name of ""
            // with thread title "Foo" shows "Foo".
            if(item.getName()!=null && item.getName().length()>0){
                holder.tvTitle.setText(item.getName());
            }else if(item.getThread_title()!=null && item.getThread_title().length()>0){
                holder.tvTitle.setText(item.getThread_title());
            }else{
                holder.tvTitle.setText("N/A");
            }

            if(item.getThumbnail()!=null){
                ImageLoader.loadImage(holder.simpleDraweeView, item.getThumbnail(),80,80);
            }
            // Listeners are set again on every bind, so they capture the item at this position and
            // not an earlier item the recycled holder showed.
            holder.btnDowload.setOnClickListener(v -> onDownloadClick(item, v));
            ClickUtils.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failing launch is printed instead of thrown out of the click handler.
                    try {
                        DetailItemActivity.launch(context, String.valueOf(item.getThread_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },holder.itemView);
            if(item.isIs_safe()){
                holder.view_Feature.setVisibility(View.VISIBLE);
            }else{
                holder.view_Feature.setVisibility(View.GONE);
            }

            holder.tvCreatorName.setText(item.getDeveloper());
            holder.tvCreatorName.setOnClickListener(v -> onDeveloperClick(item, v));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Marks the title selected on long press; returning false leaves the long
                    // press unconsumed.
                    holder.tvTitle.setSelected(true);
                    return false;
                }
            });
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The event is passed to the view's own onTouchEvent before returning true, so
                    // the view still handles it itself even though this listener claims every
                    // event.
                    v.onTouchEvent(event);
                    // A cancelled gesture undoes the selection that the long press set.
                    if(event.getAction()==MotionEvent.ACTION_CANCEL){
                        holder.tvTitle.setSelected(false);
                    }
                    String actionLog = "action:"+event.getAction();
                    return true;
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        if(i == 0){
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_search, viewGroup, false);
            return new SearchHolder(itemView);
        }
        // Any other type gets a white CardView holding an AdBannerView set to ad type 3, with full
        // width and wrap-content height.
        FrameLayout frameLayout = new CardView(viewGroup.getContext());
        frameLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteCl));
        AdView view = new AdBannerView(context);
        view.setTypeAds(3);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(view);
        return new AdViewHolder(frameLayout);

    }
    public class SearchHolder extends RecyclerView.ViewHolder{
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
            // Fills the @BindView fields through the generated
            // MoreGameAdapter$SearchHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Wraps the ad card; it has no fields, since onBindViewHolder never binds it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View v) {
            super(v);

        }
    }

}
