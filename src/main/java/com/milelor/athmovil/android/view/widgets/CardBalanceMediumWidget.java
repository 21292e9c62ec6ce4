/*
 * Shows cached card balances in a home-screen widget, choosing a list or grid layout from the
 * widget's minimum height. onUpdate and the one-minute alarm set in onEnabled both lead to a fetch
 * through CardBalanceWidgetHelper. Its reply reaches onWidgetCardsResponse, is cached in
 * preferences, and is then drawn by updateAppWidget. Between fetches, an alarm tick only rewrites
 * the last-update label, and a new fetch runs once five minutes have passed since the
 * medium-widget time stamp. Removing the last instance cancels the alarm and clears the cached
 * data.
 */
package com.milelor.athmovil.android.view.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;

public class CardBalanceMediumWidget extends AppWidgetProvider implements CardBalanceWidgetHelper.CardsResponseListener {

    /**
     * Action of the alarm broadcast; onReceive starts the time check only for intents carrying it.
     */
    private static final String UPDATE_CARDS_BALANCE_MEDIUM_WIDGET_INTENT_ACTION = "updateCardBalanceMediumWidget";

    /**
     * Converts a size in dp to a cell count. The ceiling is taken of the sum, so the int cast
     * truncates the quotient: 180 gives 210 / 70 = 3 cells, while 150 gives 180 / 70 = 2.57, cast
     * to 2.
     */
    private static int getCellsForSize(int firstNum) {
        return (int) (Math.ceil(firstNum + 30.0) / 70.0);
    }


    /**
     * Built the same way in onEnabled and onDisabled (same component, action and request code 0),
     * so the cancel in onDisabled matches the alarm set in onEnabled.
     */
    private PendingIntent getPendingIntent(Context context) {

        final Intent intent = new Intent(context, CardBalanceMediumWidget.class);
        intent.setAction(UPDATE_CARDS_BALANCE_MEDIUM_WIDGET_INTENT_ACTION);

        // Return that pending intent instance.
        return (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

    }

    private static RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int rows = getCellsForSize(minHeight);
        // Three or more rows use the list layout; a widget of one or two rows uses the grid
        // layout.
        if (rows >= 3) {
            return new RemoteViews(context.getPackageName(),
                    R.layout.card_balance_medium_widget_list_layout);
        } else {
            return new RemoteViews(context.getPackageName(),
                    R.layout.card_balance_medium_widget_grid_layout);

        }

    }

    /**
     * Draws one widget from the response cached in preferences, not from the network, so it can
     * run at any time after saveCardsBalanceResponse.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        CardsResponse cardsResponse = CardBalanceWidgetHelper.loadCardsBalanceResponse(context);
        RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);

        updateTimer(context, views);

        if (cardsResponse != null && cardsResponse.cardList != null) {
            views.setViewVisibility(R.id.card_balance_medium_widget_list_view, View.VISIBLE);
            views.setViewVisibility(R.id.card_balance_medium_widget_empty_text_view, View.GONE);
            // With a card list present, this text shows only when the remote adapter yields no
            // rows, through the empty view set below.
            views.setTextViewText(R.id.card_balance_medium_widget_empty_text_view, context.getString(R.string.cards_balance_widget_empty_view_text));

            Intent listViewIntent = new Intent(context, CardBalanceRemoteViewsService.class);
            views.setRemoteAdapter(R.id.card_balance_medium_widget_list_view, listViewIntent);
            views.setEmptyView(R.id.card_balance_medium_widget_list_view, R.id.card_balance_medium_widget_empty_text_view);
        } else {
            views.setViewVisibility(R.id.card_balance_medium_widget_list_view, View.GONE);
            views.setViewVisibility(R.id.card_balance_medium_widget_empty_text_view, View.VISIBLE);
            views.setTextViewText(R.id.card_balance_medium_widget_empty_text_view, context.getString(R.string.card_empty_state_text_1));

        }

        //updating the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Blank when no date text is available, the just-updated message when the formatted date
     * contains the totalFuturo string, and otherwise the date joined to the lastUpdate label:
     * label first for Spanish, last for other languages.
     */
    private static void updateTimer(Context context, RemoteViews views) {

        String lastRequestDate = CardBalanceWidgetHelper.loadCardsBalanceResponseLastRequestDate(context);
        if (TextUtils.isEmpty(lastRequestDate)) {
            views.setTextViewText(R.id.card_balance_medium_widget_update_text_view, "");
        } else if (lastRequestDate.contains(context.getString(R.string.totalFuturo))) {
            views.setTextViewText(R.id.card_balance_medium_widget_update_text_view, context.getString(R.string.card_balance_just_updated_text));
        } else {
            if (AthMovilUtils.getLanguageCode().equalsIgnoreCase("es")) {
                views.setTextViewText(R.id.card_balance_medium_widget_update_text_view, context.getString(R.string.lastUpdate) + " " + lastRequestDate);
            } else {
                views.setTextViewText(R.id.card_balance_medium_widget_update_text_view, lastRequestDate + " " + context.getString(R.string.lastUpdate));
            }
        }
    }

