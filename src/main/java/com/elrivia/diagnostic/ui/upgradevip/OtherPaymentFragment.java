/*
 * Shows a static page about other payment methods. onCreateView inflates the layout, binds the two
 * views through ButterKnife, renders an HTML string resource into the text view, and wires a
 * contact button that opens the profile screen with the argument "1". onDestroyView releases the
 * binding so the view fields are cleared once the view is gone.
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
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;

public class OtherPaymentFragment extends Fragment {
    Unbinder binding;

    @BindView(R.id.tvContentOrtherPayment)
    TextView tvContentOrtherPayment;

    @BindView(R.id.tvContactUsUpgradeVip)
    View tvContactUsUpgradeVip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_payment, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields. Binding must happen
        // before the views below are touched, because both fields are null until then.
        binding = ButterKnife.bind(this, view);

        tvContactUsUpgradeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewProfileActivity.start(OtherPaymentFragment.this.getContext(),"1");
            }
        });

        tvContentOrtherPayment.setText(Html.fromHtml(getResources().getString(R.string.txt_content_orther_payment_methods)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }
}
