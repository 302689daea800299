/*
 * Lists forum categories in a RecyclerView. Each row shows a title, an HTML-rendered description,
 * a thread count and a prefix id, and a click opens either a news-style or a regular forum detail
 * screen. Items only accumulate through addItems; no method here removes or replaces them.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.ui.home.detai.DetailForumNewsActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailForumsActivity;
import com.elrivia.diagnostic.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSmallListAdapter extends RecyclerView.Adapter<ProductSmallListAdapter.ViewHolder> {
    Context context;
    private List<Category.ItemBean> items;

    public ProductSmallListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    private void onItemClick(Category.ItemBean itemBean, View v) {
        // The screen is chosen from the item's layout string. Exactly "news" opens the news detail
        // with the whole item; any other value, such as "forum", opens the forum detail with the
        // id as text and the title.
        if (itemBean.getLinks().getLayout().equals("news")) {
            DetailForumNewsActivity.start(context, itemBean);
        } else DetailForumsActivity.start(context, String.valueOf(itemBean.getForum_id()), itemBean.getForum_title());
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Category.ItemBean itemBean = items.get(i);
        viewHolder.tvProductTitle.setText(itemBean.getForum_title());
        // The description is parsed as HTML, so its tags become styled text instead of showing
        // literally.
        viewHolder.tvContent.setText(Html.fromHtml(itemBean.getForum_description()));
        viewHolder.textView4.setText(itemBean.getForum_thread_count());
        viewHolder.textView5.setText(itemBean.getThread_default_prefix_id());
        ClickUtils.setClickListener(v -> onItemClick(itemBean, v), viewHolder.itemView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_game_small, viewGroup, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    /**
     * Appends to the existing items, so two calls with three items each leave six rows. The full
     * refresh then redraws all of them.
     */
    public void addItems(List<Category.ItemBean> updates) {
        this.items.addAll(updates);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProductTitle)
        TextView tvProductTitle;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.tvContent)
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
