/*
 * Renders a vertical list of categories, where each row shows a title and a two-column grid of
 * that category's items, and tapping an item opens GameByGenreActivity with the item's API path,
 * params and method. setThreads copies the given threads into the outer adapter's own list, and
 * onBindViewHolder hands each thread to its row holder. The row holder then pushes the thread's
 * items into a nested CategoryItemAdapter. Each row holder creates its nested adapter once and
 * reuses it across binds, so rebinding a recycled row only swaps the item list.
 */
package com.elrivia.diagnostic.ui.threads.category.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder and read by the row holder's constructor to build
     * its grid layout manager.
     */
    private Context context;
    private List<CategoryThread> threads = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryThread thread = threads.get(position);
        holder.bind(thread);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must be assigned before the holder is constructed, because the CategoryViewHolder
        // constructor uses context to create its GridLayoutManager.
        context = parent.getContext();
        return new CategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_category, parent, false));
    }

    /**
     * A null argument is treated as an empty list. Otherwise the elements are copied into this
     * adapter's own list, so later changes to the caller's list do not show until setThreads is
     * called again.
     */
    public void setThreads(List<CategoryThread> threads) {
        if (threads == null) {
            threads = new ArrayList<>();
        }
        this.threads.clear();
        this.threads.addAll(threads);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemsView;
        private TextView moreView;
        private TextView titleView;
        private CategoryItemAdapter adapter;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            itemsView = itemView.findViewById(R.id.rcvCategory);
            moreView = itemView.findViewById(R.id.tvMoreCategory);
            titleView = itemView.findViewById(R.id.tvTitleCategory);
            adapter = new CategoryItemAdapter();
            // Two spans, so items fill left then right: items 0 and 1 make the first grid row, and
            // items 2 and 3 the second.
            itemsView.setLayoutManager(new GridLayoutManager(context, 2));
            itemsView.setAdapter(adapter);
        }

        /**
         * A null thread returns without touching the views, so the row keeps whatever it showed
         * before. The "more" view is hidden on every non-null bind.
         */
        public void bind(CategoryThread thread) {
            if (thread != null) {
                titleView.setText(thread.getTitle() == null ? "" : thread.getTitle());
                moreView.setVisibility(View.GONE);
                // A thread without items still clears the nested adapter, so a recycled row never
                // shows the previous category's items.
                if (thread.getItems() != null) {
                    adapter.setItems(thread.getItems());
                } else {
                    adapter.clearItems();
                }
            }
        }
    }

    public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder> {
        /**
         * Shadows the outer adapter's context. This one, taken from the grid's parent, is what
         * onItemClick passes to GameByGenreActivity.launch.
         */
        private Context context;
        private List<CategoryThread.CategoryItem> items = new ArrayList<>();
        @Override
        public void onBindViewHolder(@NonNull CategoryItemViewHolder holder, int position) {
            CategoryThread.CategoryItem item = items.get(position);
            holder.bindItem(item);
        }

        @NonNull
        @Override
        public CategoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new CategoryItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_list_category, parent, false));
        }

        /**
         * Keeps a reference to the given list rather than a copy. A null argument becomes a new
         * empty list.
         */
        public void setItems(List<CategoryThread.CategoryItem> items) {
            this.items = items == null ? new ArrayList<>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void clearItems() {
            // The current list may belong to a previously bound category, so it is replaced rather than cleared
            this.items = new ArrayList<>();
            notifyDataSetChanged();
        }

        public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private SimpleDraweeView iconView;

            public CategoryItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitleItemCategory);
                iconView = itemView.findViewById(R.id.imgDrawbleItemCategory);
            }

            /**
             * Reads the name and the three API fields from the item; the view argument is not
             * used.
             */
            private void onItemClick(CategoryThread.CategoryItem item, View view) {
                GameByGenreActivity.launch(
                        item.getName(),
                        context,
                        item.getApi().getPath(),
                        item.getApi().getParams(),
                        item.getApi().getMethod()
                );
            }

            public void bindItem(CategoryThread.CategoryItem item) {
                if (item != null) {
                    // The name is parsed as HTML, so markup in it renders as styled text. A null
                    // name is shown as empty.
                    titleView.setText(Html.fromHtml(item.getName() == null ? "" : item.getName()));
                    // The click handler covers the whole row and is registered again on every
                    // bind, so it captures the item currently bound rather than one from an
                    // earlier bind.
                    ClickUtils.setOnClick(view -> onItemClick(item, view), itemView);
                    ImageLoader.loadImage(iconView, item.getIcon());
                }
            }
        }
    }
}
