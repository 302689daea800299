/*
 * Fills search-result rows from a list of forum threads: thumbnail, title, rating, formatted reply
 * count, an optional genre tag and an optional status badge. Rows are created from one layout and
 * bound per position from the threads list, which setThreads replaces wholesale. Taps are routed
 * three ways: the download button goes to the DiscoverActionListener, the genre tag opens
 * GameByGenreActivity and the rest of the row opens DetailItemActivity for the thread's id. The
 * badge's icon, label, color and visibility come from the thread's status bean, and a tap on the
 * badge calls the listener's onStatusClick.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.annotation.SuppressLint;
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

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.CountFormatter;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {


  /**
   * Owned by the adapter: setThreads copies into it, so the caller's list can change afterwards
   * without affecting the rows.
   */
  private List<ListThreadResponse.ThreadsBean> threads;
  private DiscoverActionListener listener;
  private Context context;

  public DiscoverAdapter(Context context, DiscoverActionListener listener) {
    this.listener = listener;
    this.context = context;
    threads = new ArrayList<>();
  }

  @Override
  public DiscoverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_search, parent, false);
    return new DiscoverAdapter.ViewHolder(view);
  }



  private void onDownloadClick(ListThreadResponse.ThreadsBean threadsBean, View view){
    listener.onDownloadClick(view,threadsBean);
  }
  private void onGenreClick(ListThreadResponse.ThreadsBean threadsBean, View view){
    GameByGenreActivity.launch(threadsBean.getGenre(),context,threadsBean.getGenre(),"game","");
  }
  @Override
  @SuppressLint("ResourceAsColor")
  public void onBindViewHolder(DiscoverAdapter.ViewHolder holder, int position) {
    ListThreadResponse.ThreadsBean thread = threads.get(position);
    holder.textView4.setText(thread.getRating());
    holder.textView5.setText(CountFormatter.format(thread.getReply_count()));
    holder.tvTitle.setText(thread.getThread_title());
    // Thumbnails are requested at 80 dp square converted to pixels; with no thumbnail the image
    // URI is cleared so a recycled row does not keep the previous thread's picture.
    if (thread.getThumbnail() != null){
      ImageLoader.loadThumbnail(holder.simpleDraweeView,thread.getThumbnail(), KeyboardUtils.dpToPx(context,80),KeyboardUtils.dpToPx(context,80));
    }else {
      holder.simpleDraweeView.setImageURI((String) null);
    }
    // The lambda captures this row's thread, and rebinding replaces it, so a recycled row reports
    // the thread it currently shows.
    holder.btnDowload.setOnClickListener(v -> onDownloadClick(thread,v));
    // ClickUtils.setClick is given the whole row view; the thread id is turned into a string for
    // DetailItemActivity.launch.
    ClickUtils.setClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DetailItemActivity.launch(context,thread.getThread_id()+"");
      }
    },holder.itemView);
    // The genre text is rendered as HTML in compact mode; a null or empty genre hides the tag.
    if (thread.getGenre() != null && !thread.getGenre().isEmpty()){
      holder.tvCreatorName.setText(HtmlCompat.fromHtml(thread.getGenre(), HtmlCompat.FROM_HTML_MODE_COMPACT));
      holder.tvCreatorName.setBackground(context.getResources().getDrawable(R.drawable.bg_text_genre));
      holder.tvCreatorName.setVisibility(View.VISIBLE);
    }else {
      holder.tvCreatorName.setVisibility(View.GONE);
    }
    // Set even when the tag is hidden; a GONE view gets no taps, so this only matters for rows
    // that show a genre.
    holder.tvCreatorName.setOnClickListener(v -> onGenreClick(thread,v));

    // Selecting the title starts its marquee
    holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        holder.tvTitle.setSelected(true);
        // Returning false leaves the long press unconsumed, so other long-press handling on the
        // title still runs.
        return false;
      }
    });
    // An exception here, such as from a null status code or a color Color.parseColor rejects, is
    // printed and the status badge for that row is hidden.
    try {
      // With no status bean the whole badge is hidden; with one, the badge is made visible even if
      // both its icon and label are hidden.
      if (thread.getStatus() != null){
        DetailItemResponse.GameInfo.StatusBean statusBean = thread.getStatus();
        // Codes match case-insensitively, so "Trust" and "TRUST" both pick the trust icon; a code
        // matching none of the four leaves the image as it was.
        if (statusBean.getStatusCode().equalsIgnoreCase("trust")){
          holder.ivGameStatus.setImageResource(R.drawable.ic_black_status_trust);
        }else if (statusBean.getStatusCode().equalsIgnoreCase("wait")){
          holder.ivGameStatus.setImageResource(R.drawable.ic_black_status_wait);
        }else if (statusBean.getStatusCode().equalsIgnoreCase("outdate")){
          holder.ivGameStatus.setImageResource(R.drawable.ic_black_status_outdate);
        }else if (statusBean.getStatusCode().equalsIgnoreCase("untest")){
          holder.ivGameStatus.setImageResource(R.drawable.ic_black_status_untest);
        }
        if (statusBean.isShowIcon()){
          holder.ivGameStatus.setVisibility(View.VISIBLE);
        }else {
          holder.ivGameStatus.setVisibility(View.GONE);
        }
        if (statusBean.getLabel() != null && statusBean.getLabel().length() >0){
          holder.tvGameStatus.setText(statusBean.getLabel());
          holder.tvGameStatus.setVisibility(View.VISIBLE);
        }else {
          holder.tvGameStatus.setVisibility(View.GONE);
        }
        Drawable background = holder.llGameStatus.getBackground();
        // Only a GradientDrawable background is recolored; other backgrounds keep their color. The
        // color string must be in a form Color.parseColor accepts, such as "#RRGGBB".
        if (background instanceof GradientDrawable) {

          ((GradientDrawable) background).setColor(Color.parseColor(statusBean.getColor()));
        }

        holder.llGameStatus.setVisibility(View.VISIBLE);
      }else {
        holder.llGameStatus.setVisibility(View.GONE);
      }
      holder.llGameStatus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Checked at tap time, so an adapter built without a listener ignores badge taps.
          if (listener != null){
            listener.onStatusClick();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      holder.llGameStatus.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return threads.size();
  }

  /**
   * Replaces all rows: the current list is emptied and refilled with the given entities, which
   * must not be null, then every row is redrawn.
   */
  public void setThreads(List<ListThreadResponse.ThreadsBean> entities) {
    threads.clear();
    threads.addAll(entities);
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnDowload)
    TextView btnDowload;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.tvCreatorName)
    TextView tvCreatorName;
    @BindView(R.id.ivGameStatus)
    ImageView ivGameStatus;
    @BindView(R.id.tvGameStatus)
    TextView tvGameStatus;
    @BindView(R.id.llGameStatus)
    LinearLayout llGameStatus;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  /**
   * Implemented by the host screen to handle download and status-badge taps; the adapter handles
   * genre and row taps itself.
   */
  public interface DiscoverActionListener {

    void onDownloadClick(View view, ListThreadResponse.ThreadsBean threadsBean);
    void onStatusClick();

  }
}
