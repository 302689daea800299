/*
 * Screen that loads available upgrades through a presenter and switches between three states: the
 * list, a no-data text and a try-again text, with exactly one shown at a time. onCreateView binds
 * the views, creates the presenter, registers itself as its listener, builds the adapter and
 * starts the first load. The presenter later calls back into showUpgrades, showNoData or
 * showTryAgain on the main thread. Tapping try-again hides that text and repeats the load. After
 * onDestroyView clears the bindings, late callbacks see null views and change nothing.
 */
package com.elrivia.diagnostic.ui.upgradevip.availableupgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.AvailableResponse;

public class AvailableUpgradeFragment extends Fragment implements AvailableUpgradeView {

    @BindView(R.id.rcvContentAvalableUpgrade) androidx.recyclerview.widget.RecyclerView rcvContentAvalableUpgrade;
    @BindView(R.id.tvNoDataAvailableUpgrade) TextView tvNoDataAvailableUpgrade;
    @BindView(R.id.tvTryAgainAvailableUpgrade) TextView tvTryAgainAvailableUpgrade;
    Unbinder unbinder;

    private AvailableUpgradePresenter presenter;
    private AvailableUpgradeAdapter adapter;


    @Override
    public void hideProgress() {

    }

    @Override
    public void showUpgrades(AvailableResponse lst) {
        // tvNoDataAvailableUpgrade stands in for all three views, since unbind clears them
        // together. A null response or null item list leaves the screen as it was.
        if (tvNoDataAvailableUpgrade != null && lst != null && lst.getItems() != null) {
            rcvContentAvalableUpgrade.setVisibility(View.VISIBLE);
            tvNoDataAvailableUpgrade.setVisibility(View.GONE);
            tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
            adapter.updateItems(lst.getItems());
        }
    }

    @Override
    public void showNoData() {
        if (tvNoDataAvailableUpgrade != null) {
            rcvContentAvalableUpgrade.setVisibility(View.GONE);
            tvNoDataAvailableUpgrade.setVisibility(View.VISIBLE);
            tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTryAgain() {
        if (tvNoDataAvailableUpgrade != null) {
            rcvContentAvalableUpgrade.setVisibility(View.GONE);
            tvNoDataAvailableUpgrade.setVisibility(View.GONE);
            tvTryAgainAvailableUpgrade.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_available_upgrade, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new AvailableUpgradePresenter();
        presenter.setListener(this);
        // The adapter must exist before the load starts, because showUpgrades passes its results
        // to it.
        setupRecyclerView();
        presenter.loadAvailableUpgrades();
        tvTryAgainAvailableUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden at once so it cannot be tapped again while the request runs; the
                // presenter's failure callback shows it again.
                tvTryAgainAvailableUpgrade.setVisibility(View.GONE);
                presenter.loadAvailableUpgrades();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after unbinding because the binding throws if it is unbound a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void setupRecyclerView() {
        adapter = new AvailableUpgradeAdapter(getContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rcvContentAvalableUpgrade.setLayoutManager(mLayoutManager);
        rcvContentAvalableUpgrade.setAdapter(adapter);
    }

}
