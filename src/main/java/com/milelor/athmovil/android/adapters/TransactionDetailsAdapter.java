/*
 * Shows LabeledValue items in transaction_details_item rows, turning any HTML in a value into
 * plain text. When built with an ItemClickListener, rows 0 and 1 become clickable and report their
 * position. Row 1 is underlined when its description equals the customer-phone label. Row 0 is
 * underlined when its description does not contain the generic phone string. Each bind first
 * clears the underline and click state, because holders are recycled.
 */
package com.milelor.athmovil.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.LabeledValue;
import com.milelor.athmovil.android.utils.ItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter that lists the labeled values of a transaction's details.
 */
public class TransactionDetailsAdapter extends RecyclerView.Adapter<TransactionDetailsAdapter.TransactionDetailsViewHolder> {

    private final List<LabeledValue> dataSet;
    /**
     * Stays null with the one-argument constructor, and then no row is clickable.
     */
    private ItemClickListener itemClickListener;

    public TransactionDetailsAdapter(List<LabeledValue> data) {
        this.dataSet = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TransactionDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.transaction_details_item, parent, false);
        return new TransactionDetailsViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TransactionDetailsViewHolder holder, int position) {

        LabeledValue item = dataSet.get(position);
        holder.tvDescription.setText(item.getDescription());
        // fromHtml plus toString drops the markup and decodes entities, so "a &amp; b" shows as "a
        // & b".
        String value =
                Html.fromHtml(
                        item.getValue(),
                        Html.FROM_HTML_MODE_LEGACY).toString();
        holder.tvValue.setText(value);
        // The divider is driven by the item's own last flag, not by its position.
        holder.vDivider.setVisibility(item.isIsLast() ? View.GONE : View.VISIBLE);
        // Clears only the underline bit and keeps the other paint flags.
        holder.tvValue.setPaintFlags(holder.tvValue.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        holder.tvValue.setOnClickListener(null);
        holder.tvValue.setClickable(false);
        holder.llTransactionDetailsItemContainer.setOnClickListener(null);
        holder.llTransactionDetailsItemContainer.setClickable(false);
        if (itemClickListener != null) {
            // Only the first two rows can get click handling.
            if (position == 0 || position == 1) {
                setClickListenerForPhone(position, holder);
            }
        }
    }

    /**
     * The underline only marks the text. Both click handlers are attached for rows 0 and 1 whether
     * or not they are underlined. For example, row 0 whose description contains the generic phone
     * string stays plain but still reports taps.
     */
    private void setClickListenerForPhone(int position, TransactionDetailsViewHolder holder) {
        if (position == 1 && holder.tvDescription.getText().toString().equals(holder.itemView.getContext().getString(R.string.transaction_details_customer_phone_number_label))) {
            holder.tvValue.setPaintFlags(holder.tvValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            if (position == 0 && !holder.tvDescription.getText().toString().contains(holder.itemView.getContext().getString(R.string.generic_phone))) {
                holder.tvValue.setPaintFlags(holder.tvValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // A tap on the value or anywhere in the container reports the same position.
        holder.tvValue.setOnClickListener(v -> itemClickListener.onItemClick(position));
        holder.llTransactionDetailsItemContainer.setOnClickListener(v -> itemClickListener.onItemClick(position));
    }

    /**
     * Same as the one-argument constructor, but with row click handling turned on.
     */
    public TransactionDetailsAdapter(List<LabeledValue> data, ItemClickListener itemClickListener) {
        this.dataSet = data;
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Looks up its views once when the holder is created; each bind resets the ones that change.
     */
    public static class TransactionDetailsViewHolder extends RecyclerView.ViewHolder {

        final TextView tvDescription;

        final TextView tvValue;

        final View vDivider;

        final LinearLayout llTransactionDetailsItemContainer;

        TransactionDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvValue = itemView.findViewById(R.id.tv_value);
            vDivider = itemView.findViewById(R.id.vDivider);
            llTransactionDetailsItemContainer = itemView.findViewById(R.id.llTransactionDetailsItemContainer);
            itemView.setTag(itemView);
        }
    }
}
