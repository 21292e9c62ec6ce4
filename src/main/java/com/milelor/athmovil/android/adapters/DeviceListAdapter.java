/*
 * Lists only the authorized devices whose status is "active". The entry whose deviceId matches
 * this app's device id is marked as the current device. Each creation timestamp is reformatted
 * into a localized label. loadData filters the incoming list into a new ArrayList held by the
 * adapter. The delete button reports the row position to DeviceDeleteListener, and
 * removeItemFromAdapter drops a row from that list and notifies the change.
 */
package com.milelor.athmovil.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AuthorizedDevice;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.DeviceAuthorizedItemBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    /**
     * May be null; the delete handler checks it on each press.
     */
    private final DeviceDeleteListener buttonClickListener;

    /**
     * Variable that holds the items in the RecyclerView
     */
    private List<AuthorizedDevice> dataSet;

    public DeviceListAdapter(DeviceDeleteListener clickListener) {
        buttonClickListener = clickListener;
    }

    /**
     * onBindViewHolder checks the binding for null before using it.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        final DeviceAuthorizedItemBinding binding;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {

        DeviceAuthorizedItemBinding binding = holder.binding;
        if (binding != null) {
            // The handler is set again on every bind because holders are reused; it reports the
            // position it was bound with.
            binding.btnDelete.setOnClickListener(v -> {
                if (this.buttonClickListener != null) {
                    this.buttonClickListener.onButtonPressed(position);
                }
            });

            AuthorizedDevice device = dataSet.get(position);
            // The current device shows the "current" label, a space, then the model; other devices
            // show the model alone.
            if (device.deviceId.equals(AppManager.getApplicationInstance().customGetDeviceId())) {
                binding.tvDeviceModel.setText(String.format("%s %s", holder.itemView.getContext().getString(R.string.device_entity_current), device.model));
            } else {
                binding.tvDeviceModel.setText(device.model);
            }
            binding.tvAuthorizedDate.setText(getDate(holder.itemView.getContext(), device.createdDate));
        }
    }

    /**
     * Parses a timestamp of the form year-month-day, a literal T, then hours:minutes:seconds,
     * using the US locale. It then writes the date with the resource pattern in the default
     * locale, after the created-date label and a space. If parsing fails, the exception goes to
     * AppManager.submitException and an empty string is returned, so the row shows no date.
     */
    private String getDate(Context context, String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat newDate = new SimpleDateFormat(context.getString(R.string.device_created_date_output_format), Locale.getDefault());
        Date startDate = null;
        try {
            startDate = formatter.parse(date);
        } catch (ParseException e) {
            AppManager.submitException(e);
        }
        if (startDate == null) {
            return "";
        }
        return context.getString(R.string.device_created_date_label) + " " + newDate.format(startDate);
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.device_authorized_item, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Keeps entries whose status matches "active" in any case, in their original order; empty
     * input gives an empty list.
     */
    private ArrayList<AuthorizedDevice> getOnlyActiveDevices(List<AuthorizedDevice> devices) {
        ArrayList<AuthorizedDevice> activeDevices = new ArrayList<>();
        for (AuthorizedDevice authDevice : devices) {
            if (authDevice.status.equalsIgnoreCase("active")) {
                activeDevices.add(authDevice);
            }
        }
        return activeDevices;
    }

    /**
     * Returns the filtered list held by the adapter, not the list passed to loadData.
     */
    public List<AuthorizedDevice> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    public void loadData(List<AuthorizedDevice> authorizedDevices) {
        this.dataSet = getOnlyActiveDevices(authorizedDevices);
        notifyDataSetChanged();
    }

    /**
     * The position must be within the current list. notifyItemRangeChanged rebinds the rows after
     * the removed one, so their delete handlers pick up the shifted positions.
     */
    public void removeItemFromAdapter(final int position) {
        this.dataSet.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataSet.size());
    }

    /**
     * Receives the adapter position of the row whose delete button was pressed.
     */
    public interface DeviceDeleteListener {
        void onButtonPressed(int position);
    }
}
