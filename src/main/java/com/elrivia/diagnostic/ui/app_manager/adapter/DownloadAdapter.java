/*
 * Shows one RecyclerView list that mixes downloaded APKs (ApkInfo) and downloads in progress
 * (DataDownloading), each kind with its own layout and holder. The owner fills the list with
 * setItems, then adjusts it with removeDownloadingItem, removeDownloadedItem and
 * updateDownloadProgress. Progress changes are sent as an "update_progress" payload so only the
 * progress button is redrawn. Row actions (download, install, remove, properties) go to the
 * DownloadActionListener, which must be set before any row is clicked because the handlers call it
 * without a null check.
 */
package com.elrivia.diagnostic.ui.app_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.data.model.DataDownloading;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Items must be either ApkInfo or DataDownloading, because every non-ApkInfo item is bound as
     * DataDownloading and would otherwise fail the cast.
     */
    private List<Object> items = new ArrayList<>();

    private DownloadActionListener listener;
    private Context context;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first DataDownloading whose id matches exactly, case-sensitively. The loop
     * must break right after removal, because continuing a for-each over a list just changed would
     * throw ConcurrentModificationException. With no match, nothing changes.
     */
    public void removeDownloadingItem(String id) {
        int position = 0;
        for (Object item : items) {
            if (item instanceof DataDownloading && ((DataDownloading) item).getId().equals(id)) {
                items.remove(position);
                notifyItemRemoved(position);
                break;
            }
            position++;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 picks the downloaded layout and anything else the downloading one; a null item
        // also maps to 1.
        if (items.get(position) instanceof ApkInfo) {
            return 0; // Downloaded APK
        } else {
            return 1; // Downloading item
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemapp_cover)
        SimpleDraweeView ivItemappCover;

        @BindView(R.id.tv_itemappdown_title)
        TextView tvItemappdownTitle;

        @BindView(R.id.btnMenu)
        ImageView btnMenu;

        @BindView(R.id.tv_itemappdown_size)
        TextView tvItemappdownSize;

        @BindView(R.id.tv_itemappdown_install)
        TextView tvItemappdownInstall;

        @BindView(R.id.tvSize)
        TextView tvSize;

        @BindView(R.id.textView47)
        TextView textView47;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Add a listener to handle button clicks
    public interface DownloadActionListener {
        void onDownloadClick(String id);

        void onInstallClick(ApkInfo id, View view, String filename);

        void onRemoveClick(ApkInfo id, View view);

        void onPropertiesClick(ApkInfo id);
    }

    /**
     * List.remove uses equals, so only the first item equal to apk goes. The whole list is then
     * redrawn.
     */
    public void removeDownloadedItem(ApkInfo apk) {
        items.remove(apk);
        notifyDataSetChanged();
    }

    public void setListener(DownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike removal, ids match ignoring case; for example, "ABC" updates an item with id "abc".
     * Every match is updated since the loop does not break, and changing fields without changing
     * the list is fine during iteration.
     */
    public void updateDownloadProgress(String id, int progress) {
        int position = 0;
        for (Object item : items) {
            if (item instanceof DataDownloading) {
                DataDownloading downloading = (DataDownloading) item;
                if (downloading.getId().equalsIgnoreCase(id)) {
                    downloading.setProgressDownload(progress);
                    notifyItemChanged(position, "update_progress");
                }
            }
            position++;
        }
    }

    /**
     * The properties and removePost items go to the listener. Any other item does nothing, yet the
     * click is still reported as handled.
     */
    private boolean onPopupItemSelected(ApkInfo item, View view, MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.properties) {

            listener.onPropertiesClick(item);


        } else if (menuItem.getItemId() == R.id.removePost) {
            listener.onRemoveClick(item, view);
        }
        return true;
    }

    private void showAppMenu(final ViewHolder holder, ApkInfo applicationInfo, View view) {
        PopupMenu popup = new PopupMenu(context, holder.btnMenu);
        popup.getMenuInflater().inflate(R.menu.menu_apk, popup.getMenu());
        popup.setOnMenuItemClickListener((item) -> onPopupItemSelected(applicationInfo, view, item));
        popup.show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (payloads.size() > 0) {
            Object payload = payloads.get(0);
            if (payload.toString().equals("update_progress")) {
                if (holder instanceof DownloadingViewHolder) {
                    Object item = items.get(position);
                    DataDownloading downloading = (DataDownloading) item;
                    ((DownloadingViewHolder) holder).setProgress(downloading.getProgressDownload());
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's. attachToRoot is false because
        // RecyclerView adds the view.
        if (viewType == 0) {
            View itemApkDownloaded = LayoutInflater.from(context).inflate(R.layout.item_app_downloaded, parent, false);
            return new ViewHolder(itemApkDownloaded);
        } else {
            View itemApkDownloading = LayoutInflater.from(context).inflate(R.layout.item_app_downloading, parent, false);
            return new DownloadingViewHolder(itemApkDownloading);
        }


    }

    private void onInstallClicked(ApkInfo item, View view) {
        // The app name is passed as the file name argument.
        listener.onInstallClick(item, view, item.appName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            ViewHolder holderApk = (ViewHolder) holder;

            ApkInfo model = (ApkInfo) items.get(position);
            // A null name leaves whatever title text the holder already had.
            if (model.getAppName() != null) {
                holderApk.tvItemappdownTitle.setText(model.getAppName());
            }

            // textView47 is hidden only for type APK in any letter case; a null or any other type
            // shows it.
            if ("APK".equalsIgnoreCase(model.type)) {
                holderApk.textView47.setVisibility(View.GONE);
            } else {
                holderApk.textView47.setVisibility(View.VISIBLE);
            }


            // A non-empty directory path is preferred as the image source. Without one, the icon
            // drawable is used, and with neither the image is cleared.
            if (model.getDirectory() != null && model.getDirectory().length() > 0) {
                ImageLoader.load(holderApk.ivItemappCover, model.getDirectory(), 60, 60);
            } else {
                if (model.getIcon() != null) {
                    holderApk.ivItemappCover.setImageDrawable(model.getIcon());
                } else {
                    holderApk.ivItemappCover.setImageDrawable(null);
                }
            }

            holderApk.tvItemappdownInstall.setTag(model);

            // For versionName 2.0 and versionCode 20, this shows 2.0 (20).
            holderApk.tvItemappdownSize.setText(model.versionName + " (" + model.versionCode + ")");
            holderApk.tvSize.setText(model.getFormattedSize());

            // Listeners are set again on every bind, so a recycled holder acts on the item it now
            // shows.
            holderApk.btnMenu.setOnClickListener((view) -> showAppMenu(holderApk, model, view));

            holderApk.tvItemappdownInstall.setOnClickListener((view) -> onInstallClicked(model, view));

            holderApk.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    holderApk.tvItemappdownTitle.setSelected(true);

                    return false;
                }
            });

            holderApk.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        holderApk.tvItemappdownTitle.setSelected(false);
                    }
                    String action = "action:" + event.getAction();
                    return true;
                }
            });

        } else {
            // Any row that is not a ViewHolder is taken as a downloading row, so its item must be
            // DataDownloading.
            DataDownloading downloading = (DataDownloading) items.get(position);
            DownloadingViewHolder downloadingHolder = (DownloadingViewHolder) holder;
            downloadingHolder.button_progress_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the download's id, read at click time from the item captured at bind
                    // time.
                    listener.onDownloadClick(downloading.getId());
                }
            });
            // A full bind sets title, size and progress. Later progress changes arrive through the
            // "update_progress" payload.
            downloadingHolder.bindDownloading(downloading);
            downloadingHolder.setProgress(downloading.getProgressDownload());
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }


    static class DownloadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_itemappdown_title)
        TextView tv_itemappdown_title;

        @BindView(R.id.tv_itemappdown_size)
        TextView tv_itemappdown_size;

        @BindView(R.id.button_progress_3)
        DownloadButtonProgress button_progress_3;

        public DownloadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null title leaves the text unchanged, and the size is formatted by
         * ClickUtils.formatSize.
         */
        public void bindDownloading(DataDownloading item) {
            if (item.getTitle() != null) {
                tv_itemappdown_title.setText(item.getTitle());
            }
            tv_itemappdown_size.setText(ClickUtils.formatSize(item.getSize()));
        }

        /**
         * Sets the button's current progress to the given value and is used on both full binds and
         * payload binds.
         */
        public void setProgress(int mProgress) {
            button_progress_3.setCurrentProgress(mProgress);
        }
    }
}
