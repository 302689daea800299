/*
 * Shows three themes in a vertical list, in the order default, blue, green. A tap arrives in
 * onThemeSelected, which saves the choice in AppPreferences and closes the screen. The ButterKnife
 * unbinder created in onCreate is released in onDestroy.
 */
package com.elrivia.diagnostic.ui.profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Theme;
import com.elrivia.diagnostic.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme screen opened from the profile tab: lists the colour themes; the tapped one's swatch
 * name (ic_theme_blue...) is stored under "theme_current" and the screen closes.
 */
public class SetThemeActivity extends AppCompatActivity implements ThemeAdapter.OnThemeClickListener {

    Toolbar toolbar;
    RecyclerView rvListTheme;
    /**
     * Kept from ButterKnife.bind so that onDestroy can unbind.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.txt_theme);
        }
        // Each Theme pairs a swatch drawable with its label. The order of this list is the order
        // shown on screen.
        List<Theme> themes = new ArrayList<>();
        themes.add(new Theme(R.drawable.ic_theme_default, getString(R.string.txt_theme_default)));
        themes.add(new Theme(R.drawable.ic_theme_blue, getString(R.string.txt_theme_blue)));
        themes.add(new Theme(R.drawable.ic_theme_green, getString(R.string.txt_theme_green)));
        rvListTheme.setLayoutManager(new LinearLayoutManager(this));
        rvListTheme.setAdapter(new ThemeAdapter(themes, this, this));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onThemeSelected(Theme theme) {
        // getResourceEntryName turns the id from getPrimaryColor into its bare entry name. For
        // example, R.drawable.ic_theme_green is stored as "ic_theme_green", with no package or
        // type prefix.
        AppPreferences.getInstance().putString("theme_current", getResources().getResourceEntryName(theme.getPrimaryColor()));
        finish();
    }
}
