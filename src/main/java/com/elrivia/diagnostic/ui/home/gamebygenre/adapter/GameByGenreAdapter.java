/*
 * Shows threads as cards in a RecyclerView, each with a title, thumbnail, genre tag, reply and
 * view counts, post time and a coloured status badge. Callers fill the list through clearThreads,
 * addAllThreads or appendThreads. onCreateViewHolder inflates a GameByGenreViewHolder and records
 * the parent's Context, which bind later uses for resources, image sizing and opening the detail
 * screen. onBindViewHolder hands the thread at each position to bind along with the adapter's
 * ItemActionListener. A tap on the status badge reaches that listener, and a tap anywhere else on
 * the card opens the thread by its id.
 */
package com.elrivia.diagnostic.ui.home.gamebygenre.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.ui.base.CoverImageBinder;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.NumberFormatter;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the threads it displays in one list that is never replaced, only cleared and added to, so
 * getItemCount and every notify call follow that list directly.
 */
public class GameByGenreAdapter extends CoverImageBinder {
    private List<ListThreadResponse.ThreadsBean> threads = new ArrayList<>();
    /**
     * Passed to every bound holder; it may be null, and badge taps then do nothing.
     */
    private ItemActionListener listener;
    /**
     * Taken from the parent in each onCreateViewHolder call; bind reads it, so binding relies on
     * at least one holder having been created first.
     */
    private Context context;

