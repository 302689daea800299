package com.elrivia.diagnostic.ui.app_manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Lists packages for the updates tab with icon, label and "versionName (versionCode)".
 */
public class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.ViewHolder> {

    private final List<PackageInfo> packageInfos;
    private final PackageManager packageManager;

    public UpdateAdapter(List<PackageInfo> packageInfos, Context context) {
        this.packageInfos = packageInfos;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageInfo packageInfo = packageInfos.get(position);
        holder.ivAva.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        holder.tvTitle.setText(packageManager.getApplicationLabel(packageInfo.applicationInfo));
        holder.textView26.setText(packageInfo.versionName + " (" + packageInfo.versionCode + ")");
    }

    @Override
    public int getItemCount() {
        return packageInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivAva;
        TextView tvTitle;
        TextView textView26;

        ViewHolder(View itemView) {
            super(itemView);
            ivAva = itemView.findViewById(R.id.ivAva);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            textView26 = itemView.findViewById(R.id.textView26);
            // the row's size, uninstall and menu belong to the installed tab
            itemView.findViewById(R.id.tvSize).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_itemappdown_install).setVisibility(View.GONE);
            itemView.findViewById(R.id.btnMenu).setVisibility(View.GONE);
        }
    }
}
