/*
 * Feeds a list of PurchaseInfo to a ListView using the platform's two-line row. loadData swaps in
 * a whole new list and asks the view to redraw; getView fills recycled rows.
 */
package com.milelor.athmovil.android.a2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a purchase on the older transaction detail screen: quantity and name, then price.
 */
public class PurchaseListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<PurchaseInfo> items = new ArrayList<>();

    public PurchaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void loadData(List<PurchaseInfo> list) {
        // A null list becomes an empty one so getCount never fails. The given list is held, not
        // copied, so later changes to it show after the next refresh.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise it inflates a new row without
        // attaching it, since the ListView attaches rows itself.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        PurchaseInfo item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getQuantity() + " " + item.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(AthMovilUtils.getBalanceString(item.getPrice()));
        return view;
    }
}
