/*
 * Shows a list of themes as rows with a swatch and a title, and hands a tapped theme to the
 * listener given at construction. Each row's swatch is set from the theme's getPrimaryColor value
 * as an image resource and its title from getTitle, and the whole row is clickable.
 */
package com.elrivia.diagnostic.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter .ThemeViewHolder> {

    /**
     * Kept by reference, and getItemCount reads its size directly, so the list must be non-null
     * whenever the adapter is queried.
     */
    private List<Theme> themes;
    OnThemeClickListener listener;

    public ThemeAdapter(List<Theme> themes, Context context, OnThemeClickListener listener) {
        this.themes = themes;
        this.listener = listener;
    }
    private void onThemeClicked(Theme theme, View view) {
        listener.onThemeSelected(theme);
    }
    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        Theme theme = themes.get(position);
        holder.colorView.setImageResource(theme.getPrimaryColor());
        holder.titleView.setText(theme.getTitle());
        // The listener goes on the row view rather than a child, so a tap anywhere in the row
        // selects the theme bound at this position.
        holder.itemView.setOnClickListener(v -> {
           onThemeClicked(theme, v);
        });
    }


    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public interface OnThemeClickListener{
        void onThemeSelected(Theme theme);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView colorView;
        TextView titleView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.svColorTheme);
            titleView = itemView.findViewById(R.id.tvTitleTheme);
        }
    }
}
