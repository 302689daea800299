/*
 * Lists the available payment methods and switches between the list, a no-data label and a
 * try-again label. onCreateView binds the views, builds the adapter and fills it from the app-wide
 * DetailApp when one with payment methods exists. The three show methods, called through the
 * AvailableUpgradeView interface, make one of the three views visible and hide the other two.
 * onDestroyView unbinds, which nulls the view fields, and each show method checks one of them
 * first so a callback arriving after the view is gone does nothing.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.elrivia.diagnostic.network.response.AvailableResponse;
import com.elrivia.diagnostic.ui.upgradevip.availableupgrade.AvailableUpgradeView;

public class PayUpgradeFragment extends Fragment implements AvailableUpgradeView {
    @BindView(R.id.rcvContentAvalableUpgrade)
    RecyclerView rcvContentAvalableUpgrade;
    @BindView(R.id.tvNoDataAvailableUpgrade)
    TextView tvNoDataAvailableUpgrade;
    @BindView(R.id.tvTryAgainAvailableUpgrade)
    TextView tvTryAgainAvailableUpgrade;

    Unbinder binding;
    /**
     * A new adapter is created in initRecycler on every onCreateView, so a recreated view starts
     * with an empty list until setPaymentMethods runs.
     */
    private PaymentMethodAdapter paymentAdapter;

    private void initRecycler() {
        paymentAdapter = new PaymentMethodAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvContentAvalableUpgrade.setLayoutManager(layoutManager);
        rcvContentAvalableUpgrade.setAdapter(paymentAdapter);
    }

    @Override
    public void showUpgrades(AvailableResponse availableResponse) {
        // Returns without changing visibility when the view is destroyed or the response or its
        // item list is null. Only visibility changes here; the adapter keeps the payment methods
        // set in onCreateView.
        if (tvNoDataAvailableUpgrade == null || availableResponse == null || availableResponse.getItems() == null) {
            return;
        }
        rcvContentAvalableUpgrade.setVisibility(View.VISIBLE);
        tvNoDataAvailableUpgrade.setVisibility(View.GONE);
        tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        if (tvNoDataAvailableUpgrade == null) return;
        rcvContentAvalableUpgrade.setVisibility(View.GONE);
        tvNoDataAvailableUpgrade.setVisibility(View.VISIBLE);
        tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
    }

    @Override
    public void showTryAgain() {
        if (tvNoDataAvailableUpgrade == null) return;
        rcvContentAvalableUpgrade.setVisibility(View.GONE);
        tvNoDataAvailableUpgrade.setVisibility(View.GONE);
        tvTryAgainAvailableUpgrade.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_available_upgrade, container, false);
        binding = ButterKnife.bind(this, view);
        // initRecycler must run before the adapter is filled below, since paymentAdapter is null
        // until then.
        initRecycler();
        DetailApp detailApp = App.getDetailApp();
        if (detailApp != null && detailApp.getPayment_method() != null) {
            paymentAdapter.setPaymentMethods(App.getDetailApp().getPayment_method());
        }

        tvTryAgainAvailableUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label only hides it; the list and the no-data label stay as they
                // were.
                tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
            }
        });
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

    @Override
    public void hideProgress() {

    }
}
