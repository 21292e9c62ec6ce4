/*
 * Shows the balance of one chosen card per widget instance, with each instance's card and
 * last-request date kept by WidgetPreferences under its widget id. onUpdate limits network fetches
 * to one per five minutes and keeps a repeating one-minute alarm whose broadcast returns to
 * onReceive. A successful fetch goes through updateValues, which matches the stored card by
 * cardHash, saves its fresh summary and date, and redraws it with updateAppWidget. Removing
 * instances deletes their preferences, and disabling the provider cancels the alarm.
 */
package com.milelor.athmovil.android.view.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.WidgetPreferences;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardBalanceWidget extends AppWidgetProvider {

    private static final String UPDATE_CARD_BALANCE_WIDGET_INTENT_ACTION = "updateCardBalanceWidget";
    private PendingIntent service = null;
    /**
     * Same component, action and request code 0 as the intent built in onUpdate, so the cancel in
     * onDisabled matches the alarm set from either place.
     */
    private PendingIntent getPendingIntent(Context mContext) {

        final Intent intent = new Intent(mContext, CardBalanceWidget.class);
        intent.setAction(UPDATE_CARD_BALANCE_WIDGET_INTENT_ACTION);

        // Return that pending intent instance.
        return (PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

    }

    /**
     * Draws from stored preferences only; when no card is stored, the name and balance views keep
     * their layout defaults.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        CardsResponse.CardSummary cardSummary = WidgetPreferences.loadSelectedCardPref(context, appWidgetId);
        String timeFromLastRequest = WidgetPreferences.loadTimeFromLastRequestPref(context, appWidgetId);
        String lastUpdateString;

        // Just Updated
        if (timeFromLastRequest.contains(context.getString(R.string.totalFuturo))) {
            lastUpdateString = context.getString(R.string.card_balance_just_updated_text);
        } else {
            // Update Timer
            if (AthMovilUtils.getLanguageCode().equalsIgnoreCase("es")) {
                lastUpdateString = context.getString(R.string.lastUpdate) + " " + timeFromLastRequest;
            } else {
                lastUpdateString = timeFromLastRequest + " " + context.getString(R.string.lastUpdate);
            }

        }

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.card_balance_widget_layout);

        // Display the data in the xml components.
        if (cardSummary != null) {
            views.setTextViewText(R.id.widget_card_name_text_view, cardSummary.name);
            views.setTextViewText(R.id.widget_card_balance_text_view, cardSummary.balance);
        }

        views.setTextViewText(R.id.widget_card_updated_text_view, lastUpdateString);

        //updating the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Requires a non-null cardsResponse. For each widget with a stored card, every card in the
     * reply with the same cardHash saves the reply's request date and the fresh card JSON, then
     * redraws. A widget with no stored card, or whose card is absent from the reply, keeps its old
     * display.
     */
    static void updateValues(Context context, int[] appWidgetIds, CardsResponse cardsResponse) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            CardsResponse.CardSummary cardSummary = WidgetPreferences.loadSelectedCardPref(context, appWidgetId);
            if (cardSummary != null && cardsResponse.cardList != null) {
                for (CardsResponse.CardSummary actualCardSummary : cardsResponse.cardList) {
                    if (actualCardSummary.cardHash.equals(cardSummary.cardHash)) {
                        WidgetPreferences.saveLastRequestDate(context, cardsResponse.getLastRequest(), appWidgetId);
                        String cardsString = CardBalanceWidgetHelper.ObjectToJsonString(actualCardSummary);
                        WidgetPreferences.saveSelectedCardPref(context, appWidgetId, cardsString);
                        updateAppWidget(context, appWidgetManager, appWidgetId);
                    }
                }
            }
        }
    }

    /**
     * Posts the token and device id as a JSON body on an enqueued call; only a successful reply
     * with a CardsResponse body updates widgets.
     */
    public void getCardsBalances(final Context context, final String token, final String deviceID, final int[] appWidgetIds) {
        final JsonObject cardsBalancesJsonObject = new JsonObject();
        cardsBalancesJsonObject.addProperty("token", token);
        cardsBalancesJsonObject.addProperty("deviceID", deviceID);

        Call<CardsResponse> objectCallConsumeTicketService = RequestExecutor.getInstance().getResClient().getCardsWithToken(cardsBalancesJsonObject);

        objectCallConsumeTicketService.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                if (response.isSuccessful()) {
                    Object currentObject = response.body();
                    if (currentObject instanceof CardsResponse) {
                        CardsResponse cardsResponse = (CardsResponse) currentObject;
                        // The request time comes from the HTTP Date header, which OkHttp returns
                        // as null when it is missing or unparseable.
                        cardsResponse.setLastRequest(response.headers().getDate("date"));
                        CardBalanceWidget.updateValues(context, appWidgetIds, cardsResponse);
                    }
                }
            }

            // Failures are dropped, so widgets keep their stored values until a later fetch.
            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Clears the card choice and last-request time kept for each removed widget, so no
        // per-widget data outlives it.
        for (int appWidgetId : appWidgetIds) {
            WidgetPreferences.deleteSelectedCardPref(context, appWidgetId);
            WidgetPreferences.deleteTimeFromLastRequestPref(context, appWidgetId);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Object alarmServiceObj = context.getSystemService(Context.ALARM_SERVICE);
        if (alarmServiceObj instanceof AlarmManager) {
            final AlarmManager alarmService = (AlarmManager) alarmServiceObj;
            alarmService.cancel(getPendingIntent(context));
        }
        super.onDisabled(context);

    }

    @Override
    public void onEnabled(Context context) {

        Object alarmServiceObj = context.getSystemService(Context.ALARM_SERVICE);
        if (alarmServiceObj instanceof AlarmManager) {
            final AlarmManager alarmService = (AlarmManager) alarmServiceObj;
            // Uses the same PendingIntent identity as onUpdate's alarm, so the later setRepeating
            // there replaces this RTC alarm with an ELAPSED_REALTIME one.
            alarmService.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    CardBalanceWidgetHelper.CARD_BALANCE_WIDGET_REFRESH_TIME_INTERVAL, getPendingIntent(context));
        }

        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast, not only the alarm action, ends in onUpdate with all current ids; the
        // alarm action first redraws each widget from stored data so the time label advances.
        ComponentName thisWidget = new ComponentName(context, CardBalanceWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (UPDATE_CARD_BALANCE_WIDGET_INTENT_ACTION.equalsIgnoreCase(intent.getAction())) {
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
        // super.onReceive also routes the standard update broadcast to onUpdate, so that broadcast
        // runs onUpdate twice.
        onUpdate(context, appWidgetManager, appWidgetIds);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With a stored stamp, a fetch runs only after 300000 ms (five minutes): a stamp 310000 ms
        // old fetches and restamps, one 120000 ms old does nothing. With no stamp, the call only
        // stores the time, so the first fetch waits at least five minutes.
        long currentRefreshTimeInMillis = System.currentTimeMillis();
        String savedLastRefreshTimeInMillis = AthMovilUtils.getPrefsString(
                CardBalanceWidgetHelper.CARDS_BALANCE_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                context);
        if (!TextUtils.isEmpty(savedLastRefreshTimeInMillis)) {
            long refreshDifferenceInMillis = currentRefreshTimeInMillis - Long.parseLong(savedLastRefreshTimeInMillis);
            if (refreshDifferenceInMillis >= 300000L) {
                getCardsBalances(context, AthMovilUtils.getPrefsString(
                                "widgetToken",
                                context),
                        AppManager.getApplicationInstance().customGetDeviceId(), appWidgetIds);
                // The stamp is written right after the request is queued, not after the reply, so
                // a failed request still counts as a refresh.
                AthMovilUtils.setPrefsString(
                        CardBalanceWidgetHelper.CARDS_BALANCE_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                        String.valueOf(currentRefreshTimeInMillis),
                        context);
            }
        } else {
            AthMovilUtils.setPrefsString(
                    CardBalanceWidgetHelper.CARDS_BALANCE_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                    String.valueOf(currentRefreshTimeInMillis),
                    context);
        }

        Object alarmServiceObj = context.getSystemService(Context.ALARM_SERVICE);
        if (alarmServiceObj instanceof AlarmManager) {
            final AlarmManager alarmService = (AlarmManager) alarmServiceObj;

            final Intent intent = new Intent(context, CardBalanceWidget.class);
            intent.setAction(UPDATE_CARD_BALANCE_WIDGET_INTENT_ACTION);
            // service is built only once per provider instance; FLAG_CANCEL_CURRENT cancels any
            // earlier matching PendingIntent when it is built.
            if (service == null)
                service = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // ELAPSED_REALTIME does not wake the device. The first tick is one interval (one
            // minute) from now, and setting an alarm for the same PendingIntent again replaces the
            // previous one instead of adding another.
            alarmService.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + CardBalanceWidgetHelper.CARD_BALANCE_WIDGET_REFRESH_TIME_INTERVAL,
                    CardBalanceWidgetHelper.CARD_BALANCE_WIDGET_REFRESH_TIME_INTERVAL, service);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
