/*
 * Shows installed packages in a RecyclerView, one row per PackageInfo with icon, label, version,
 * APK size and two actions. onBindViewHolder fills each row through the package manager. The
 * install button forwards the PackageInfo to an InstallListener, and the menu button opens a popup
 * whose every item launches the app. The package list is shared with the caller and is refilled in
 * place by setPackages, which triggers a full refresh.
 */
package com.elrivia.diagnostic.ui.app_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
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
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

  private final PackageManager packageManager;
  private InstallListener listener;
  Context context;
  /**
   * This is the same list object the constructor received, and setPackages changes it in place.
   */
  List<PackageInfo> packageInfos;

  public Adapter(List<PackageInfo> packageInfos, Context context, InstallListener listener) {
    this.packageInfos = packageInfos;
    this.context = context;
    this.listener = listener;
    packageManager = context.getPackageManager();
  }


  /**
   * Does nothing without a listener. The clicked view is not used.
   */
  private void onInstallClicked(PackageInfo applicationInfo, View view) {
    if (listener != null) {
      listener.onInstall(applicationInfo);
    }
  }

  /**
   * Every menu item launches the package, since the item id is not checked. The launch only runs
   * on Lollipop and later, and any exception is printed while the click still counts as handled.
   */
  private boolean onMenuItemClicked(PackageInfo pkg, MenuItem item) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg.packageName);
        safeStartActivity(context, intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  private void showAppMenu(ViewHolder holder, PackageInfo applicationInfo, View view) {
    PopupMenu popup = new PopupMenu(context, holder.btnMenu);
    popup.getMenuInflater().inflate(R.menu.menu_manager_app, popup.getMenu());
    popup.setOnMenuItemClickListener((item) -> onMenuItemClicked(applicationInfo, item));
    popup.show();
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    PackageInfo applicationInfo = packageInfos.get(position);
    String pkg = applicationInfo.packageName;

    Uri path = null;
    try {
      path = Uri.parse("android.resource://" + pkg + "/" + applicationInfo.applicationInfo.icon);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (path != null) {
      ImageLoader.load(holder.ivAva, path.toString(), 60, 60);
    } else {
      try {
        Drawable drawable = applicationInfo.applicationInfo.loadIcon(packageManager);
        holder.ivAva.setImageDrawable(drawable);
      } catch (Exception e) {
        e.printStackTrace();
        holder.ivAva.setActualImageResource(R.drawable.img_holder_loading);
      }
    }


    CharSequence applicationName = context.getPackageManager().getApplicationLabel(applicationInfo.applicationInfo);
    holder.tvTitle.setText(applicationName);
    // Shows version name and code; for example, versionName 1.2 with versionCode 12 gives 1.2
    // (12).
    holder.textView26.setText(applicationInfo.versionName + " (" + applicationInfo.versionCode + ")");

    try {
      // The size is the installed APK file's length. If the package is gone, the exception is
      // printed and tvSize is cleared.
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(applicationInfo.packageName, 0);
      long size = new File(appInfo.publicSourceDir).length();
      holder.tvSize.setText(holder.formatSize(size));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      holder.tvSize.setText("");
    }
    holder.tv_itemappdown_install.setOnClickListener((view) -> onInstallClicked(applicationInfo, view));
    holder.btnMenu.setOnClickListener((view) -> showAppMenu(holder, applicationInfo, view));
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        // The title stays selected until the touch listener sees ACTION_CANCEL.
        holder.tvTitle.setSelected(true);

        return false;
      }
    });

    // The view gets the event through onTouchEvent once, so the listener consumes it.
    // The title is deselected only on ACTION_CANCEL.
    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        v.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          holder.tvTitle.setSelected(false);
        }
        String action = "action:" + event.getAction();
        return true;
      }
    });
  }

  @Override
  public int getItemCount() {
    return packageInfos.size();
  }

  public interface InstallListener {
    void onInstall(PackageInfo item);
  }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivAva)
    SimpleDraweeView ivAva;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnMenu)
    ImageView btnMenu;

    @BindView(R.id.textView26)
    TextView textView26;

    @BindView(R.id.tvSize)
    TextView tvSize;

    @BindView(R.id.tv_itemappdown_install)
    TextView tv_itemappdown_install;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields through Adapter$ViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);
    }

    /**
     * Picks the largest unit the size reaches, dividing by powers of 1024. For example, 512000
     * bytes gives 500.00 Kb, 1048576 gives 1.00 Mb since it is not below 1024*1024, and 5368709120
     * gives 5.00 Gb. The decimal separator follows the default locale.
     */
    public String formatSize(long size) {
      if (size < 1024L * 1024L) {
        return String.format("%.2f Kb", size / 1024.0);
      } else if (size < 1024L * 1024L * 1024L) {
        return String.format("%.2f Mb", size / (1024.0 * 1024.0));
      } else {
        return String.format("%.2f Gb", size / (1024.0 * 1024.0 * 1024.0));
      }
    }
  }

  /**
   * Clears and refills the existing list, so the caller's original list changes too. When
   * packageInfos is null, nothing is copied and no refresh is signalled.
   */
  public void setPackages(final List<PackageInfo> applist) {
    if (packageInfos != null) {
      packageInfos.clear();
      packageInfos.addAll(applist);
      notifyDataSetChanged();
    }
  }

  // Logs the call and skips it when there is no launch intent
  public static void safeStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
