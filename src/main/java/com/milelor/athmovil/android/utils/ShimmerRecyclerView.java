/*
 * Fills the list with fixed grey rows while real content loads. showShimmerAdapter swaps in a
 * fresh PlaceholderAdapter, and hideShimmerAdapter removes any adapter, which leaves the list
 * empty until the caller sets its own.
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that stands in for content still loading: showShimmerAdapter fills it with grey
 * placeholder rows, hideShimmerAdapter empties it.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 56;

    public ShimmerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ShimmerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A vertical linear layout is set in the constructor, so the placeholder rows stack top to
        // bottom without the caller choosing a layout manager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void showShimmerAdapter() {
        setAdapter(new PlaceholderAdapter());
    }

    public void hideShimmerAdapter() {
        setAdapter(null);
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // 56 dp in pixels: at a density of 2.0 the row is 112 px tall, with a 28 px gap below
            // it.
            int height = Math.round(ROW_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.bottomMargin = height / 4;
            // The margin params are wrapped in RecyclerView's own LayoutParams, keeping width,
            // height and bottom margin.
            row.setLayoutParams(new LayoutParams(params));
            row.setBackgroundColor(Color.rgb(224, 224, 224));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Placeholder rows show nothing but their shape.
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