    /**
     * Runs on each alarm tick. A stored stamp at least 300000 ms (five minutes) old starts a fetch
     * and restamps, and the reply redraws the widgets later. Otherwise, including when no stamp is
     * stored, only the label changes; for example, a stamp 250000 ms old skips the fetch.
     */
    private void validateTimeToUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        long currentRefreshTimeInMillis = System.currentTimeMillis();
        String savedLastRefreshTimeInMillis = AthMovilUtils.getPrefsString(
                CardBalanceWidgetHelper.CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                context);
        if (!TextUtils.isEmpty(savedLastRefreshTimeInMillis)) {
            long refreshDifferenceInMillis = currentRefreshTimeInMillis - Long.parseLong(savedLastRefreshTimeInMillis);
            if (refreshDifferenceInMillis >= 300000L) {
                CardBalanceWidgetHelper.getCardsBalances(context, appWidgetManager, appWidgetIds, this);
                AthMovilUtils.setPrefsString(
                        CardBalanceWidgetHelper.CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                        String.valueOf(currentRefreshTimeInMillis),
                        context);
                return;
            }
        }
        //Just update the timer
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = getRemoteViews(context, appWidgetManager, appWidgetId);
            updateTimer(context, views);
            //updating the widget
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize can cross the three-row boundary, so the whole widget is rebuilt with the
        // layout that fits the new height.
        updateAppWidget(context, appWidgetManager, appWidgetId);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        Object alarmServiceObj = context.getSystemService(Context.ALARM_SERVICE);
        if (alarmServiceObj instanceof AlarmManager) {
            final AlarmManager alarmService = (AlarmManager) alarmServiceObj;
            alarmService.cancel(getPendingIntent(context));
        }
        CardBalanceWidgetHelper.deleteCardsBalanceWidgetMediumPrefs(context);

        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {

        Object alarmServiceObj = context.getSystemService(Context.ALARM_SERVICE);
        if (alarmServiceObj instanceof AlarmManager) {
            final AlarmManager alarmService = (AlarmManager) alarmServiceObj;
            alarmService.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    CardBalanceWidgetHelper.CARD_BALANCE_WIDGET_REFRESH_TIME_INTERVAL, getPendingIntent(context));
        }

        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts, including the standard widget update, go straight to super.onReceive,
        // which dispatches them to onUpdate, onEnabled and the other callbacks.
        if (UPDATE_CARDS_BALANCE_MEDIUM_WIDGET_INTENT_ACTION.equals(intent.getAction())) {
            ComponentName thisWidget = new ComponentName(context, CardBalanceMediumWidget.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            validateTimeToUpdate(context, appWidgetManager, appWidgetIds);

        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Fetches without the five-minute check and stamps the time at once, before the reply
        // arrives, so alarm ticks in the next five minutes only refresh the label.
        CardBalanceWidgetHelper.getCardsBalances(context, appWidgetManager, appWidgetIds, this);
        AthMovilUtils.setPrefsString(
                CardBalanceWidgetHelper.CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                String.valueOf(System.currentTimeMillis()),
                context);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onWidgetCardsResponse(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, CardsResponse cardsResponse) {
        // cardsResponse is null after any failed request and is saved as it is; updateAppWidget
        // then reads it back from preferences.
        CardBalanceWidgetHelper.saveCardsBalanceResponse(context, cardsResponse);
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        //Update the list views
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.card_balance_medium_widget_list_view);
    }
}
