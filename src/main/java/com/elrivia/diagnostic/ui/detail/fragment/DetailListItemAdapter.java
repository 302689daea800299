/*
 * Renders a detail page as a vertical list of typed blocks: setItems takes the block list and
 * appends a flag row, getItemViewType maps each block's type string to a fixed int,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder copies the
 * block's fields into that holder. The ints 0 to 12 are shared by those two methods, so a new
 * block type has to be added to both. Holders report taps through the single DetailItemListener
 * given to the constructor, and some open other screens directly.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.elrivia.diagnostic.AdBannerView;
import com.elrivia.diagnostic.AdView;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailItemBlockText;
import com.elrivia.diagnostic.data.model.DetailItemDocument;
import com.elrivia.diagnostic.data.model.DetailItemGird;
import com.elrivia.diagnostic.data.model.DetailItemKeyValue;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.BlockDetailItemResponse;
import com.elrivia.diagnostic.ui.detail.adapter.DiscoverAdapter;
import com.elrivia.diagnostic.ui.detail.adapter.FeatureAdapter2;
import com.elrivia.diagnostic.ui.detail.adapter.GameLayoutGirdAdapter;
import com.elrivia.diagnostic.ui.detail.block.DocumentListAdapter;
import com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.DimensionUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class DetailListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to the link, list and flag holders when they are created, so all rows report to the
     * same listener.
     */
    private final DetailItemListener listener;
    /**
     * Starts empty so getItemCount returns 0 before the first setItems; setItems replaces the
     * reference rather than copying the list.
     */
    private List<BlockDetailItemResponse> items = new ArrayList<>();

    public DetailListItemAdapter(DetailItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<BlockDetailItemResponse> items) {
        // A trailing item that shows the flag/report row
        BlockDetailItemResponse item = new BlockDetailItemResponse();
        item.setBlockType("type_flag_item");
        // The marker is appended to the list passed in, not to a copy, so the caller's list also
        // gains it and the flag row is always the last position.
        items.add(item);
        this.items = items;
        // Full refresh: every visible row is rebound, with no per-item change events.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BlockDetailItemResponse item = items.get(position);
        // A switch on a String calls hashCode on it, so a block whose type is null throws
        // NullPointerException here.
        switch (item.getBlockType()) {
            case "document":
                return 0;
            case "grid":
                return 1;
            // infoDetail blocks keep their position but get a zero-size blank row from
            // onCreateViewHolder, so they are not shown.
            case "infoDetail":
                return 2;
            case "link_button":
                return 3;
            case "list":
                return 4;
            case "note":
                return 5;
            case "slider_images":
                return 6;
            case "text":
                return 7;
            case "video":
                return 8;
            case "ads_small":
                return 9;
            case "ads_large":
                return 10;
            // Only the marker built in setItems carries this type.
            case "type_flag_item":
                return 11;
            // script blocks are shown by IframeViewHolder through type 12.
            case "script":
                return 12;
            default:
                // Unknown blocks get a hidden placeholder holder
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BlockDetailItemResponse model = items.get(position);
        // Dispatch is by holder class, not by view type. BlankViewHolder matches no branch and is
        // left as is. The grid and list branches read getDetailItemGird() and the video branch
        // reads getDetailItemBlockVideo() without a null check, so those blocks must carry that
        // object.
        if (holder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) holder).bindDocuments(model.getTitle(), model.getDetailItemDocument());
        } else if (holder instanceof GirdViewHolder) {
            ((GirdViewHolder) holder).bindGrid(model.getTitle(), model.getDetailItemGird().getList(), model.getDetailItemGird().getApi());
        } else if (holder instanceof LinkButtonViewHolder) {
            ((LinkButtonViewHolder) holder).bindLinks(model.getTitle(), model.getDetailItemKeyValues());
        } else if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).bindList(model.getTitle(), model.getDetailItemGird().getList(), model.getDetailItemGird().getApi());
        } else if (holder instanceof NoteViewHolder) {
            ((NoteViewHolder) holder).bindNotes(model.getTitle(), model.getListText());
        } else if (holder instanceof SliderImagesViewHolder) {
            ((SliderImagesViewHolder) holder).bindImages(model.getTitle(), model.getScreenshots(), model.getScreenshootx2());
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bindText(model.getTitle(), model.getDetailItemBlockText());
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bindVideo(model.getTitle(), model.getDetailItemBlockVideo().getUrl());
        } else if (holder instanceof IframeViewHolder) {
            // When the iframe payload is null nothing is loaded, and a recycled holder keeps the
            // page it showed before.
            if (model.getDetailItemBlockIframe() != null)
                ((IframeViewHolder) holder).loadHtml(model.getTitle(), model.getDetailItemBlockIframe().getUrl());
        } else if (holder instanceof AdsViewHolder) {
            // Ad views are filled when the holder is created
        } else if (holder instanceof FlagViewHolder) {
            ((FlagViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch inflates with attachToRoot false because RecyclerView attaches the row to
        // the parent itself.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_document, parent, false);
            return new DocumentViewHolder(v);
        }
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_gird, parent, false);
            return new GirdViewHolder(v);
        }
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_text, parent, false);
            // The text layout is inflated but sized 0 by 0, so infoDetail rows take no space.
            v.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            return new BlankViewHolder(v);
        }
        if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_link_button, parent, false);
            return new LinkButtonViewHolder(v, listener);
        }
        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_list, parent, false);
            return new ListViewHolder(v, listener);
        }
        if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_note, parent, false);
            return new NoteViewHolder(v);
        }
        if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_slider_images, parent, false);
            return new SliderImagesViewHolder(v);
        }
        if (viewType == 7) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_text, parent, false);
            return new TextViewHolder(v);
        }
        if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_video, parent, false);
            return new VideoViewHolder(v);
        }
        // Type 12 is tested ahead of 10 and 9; the order has no effect because each branch
        // compares a single value.
        if (viewType == 12) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_iframe, parent, false);
            return new IframeViewHolder(v);
        }
        if (viewType == 10) {
            // Large and small ads share one layout and differ only in the setTypeAds value, 1 here
            // and 5 below. The banner is added once per holder, so a recycled ad row keeps its
            // banner.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detai_game_content_ads, parent, false);
            FrameLayout ctnAdsBanner = v.findViewById(R.id.ctbannerAds);
            AdView adView = new AdBannerView(parent.getContext());
            adView.setTypeAds(1);
            ctnAdsBanner.addView(adView);
            return new AdsViewHolder(v);
        }
        if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detai_game_content_ads, parent, false);
            FrameLayout ctnAdsBanner = v.findViewById(R.id.ctbannerAds);
            AdView adView = new AdBannerView(parent.getContext());
            adView.setTypeAds(5);
            ctnAdsBanner.addView(adView);
            return new AdsViewHolder(v);
        }
        if (viewType == 11) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flag_detail_item, parent, false);
            return new FlagViewHolder(v, listener);
        }
        // Reached for -1 and for any other unmatched value; the video layout is inflated and sized
        // 0 by 0, leaving an empty row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_video, parent, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        return new BlankViewHolder(v);
    }

    /**
     * Shows an optional HTML title above a vertical list of documents. One DocumentListAdapter
     * lives as long as the holder, and each bind only swaps its data.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.rcvList)
        RecyclerView rcvList;
        private DocumentListAdapter documentAdapter;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; it has to run before rcvList is used below, because that
            // field is null until bound.
            ButterKnife.bind(this, itemView);

            rcvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rcvList.setAdapter(documentAdapter = new DocumentListAdapter());
        }

        public void bindDocuments(String title, List<DetailItemDocument> documents) {
            // A null or empty title hides the view; every holder that shows a title applies this
            // same test.
            if (title != null && title.length() > 0) {
                tvTitle.setText(Html.fromHtml(title));
                tvTitle.setVisibility(View.VISIBLE);
            } else tvTitle.setVisibility(View.GONE);
            documentAdapter.setDocuments(documents);
        }
    }

    /**
     * Shows threads in a four-column grid with a button that opens the full list for the block's
     * api values.
     */
    public static class GirdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rvList)
        RecyclerView rvList;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.btnMoreRelated)
        TextView btnMoreRelated;

        @BindView(R.id.root)
        View root;

        GameLayoutGirdAdapter gridAdapter;
        public GirdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rvList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            rvList.setAdapter(gridAdapter = new GameLayoutGirdAdapter(itemView.getContext()));
        }

        public void bindGrid(String title, List<ListThreadResponse.ThreadsBean> threads, DetailItemGird.ApiBean api) {
            if (title != null && title.length() > 0) {
                tvTitle.setText(Html.fromHtml(title));
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // A null or empty list hides the whole block, title included, even if a title was set
            // just above; the grid adapter then keeps its previous threads.
            if (threads == null || threads.size() <= 0) {
                tvTitle.setVisibility(View.GONE);
                root.setVisibility(View.GONE);
            } else {
                gridAdapter.setThreads(threads);
                root.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's title, api and threads, so it is set again on
            // every bind to follow the recycled row's current block; api must be non-null by the
            // time it is tapped.
            btnMoreRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameByGenreActivity.launchWithThreads(title,itemView.getContext(), api.getValue(), api.getSlug(), api.getKey(), threads);
                }
            });
        }
    }

    public static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds one tappable chip per key/value link inside a flexbox, below an optional title.
     */
    public static class LinkButtonViewHolder extends RecyclerView.ViewHolder {

        private DetailItemListener listener;
        private TextView titleView;
        private FlexboxLayout tagsLayout;

        public LinkButtonViewHolder(View itemView, DetailItemListener listener) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.tagsLayout = itemView.findViewById(R.id.ctnTag);
            this.listener = listener;
        }

        public void bindLinks(String title, List<DetailItemKeyValue> links) {
            if (title != null && title.length() > 0) {
                titleView.setText(Html.fromHtml(title));
                titleView.setVisibility(View.VISIBLE);
            } else titleView.setVisibility(View.GONE);

            // Holders are reused, so old chips are removed before new ones are added. links is
            // iterated directly, so it must be non-null; an empty list leaves no chips.
            tagsLayout.removeAllViews();
            for (DetailItemKeyValue item : links) {
                // With a null parent the layout's own root layout params are dropped, which is why
                // explicit params are set below.
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_link_button, null);

                // WRAP_CONTENT chips with an 8dp top and a 12dp left gap, converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DimensionUtils.dpToPx(8);
                params.leftMargin = DimensionUtils.dpToPx(12);

                v.setLayoutParams(params);

                ((TextView) v.findViewById(R.id.tvContent)).setText(item.getLabel());

                // Each chip's listener captures its own item, so a tap reports exactly that link.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onLinkClicked(item);
                        }
                    }
                });
                tagsLayout.addView(v);
            }
        }
    }

    /**
     * Shows threads as a vertical list. A download tap opens the download screen for that thread,
     * and a status tap is forwarded to the listener.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.btnMoreRelated)
        TextView btnMoreRelated;

        @BindView(R.id.rvList)
        RecyclerView rvList;

        DiscoverAdapter adapter;

        public ListViewHolder(View itemView, DetailItemListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            rvList.setAdapter(adapter = new DiscoverAdapter(itemView.getContext()
                    , new DiscoverAdapter.DiscoverActionListener() {
                @Override
                public void onDownloadClick(View v, ListThreadResponse.ThreadsBean model) {
                    // The numeric thread id is passed as a String together with the thread title.
                    LinksDownloadActivity.launch(itemView.getContext(), String.valueOf(model.getThread_id())
                            , model.getThread_title());
                }

                @Override
                public void onStatusClick() {
                    if (listener != null) {
                        listener.onMoreClicked();
                    }
                }

            }));
        }

        public void bindList(String title, List<ListThreadResponse.ThreadsBean> threads, DetailItemGird.ApiBean api) {
            if (title != null && title.length() > 0) {
                tvTitle.setText(Html.fromHtml(title));
                tvTitle.setVisibility(View.VISIBLE);
            } else tvTitle.setVisibility(View.GONE);

            // Unlike the grid, this block is never hidden, so a null or empty list still shows the
            // title and the more button.
            adapter.setThreads(threads);
            btnMoreRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameByGenreActivity.launchWithThreads(title,itemView.getContext(), api.getValue(), api.getSlug(), api.getKey(), threads);
                }
            });
        }
    }

    /**
     * Renders one note card per string. The block title is repeated on each card, while the
     * block-level title view always stays hidden.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout noteContainer;
        private TextView titleView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.noteContainer = itemView.findViewById(R.id.ctnNote);
            this.titleView = itemView.findViewById(R.id.tvTitle);
        }

        public void bindNotes(String title, List<String> listNote) {
            titleView.setVisibility(View.GONE);

            noteContainer.removeAllViews();
            // listNote must be non-null; an empty list leaves the container with no cards.
            for (String note : listNote) {
                View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_note, null);

                TextView noteTitle = v.findViewById(R.id.tvNoteTitle);
                ReadMoreTextView notePost = v.findViewById(R.id.tvNotePost);

                if (title != null && title.length() > 0) {
                    noteTitle.setText(Html.fromHtml(title));
                    noteTitle.setVisibility(View.VISIBLE);
                } else noteTitle.setVisibility(View.GONE);

                // HTML parsing collapses plain newlines, so each one becomes <br /> first; for
                // example "a\nb" shows as two lines.
                notePost.setText(HtmlCompat.fromHtml(note.replace("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_COMPACT));


                noteContainer.addView(v);
            }
        }
    }

    /**
     * Horizontal strip of images; the normal list and the x2 list are both passed to the same
     * FeatureAdapter2.
     */
    public static class SliderImagesViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private FeatureAdapter2 imagesAdapter;
        private RecyclerView imagesView;


        public SliderImagesViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            imagesView = itemView.findViewById(R.id.rvImages);

            imagesView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            imagesView.setAdapter(imagesAdapter = new FeatureAdapter2(itemView.getContext()));
        }

        public void bindImages(String title, List<String> images, List<String> imagesx2) {
            if (title != null && title.length() > 0) {
                titleView.setText(Html.fromHtml(title));
                titleView.setVisibility(View.VISIBLE);
            } else titleView.setVisibility(View.GONE);

            imagesAdapter.setItems(images);
            imagesAdapter.setSelectedItems(imagesx2);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private HtmlTextView contentView;
        private TextView moreDescriptionText;
        private ImageView moreDescriptionIcon;
        /**
         * When true, the next toggleExpanded call opens the text to 30 lines; when false, the next
         * call caps it at 4. Each call flips the value.
         */
        private boolean expanded;
        private View moreDescriptionButton;
        private FlexboxLayout beforeContentLayout;
        private FlexboxLayout afterContentLayout;

        private View rootView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.contentView = itemView.findViewById(R.id.tvContent);
            this.moreDescriptionButton = itemView.findViewById(R.id.btnMoreDescription);
            this.moreDescriptionText = itemView.findViewById(R.id.tvMoreDescription);
            this.moreDescriptionIcon = itemView.findViewById(R.id.imgMoreDescription);
            this.beforeContentLayout = itemView.findViewById(R.id.flextTextBefore);
            this.afterContentLayout = itemView.findViewById(R.id.flexTextAfter);
            this.rootView = itemView.findViewById(R.id.root);
        }

        public void bindText(String title, DetailItemBlockText text) {
            if (title != null && title.length() > 0) {
                // Parsing twice first decodes escaped markup into text and then renders it; for
                // example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold Hi.
                titleView.setText(HtmlCompat.fromHtml(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                titleView.setVisibility(View.VISIBLE);
            } else titleView.setVisibility(View.GONE);

            // Null or empty content hides both the content and the root view; the before and after
            // chips below are still handled.
            if (text.getContent() != null && text.getContent().length() > 0) {
                try {
                    contentView.setHtml(text.getContent());
                } catch (Exception e) {
                    // A parse failure is rethrown as an unchecked exception and is not caught
                    // anywhere in this adapter.
                    throw new RuntimeException(e);
                }
                contentView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);

                // getLineCount is only valid after layout, so the check is posted to run once the
                // view has measured the new HTML.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // With more than 4 lines, expanded becomes false and toggleExpanded then
                        // caps the text at 4 lines with the more label, leaving expanded true.
                        // With 4 or fewer, the button hides and toggleExpanded sets 30 lines,
                        // leaving expanded false.
                        if (contentView.getLineCount() > 4) {
                            expanded = false;
                            moreDescriptionButton.setVisibility(View.VISIBLE);
                        } else {
                            expanded = true;
                            moreDescriptionButton.setVisibility(View.GONE);
                        }

                        toggleExpanded();
                    }
                });
            } else {
                contentView.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
            }

            // A null list hides the row, and null entries inside it are skipped; an empty list
            // keeps the row visible with no chips.
            if (text.getBeforeContent() != null) {
                beforeContentLayout.setVisibility(View.VISIBLE);
                beforeContentLayout.removeAllViews();
                for (String item : text.getBeforeContent()) {
                    if(item!=null) {
                        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_before_content, null);
                        ((TextView) v.findViewById(R.id.tvContentItemBefore)).setText(item);
                        beforeContentLayout.addView(v);
                    }
                }
            } else beforeContentLayout.setVisibility(View.GONE);

            if (text.getAfterContent() != null) {
                afterContentLayout.setVisibility(View.VISIBLE);
                afterContentLayout.removeAllViews();
                for (String item : text.getAfterContent()) {
                    if(item!=null) {
                        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_after_content, null);
                        ((TextView) v.findViewById(R.id.tvContentItemAfter)).setText(item);
                        afterContentLayout.addView(v);
                    }
                }
            } else afterContentLayout.setVisibility(View.GONE);

            // Tapping the text or the button flips the same state, even when the button is hidden.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpanded();
                }
            });
            moreDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpanded();
                }
            });
        }

        /**
         * Switches between two states: 30 max lines with the close label and the icon at -90°, or
         * 4 lines with the more label and the icon at 90°.
         */
        void toggleExpanded() {
            if (expanded) {
                contentView.setMaxLines(30);
                moreDescriptionText.setText(itemView.getContext().getString(R.string.close));
                moreDescriptionIcon.setRotation(-90);
                expanded = false;
            } else {
                contentView.setMaxLines(4);
                moreDescriptionText.setText(itemView.getContext().getString(R.string.more));
                moreDescriptionIcon.setRotation(90);
                expanded = true;
            }
        }

    }

    /**
     * Shows a video by loading the block's URL in a WebView with JavaScript enabled, under an
     * optional plain-text title.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private WebView webView;
        private TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.youtube_webview);
            titleView = itemView.findViewById(R.id.tvTitle);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            // With a WebViewClient set, page navigations stay inside this WebView instead of
            // opening another app.
            webView.setWebViewClient(new WebViewClient());
        }

        public void bindVideo(String title, String url) {
            if (title != null && title.length() > 0) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else titleView.setVisibility(View.GONE);

            // A null or empty URL skips loading, so a recycled holder keeps showing the page it
            // loaded before.
            if (url != null && url.length() > 0) {
                webView.loadUrl(url);
            }
        }

    }

    public static class IframeViewHolder extends RecyclerView.ViewHolder {

        private WebView webView;

        public IframeViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.youtube_webview);

            webView.setWebChromeClient(new WebChromeClient());

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient());

        }

        /**
         * title is not used here; html is a markup fragment that is placed inside a body element.
         */
        public void loadHtml(String title, String html) {
            try {
                if (html != null && html.length() > 0) {
                    // The fragment is wrapped in a full document with a UTF-8 content-type meta
                    // tag so that non-ASCII text renders correctly.
                    html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>"+html+"</body></html>";

                    CookieManager cookieManager = CookieManager.getInstance();
                    // CookieManager is shared by the whole app: third-party cookies are allowed
                    // for this WebView, and removeAllCookies clears every WebView cookie
                    // asynchronously, with its result ignored.
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                    cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            String valueStr = value+"";
                        }
                    });
                    // A null base URL gives the page an about:blank origin, so relative URLs in
                    // the fragment have no host to resolve against.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                }

            } catch (Exception e) {
                // Failures are printed and swallowed, and the WebView keeps its previous content.
                e.printStackTrace();
            }

        }

    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        public AdsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The banner was already added to this container in onCreateViewHolder, so nothing is
            // done with it here.
            adContainer = itemView.findViewById(R.id.ctbannerAds);
        }
    }

    /**
     * Unlike the other holders it is not static, so each instance holds a reference to the
     * enclosing adapter.
     */
    public class FlagViewHolder extends RecyclerView.ViewHolder {
        private TextView flagView;

        public FlagViewHolder(View itemView, DetailItemListener listener) {
            super(itemView);
            flagView = itemView.findViewById(R.id.tvFlagReport);
            // A tap on either the flag text or anywhere on the row reports the flag; listener must
            // be non-null by the time it is tapped.
            ClickUtils.setOnClickListeners(v -> listener.onFlagReportClicked(), flagView, itemView);
        }

        /**
         * Nothing needs refreshing, because the row's content and click handling are fixed when it
         * is created.
         */
        void bind() {

        }
    }

    /**
     * Callbacks the host implements: onMoreClicked comes from a list row's status tap,
     * onLinkClicked carries the tapped link chip's item, and onFlagReportClicked comes from the
     * flag row.
     */
    public interface DetailItemListener {

        void onMoreClicked();

        void onLinkClicked(DetailItemKeyValue item);

        void onFlagReportClicked();
    }
}
