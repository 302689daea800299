/*
 * Keeps a list of genre items and binds each one to a row inflated from item_list_category,
 * showing the item's name parsed as HTML and its icon loaded through ImageLoader. The list can be
 * replaced whole with setItems, cut to its first six entries with setLimitedItems, or emptied with
 * clear, and each of these calls notifyDataSetChanged so the RecyclerView redraws. The context is
 * taken from the parent view in onCreateViewHolder rather than passed in.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends CoverImageBinder {
    private Context context;
    private List<ItemGenre.ItemsBean> items = new ArrayList<>();

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setLimitedItems(List<ItemGenre.ItemsBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // A list of 10 keeps indices 0 to 5, and a list of 4 is stored as given; subList returns a
        // view backed by the caller's list, so later changes to that list show through here.
        if (items.size() > 6) {
            this.items = items.subList(0, 6);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        // setItems and setLimitedItems never store null, so the null check only matters if the
        // field is set some other way.
        return this.items != null ? this.items.size() : 0;
    }

    public void setItems(List<ItemGenre.ItemsBean> items) {
        // A null argument becomes a new empty list, so getItemCount returns 0 and onBindViewHolder
        // is never asked for a row.
        this.items = items != null ? items : new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((CategoryViewHolder) viewHolder).bind(this.items.get(i));
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        this.context = parent.getContext();
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_list_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private SimpleDraweeView icon;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            this.title = view.findViewById(R.id.tvTitleItemCategory);
            this.icon = view.findViewById(R.id.imgDrawbleItemCategory);
        }

        public void bind(ItemGenre.ItemsBean item) {
            if (item != null) {
                // A null name is replaced by an empty string before parsing, so the title is
                // cleared instead of keeping text from a recycled row.
                this.title.setText(Html.fromHtml(item.getName() == null ? "" : item.getName()));
                ImageLoader.loadImage(this.icon, item.getIcon());
            }
        }
    }
}
