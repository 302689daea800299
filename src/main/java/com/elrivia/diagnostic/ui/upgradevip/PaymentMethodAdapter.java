/*
 * Renders a list of payment methods in a RecyclerView, one row per DetailApp.PaymentMethod with
 * its name and icon. setPaymentMethods replaces the backing list and redraws all rows.
 * onCreateViewHolder inflates a row layout, and onBindViewHolder hands the item at that position
 * to the holder, which fills the views and installs a click handler. Tapping a row opens the
 * method's docs URL in a Custom Tab.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailApp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {
    /**
     * Starts empty and never becomes null through setPaymentMethods, so getItemCount reports 0
     * before any data arrives.
     */
    private List<DetailApp.PaymentMethod> paymentMethods = new ArrayList<>();
    public PaymentMethodAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentMethodViewHolder holder, int position) {
        holder.bind(paymentMethods.get(position));
    }

    @NonNull
    @Override
    public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaymentMethodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_paymethod, parent, false));
    }

    public void setPaymentMethods(List<DetailApp.PaymentMethod> paymentMethods) {
        // A null argument becomes an empty list. notifyDataSetChanged then redraws every row,
        // since the old and new lists are not compared.
        this.paymentMethods = paymentMethods != null ? paymentMethods : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paymentMethods == null ? 0 : paymentMethods.size();
    }

    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private SimpleDraweeView iconView;
        public PaymentMethodViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvNameItemAvailable);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.ivIcon);
        }

        void bind(DetailApp.PaymentMethod availableItem) {
            // With a null item the holder is left untouched, so a recycled row keeps the previous
            // item's name, icon and click handler.
            if (availableItem == null) {
                return;
            }
            nameView.setText(availableItem.getName());
            // The icon string is parsed as a URI and handed to the drawee view, which loads the
            // image itself.
            iconView.setImageURI(Uri.parse(availableItem.getIcon()));

            // Opens the payment method's docs in a Custom Tab
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    int colorInt = Color.parseColor("#000000");
                    builder.setDefaultColorSchemeParams(
                            new CustomTabColorSchemeParams.Builder().setToolbarColor(colorInt).build());
                    // The docs URL is read when the row is tapped, not when it is bound, from the
                    // item captured at bind time.
                    launchUrlWithLogging(customTabsIntent,itemView.getContext(), Uri.parse(availableItem.getUrl_docs()));
                }

                public void launchUrlWithLogging(CustomTabsIntent customTabsIntent, Context context, Uri uri) {
                    // A fixed debug message is written before every launch attempt, and the launch
                    // is skipped when the URI is null.
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");
                    if(uri == null)return;
                    customTabsIntent.launchUrl(context, uri);
                }
            });
        }
    }
}
