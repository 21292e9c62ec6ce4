/*
 * Supplies the rows of the medium card-balance widget's list from the cards cached by
 * CardBalanceWidgetHelper. onCreate and each onDataSetChanged replace the list with a fresh copy.
 * getCount, getViewAt and getItemId all read that list, so a row's data changes only after a
 * data-set change.
 */
package com.milelor.athmovil.android.view.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.CardsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the medium widget's list: one per card of the cached CardsResponse (name, balance and
 * the primary mark). The cache is read again on every data change notified by the widget.
 */
public class CardBalanceRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    /**
     * Replaced rather than edited on each reload.
     */
    private List<CardsResponse.CardSummary> cards = new ArrayList<>();

    public CardBalanceRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        CardsResponse cardsResponse = CardBalanceWidgetHelper.loadCardsBalanceResponse(context);
        // A missing cache or card list gives zero rows.
        if (cardsResponse != null && cardsResponse.cardList != null) {
            // Copied so later edits to the cached response don't change the rows.
            cards = new ArrayList<>(cardsResponse.cardList);
        } else {
            cards = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() {
        cards.clear();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        CardsResponse.CardSummary card = cards.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.card_balance_medium_widget_item);
        row.setTextViewText(R.id.card_balance_medium_widget_item_name_text_view, card.name);
        row.setTextViewText(R.id.card_balance_medium_widget_item_balance_text_view, card.balance);
        // Only the primary card shows the mark.
        row.setViewVisibility(R.id.card_balance_medium_widget_item_primary_text_view, card.isPrimary ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they aren't stable across reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
