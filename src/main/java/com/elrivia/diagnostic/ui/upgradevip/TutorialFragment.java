/*
 * Shows a static tutorial page. onCreateView inflates the layout, binds its one text view through
 * ButterKnife and fills it with an HTML string resource rendered by Html.fromHtml. onDestroyView
 * releases the binding so the field no longer points at the destroyed view.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;

public class TutorialFragment extends Fragment {
    Unbinder binding;

    @BindView(R.id.tvContentTutorialUpgradeVip)
    TextView tvContentTutorialUpgradeVip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        binding = ButterKnife.bind(this, view);
        tvContentTutorialUpgradeVip.setText(Html.fromHtml(getResources().getString(R.string.txt_content_tutorial_upgrade_vip)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
            // Dropping the Unbinder prevents a second unbind call, which would throw because the
            // binding has already cleared its target.
            binding = null;
        }
    }
}
