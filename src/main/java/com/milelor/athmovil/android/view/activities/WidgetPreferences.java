package com.milelor.athmovil.android.view.activities;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DateFormatter;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidget;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidgetHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Configuration screen of the single-card widget: lists the cards of the widget cards call and
 * stores the one picked for the widget instance. The static helpers keep each instance's card
 * and last request date in app preferences, keyed by widget id.
 */
public class WidgetPreferences extends AppCompatActivity {

    private static final String SELECTED_CARD_PREF_PREFIX = "widgetSelectedCard_";
    private static final String LAST_REQUEST_DATE_PREF_PREFIX = "widgetLastRequestDate_";

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private ListView cardsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving without a choice cancels the widget placement.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setTitle(R.string.card_balance_widget_select_card_title);
        cardsListView = new ListView(this);
        setContentView(cardsListView);

        CardBalanceWidgetHelper.getCardsBalances(this, AppWidgetManager.getInstance(this), new int[]{appWidgetId},
                (context, appWidgetManager, appWidgetIds, cardsResponse) -> showCards(cardsResponse));
    }

    private void showCards(CardsResponse cardsResponse) {
        if (isFinishing()) {
            return;
        }
        if (cardsResponse == null || cardsResponse.cardList == null || cardsResponse.cardList.isEmpty()) {
            Toast.makeText(this, R.string.card_empty_state_text_1, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final List<CardsResponse.CardSummary> cards = cardsResponse.cardList;
        List<String> rows = new ArrayList<>();
        for (CardsResponse.CardSummary card : cards) {
            rows.add(card.name + "  " + card.balance);
        }
        cardsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        cardsListView.setOnItemClickListener((parent, view, position, id) -> {
            saveSelectedCardPref(this, appWidgetId, CardBalanceWidgetHelper.ObjectToJsonString(cards.get(position)));
            saveLastRequestDate(this, cardsResponse.getLastRequest(), appWidgetId);
            CardBalanceWidget.updateAppWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, result);
            finish();
        });
    }

    /**
     * The card stored for the instance, or null when none is stored or it cannot be read.
     */
    public static CardsResponse.CardSummary loadSelectedCardPref(Context context, int appWidgetId) {
        String json = AthMovilUtils.getPrefsString(SELECTED_CARD_PREF_PREFIX + appWidgetId, context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return CardBalanceWidgetHelper.jsonStringToObject(json, CardsResponse.CardSummary.class);
    }

    public static void saveSelectedCardPref(Context context, int appWidgetId, String cardJson) {
        AthMovilUtils.setPrefsString(SELECTED_CARD_PREF_PREFIX + appWidgetId, cardJson, context);
    }

    public static void deleteSelectedCardPref(Context context, int appWidgetId) {
        AthMovilUtils.removePrefsString(SELECTED_CARD_PREF_PREFIX + appWidgetId, context);
    }

    /**
     * Stored as Date.toString; without a date (no Date header) the device time is stored.
     */
    public static void saveLastRequestDate(Context context, Date lastRequest, int appWidgetId) {
        Date date = lastRequest != null ? lastRequest : new Date();
        AthMovilUtils.setPrefsString(LAST_REQUEST_DATE_PREF_PREFIX + appWidgetId, date.toString(), context);
    }

    /**
     * Time since the instance's last request, as DateFormatter writes it; empty when no date is
     * stored or it cannot be parsed.
     */
    public static String loadTimeFromLastRequestPref(Context context, int appWidgetId) {
        String lastDate = AthMovilUtils.getPrefsString(LAST_REQUEST_DATE_PREF_PREFIX + appWidgetId, context);
        if (TextUtils.isEmpty(lastDate)) {
            return "";
        }
        // Date.toString always writes English names, whatever the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        try {
            return new DateFormatter().myDateFormatter(dateFormat.parse(lastDate), context);
        } catch (ParseException e) {
            AppManager.submitException(e);
            return "";
        }
    }

    public static void deleteTimeFromLastRequestPref(Context context, int appWidgetId) {
        AthMovilUtils.removePrefsString(LAST_REQUEST_DATE_PREF_PREFIX + appWidgetId, context);
    }
}
