/*
 * Shows a list of download links, one row per link with the link's name, and hands the link's URL
 * to an OnLinkClickListener when a row is tapped. setLinks supplies the data, onBindViewHolder
 * fills and wires each row, and the row count follows the current list's size.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.LastPost;

import java.util.ArrayList;
import java.util.List;

public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.ApkViewHolder> {

    /**
     * Starts empty, so no rows appear until setLinks supplies a list.
     */
    List<LastPost.Link_download> links;
    OnLinkClickListener listener;

    public ApkAdapter(Context context,OnLinkClickListener listener) {
        this.listener = listener;
        links = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ApkViewHolder holder, int position) {
        holder.title.setText(links.get(position).getName());
        // The lambda captures the position at bind time, and onItemClick reads the URL from the
        // list at that index.
        holder.itemView.setOnClickListener(v-> onItemClick(position,v));
    }

    @NonNull
    @Override
    public ApkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apk, parent, false);
        return new ApkViewHolder(view);
    }

    public void setLinks(List<LastPost.Link_download> links){
        // A null list is ignored and the current links stay in place; any other list is kept
        // itself, not copied.
        if (links == null){
            return;
        }
        this.links = links;
    }

    private void onItemClick(int pos, View v){
         // The listener is called without a null check, so the constructor must be given one.
         listener.openUrl(links.get(pos).getUrl());
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public class ApkViewHolder extends RecyclerView.ViewHolder{

       TextView title;
        public ApkViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
    public interface OnLinkClickListener {
        void openUrl(String url);
    }
}
