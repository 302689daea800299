/*
 * Adapter that turns a list of DataLink groups into collapsible rows. Each row shows the host name
 * and, below it, one tappable TextView per hosted link, built fresh on every bind. Tapping the
 * header shows or hides those links and swaps the arrow. Tapping a link passes the group and the
 * chosen hosted entry to the LinkClickListener given at construction. Whether a row starts open
 * depends on its type together with the collapsed flag, which is read once from App.isVip().
 */
package com.elrivia.diagnostic.ui.detail.download;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DataLink;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadLinkAdapter extends RecyclerView.Adapter<DownloadLinkAdapter.LinkViewHolder> {
    Context context;
    LinkClickListener listener;
    List<DataLink> links;

    /**
     * Read only in the constructor. When true, VIP-type rows bind open and all other rows bind
     * closed; when false, the reverse holds.
     */
    private boolean collapsed;


    public DownloadLinkAdapter(Context context, LinkClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.links = new ArrayList<>();
        // Taken once here, so a later change in App.isVip() does not reach an adapter that already
        // exists.
        this.collapsed = App.isVip();
    }


    @Override
    public void onBindViewHolder(@NonNull LinkViewHolder holder, int position) {
        DataLink dataLink = links.get(position);
        holder.bind(dataLink);
    }


    @NonNull
    @Override
    public LinkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_linkdownload, viewGroup, false);
        // The holder gets the adapter's context and listener rather than the parent's context, and
        // uses them for colors, dp sizes and new TextViews.
        return new LinkViewHolder(itemView, context, listener);
    }


    public void updateLinks(List<DataLink> links) {
        // The caller's list reference is kept as is. notifyDataSetChanged then rebinds every row,
        // and each bind resets that row's open or closed state.
        this.links = links;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView titleView;
        ImageView arrowIcon;
        ImageView vipIcon;
        LinearLayout linksContainer;
        LinearLayout hostButton;
        private LinkClickListener listener;

        public LinkViewHolder(View view, final Context context, LinkClickListener listener) {
            super(view);
            this.context = context;
            this.titleView = view.findViewById(R.id.tvTitle);
            this.arrowIcon = view.findViewById(R.id.icArrow);
            this.vipIcon = view.findViewById(R.id.icVip);
            this.linksContainer = view.findViewById(R.id.ctnLinks);
            this.hostButton = view.findViewById(R.id.btnHost);
            this.listener = listener;
            // The open or closed state lives only in the container's visibility. Rebinding the
            // holder, for example after updateLinks, overwrites whatever the user toggled.
            this.hostButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Tapping the header flips the container between shown and
                    // gone and swaps the arrow to match.
                    if (LinkViewHolder.this.linksContainer.getVisibility() == View.VISIBLE) {
                        LinkViewHolder.this.linksContainer.setVisibility(View.GONE);
                        LinkViewHolder.this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                        return;
                    }
                    LinkViewHolder.this.linksContainer.setVisibility(View.VISIBLE);
                    LinkViewHolder.this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                }
            });

        }

        /**
         * The view argument is not passed on. With a null listener a link tap does nothing.
         */
        private void notifyLinkClick(DataLink link, DataLink.HostedBean hosted, View view) {
            if (listener != null) {
                listener.onHostedLinkClick(link, hosted);
            }
        }

        public void bind(DataLink downloadLinkResponse) {
            String vip;
            // The type compare ignores case, so only "mirror_link_vip" and "direct_link_vip" in
            // any casing take the VIP branch; a null type would throw here.
            if (downloadLinkResponse.getType().equalsIgnoreCase("mirror_link_vip") || downloadLinkResponse.getType().equalsIgnoreCase("direct_link_vip")) {
                vip = " [VIP]";
                // Both branches set the color, VIP icon, container visibility and arrow. Holders
                // are recycled, so a value left unset would carry over from the previous row.
                this.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.primaryColorRed));
                this.vipIcon.setVisibility(View.VISIBLE);
                if (DownloadLinkAdapter.this.collapsed) {
                    this.linksContainer.setVisibility(View.VISIBLE);
                    this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {
                    this.linksContainer.setVisibility(View.GONE);
                    this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                }
            } else {
                this.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.whiteCl));
                this.vipIcon.setVisibility(View.GONE);
                if (DownloadLinkAdapter.this.collapsed) {
                    this.linksContainer.setVisibility(View.GONE);
                    this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                } else {
                    this.linksContainer.setVisibility(View.VISIBLE);
                    this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                }
                vip = "";
            }
            // For a host named "Alpha" of a VIP type the title becomes "Alpha [VIP]"; other types
            // show just "Alpha".
            this.titleView.setText(downloadLinkResponse.getName_host() + vip);
            List<DataLink.HostedBean> hosted = downloadLinkResponse.getHosted();
            // Clearing first is required because recycled holders still hold the previous row's
            // link views, which would otherwise pile up.
            this.linksContainer.removeAllViews();
            // A null hosted list leaves the container empty, but the header and arrow still show.
            if (hosted != null) {
                Iterator<DataLink.HostedBean> it = hosted.iterator();
                while (it.hasNext()) {
                    final DataLink.HostedBean hostedBean = it.next();
                    final TextView textView = new TextView(this.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each link is indented 8dp, with 16dp left padding and 12dp on the other
                    // three sides, converted to pixels for this context.
                    layoutParams.leftMargin = KeyboardUtils.dpToPx(this.context, 8);
                    textView.setLayoutParams(layoutParams);
                    int padding = KeyboardUtils.dpToPx(this.context, 12);
                    textView.setPadding(KeyboardUtils.dpToPx(this.context, 16), padding, padding, padding);
                    textView.setTextColor(Color.WHITE);
                    textView.setText(hostedBean.getTitle());
                    // The tag holds the link string, but the click path passes the whole
                    // HostedBean rather than reading the tag.
                    textView.setTag(hostedBean.getLink());
                    this.linksContainer.addView(textView);

                    // Each listener captures its own hostedBean and the group being bound, so a
                    // tap reports the exact entry shown.
                    ClickUtils.setOnClick(new View.OnClickListener() {
                        public void onClick(View view) {
                            LinkViewHolder.this.notifyLinkClick(downloadLinkResponse, hostedBean, view);
                        }
                    }, textView);
                }
            }
        }
    }

    /**
     * Implemented by the screen that opens a chosen hosted link; it receives both the group and
     * the entry.
     */
    public interface LinkClickListener {
        void onHostedLinkClick(DataLink downloadLinkResponse, DataLink.HostedBean hostedBean);
    }
}