    public GameByGenreAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list and redraws every row; call it before addAllThreads to replace the content
     * instead of adding to it.
     */
    public void clearThreads() {
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is treated as empty, so the call then only forces a full redraw; otherwise the
     * threads go after any existing ones and the whole list is refreshed.
     */
    public void addAllThreads(List<ListThreadResponse.ThreadsBean> threads) {
        if (threads == null) {
            threads = new ArrayList<>();
        }
        this.threads.addAll(threads);
        notifyDataSetChanged();
    }

    /**
     * Unlike addAllThreads, this reports only the new range, so existing rows keep their state and
     * RecyclerView can animate the insertion. Example: with 20 rows and 10 new threads, items 20
     * to 29 are announced as inserted; a null or empty list announces a range of count 0.
     */
    public void appendThreads(List<ListThreadResponse.ThreadsBean> threads) {
        if (threads == null) {
            threads = new ArrayList<>();
        }

        int startInsertPosition = getItemCount();
        this.threads.addAll(threads);
        notifyItemRangeInserted(startInsertPosition, getItemCount() - startInsertPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Kept so that bind can reach resources and start an activity.
        context = parent.getContext();
        return new GameByGenreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_by_genre, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GameByGenreViewHolder.
        GameByGenreViewHolder holder = (GameByGenreViewHolder) rawHolder;
        holder.bind(threads.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }


    /**
     * Declared as an inner (non-static) class so bind can read the adapter's context field.
     */
    public class GameByGenreViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SimpleDraweeView avatar;
        private TextView timeView;
        private TextView creatorView;
        private TextView viewCountView;
        private TextView replyCountView;

        /**
         * Badge views: the icon and label sit inside statusLayout, whose background is recoloured
         * for each thread.
         */
        ImageView statusIcon;
        TextView statusLabel;
        LinearLayout statusLayout;

        /**
         * Looks up each child view once per holder, so every later bind of a recycled row reuses
         * the same references.
         */
        public GameByGenreViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.ivGameStatus);
            statusLabel = itemView.findViewById(R.id.tvGameStatus);
            statusLayout = itemView.findViewById(R.id.llGameStatus);
            this.avatar = itemView.findViewById(R.id.imgAvatarGamebyGenre);
            this.titleView = itemView.findViewById(R.id.tvTitleGameGyGenre);
            this.replyCountView = itemView.findViewById(R.id.tvCountReplyGameByGenre);
            this.viewCountView = itemView.findViewById(R.id.tvCountViewGameByGenre);
            this.creatorView = itemView.findViewById(R.id.tvCreatorGameByGenre);
            this.timeView = itemView.findViewById(R.id.tvTimeUpdateGameByGenre);
            TextView download_game_by_genre = itemView.findViewById(R.id.btnDowload);
        }

        void bind(ListThreadResponse.ThreadsBean bean, ItemActionListener listener) {
            // A null thread leaves the row showing whatever an earlier binding put there.
            if (bean == null) {
                return;
            }

            // A colour string that Color.parseColor cannot read is only logged, and the rest of the
            // badge is still bound. Any other failure here is only logged.
            try {
                if (bean.getStatus() != null) {
                    DetailItemResponse.GameInfo.StatusBean statusBean = bean.getStatus();
                    // Status codes are compared without regard to case. An unknown or null code
                    // keeps the icon the recycled view last showed, and the icon's visibility
                    // still follows isShowIcon.
                    if ("trust".equalsIgnoreCase(statusBean.getStatusCode())) {
                        statusIcon.setImageResource(R.drawable.ic_black_status_trust);
                    } else if ("wait".equalsIgnoreCase(statusBean.getStatusCode())) {
                        statusIcon.setImageResource(R.drawable.ic_black_status_wait);
                    } else if ("outdate".equalsIgnoreCase(statusBean.getStatusCode())) {
                        statusIcon.setImageResource(R.drawable.ic_black_status_outdate);
                    } else if ("untest".equalsIgnoreCase(statusBean.getStatusCode())) {
                        statusIcon.setImageResource(R.drawable.ic_black_status_untest);
                    }
                    if (statusBean.isShowIcon()) {
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                    // A null or empty label hides the text view instead of showing a blank chip.
                    if ((statusBean.getLabel() != null && statusBean.getLabel().length() > 0)) {
                        statusLabel.setText(statusBean.getLabel());
                        statusLabel.setVisibility(View.VISIBLE);
                    } else {
                        statusLabel.setVisibility(View.GONE);
                    }
                    // mutate gives this view its own drawable state, so recolouring one badge does
                    // not change the background of other rows inflated from the same resource.
                    Drawable drawable = statusLayout.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        try {
                            ((GradientDrawable) drawable.mutate()).setColor(Color.parseColor(statusBean.getColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    statusLayout.setVisibility(View.VISIBLE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                }
                // Set whether or not the thread has a status; every badge tap calls onActionClick
                // without any thread data.
                statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onActionClick();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping the item opens the thread's detail screen
            PushDownAnim.setPushDownAnimTo(itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailItemActivity.launch(context, String.valueOf(bean.getThread_id()));
                }
            });

            // The genre is parsed as HTML so any markup in it is rendered; a null or empty genre
            // hides the tag.
            if (bean.getGenre() != null && !bean.getGenre().isEmpty()) {
                creatorView.setText(HtmlCompat.fromHtml(bean.getGenre(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                creatorView.setBackground(context.getResources().getDrawable(R.drawable.bg_text_genre));
                creatorView.setVisibility(View.VISIBLE);
            } else {
                creatorView.setVisibility(View.GONE);
            }
            // A null title becomes an empty string, so a recycled row never keeps the previous
            // thread's title.
            titleView.setText(bean.getThread_title() == null ? "" : bean.getThread_title());
            replyCountView.setText(NumberFormatter.formatCount(bean.getReply_count()));
            viewCountView.setText(NumberFormatter.formatCount(bean.getView_count()));
            // The thumbnail is requested at 260 dp in both dimensions, converted to pixels for
            // this context.
            ImageLoader.loadImage(avatar, bean.getThumbnail(),
                    KeyboardUtils.dpToPx(context, 260), KeyboardUtils.dpToPx(context, 260));
            // post_date is in seconds and is converted to milliseconds before formatting; for
            // example, 90 becomes 90000.
            timeView.setText(TimeFormatter.formatTime(TimeUnit.SECONDS.toMillis(bean.getPost_date())));
        }

    }

    /**
     * Receives badge taps from every row. It takes no arguments, so the receiver cannot tell which
     * thread was tapped.
     */
    public interface ItemActionListener {
        void onActionClick();
    }

}
