/*
 * Shows ApkInfo entries in a RecyclerView, one row per item, and hands row actions to a
 * MenuActionListener. setItems replaces the list and redraws it. onBindViewHolder fills a row and
 * wires its menu button to a popup; the popup's choices and the install text both call the
 * listener. The listener is used without a null check, so setListener must run before any row can
 * be clicked.
 */
package com.elrivia.diagnostic.ui.app_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallerAdapter extends RecyclerView.Adapter<InstallerAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Owned by the adapter: setItems and removeItem change this list in place and never adopt the
     * caller's list.
     */
    private List<ApkInfo> items;

    private MenuActionListener listener;

    /**
     * Implemented by the host screen; the adapter only forwards the clicked item and view.
     */
    public interface MenuActionListener {
        void showProperties(ApkInfo item); // view properties
        void removeApk(ApkInfo item, View view); // remove post
        void installApk(ApkInfo item, View view, String name); // install item
    }

    public InstallerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the given entries into the owned list, so later changes to the caller's list are not
     * seen. A null argument throws from addAll.
     */
    public void setItems(List<ApkInfo> apkInfos) {
        this.items.clear();
        this.items.addAll(apkInfos);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApkInfo item = items.get(position);

        // Without an app name, the title falls back to the last path segment, e.g.
        // "/sdcard/Download/game.apk" shows "game.apk".
        if (item.getAppName() != null){
            holder.tvItemappdownTitle.setText(item.getAppName());
        } else {
            holder.tvItemappdownTitle.setText(new File(item.filePath).getName());
        }

        // The comparison ignores case and is false for a null type, so textView47 is hidden only
        // for types such as "APK" or "apk".
        if ("APK".equalsIgnoreCase(item.type)) {
            holder.textView47.setVisibility(View.GONE);
        } else {
            holder.textView47.setVisibility(View.VISIBLE);
        }

        // A non-empty directory takes precedence and is loaded at 60x60. If there is neither a
        // directory nor an icon, the image is cleared.
        if (item.getDirectory() != null && item.getDirectory().length() > 0)
            ImageLoader.loadImage(holder.ivItemappCover, item.getDirectory(), 60, 60);
        else if (item.getIcon() != null) {
            holder.ivItemappCover.setImageDrawable(item.getIcon());
        } else {
            holder.ivItemappCover.setImageDrawable(null);
        }

        holder.tvItemappdownInstall.setTag(item);
        // e.g. versionName "1.2" and versionCode 12 render as "1.2 (12)".
        holder.tvItemappdownSize.setText(item.versionName + " (" + item.versionCode + ")");
        holder.tvSize.setText(item.getFormattedSize());

        // Listeners are set on every bind, so a recycled row acts on the item it now shows rather
        // than the one it held before.
        holder.btnMenu.setOnClickListener(view -> showPopupMenu(holder, item, view));
        holder.tvItemappdownInstall.setOnClickListener(view -> onInstallClick(item, view));

        // Set long click listener
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so other handling of it still
                // runs.
                holder.tvItemappdownTitle.setSelected(true);
                return false;
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Because this listener returns true, the view's own onTouchEvent would otherwise
                // never run, so it is called directly to keep press, click and long-click
                // detection working.
                view.onTouchEvent(motionEvent);
                // Deselect the title once the gesture is cancelled
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.tvItemappdownTitle.setSelected(false);
                }

                String action = "action:" + motionEvent.getAction();

                return true;
            }
        });
    }

    private void onInstallClick(ApkInfo item, View view) {
        listener.installApk(item, view, item.appName);
    }

    private void showPopupMenu(ViewHolder holder, ApkInfo item, View view) {
        // The popup is anchored to the row's menu button and is inflated from R.menu.menu_apk each
        // time it opens.
        PopupMenu popup = new PopupMenu(context, holder.btnMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_apk, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> onMenuItemClick(item, view, menuItem));
        popup.show();
    }

    /**
     * Returns true for every menu id, including ones it does not handle, so the click always
     * counts as consumed.
     */
    private boolean onMenuItemClick(ApkInfo item, View view, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.properties) {
            listener.showProperties(item);
        } else if (menuItem.getItemId() == R.id.removePost) {
            listener.removeApk(item, view);
        }
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_app_downloaded, parent, false);
        return new ViewHolder(rowView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemapp_cover)
        SimpleDraweeView ivItemappCover;
        @BindView(R.id.tv_itemappdown_title)
        TextView tvItemappdownTitle;
        @BindView(R.id.tv_itemappdown_size)
        TextView tvItemappdownSize;
        @BindView(R.id.btnMenu)
        ImageView btnMenu;
        @BindView(R.id.tv_itemappdown_install)
        TextView tvItemappdownInstall;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.textView47)
        TextView textView47;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes the first entry equal to item and redraws the whole list. If nothing matches, the
     * list is unchanged but is still redrawn.
     */
    public void removeItem(ApkInfo item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }
}
