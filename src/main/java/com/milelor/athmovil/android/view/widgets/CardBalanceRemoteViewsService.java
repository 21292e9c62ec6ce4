/*
 * Supplies the medium widget's card rows by returning a new CardBalanceRemoteViewsFactory for each
 * request.
 */
package com.milelor.athmovil.android.view.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CardBalanceRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CardBalanceRemoteViewsFactory(this);
    }
}
