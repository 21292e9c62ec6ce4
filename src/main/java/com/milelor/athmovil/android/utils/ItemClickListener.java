/*
 * Callback that reports which list position was clicked.
 */
package com.milelor.athmovil.android.utils;

public interface ItemClickListener {
    void onItemClick(int position);
}
