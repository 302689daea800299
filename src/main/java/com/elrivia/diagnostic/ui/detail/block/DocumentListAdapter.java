package com.elrivia.diagnostic.ui.detail.block;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailItemDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a "document" detail block: one titled row per document; a tap opens its URL.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> {

    private List<DetailItemDocument> documents = new ArrayList<>();

    public void setDocuments(List<DetailItemDocument> documents) {
        this.documents = documents != null ? documents : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailItemDocument document = documents.get(position);
        holder.tvTitle.setText(document.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // A document without a URL, or one nothing can open, is left alone.
            if (document.getUrl() != null && document.getUrl().length() > 0) {
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
