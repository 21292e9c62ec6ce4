/*
 * Shows a fixed list of PurchaseInfo items, given at construction, in purchase_item rows. Each row
 * has the name, the quantity after an "x", the description, and the price formatted by
 * AthMovilUtils.getBalanceString. Only the last row hides its divider.
 */
package com.milelor.athmovil.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.List;

/**
 * RecyclerView adapter that lists purchased items with their quantity, description and price.
 */
public class PurchaseInfoAdapter extends RecyclerView.Adapter<PurchaseInfoAdapter.PurchaseViewHolder> {

    /**
     * Held by reference and read on every count and bind; getItemCount calls size() on it with no
     * null check.
     */
    private final List<PurchaseInfo> dataSet;

    /**
     * Constructor for the adapter
     *
     * @param data The list of purchased items
     */
    public PurchaseInfoAdapter(List<PurchaseInfo> data) {
        this.dataSet = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.purchase_item, parent, false);
        return new PurchaseViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull PurchaseViewHolder holder, int position) {
        PurchaseInfo item = dataSet.get(position);
        holder.purchaseName.setText(item.getName());
        // A quantity of 3 shows as "x3".
        holder.purchaseAmount.setText(String.format("x%s", item.getQuantity()));
        holder.purchaseDescription.setText(item.getDescription());
        holder.purchasePrice.setText(AthMovilUtils.getBalanceString(item.getPrice()));
        // With 4 items only position 3 hides the divider; the else branch restores it on recycled
        // holders.
        if(position == getItemCount() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Looks up its five views once when the holder is created.
     */
    public static class PurchaseViewHolder extends RecyclerView.ViewHolder {

        final TextView purchaseName;

        final TextView purchaseAmount;

        final TextView purchaseDescription;

        final TextView purchasePrice;

        final View divider;

        PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaseName = itemView.findViewById(R.id.tv_transaction_amount_placeholder);
            purchaseAmount = itemView.findViewById(R.id.tv_business_name_placeholder);
            purchaseDescription = itemView.findViewById(R.id.tv_transaction_status_placeholder);
            purchasePrice = itemView.findViewById(R.id.tv_transaction_date);
            divider = itemView.findViewById(R.id.v_footer);
            itemView.setTag(itemView);
        }
    }
}
