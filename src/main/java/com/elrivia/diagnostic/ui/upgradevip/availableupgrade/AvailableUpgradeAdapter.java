/*
 * Shows upgrade items in a RecyclerView list. Each row has a title, a subtitle in the price view,
 * and a description taken from HTML that collapses past three lines behind a view-more label. The
 * owner builds the adapter once with a Context, which sets up one shared text expander, and then
 * pushes data through updateItems. RecyclerView then calls onCreateViewHolder and onBindViewHolder
 * for each visible row. The item list is never null after construction, because updateItems swaps
 * a null argument for an empty list.
 */
package com.elrivia.diagnostic.ui.upgradevip.availableupgrade;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.AvailableResponse.ItemsBean;
import com.devs.readmoreoption.ReadMoreOption;

import java.util.ArrayList;
import java.util.List;

public class AvailableUpgradeAdapter extends RecyclerView.Adapter<AvailableUpgradeAdapter.ItemHolder> {

    private List<ItemsBean> items;
    /**
     * Built once in the constructor and reused by every row, so all descriptions share the same
     * three-line limit, labels and grey label color.
     */
    private ReadMoreOption textExpander;

    /**
     * Declared non-static so that bind can reach the adapter's shared textExpander.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private TextView priceView;
        private TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tvNameItemAvailable);
            this.priceView = (TextView) itemView.findViewById(R.id.tvPriceItemAvailable);
            this.descriptionView = (TextView) itemView.findViewById(R.id.tvDescriptionItemAvailable);
        }

        void bind(ItemsBean item) {
            // A null entry leaves the row showing whatever the recycled views held before.
            if (item != null) {
                titleView.setText(item.getTitle() == null ? "" : item.getTitle());
                priceView.setText(item.getSub_title() == null ? "" : item.getSub_title());
                String content = item.getContent() == null ? "" : item.getContent();
                // Html.fromHtml drops the markup, so only plain text reaches the expander; for
                // example, "<b>Fast</b> scan " becomes "Fast scan".
                textExpander.addReadMoreTo(descriptionView, Html.fromHtml(content).toString().trim());
            }
        }
    }

    public AvailableUpgradeAdapter(Context context) {
        this.items = new ArrayList<>();
        ReadMoreOption.Builder tvDescriptionItemAvailable = new ReadMoreOption.Builder(context);
        tvDescriptionItemAvailable.textLength(3, ReadMoreOption.TYPE_LINE);
        tvDescriptionItemAvailable.moreLabel(context.getResources().getString(R.string.txt_viewmore));
        tvDescriptionItemAvailable.lessLabel(context.getResources().getString(R.string.txt_hideless));
        tvDescriptionItemAvailable.moreLabelColor(context.getResources().getColor(R.color.color_7c7c7c));
        tvDescriptionItemAvailable.lessLabelColor(context.getResources().getColor(R.color.color_7c7c7c));
        textExpander = tvDescriptionItemAvailable.build();
    }

    /**
     * Keeps the given list by reference, not a copy, so later changes by the caller show up on the
     * next redraw. notifyDataSetChanged rebinds every row.
     */
    public void updateItems(List<ItemsBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_available, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // items is never null here, because both the constructor and updateItems set a list.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
