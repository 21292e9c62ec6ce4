package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.LinkedAppsObject;

import java.util.Collections;
import java.util.List;

/**
 * ListView adapter for linked apps. Each row has a delete button that passes its app to the
 * listener.
 */
public class LinkedAppsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<LinkedAppsObject> dataSet;
    private final LinkedAppsListener listener;

    /**
     * Constructor for the adapter
     *
     * @param context  context used to obtain the layout inflater
     * @param listener receives the delete button presses
     */
    public LinkedAppsAdapter(Context context, LinkedAppsListener listener) {
        this.listener = listener;
        if (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Get the amount of items in the list
     *
     * @return number of items
     */
    @Override
    public int getCount() {
        // A list that has not been loaded yet counts as empty.
        return dataSet != null ? dataSet.size() : 0;
    }

    /**
     * Get an item for the specific index
     *
     * @param i position
     * @return LinkedAppsObject
     */
    @Override
    public Object getItem(int i) {
        // Returns null when no list is loaded or the list is empty.
        return dataSet != null && !dataSet.isEmpty() ? dataSet.get(i) : null;
    }

    /**
     * Returns the same index received
     *
     * @param i index number
     * @return index
     */
    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever the list changes.
        return i;
    }

    /**
     * The implementation for the inflated cells view
     *
     * @param position    position
     * @param convertView view
     * @param parent      container view
     * @return the updated view for the specific cell
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinkedAppViewHolder holder;
        View currentView = null;

        // A new holder is inflated and tagged only when no recycled view is given. A reused view
        // supplies its holder from its tag.
        if (convertView == null) {

            holder = new LinkedAppViewHolder();
            currentView = inflater.inflate(R.layout.linked_app_item, parent, false);
            holder.txtAppName = currentView.findViewById(R.id.linked_app_description);
            holder.btnDelete = currentView.findViewById(R.id.button1);
            currentView.setTag(holder);

        } else {
            holder = convertView.getTag() instanceof LinkedAppViewHolder ? (LinkedAppViewHolder) convertView.getTag() : new LinkedAppViewHolder();
            currentView = convertView;
        }

        holder.txtAppName.setText(dataSet.get(position).getAppDescription());
        // The item is looked up at click time using the position captured at bind time.
        holder.btnDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonPressed(dataSet.get(position));
            }
        });

        return currentView;
    }

    public void loadData(List<LinkedAppsObject> list) {
        this.dataSet = list;
        Collections.addAll(list);
        notifyDataSetChanged();
    }

    public interface LinkedAppsListener {
        void onButtonPressed(LinkedAppsObject app);
    }

    private static class LinkedAppViewHolder {
        TextView txtAppName;
        Button btnDelete;
    }
}
