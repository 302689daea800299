/*
 * Shows forum news entries in a RecyclerView, one row each with creator name, thread title and
 * view count, and opens a detail screen when a row is clicked. setForums replaces the whole list
 * and redraws every row. setKeyword only stores a string that is passed to the detail screen at
 * click time, so it applies to any click made after it is set.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.ui.home.detai.DetailNewsActivity;
import com.elrivia.diagnostic.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ListForumsNewsAdapter extends RecyclerView.Adapter<ListForumsNewsAdapter.ViewHolder> {
    Context context;
    String keyword = "";
    List<DetailNews.Forum> forums = new ArrayList<>();

    public ListForumsNewsAdapter(Context context) {
        this.context = context;
    }

    private void openDetail(int i, View view) {
        // Reads the entry at the position captured at bind time, and the keyword as it stands when
        // the click happens.
        DetailNewsActivity.start(forums.get(i), context, keyword);
    }

    @Override
    public void onBindViewHolder(@NonNull ListForumsNewsAdapter.ViewHolder holder, int i) {
        if (forums != null) {
            holder.textView39.setText(forums.get(i).getCreator_username());
            holder.textView41.setText(forums.get(i).getThread_title());
            holder.textView43.setText(forums.get(i).getThread_view_count());
            // The lambda captures the bound position i; when the holder is rebound for another
            // position it gets a new listener.
            ClickUtils.setClickListener(v -> openDetail(i, v), holder.itemView);
        }
    }

    @NonNull
    @Override
    public ListForumsNewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_forums_news, viewGroup, false));
    }

    public void setForums(List<DetailNews.Forum> forums) {
        // The caller's list is kept by reference, so its later changes show up here only after the
        // next refresh.
        this.forums = forums;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView39)
        TextView textView39;
        @BindView(R.id.textView41)
        TextView textView41;
        @BindView(R.id.textView43)
        TextView textView43;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
