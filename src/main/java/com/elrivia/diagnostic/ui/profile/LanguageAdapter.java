/*
 * Shows a list of languages as radio-button rows and forwards a tapped language to the listener
 * given at construction. onCreateViewHolder inflates each row and caches its RadioButton,
 * onBindViewHolder fills the text and checked state from the list item, and the click handler
 * passes that item to onLanguageSelected. The adapter changes no state itself, so the caller must
 * update the list and refresh it to move the check.
 */
package com.elrivia.diagnostic.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter .LanguageViewHolder> {

    List<Language> languages;
    OnLanguageClickListener listener;

    /**
     * Keeps the list by reference, so later changes to it show only after the caller notifies the
     * adapter.
     */
    public LanguageAdapter(List<Language> themes, Context context, OnLanguageClickListener listener) {
        this.listener = listener;
        this.languages = themes;
    }
    private void onLanguageClicked(Language theme, View view) {
        listener.onLanguageSelected(theme);
    }
    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.radioButton.setText(language.getTitle());
        // Only the current language is checked; every other row is unchecked.
        holder.radioButton.setChecked(language.isLanguageCurent());
        // The lambda captures this row's Language, so a recycled holder sends the item at its new
        // position because the click handler is set again on each bind.
        holder.radioButton.setOnClickListener(v -> {
            onLanguageClicked(language, v);
        });
    }


    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of a crash.
        return languages == null ? 0 : languages.size();
    }

    public interface OnLanguageClickListener{
        void onLanguageSelected(Language theme);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
        }
    }
}
