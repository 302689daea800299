/*
 * Shows a list of Media.Items as rows from item_video, each with a square thumbnail, title,
 * description, publish time and a WebView that loads the YouTube embed page for the item's video
 * id. The holder's fields are filled by ButterKnife through the matching ViewBinding class when
 * each holder is created. setItems replaces the list reference and redraws everything.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolderMedia> {
    Context context;
    /**
     * Must stay non-null, because getItemCount calls size on it directly.
     */
    List<Media.Items> items;


    public VideoAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override public ViewHolderMedia onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderMedia holder, int position) {
        Media.Items itemM = items.get(position);
        // A WebViewClient is set on every bind as well as in the holder's constructor, which keeps
        // page loads inside the row's WebView instead of handing them to a browser.
        holder.wvMedia.setWebViewClient(new WebViewClient());
        // Every item needs a snippet with a medium thumbnail, or this chain of getters throws.
        // Width and height both come from KeyboardUtils.dpToPx(context, 60), so the image is
        // decoded as a square.
        ImageLoader.loadResized(holder.sdAvaItem, itemM
                .getSnippet().getThumbnails().getMedium().getUrl(), KeyboardUtils.dpToPx(context, 60), KeyboardUtils.dpToPx(context, 60));
        holder.title.setText(itemM.getSnippet().getTitle());
        holder.tvDescription.setText(itemM.getSnippet().getDescription());
        holder.tvTime.setText(itemM.getSnippet().getPublishedAt());
        holder.wvMedia.loadUrl("https://www.youtube.com/embed/" + itemM.getId().getVideoId());
    }


    public void setItems(List<Media.Items> items) {
        // The caller's list is stored as is, not copied, so later changes to it appear here
        // without any notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return items.size();
    }


    public class ViewHolderMedia extends RecyclerView.ViewHolder {
        @BindView(R.id.sdAvaItem)
        SimpleDraweeView sdAvaItem;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvDescription)
        TextView tvDescription;

        @BindView(R.id.wvMedia)
        WebView wvMedia;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.imageView2)
        ImageView imageView2;
        @BindView(R.id.textView16)
        TextView textView16;
        @BindView(R.id.imageView21)
        ImageView imageView21;
        @BindView(R.id.textView161)
        TextView textView161;
        @BindView(R.id.linearLayout2)
        LinearLayout linearLayout2;
        @BindView(R.id.view1)
        View view1;
        @BindView(R.id.textView18)
        TextView textView18;

        public ViewHolderMedia(View itemView) {
            super(itemView);
            // Binding has to come first, because wvMedia is still null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            wvMedia.setWebViewClient(new WebViewClient());
        }
    }
}
