package com.elrivia.diagnostic.ui.alert.inbox.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Messages of one conversation, newest first (position 0). A long press on a row goes to the
 * listener with the row's position.
 */
public class InboxDetailAdapter extends RecyclerView.Adapter<InboxDetailAdapter.ViewHolder> {
    private List<InboxDetailResponse.ItemsBean> items = new ArrayList<>();
    private OnMessageLongClickListener listener;

    public InboxDetailAdapter(OnMessageLongClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<InboxDetailResponse.ItemsBean> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<InboxDetailResponse.ItemsBean> list) {
        if (list == null) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addItemToTop(InboxDetailResponse.ItemsBean item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void updateItem(int position, InboxDetailResponse.ItemsBean item) {
        if (position < 0 || position >= items.size()) return;
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    public InboxDetailResponse.ItemsBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InboxDetailResponse.ItemsBean item = items.get(position);
        holder.tvUsernameInboxDetail.setText(item.getCreator_username() == null ? "" : item.getCreator_username());
        holder.tvDateInboxDetail.setText(item.getMessage_create_date() > 0
                ? TimeFormatter.formatTime(holder.itemView.getContext(), TimeUnit.SECONDS.toMillis(item.getMessage_create_date())) : "");
        holder.tvContentInboxDetail.setText(item.getMessage_body_html() == null ? "" : Html.fromHtml(item.getMessage_body_html().trim()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onMessageLongClick(item, holder.getAdapterPosition());
            return true;
        });
    }

    public interface OnMessageLongClickListener {
        void onMessageLongClick(InboxDetailResponse.ItemsBean message, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUsernameInboxDetail;
        TextView tvDateInboxDetail;
        TextView tvContentInboxDetail;

        ViewHolder(View itemView) {
            super(itemView);
            tvUsernameInboxDetail = itemView.findViewById(R.id.tvUsernameInboxDetail);
            tvDateInboxDetail = itemView.findViewById(R.id.tvDateInboxDetail);
            tvContentInboxDetail = itemView.findViewById(R.id.tvContentInboxDetail);
        }
    }
}
