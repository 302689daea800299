/*
 * Shows related threads as a grid of thumbnail-and-title cells, at most eight of them, each
 * opening DetailItemActivity for its thread when tapped. setThreads copies the given threads into
 * the adapter's own list and redraws; getItemCount caps the cells, and onBindViewHolder fills each
 * cell from the list by position.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GameLayoutGirdAdapter extends RecyclerView.Adapter<GameLayoutGirdAdapter.ViewHolder> {

  List<ListThreadResponse.ThreadsBean> threads = new ArrayList<>();
  Context context;

  public GameLayoutGirdAdapter(Context context){
    this.context = context;

  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // With no threads nothing is bound and the cell is left as it is.
    if (threads.size() > 0){
      ListThreadResponse.ThreadsBean threadsBean = threads.get(position);
      // A null thumbnail or title clears whatever a recycled cell last showed.
      if (threadsBean.getThumbnail() != null){

        // The thumbnail is requested at 80 dp square converted to pixels for the current screen
        // density.
        ImageLoader.loadThumbnail(holder.ivItem,threadsBean.getThumbnail(), KeyboardUtils.dpToPx(context,80),KeyboardUtils.dpToPx(context,80));
      } else {
        holder.ivItem.setImageURI((String) null);
      }
      if (threadsBean.getThread_title() != null){
        holder.tvTitle.setText(threadsBean.getThread_title());
      } else {
        holder.tvTitle.setText("");
      }
      ClickUtils.setClick(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A failure while launching the detail screen is printed and the tap does nothing,
          // instead of crashing the app.
          try {
            DetailItemActivity.launch(context,threadsBean.getThread_id()+"");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      },holder.itemView);

    }

  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_related, parent, false);
    return new ViewHolder(view);
  }
  /**
   * The given list must not be null; its elements are copied, so later changes to it do not reach
   * the grid until setThreads is called again.
   */
  public void setThreads(List<ListThreadResponse.ThreadsBean> threads) {
    this.threads.clear();
    this.threads.addAll(threads);
    notifyDataSetChanged();
  }
  @Override
  public int getItemCount() {
    // Shows at most eight items
    if (threads.size() > 8){

      return 8;
    }
    return threads.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivItem)
    SimpleDraweeView ivItem;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this,itemView);
    }
  }

}
