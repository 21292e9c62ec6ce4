/*
 * Shared support for the card balance widgets: preference keys, Gson conversion, the card request
 * and its caching. makeCardsBalanceRequest posts the stored widget token and device id, records
 * the reply's date, and reports through RequestExecutor.CallListener. getCardsBalances turns that
 * into a single CardsResponseListener call carrying the reply or null. The medium widget keeps the
 * whole reply as JSON through saveCardsBalanceResponse and loadCardsBalanceResponse, and reads its
 * date back as display text. updateWidgetsFromApp refreshes both card widgets with one request,
 * and updateP2pQrWidget asks the QR and transactional widgets to redraw.
 */
package com.milelor.athmovil.android.view.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DateFormatter;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardBalanceWidgetHelper {
    /**
     * Millisecond stamp of the medium widget's last fetch, stored as a decimal string and compared
     * against five minutes before fetching again.
     */
    public static final String CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY = "cardBalanceMediumWidgetSavedTimeMillis";
    /**
     * The same stamp for the single-card widget.
     */
    public static final String CARDS_BALANCE_WIDGET_SAVED_TIME_MILLIS_PREF_KEY = "cardBalanceWidgetSavedTimeMillis";
    public static final String WIDGET_CARDS_BALANCE_OBJECT_PREF_KEY = "widgetCardsBalanceObject";
    /**
     * Holds Date.toString text, which loadCardsBalanceResponseLastRequestDate parses back with a
     * matching pattern.
     */
    public static final String WIDGET_CARDS_BALANCE_OBJECT_REFRESH_DATE_PREF_KEY = "widgetCardsBalanceObjectRefreshDate";
    /**
     * 60000 ms, the one-minute period of both card widgets' refresh alarms.
     */
    public static final long CARD_BALANCE_WIDGET_REFRESH_TIME_INTERVAL = 1000L * 60L;

    /**
     * Receives the outcome of getCardsBalances; cardsResponse is null whenever the request failed
     * or the reply had no CardsResponse body.
     */
    public interface CardsResponseListener {
        void onWidgetCardsResponse(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, CardsResponse cardsResponse);
    }

    public static String ObjectToJsonString(Object object) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, object);
    }

    public static void deleteCardsBalanceWidgetMediumPrefs(Context context) {
        AthMovilUtils.removePrefsString(WIDGET_CARDS_BALANCE_OBJECT_PREF_KEY, context);
        AthMovilUtils.removePrefsString(WIDGET_CARDS_BALANCE_OBJECT_REFRESH_DATE_PREF_KEY, context);
        AthMovilUtils.removePrefsString(CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY, context);
    }

    public static void getCardsBalances(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final CardsResponseListener listener) {

        makeCardsBalanceRequest(context, new RequestExecutor.CallListener() {
            @Override
            public void onFailureResponse(String message) {
                // Every failure reaches the listener as a null response with no message, so
                // listeners must handle null.
                listener.onWidgetCardsResponse(context, appWidgetManager, appWidgetIds, null);
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response instanceof CardsResponse) {
                    CardsResponse cardsResponse = (CardsResponse) response;
                    listener.onWidgetCardsResponse(context, appWidgetManager, appWidgetIds, cardsResponse);
                } else {
                    listener.onWidgetCardsResponse(context, appWidgetManager, appWidgetIds, null);
                }
            }
        });
    }


    /**
     * Returns null on malformed JSON instead of throwing, so callers treat bad stored data as
     * missing.
     */
    public static <T> T jsonStringToObject(String jsonStringResult, Class<T> classOfT) {
        Gson gson = new Gson();
        try {
            return GsonInstrumentation.fromJson(gson, jsonStringResult, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static CardsResponse loadCardsBalanceResponse(Context context) {
        CardsResponse cardsResponse = null;
        String cardsBalanceJson = AthMovilUtils.getPrefsString(
                WIDGET_CARDS_BALANCE_OBJECT_PREF_KEY,
                context);
        // With no stored JSON the result stays null, which the medium widget shows as its empty
        // state.
        if (cardsBalanceJson != null) {
            cardsResponse = jsonStringToObject(cardsBalanceJson, CardsResponse.class);
        }
        return cardsResponse;
    }

    /**
     * Turns the stored date into display text through DateFormatter. The stored value is
     * Date.toString output, parsed here with the same pattern. A parse failure is reported through
     * AppManager.submitException and yields an empty string, which blanks the widget label; with
     * nothing stored, the current time is formatted instead.
     */
    public static String loadCardsBalanceResponseLastRequestDate(Context context) {
        DateFormatter dateFormatter = new DateFormatter();
        String lastDate = AthMovilUtils.getPrefsString(
                WIDGET_CARDS_BALANCE_OBJECT_REFRESH_DATE_PREF_KEY,
                context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", AthMovilConstants.LOCALE);
        if (lastDate != null) {
            Date result;
            try {
                result = dateFormat.parse(lastDate);
            } catch (ParseException e) {
                AppManager.submitException(e);
                return "";
            }
            return dateFormatter.myDateFormatter(result, context);
        } else {
            return dateFormatter.myDateFormatter(new Date(), context);
        }

    }

    /**
     * Reads the token from the widgetToken preference; the listener is called exactly once, when
     * the enqueued call ends.
     */
    public static void makeCardsBalanceRequest(final Context context, final RequestExecutor.CallListener listener) {
        JsonObject cardsBalancesJsonObject = new JsonObject();
        cardsBalancesJsonObject.addProperty("token", AthMovilUtils.getPrefsString(
                "widgetToken",
                context));
        cardsBalancesJsonObject.addProperty("deviceID", AppManager.getApplicationInstance().customGetDeviceId());
        Call<CardsResponse> objectCallConsumeTicketService = RequestExecutor.getInstance().getResClient().getCardsWithToken(cardsBalancesJsonObject);
        objectCallConsumeTicketService.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                // The date is stored for every HTTP reply, successful or not, before the status is
                // checked; a missing Date header stores the current time. Network failures go to
                // onFailure and leave the stored date unchanged.
                saveCardsBalanceResponseLastRequestDate(context, response.headers().getDate("date"));
                if (response.isSuccessful()) {
                    Object object = response.body();
                    if (object instanceof CardsResponse) {
                        CardsResponse cardsResponse = (CardsResponse) object;
                        cardsResponse.setLastRequest(response.headers().getDate("date"));
                        // response.body() is the same object that just had its lastRequest set.
                        listener.onSuccessResponse(response.body());
                    } else {
                        listener.onFailureResponse(null);
                    }
                } else {
                    listener.onFailureResponse(null);
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                listener.onFailureResponse(null);
            }
        });
    }

    public static void saveCardsBalanceResponse(Context context, CardsResponse cardsResponse) {
        String cardsString = ObjectToJsonString(cardsResponse);
        AthMovilUtils.setPrefsString(
                WIDGET_CARDS_BALANCE_OBJECT_PREF_KEY,
                cardsString,
                context);
    }

    /**
     * Stores Date.toString text, the form loadCardsBalanceResponseLastRequestDate parses; a null
     * date is replaced by the current time.
     */
    public static void saveCardsBalanceResponseLastRequestDate(Context context, Date cardsDate) {
        if (cardsDate == null) {
            AthMovilUtils.setPrefsString(
                    WIDGET_CARDS_BALANCE_OBJECT_REFRESH_DATE_PREF_KEY,
                    new Date().toString(),
                    context);
        } else {
            AthMovilUtils.setPrefsString(
                    WIDGET_CARDS_BALANCE_OBJECT_REFRESH_DATE_PREF_KEY,
                    cardsDate.toString(),
                    context);
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE with the current instance ids to P2pQrWidget and
     * TransactionalWidget, so AppWidgetProvider.onReceive calls their onUpdate; a widget type with
     * no instances gets no broadcast.
     */
    static public void updateP2pQrWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName p2pQrWidgetThisWidget = new ComponentName(context, P2pQrWidget.class);
        int[] p2pQrWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(p2pQrWidgetThisWidget);
        if (p2pQrWidgetAppWidgetIds != null && p2pQrWidgetAppWidgetIds.length > 0) {
            Intent updateIntent = new Intent(context, P2pQrWidget.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, p2pQrWidgetAppWidgetIds);
            context.sendBroadcast(updateIntent);
        }

        ComponentName transactionalWidgetThisWidget = new ComponentName(context, TransactionalWidget.class);
        int[] transactionalWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(transactionalWidgetThisWidget);
        if (transactionalWidgetAppWidgetIds != null && transactionalWidgetAppWidgetIds.length > 0) {
            Intent updateIntent = new Intent(context, TransactionalWidget.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, transactionalWidgetAppWidgetIds);
            context.sendBroadcast(updateIntent);
        }

    }

    /**
     * Refreshes both card widgets from the app with one request and redraws them in the callback;
     * returns early when neither widget type has instances.
     */
    static public void updateWidgetsFromApp(Context context) {
        long currentRefreshTimeInMillis = System.currentTimeMillis();
        ComponentName thisWidget = new ComponentName(context, CardBalanceWidget.class);
        ComponentName thisWidgetMedium = new ComponentName(context, CardBalanceMediumWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        final int[] appMediumWidgetIds = appWidgetManager.getAppWidgetIds(thisWidgetMedium);
        if (appWidgetIds.length == 0 && appMediumWidgetIds.length == 0) {
            return;
        }

        // Only the single-card widget ids travel through the request; the medium ids are captured
        // by the lambda from this method.
        getCardsBalances(context, appWidgetManager, appWidgetIds, (cardBalanceWidgetContext, cardBalanceWidgetAppWidgetManager, cardBalanceWidgetAppWidgetIds, cardsResponse) -> {
            if (cardsResponse != null) {
                CardBalanceWidget.updateValues(cardBalanceWidgetContext, cardBalanceWidgetAppWidgetIds, cardsResponse);
            }
            // The response is saved even when null, replacing the cached cards that the medium
            // widgets read.
            saveCardsBalanceResponse(context, cardsResponse);
            for (int appWidgetId : appMediumWidgetIds) {
                CardBalanceMediumWidget.updateAppWidget(cardBalanceWidgetContext, cardBalanceWidgetAppWidgetManager, appWidgetId);
            }
            //Update the list views
            cardBalanceWidgetAppWidgetManager.notifyAppWidgetViewDataChanged(appMediumWidgetIds, R.id.card_balance_medium_widget_list_view);
        });
        // Both fetch stamps are set now, before the reply, so the widgets' own five-minute checks
        // count from this call.
        AthMovilUtils.setPrefsString(
                CARDS_BALANCE_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                String.valueOf(currentRefreshTimeInMillis),
                context);
        AthMovilUtils.setPrefsString(
                CARDS_BALANCE_MEDIUM_WIDGET_SAVED_TIME_MILLIS_PREF_KEY,
                String.valueOf(currentRefreshTimeInMillis),
                context);
    }
}
