/*
 * Supplies the twelve cells of a numeric keypad grid and sizes them from the screen. The
 * constructor reads the display metrics once, picks a width cap, may narrow the GridView and
 * builds one shared LayoutParams for cell height. getView then applies those params to every cell
 * and chooses which of three child views is visible. Positions 9 and 11 show images rather than
 * text.
 */
package com.milelor.athmovil.android.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelor.athmovil.android.R;

/**
 * Custom keypad buttons adapter
 */
public class KeypadGridAdapter extends BaseAdapter {
    
    /**
     * Cell height starts as the grid height split over these rows. The capped width is divided by
     * the float column count, so that division stays in floating point.
     */
    private static final int AMOUNT_OF_ROWS = 4;
    private static final float AMOUNT_OF_COLUMNS = 3f;
    /**
     * One label per grid position, laid out row by row; getCount returns its length, which fixes
     * the cell count at 12.
     */
    private final String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x"};
    private LayoutInflater inflater = null;
    private LinearLayout.LayoutParams itemParams;

    public KeypadGridAdapter(Context context, GridView gridView) {
        Display display;

        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            display = ((WindowManager) service).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // dpWidth is the screen width in density-independent units and fontDp starts at half
            // of it; both are replaced by fixed caps when the tablet flag is false.
            float densityScale = context.getResources().getDisplayMetrics().density;
            float dpWidth = (metrics.widthPixels / densityScale);
            float fontDp = dpWidth / 2;

            if (!context.getResources().getBoolean(R.bool.is_tablet)) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    dpWidth = 600;
                    fontDp = 300;
                } else {
                    dpWidth = 500;
                    fontDp = 250;
                }
            }

            Object inflaterObj = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflaterObj instanceof LayoutInflater) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            }

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float logicalDensity = displayMetrics.densityDpi;
            // result equals widthPixels * fontDp / densityDpi. For example, 1080 px at 480 dpi in
            // portrait (fontDp 300) gives 1080 / 1.6 = 675, which exceeds the 600 cap, so the grid
            // is narrowed.
            int result = (int) (displayMetrics.widthPixels / (logicalDensity / fontDp));
            // Uses the grid height as measured when the adapter is built, divided among four rows.
            itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, gridView.getHeight() / AMOUNT_OF_ROWS);

            // Limit the grid width and make the items square when they fit in the grid height
            if (result > dpWidth) {
                gridView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dpWidth, displayMetrics);
                // Example: a 600 dp cap at density 3 gives an 1800 px width and 600 px cells,
                // which become square only if the grid is at least 2400 px tall.
                int itemSize = (int) (gridView.getLayoutParams().width / AMOUNT_OF_COLUMNS);

                if (gridView.getHeight() >= itemSize * AMOUNT_OF_ROWS) {
                    itemParams.height = itemSize;

                }
            }
        }

    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view may last have shown position 9 or 11, so every visibility is reset below
        // before the per-position branch.
        View vi = convertView;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.keypad_number_item, parent, false);
        }

        vi.setLayoutParams(new AbsListView.LayoutParams(itemParams));        
        vi.findViewById(R.id.text_number).setVisibility(View.VISIBLE);
        vi.findViewById(R.id.image_number).setVisibility(View.GONE);
        vi.findViewById(R.id.image_erase_all).setVisibility(View.GONE);
        // Position 9 swaps its text for image_number and returns before any label is set.
        if (position == 9) {
            vi.findViewById(R.id.text_number).setVisibility(View.GONE);
            vi.findViewById(R.id.image_number).setVisibility(View.VISIBLE);
            return vi;
        }

        // Position 11 shows image_erase_all instead of text.
        if (position == 11) {
            vi.findViewById(R.id.text_number).setVisibility(View.GONE);
            vi.findViewById(R.id.image_erase_all).setVisibility(View.VISIBLE);
            return vi;
        }

        // Every other position shows its label from numbers in full_value, when that view is a
        // TextView.
        if (vi.findViewById(R.id.full_value) instanceof TextView) {
            ((TextView) vi.findViewById(R.id.full_value)).setText(numbers[position]);
        }

        return vi;
    }
}
