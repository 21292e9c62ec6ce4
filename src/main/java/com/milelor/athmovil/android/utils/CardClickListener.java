/*
 * Callback that receives the Card a user clicked.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.objects.Card;

public interface CardClickListener {
    void onItemClick(Card card);
}
