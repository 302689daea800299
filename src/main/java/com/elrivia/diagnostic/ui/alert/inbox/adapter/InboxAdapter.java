package com.elrivia.diagnostic.ui.alert.inbox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.NewConversationResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation: its title and the user who started it. A tap goes to the listener.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder> {
    private List<NewConversationResponse.ConversationBean> items = new ArrayList<>();
    private OnConversationClickListener listener;

    public InboxAdapter(OnConversationClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<NewConversationResponse.ConversationBean> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<NewConversationResponse.ConversationBean> list) {
        if (list == null) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewConversationResponse.ConversationBean item = items.get(position);
        holder.tvTitleInbox.setText(item.getConversation_title() == null ? "" : item.getConversation_title());
        holder.tvCreatorInbox.setText(item.getCreator_username() == null ? "" : item.getCreator_username());
        holder.itemView.setOnClickListener(v -> listener.onConversationClick(item));
    }

    public interface OnConversationClickListener {
        void onConversationClick(NewConversationResponse.ConversationBean conversation);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleInbox;
        TextView tvCreatorInbox;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitleInbox = itemView.findViewById(R.id.tvTitleInbox);
            tvCreatorInbox = itemView.findViewById(R.id.tvCreatorInbox);
        }
    }
}
