/*
 * Pages a list of TopHot entries in a ViewPager, inflating pager_item for each position with the
 * entry's name and cover image; tapping a page opens DetailItemActivity for that entry's thread
 * id. instantiateItem adds the inflated view to the container and returns that same view as the
 * page key, which is why isViewFromObject compares identity and destroyItem removes it. setPages
 * copies the given list into the adapter's own list, and getItemPosition returning POSITION_NONE
 * makes the pager drop and rebuild every page after each notify, so the new content is shown.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.TopHot;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopHotPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    List<TopHot> pages;

    public TopHotPagerAdapter(Context context) {
        this.context = context;
        this.pages = new ArrayList<>();
        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of pager_item to be a FrameLayout, otherwise it throws
        // ClassCastException.
        container.removeView((FrameLayout) object);

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        View itemView = inflater.inflate(R.layout.pager_item,
                container, false);

        final TopHot page = pages.get(position);
        SimpleDraweeView pageImage = (SimpleDraweeView) itemView
                .findViewById(R.id.ivProductCover);

        TextView pageTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        pageTitle.setText(page.getName());

        // The listener captures this page's entry, so a tap opens the thread that was shown even
        // after setPages swaps the list.
        itemView.setOnClickListener(v -> onItemClick(page, itemView));
        ImageLoader.loadCover(pageImage, page.getImage());
        container.addView(itemView);
        return itemView;
    }

    private void onItemClick(TopHot page, View view) {
        DetailItemActivity.launch(this.context,page.getThread_id());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view ==  (FrameLayout) object;
    }

    public void setPages(List<TopHot> pages) {
        this.pages.clear();
        // pages must not be null, because ArrayList.addAll throws NullPointerException on a null
        // collection after the list has already been cleared.
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
