/*
 * Robolectric end-to-end tests that drive the app's card screens against a local server whose data
 * StandIn reads and changes. Each test signs in through dashboard(), which keeps the home screen's
 * controller in a field, and helpers such as wallet(), verifyScreen() and transferBetweenCards()
 * build on it to reach deeper screens through the intents each screen starts. Results are checked
 * in three places: on screen through texts() and shownMessage(), in the app's card list through
 * appCard(), and in the server data through server(). Widgets are driven through
 * ShadowAppWidgetManager, and the add-card web form through plain HTTP calls.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.text.Text;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.PurchaseInfo;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.ActivateCardActivity;
import com.milelor.athmovil.android.view.activities.BetweenCardsActivityMS;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.ScanCardActivity;
import com.milelor.athmovil.android.view.activities.WalletActivity;
import com.milelor.athmovil.android.view.activities.WidgetPreferences;
import com.milelor.athmovil.android.view.widgets.CardBalanceMediumWidget;
import com.milelor.athmovil.android.view.widgets.CardBalanceRemoteViewsService;
import com.milelor.athmovil.android.view.widgets.CardBalanceWidget;
import com.milelor.athmovil.android.view.widgets.P2pQrWidget;
import com.milelor.athmovil.android.view.widgets.TransactionalWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card jobs from the app's start against the stand-in server: verifying a new card by its
 * micro-deposits, moving money between the user's cards, adding a card through its web form,
 * scanning a card's number and expiry, a purchase's items, the home-screen widgets and the room
 * the home screen gives its cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CardJobsTest extends AppTest {

    /**
     * The single application instance; the tests read strings and the card list from it and hand
     * it data such as the purchase items.
     */
    private final AppManager app = AppManager.getApplicationInstance();
    /**
     * Set by dashboard(); kept so a test can pause and resume the home screen, which makes it
     * reload its cards.
     */
    private ActivityController<DashboardNavigationActivity> controller;

    /** Signs maria in from the launcher; the home screen once it shows her cards. */
    private DashboardNavigationActivity dashboard() throws Exception {
        // Follows the launcher's chain of started screens and expects it to end on the log-in
        // screen before the credentials are typed.
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Intent next = AppLauncher.nextStarted(login);
        assertNotNull(next);
        assertEquals(DashboardNavigationActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the home screen begins
        // loading its cards here.
        controller = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup();
        DashboardNavigationActivity dashboard = controller.get();
        // The "view all cards" button is only shown once the cards have loaded, so waiting for it
        // means the home screen is ready for later taps.
        assertTrue(AppLauncher.waitFor(() -> shown(dashboard.findViewById(R.id.btnViewAllCard))));
        return dashboard;
    }

    /** The next screen of the given kind the activity opens (others it opened before are passed over). */
    private static Intent opened(Activity activity, String screen) throws InterruptedException {
        // Each nextStarted call takes the next started intent off the queue, so screens passed
        // over here are gone for later calls.
        for (Intent next = AppLauncher.nextStarted(activity); next != null; next = AppLauncher.nextStarted(activity)) {
            if (next.getComponent().getClassName().equals(screen)) {
                return next;
            }
        }
        // Reached when the queue runs dry without a match; callers turn this null into an
        // assertion message.
        return null;
    }

    /**
     * Set by wallet(); the add-card test pauses and resumes it so the wallet reloads its list.
     */
    private ActivityController<WalletActivity> walletController;

    /**
     * Signs in, taps "view all cards" on the home screen and builds the wallet from the intent it
     * started.
     */
    private Activity wallet() throws Exception {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.btnViewAllCard).performClick();
        Intent intent = opened(dashboard, WalletActivity.class.getName());
        assertNotNull("the wallet didn't open", intent);
        walletController = Robolectric.buildActivity(WalletActivity.class, intent).setup();
        return walletController.get();
    }

    /**
     * True only for a view that exists and is shown, meaning it and every ancestor are visible and
     * it is attached to a window.
     */
    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Collects the texts of a view tree depth-first, a parent's own text before its children's, so
     * the order follows the layout.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are INVISIBLE or GONE are skipped with their whole subtree, so hidden labels
        // never count as on screen; a null view gives an empty list.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A TextView subclass such as an EditText or Button also contributes its text.
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        // Only a ViewGroup has children to recurse into; plain views end the recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the row of a list that shows this text. */
    private static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        // Lets pending work settle first, so the list shows its latest rows before they are
        // searched.
        AppLauncher.idle();
        RecyclerView list = activity.findViewById(listId);
        // getChildCount counts only the rows laid out on screen, not every adapter item, so the
        // row must be visible; the tall screen in @Config helps keep them all laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                AppLauncher.idle();
                return;
            }
        }
        // The message lists every text the list shows, to explain what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * The message text of the latest dialog, or null when no dialog was shown or it has no
     * standard message view.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Custom dialogs without android.R.id.message give null here instead of failing.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /** A copy of the server's entry of a list with this card hash (null once it is gone). */
    private static JsonObject server(String list, String cardHash) {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        JsonObject[] found = new JsonObject[1];
        StandIn.change(data -> {
            // A list missing from the server data is treated as empty, so the lookup gives null
            // instead of failing.
            for (JsonElement item : data.has(list) ? data.getAsJsonArray(list) : new com.google.gson.JsonArray()) {
                if (cardHash.equals(item.getAsJsonObject().get("cardHash").getAsString())) {
                    // The last entry with a matching hash wins; deepCopy keeps the returned object
                    // from changing when the server data changes afterwards.
                    found[0] = item.getAsJsonObject().deepCopy();
                }
            }
        });
        // Null when no entry matches, which is how the tests check that a card was removed.
        return found[0];
    }

    private static JsonObject serverCard(String cardHash) {
        return server("cards", cardHash);
    }

    /**
     * The first card in the app's own list with this hash, or null, so app state can be checked
     * apart from the server's.
     */
    private static Card appCard(String cardHash) {
        for (Card card : AppManager.getApplicationInstance().getCardsList()) {
            if (cardHash.equals(card.getCardHash())) {
                return card;
            }
        }
        return null;
    }

    /** A card maria added that waits for its micro-deposits: debits 0.20 and 0.15, credit 0.35. */
    private static void pendingCard() {
        // Adds a fourth-party-style card for the test user in Inactive status under hash h-590,
        // the state the wallet offers verification for.
        StandIn.change(data -> data.getAsJsonArray("cards").add(JsonParser.parseString("{\"owner\": \"maria\","
                + " \"cardId\": 590, \"name\": \"New Debit\", \"number\": \"x2468\", \"balance\": \"0.00\","
                + " \"accountSection\": \"chk\", \"fiId\": \"021502011\", \"fiName\": \"First Island Bank\","
                + " \"logo\": \"/fi/logos/021502011/logo.png\", \"primary\": false, \"status\": \"Inactive\","
                + " \"type\": \"card\", \"expirationMonth\": \"03\", \"expirationYear\": \"2030\", \"expired\": false,"
                + " \"cardHash\": \"h-590\", \"hexColor\": \"#1F6FB2\"}")));
        // JsonObject.add replaces any existing cardActivations array, so only this card's deposits
        // are known; its debits 0.20 and 0.15 sum to the 0.35 credit.
        StandIn.change(data -> {
            data.add("cardActivations", new com.google.gson.JsonArray());
            data.getAsJsonArray("cardActivations").add(JsonParser.parseString(
                    "{\"cardHash\": \"h-590\", \"debits\": [\"0.20\", \"0.15\"]}"));
        });
    }

    /** Opens the verification of the pending card from the wallet (its options sheet). */
    private Activity verifyScreen() throws Exception {
        // The pending card goes into the server data before the wallet opens, so the wallet's
        // first load already lists it.
        pendingCard();
        Activity wallet = wallet();
        tapRow(wallet, R.id.rvAllCardsList, "New Debit");
        // Tapping the card's row opens its options sheet as a dialog; its verify entry is what
        // starts the verification screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_verify_card).performClick();
        Intent intent = opened(wallet, ActivateCardActivity.class.getName());
        assertNotNull("the verification didn't open", intent);
        // The verification screen gets the card's hash under hashed_number; the value must match
        // the hash pendingCard() used.
        assertEquals("h-590", intent.getStringExtra("hashed_number"));
        return AppLauncher.start(intent);
    }

    /** Types the three amounts (in cents, as the keyboard does) and taps verify. */
    private static void verify(Activity screen, String one, String two, String three) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_value_one)).setText(one);
        ((EditText) screen.findViewById(R.id.et_value_two)).setText(two);
        ((EditText) screen.findViewById(R.id.et_value_three)).setText(three);
        // The button must be enabled by the three filled fields; asserting it keeps a silent no-op
        // click from passing as a refusal.
        assertTrue(screen.findViewById(R.id.btnVerifyCard).isEnabled());
        screen.findViewById(R.id.btnVerifyCard).performClick();
        AppLauncher.idle();
    }

    @Test
    public void aNewCardIsVerifiedByItsMicroDeposits() throws Exception {
        Activity screen = verifyScreen();
        // In cents: 20 and 15 are the two debits and 35 the credit, and 0.20 + 0.15 = 0.35, so
        // both the server and the app's card become Active.
        verify(screen, "20", "35", "15");
        assertTrue(AppLauncher.waitFor(screen::isFinishing));
        assertEquals("Active", serverCard("h-590").get("status").getAsString());
        assertEquals("Active", appCard("h-590").getStatus());
    }

    @Test
    public void amountsThatDontAddUpAreRefusedBeforeAnyCall() throws Exception {
        Activity screen = verifyScreen();
        // 0.20 + 0.15 = 0.35, not 0.30, so the screen refuses the amounts itself and the card
        // stays Inactive.
        verify(screen, "20", "30", "15");
        assertEquals(app.getString(R.string.message_error_limit_card), shownMessage());
        assertFalse(screen.isFinishing());
        JsonObject card = serverCard("h-590");
        assertEquals("Inactive", card.get("status").getAsString());
        // The activation entry only gains a tries count once the server has checked amounts, so
        // its absence shows no request was made.
        assertFalse("the server was asked", server("cardActivations", "h-590").has("tries"));
    }

    @Test
    public void wrongMicroDepositsTheThirdTimeRemoveTheCard() throws Exception {
        Activity screen = verifyScreen();
        for (int attempt = 1; attempt <= 2; attempt++) {
            // 0.21 + 0.14 = 0.35, so the sum passes the screen's own check and reaches the server,
            // but the amounts do not match the debits.
            verify(screen, "21", "35", "14");
            int tries = attempt;
            // Waits until the server has counted this attempt, so each round's message belongs to
            // that attempt and not the one before.
            assertTrue(AppLauncher.waitFor(() -> server("cardActivations", "h-590").has("tries")
                    && server("cardActivations", "h-590").get("tries").getAsInt() == tries));
            assertEquals(app.getString(R.string.error_invalid_activation_amount), shownMessage());
        }
        // The third wrong attempt makes the server drop the card; the test then expects it gone
        // from both the server data and the app's list.
        verify(screen, "21", "35", "14");
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.message_not_card).equals(shownMessage())));
        assertNull(serverCard("h-590"));
        assertNull(appCard("h-590"));
    }

    /** The step of the transfer between cards now on screen. */
    private static Fragment step(FragmentActivity flow) throws InterruptedException {
        // The navigation host inside the flow's container holds the current step as its primary
        // navigation fragment.
        AppLauncher.idle();
        Fragment host = flow.getSupportFragmentManager().findFragmentById(R.id.default_fragment_container_nav_host);
        // Comparing the returned fragment by identity tells whether the flow moved to another
        // step.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Types an amount on the keypad ("x" erases; keys in the keypad's order). */
    private static void typeAmount(Activity flow, String digits) throws InterruptedException {
        GridView keypad = flow.findViewById(R.id.gv_amount_keypad);
        assertTrue(AppLauncher.waitFor(() -> keypad.getAdapter() != null));
        // The keypad's keys in adapter order: digits 1 to 9 at positions 0 to 8, "00" at 9, "0" at
        // 10 and the erase key "x" at 11.
        List<String> keys = java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x");
        for (char digit : digits.toCharArray()) {
            // Each character is looked up on its own, so "0" always maps to position 10; for
            // example "5000" taps positions 4, 10, 10 and 10.
            keypad.performItemClick(null, keys.indexOf(String.valueOf(digit)), 0);
        }
        // Submitting the amount moves the flow on to its next step, which is the card-picking list
        // again.
        flow.findViewById(R.id.btn_submit_amount).performClick();
        AppLauncher.idle();
    }

    /** Opens the transfer between cards from the home screen's "to card" button. */
    private Activity transferBetweenCards(Activity dashboard) throws Exception {
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
        // The transfer-type grid fills in after the home screen loads, so the test waits for the
        // "to card" entry before tapping it.
        assertTrue(AppLauncher.waitFor(() -> texts(grid).contains(app.getString(R.string.TO_CARD_TITLE))));
        tapRow(dashboard, R.id.rvTransferTypeGrid, app.getString(R.string.TO_CARD_TITLE));
        Intent intent = opened(dashboard, BetweenCardsActivityMS.class.getName());
        assertNotNull("the transfer didn't open", intent);
        return AppLauncher.start(intent);
    }

    @Test
    public void transferBetweenCardsMovesBothBalances() throws Exception {
        Activity dashboard = dashboard();
        Activity flow = transferBetweenCards(dashboard);
        // The first step picks the card the money goes to.
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.tv_select_card_title) != null));
        assertEquals(app.getString(R.string.transfer_to), String.valueOf(
                ((com.google.android.material.appbar.CollapsingToolbarLayout) flow.findViewById(R.id.tv_select_card_title)).getTitle()));
        // The steps are destination card, amount, then source card, all picked from the same list
        // id.
        tapRow(flow, R.id.rv_select_card, "Savings");
        // 5000 typed in cents is 50.00: the source card Everyday Checking (h-501) goes from
        // 1250.75 to 1200.75 and Savings (h-502) from 310.20 to 360.20.
        typeAmount(flow, "5000");
        tapRow(flow, R.id.rv_select_card, "Everyday Checking");
        ((EditText) flow.findViewById(R.id.etMessage)).setText("rent");
        flow.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> shown(flow.findViewById(R.id.btnConfirmationCompleted))));
        // Both balances are checked in the server data once the confirmation is shown, before the
        // app has reloaded its cards.
        assertEquals("1200.75", serverCard("h-501").get("balance").getAsString());
        assertEquals("360.20", serverCard("h-502").get("balance").getAsString());
        flow.findViewById(R.id.btnConfirmationCompleted).performClick();
        assertTrue(flow.isFinishing());
        // Back on the home screen, its cards show the new balances.
        controller.pause();
        controller.resume();
        View cards = dashboard.findViewById(R.id.vpDashboardCards);
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("$1,200.75")));
        assertEquals("360.20", appCard("h-502").getBalance());
    }

    @Test
    public void aSourceCardWhoseBalanceIsShortOfTheAmountIsRefused() throws Exception {
        Activity flow = transferBetweenCards(dashboard());
        tapRow(flow, R.id.rv_select_card, "Everyday Checking");
        // 40000 is 400.00, more than the 310.20 Savings holds, so choosing Savings as the source
        // must be refused in the app.
        typeAmount(flow, "40000");
        Fragment sourceStep = step((FragmentActivity) flow);
        tapRow(flow, R.id.rv_select_card, "Savings");
        // The refusal comes at the source pick, before any review screen or server call.
        assertEquals(app.getString(R.string.not_enough_balance_message), shownMessage());
        // Still on the same fragment shows the flow did not advance to review.
        assertTrue(step((FragmentActivity) flow) == sourceStep);
        assertEquals("310.20", serverCard("h-502").get("balance").getAsString());
        assertEquals("1250.75", serverCard("h-501").get("balance").getAsString());
    }

    @Test
    public void aPurchaseListsItsItemsWithSubtotalTaxAndTotal() throws Exception {
        dashboard();
        // What a purchase's review sets before it opens the list: the order's items, and its amounts.
        List<PurchaseInfo> items = new Gson().fromJson("[{\"name\": \"Coffee\", \"quantity\": \"2\","
                + " \"description\": \"Large\", \"price\": \"3.50\"}, {\"name\": \"Bagel\", \"quantity\": \"1\","
                + " \"description\": \"Toasted\", \"price\": \"1227.50\"}]", new TypeToken<List<PurchaseInfo>>() { }.getType());
        // The purchase list reads its items from the application instance, so they are set before
        // the screen starts.
        app.setItemsSelectedList(items);
        // The amounts come in as extras; 2 × 3.50 + 1227.50 gives the 1234.50 subtotal, and adding
        // the 14.50 tax gives the 1,249.00 total.
        Activity list = AppLauncher.start(new Intent(app, PurchaseList.class)
                .putExtra("subtotal", "$1,234.50").putExtra("tax", "$14.50").putExtra("total", "$1,249.00"));
        AppLauncher.idle();
        RecyclerView rows = list.findViewById(R.id.lvPurchaseList);
        // One row per item, each showing name, quantity prefixed with x, description and price
        // with currency formatting.
        assertEquals(2, rows.getChildCount());
        assertEquals(java.util.Arrays.asList("Coffee", "x2", "Large", "$3.50"), texts(rows.getChildAt(0)));
        assertEquals(java.util.Arrays.asList("Bagel", "x1", "Toasted", "$1,227.50"), texts(rows.getChildAt(1)));
        assertEquals("$1234.50", ((TextView) list.findViewById(R.id.tvSubtotalAmount)).getText().toString());
        assertEquals("$14.50", ((TextView) list.findViewById(R.id.tvTaxAmount)).getText().toString());
        assertEquals("$1,249.00", ((TextView) list.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertTrue(shown(list.findViewById(R.id.llSubtotalContainer)) && shown(list.findViewById(R.id.llTaxContainer)));
    }

    private static String widgetText(int widgetId, int viewId) {
        // Robolectric's shadow keeps an inflated view per widget id, so the widget's texts can be
        // read as ordinary views.
        View widget = shadowOf(AppWidgetManager.getInstance(AppManager.getApplicationInstance())).getViewFor(widgetId);
        TextView text = widget.findViewById(viewId);
        return String.valueOf(text.getText());
    }

    @Test
    public void balanceWidgetsShowTheServersBalancesWhenTheAppRefreshes() throws Exception {
        dashboard();
        // The home screen gets the widgets' token for this device.
        assertTrue(AppLauncher.waitFor(() -> !AthMovilUtils.getPrefsString("widgetToken", app).isEmpty()));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places a widget of this provider with this layout and returns its id, as a
        // launcher would.
        int small = widgets.createWidget(CardBalanceWidget.class, R.layout.card_balance_widget_layout);
        int medium = widgets.createWidget(CardBalanceMediumWidget.class, R.layout.card_balance_medium_widget_list_layout);
        // Placing the small one asks which card it shows.
        Activity choose = AppLauncher.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetPreferences.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, small));
        ListView cards = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AppLauncher.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2));
        // Position 1 is the second of the two cards, Savings, whose balance is 310.20; the choice
        // finishes the configure screen and fills the widget.
        cards.performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        assertEquals("Savings", widgetText(small, R.id.widget_card_name_text_view));
        assertEquals("310.20", widgetText(small, R.id.widget_card_balance_text_view));

        // The balance changes on the server; the app's next refresh brings it to both widgets.
        StandIn.change(data -> data.getAsJsonArray("cards").get(1).getAsJsonObject().addProperty("balance", "410.20"));
        // Flags the app to refresh balances; the new 410.20 set on Savings in the server data just
        // above should then reach the small widget.
        app.setRefreshBalances(true);
        assertTrue(AppLauncher.waitFor(() -> "410.20".equals(widgetText(small, R.id.widget_card_balance_text_view))));
        assertEquals(app.getString(R.string.card_balance_just_updated_text), widgetText(small, R.id.widget_card_updated_text_view));
        // The medium widget shows its list view once it has card rows to show.
        assertEquals(View.VISIBLE, widgets.getViewFor(medium).findViewById(R.id.card_balance_medium_widget_list_view).getVisibility());
        // The medium one's rows, as its list asks its service for them.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(CardBalanceRemoteViewsService.class)
                .onGetViewFactory(new Intent(app, CardBalanceRemoteViewsService.class));
        // A RemoteViewsFactory loads its rows in onCreate, so the count and views are only
        // meaningful after this call.
        rows.onCreate();
        assertEquals(2, rows.getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each RemoteViews row is applied into a throwaway parent so its texts can be read
            // like any view.
            shown.addAll(texts(rows.getViewAt(i).apply(app, new android.widget.FrameLayout(app))));
        }
        // The order of the rows is not checked, only that both cards and their current balances
        // appear somewhere.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Everyday Checking", "1250.75", "Savings", "410.20")));
    }

    /** What a tap on the widget's view starts. */
    private Intent tap(int widgetId, int viewId) {
        // Empties the queue of started activities; the empty body is deliberate, so the next
        // intent read is the one this tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the app opened before is not what the tap opens.
        }
        // Widget clicks run their pending intents, which Robolectric records as started
        // activities.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(viewId).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", started);
        // Every widget tap is expected to go through the splash screen, whatever flow it then
        // opens.
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void qrWidgetsOpenTheAppThenShowThePaymentLinkAndOpenTheirFlows() throws Exception {
        // Placed before anyone signed in on this device: a tap opens the app.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // These widgets are placed while nobody is signed in, so they show their signed-out
        // content.
        int qr = widgets.createWidget(P2pQrWidget.class, R.layout.p2p_qr_widget_layout);
        int transactional = widgets.createWidget(TransactionalWidget.class, R.layout.widget_layout);
        // Without a signed-in user there is no payment link to draw, so the QR view is hidden.
        assertEquals(View.GONE, widgets.getViewFor(qr).findViewById(R.id.p2p_qr_widget_qr_code).getVisibility());
        tap(qr, R.id.widget_container);
        assertEquals(View.GONE, widgets.getViewFor(transactional).findViewById(R.id.scrollContainerSendMoneyOptions).getVisibility());
        tap(transactional, R.id.textViewNotSubscribe);

        // Signed in, the app keeps the user's payment link; its next start shows it on both widgets.
        dashboard();
        // A fresh launcher start is what makes the app ask its widgets to update with the stored
        // payment link.
        AppLauncher.start(AppLauncher.launcherIntent());
        AppLauncher.idle();
        // The app asks each widget to update itself. Robolectric hands such a broadcast to every
        // receiver of its action; the system hands it to the widget it names, as here.
        for (Intent update : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts addressed to a component are delivered; each is handed to a new
            // instance of that receiver made by its no-argument constructor.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(update.getAction()) && update.getComponent() != null) {
                ((android.content.BroadcastReceiver) Class.forName(update.getComponent().getClassName())
                        .getDeclaredConstructor().newInstance()).onReceive(app, update);
            }
        }
        // After the updates, both widgets show their signed-in content.
        assertEquals(View.VISIBLE, widgets.getViewFor(qr).findViewById(R.id.p2p_qr_widget_qr_code).getVisibility());
        assertEquals(View.VISIBLE, widgets.getViewFor(transactional).findViewById(R.id.scrollContainerSendMoneyOptions).getVisibility());
        // Each button opens the app on its flow (the home screen routes the shortcut once signed in).
        String[] shortcuts = {"p2p", "p2b", "qr"};
        // Each button's position in ids pairs with the shortcut name at the same position, which
        // the tap's intent must carry under shortcut_selected.
        int[] ids = {R.id.buttonP2P, R.id.buttonP2B, R.id.buttonQR};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shortcuts[i], tap(transactional, ids[i]).getStringExtra("shortcut_selected"));
        }
    }

    @Test
    public void theHomeScreenGivesACardTheRoomItNeeds() throws Exception {
        Activity dashboard = dashboard();
        androidx.viewpager2.widget.ViewPager2 pager = dashboard.findViewById(R.id.vpDashboardCards);
        // Waits for the first card to show before measuring, so the pager has laid it out.
        assertTrue(AppLauncher.waitFor(() -> texts(pager).contains("Everyday Checking")));
        // The card's face, whole, and on it its last line: the number.
        for (int id : new int[]{R.id.cv_card_big_container, R.id.tv_mask_card_number}) {
            // A view's visible rectangle matching its full height means no part of it is cut off
            // by the pager or its parents.
            View view = pager.findViewById(id);
            android.graphics.Rect visible = new android.graphics.Rect();
            assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(visible));
            // The view is named in the message so a failure tells which of the two was clipped.
            assertEquals("cut: " + view, view.getHeight(), visible.height());
        }
        View face = pager.findViewById(R.id.cv_card_big_container);
        android.graphics.Rect visible = new android.graphics.Rect();
        face.getGlobalVisibleRect(visible);
        android.graphics.Rect screen = new android.graphics.Rect();
        dashboard.getWindow().getDecorView().getGlobalVisibleRect(screen);
        // The card face must also lie inside the window's visible area, not just be uncut by its
        // own parents.
        assertTrue(screen.contains(visible));
    }

    /** An HTTP call to the stand-in server, as the web view makes it; the page it answers. */
    private static String web(String url, String method, java.util.Map<String, String> headers, String form) throws Exception {
        // Talks to the server directly, since Robolectric's WebView does not load pages; headers
        // are copied from what the app asked the web view to send.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setRequestMethod(method);
        for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
            http.setRequestProperty(header.getKey(), header.getValue());
        }
        // A form body makes this a URL-encoded POST; without one the request sends no body.
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException from getInputStream for error statuses, so a
        // refused request fails the test here.
        try (java.io.InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aCardAddedOnTheAddCardFormIsInTheWalletAfterwards() throws Exception {
        Activity wallet = wallet();
        assertTrue(shown(wallet.findViewById(R.id.fabAddCard)));
        wallet.findViewById(R.id.fabAddCard).performClick();
        // The add-card form is opened through its class name as a string and carries ADD_CARD as
        // its web view id.
        Intent form = opened(wallet, "com.milelor.athmovil.android.WebViewActivity");
        assertNotNull("the add-card form didn't open", form);
        assertEquals("ADD_CARD", form.getStringExtra("web_view_id"));
        String url = form.getStringExtra("web_view_url");
        // The form URL must be on the server StandIn answers on and carry the android agent type
        // in its query.
        assertTrue(url, url.startsWith(StandIn.url() + "/web/addCard.htm?") && url.contains("agentType=android"));

        // The web view loads the form with the app's headers; the user fills it in and sends it.
        Activity web = AppLauncher.start(form);
        WebView view = web.findViewById(R.id.webView);
        // Loads the page with the same URL and extra headers the app gave the web view, as a real
        // web view would.
        String page = web(shadowOf(view).getLastLoadedUrl(), "GET", shadowOf(view).getLastAdditionalHttpHeaders(), null);
        // The session value is read from the page's hidden field and sent back with the form, so
        // the server ties the POST to this session.
        java.util.regex.Matcher session = java.util.regex.Pattern.compile("name=\"session\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(page, session.find() && page.contains("action=\"addCard.htm\""));
        // The POST goes to the form's address without its query string and carries the new card's
        // fields.
        String done = web(url.substring(0, url.indexOf('?')), "POST", new java.util.HashMap<>(), "session=" + session.group(1)
                + "&name=Weekend&number=4111+1111+1111+1111&accountType=chk&expirationMonth=5&expirationYear=2029"
                + "&acceptedTermsAndConditions=true");
        assertTrue(done, done.contains("balances.htm"));

        // The page goes on to balances.htm: the app reads the cards again and the form closes.
        String next = url.substring(0, url.indexOf("addCard.htm")) + "balances.htm";
        // A navigation to balances.htm is what the app's web view client intercepts; returning
        // true means the app handles it itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(next)));
        assertTrue(AppLauncher.waitFor(web::isFinishing));
        // Keeps the last card named Weekend in the app's list, or null when none was added.
        Card added = null;
        for (Card card : app.getCardsList()) {
            added = "Weekend".equals(card.getName()) ? card : added;
        }
        assertNotNull("the new card isn't in the app's cards", added);
        assertTrue(added.getNumber().endsWith("1111"));
        assertEquals("Inactive", added.getStatus());
        // Pausing and resuming the wallet makes it read the cards again, so the new card appears
        // in its list.
        walletController.pause();
        walletController.resume();
        AppLauncher.idle();
        assertTrue(texts(wallet.findViewById(R.id.rvAllCardsList)).contains("Weekend"));
    }

    /**
     * A minimal main-frame GET request with no gesture, no redirect and no headers, enough for
     * shouldOverrideUrlLoading to read its URL.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    @Test
    public void scanningACardFillsItsNumberAndExpiry() throws Exception {
        dashboard();
        ScanCardActivity scan = (ScanCardActivity) AppLauncher.start(new Intent(app, ScanCardActivity.class));
        // Starting the scan asks for the camera permission first, which Robolectric records
        // instead of showing.
        scan.findViewById(R.id.btnScanCard).performClick();
        AppLauncher.idle();
        // Scanning needs the camera: the screen asks for it.
        assertTrue(java.util.Arrays.asList(shadowOf(scan).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.CAMERA));
        // The camera's frames go to text recognition, which gives these for two frames of the card's face.
        scan.getTextScanningObserver().postValue(new Text("FIRST ISLAND BANK\n4111 1111 1111 1111\nVALID THRU 05/29\nMARIA RIVERA",
                new ArrayList<>()));
        // Lets the first recognized frame be handled before the second is posted.
        AppLauncher.idle();
        // The second frame has only the expiry; the test expects the number from the first frame
        // to stay and the expiry to match in both.
        scan.getTextScanningObserver().postValue(new Text("VALID THRU 05/29\nMARIA RIVERA", new ArrayList<>()));
        // The spaces of the recognized number are expected to be dropped in the number field.
        assertTrue(AppLauncher.waitFor(() -> "4111111111111111".equals(
                String.valueOf(((TextView) scan.findViewById(R.id.etCardNumber)).getText()))));
        assertTrue(AppLauncher.waitFor(() -> "05/29".equals(
                String.valueOf(((TextView) scan.findViewById(R.id.etCardExpirationDate)).getText()))));
    }

    @Test
    public void theServerRefusesATransferAboveABalanceThatDroppedMeanwhile() throws Exception {
        // The app reads the cards when the home screen loads, before the server's balance for
        // Everyday Checking is lowered below.
        Activity flow = transferBetweenCards(dashboard());
        // Spent elsewhere after the app read its cards.
        StandIn.change(data -> data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("balance", "10.00"));
        // 50.00 from Everyday Checking still passes the app's own check, since it compares against
        // the balance it read earlier.
        tapRow(flow, R.id.rv_select_card, "Savings");
        typeAmount(flow, "5000");
        tapRow(flow, R.id.rv_select_card, "Everyday Checking");
        flow.findViewById(R.id.btn_review_submit).performClick();
        // The refusal now comes from the server at submit, shown as its insufficient-funds
        // message, with no confirmation screen.
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.error_insufficient_funds).equals(shownMessage())));
        assertFalse(shown(flow.findViewById(R.id.btnConfirmationCompleted)));
        // Neither balance moved: Everyday Checking keeps the lowered 10.00 and Savings its 310.20.
        assertEquals("10.00", serverCard("h-501").get("balance").getAsString());
        assertEquals("310.20", serverCard("h-502").get("balance").getAsString());
    }
}
