package com.milelor.athmovil.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import org.jetbrains.annotations.Contract;

import java.util.ArrayList;

/**
 * This class is the RecyclerView Adapter to load the given months.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    /**
     * May be null; the holder checks it before calling.
     */
    private final DateSelectionListener dateListener;
    /**
     * Null until loadData, so getItemCount reports 0. The list passed in is held as is, not
     * copied.
     */
    private ArrayList<String> availableDates;
    /**
     * Compared with equals against each entry. A null value checks no row, and duplicate entries
     * equal to it are all checked.
     */
    private String selectedDate;

    /**
     * Constructor.
     *
     * @param dateListener set the click listener when an item is selected.
     */
    public DateAdapter(DateSelectionListener dateListener) {

        this.dateListener = dateListener;
    }

    /**
     * @return the listener used to notify that a date was selected.
     */
    private DateSelectionListener getDateListener() {

        return dateListener;
    }

    /**
     * Interface to communicate the selection of a month.
     */
    public interface DateSelectionListener {

        void onDateSelected(int position);
    }

    /**
     * View Holder - Row Class Defining Date View.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvDate;
        final ImageView ivCheck;

        DateViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_month);
            ivCheck = itemView.findViewById(R.id.iv_option_item_check);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getBindingAdapterPosition can be NO_POSITION (-1) while the adapter is updating. It
            // is passed on unchanged.
            if (getDateListener() != null)
                getDateListener().onDateSelected(getBindingAdapterPosition());
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the itemView to reflect the item at the given position.
     *
     * @param holder   - holds the data for each row.
     * @param position - position of item in the data set.
     */
    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {

        final String itemDate = availableDates.get(position);

        // Entries are date strings. The row shows only the month name derived from each one.
        String monthName = AthMovilUtils.getCalendarMonthName(itemDate);

        holder.tvDate.setText(monthName);

        if (itemDate.equals(selectedDate)) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // GONE on every non-selected row, so a rebind clears a checkmark left from an earlier
            // selection.
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Called when RecyclerView needs a new RecyclerView. View.ViewHolder of the given type to represent
     * an item.  This new ViewHolder should be constructed with a new View that can represent the
     * items of the given type.  You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     * @param parent   - parent ViewGroup.
     * @param viewType - type of view to be inflated.
     * @return ViewHolder to be inflated.
     */
    @NonNull
    @Contract("_, _ -> new")
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Get the LayoutInflater from the parent view context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout.
        View view = inflater.inflate(R.layout.date_item, parent, false);
        // Return a new instance of DateViewHolder with our view from the custom layout.
        return new DateViewHolder(view);
    }

    /**
     * Return number of items contained in the list.
     *
     * @return int listSize.
     */
    @Override
    public int getItemCount() {

        if (availableDates == null) return 0;

        return availableDates.size();
    }

    /**
     * Method that loads the month data into the adapter.
     *
     * @param availableMonths list with months data.
     * @param selectedItem    the current month that's selected.
     */
    public void loadData(ArrayList<String> availableMonths, String selectedItem) {

        this.availableDates = availableMonths;
        this.selectedDate = selectedItem;

        // A full rebind, because changing the selection can move the checkmark to any row.
        notifyDataSetChanged();
    }

}
