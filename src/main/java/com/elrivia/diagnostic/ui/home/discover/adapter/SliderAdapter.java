/*
 * Shows a swipeable carousel of slider items, one page per item, each with an HTML-formatted
 * title, a wide cover image and a thumbnail. The adapter starts with an empty SliderBlock, so it
 * reports zero pages until setSlider supplies data. Tapping a page opens DetailItemActivity for
 * that item's thread id.
 */
package com.elrivia.diagnostic.ui.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.discover.model.SliderBlock;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class SliderAdapter extends PagerAdapter {
    Context context;
    SliderBlock slider;
    LayoutInflater inflater;

    public SliderAdapter(Context context) {
        this.context = context;
        // The empty block has null items, so getCount returns 0 and no page is built before
        // setSlider is called.
        slider = new SliderBlock();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return slider.getItems() == null ? 0 : slider.getItems().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so plain identity comparison is
        // enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without attaching (false) and then added by hand below, because
        // the pager expects instantiateItem to add the page to the container itself.
        View view = inflater.inflate(R.layout.item_slider, container, false);

        SimpleDraweeView imgContent = view.findViewById(R.id.imgContentSlider);
        TextView tvTitle = view.findViewById(R.id.tvTitleSlider);
        SimpleDraweeView imgThumb = view.findViewById(R.id.imgThumbSlider);

        final SliderBlock.SliderItem item = slider.getItems().get(position);

        // The title goes through HtmlCompat in compact mode, so markup in the title is shown as
        // styled text rather than as raw tags.
        tvTitle.setText(HtmlCompat.fromHtml(item.getTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, v);
            }
        });

        // A null or empty URL goes to ImageLoader.clear instead of a load call, so no request is
        // made with a blank address.
        if (item.getCoverLand() == null || item.getCoverLand().isEmpty())
            ImageLoader.clear(imgContent);
        else
            ImageLoader.loadCover(imgContent, item.getCoverLand());

        if (item.getThumbnail() == null || item.getThumbnail().isEmpty())
            ImageLoader.clear(imgThumb);
        else
            ImageLoader.loadThumbnail(imgThumb, item.getThumbnail());

        container.addView(view);
        return view;
    }

    private void onItemClick(SliderBlock.SliderItem item, View v) {
        DetailItemActivity.launch(context, String.valueOf(item.getThreadId()));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of item_slider is a RelativeLayout; a page with a different
        // root type would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    public void setSlider(SliderBlock slider) {
        this.slider = slider;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, so a new block passed to setSlider is shown instead of the old
        // pages staying on screen.
        return POSITION_NONE;
    }
}
