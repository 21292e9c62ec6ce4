/*
 * Exercises the dashboard's activity list and the transaction detail screens against the StandIn
 * server, in the legacy and microservice forms chosen by the athmms_activity preference. Each test
 * may first add transactions or edit cards with StandIn.change, then signs maria in through
 * activityTab. It finds list rows by their amount text and starts the detail screen from the
 * intent the row tap produced. Visible texts are gathered recursively from view trees, and dialogs
 * are found by the text they show. Server state is read back through StandIn.change callbacks that
 * copy values out into one-slot arrays. The tall screen qualifier lets more RecyclerView rows be
 * laid out as children, since only attached rows are searched.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivity;
import com.milelor.athmovil.android.view.activities.TransactionDetailsActivityMS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity tab's transactions against the stand-in server: a row's detail, the cancel of a
 * pending transfer, the history's period and filters, and claims, in the legacy and microservice
 * forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TransactionsTest extends AppTest {

    /**
     * Used for string resources, preferences, and as the Context for the preference helpers.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /** Signs maria in and opens the activity tab once it lists her month. */
    private Activity activityTab(boolean microservice) throws Exception {
        // Written before the launch. Tests with true get TransactionDetailsActivityMS and tests
        // with false get TransactionDetailsActivity.
        AthMovilUtils.setPrefsBoolean("athmms_activity", microservice, app);
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        // The tabs work once the home has the user's cards.
        assertTrue(AppLauncher.waitFor(() -> dashboard.findViewById(R.id.btnViewAllCard) != null
                && dashboard.findViewById(R.id.btnViewAllCard).isShown()));
        // "-$25.00" is maria's sent transfer TX-1001, so its appearance marks the month's list as
        // loaded.
        dashboard.findViewById(R.id.ll_activity_tab).performClick();
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).contains("-$25.00")));
        return dashboard;
    }

    /** The amounts the activity list shows, in order. */
    private static List<String> amounts(Activity dashboard) {
        // Reads only the rows currently attached as RecyclerView children, top to bottom. A
        // missing list yields an empty result, so waitFor predicates can call this early. Children
        // without the amount view are skipped.
        List<String> out = new ArrayList<>();
        RecyclerView list = dashboard.findViewById(R.id.rv_transactions);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView amount = list.getChildAt(i).findViewById(R.id.tv_transaction_item_amount);
            if (amount != null) {
                out.add(String.valueOf(amount.getText()));
            }
        }
        return out;
    }

    /** Taps the activity row showing this amount and returns the screen it opens. */
    private static Intent openRow(Activity dashboard, String amount) throws InterruptedException {
        // Looks for an exact match of the amount text among the attached rows. Only the first
        // match is tapped.
        RecyclerView list = dashboard.findViewById(R.id.rv_transactions);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_transaction_item_amount);
            if (text != null && amount.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                // What the post-login chain opens meanwhile is passed over.
                for (Intent next = AppLauncher.nextStarted(dashboard); next != null; next = AppLauncher.nextStarted(dashboard)) {
                    // Started intents are drained in order until a class name contains
                    // "TransactionDetails", which matches both detail screens. Every intent before
                    // it is discarded.
                    if (next.getComponent().getClassName().contains("TransactionDetails")) {
                        return next;
                    }
                }
                // A tap that starts no detail screen returns null, which callers assert against.
                return null;
            }
        }
        // Reaching here means no attached row showed that amount, a separate failure from the null
        // return.
        throw new AssertionError("no row " + amount);
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        // Walks the tree depth-first, parent before children, collecting TextView texts, including
        // those of buttons and edit fields. A view that is not VISIBLE cuts off its whole subtree.
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The dialog showing this text, if any. */
    private static Dialog shown(String text) {
        // Checks every dialog Robolectric recorded, skipping those no longer showing. It returns
        // the first whose decor view shows the exact text, or null, so it works as a waitFor
        // condition.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** A history entry on the server, by id. */
    private static JsonObject entry(String id) {
        // StandIn.change is used only to read: the callback copies the matching entry out through
        // a one-slot array. deepCopy keeps later server edits out of the returned object. On
        // duplicate ids the last one wins, and with no match null is returned.
        JsonObject[] found = new JsonObject[1];
        StandIn.change(data -> {
            for (JsonElement entry : data.getAsJsonArray("transactions")) {
                if (id.equals(entry.getAsJsonObject().get("id").getAsString())) {
                    found[0] = entry.getAsJsonObject().deepCopy();
                }
            }
        });
        return found[0];
    }

    /** Presses the positive button of the alert showing this text. */
    private static void confirm(String text) throws InterruptedException {
        // Waits for the alert, then looks it up again to press its positive button. The cast
        // requires an androidx AlertDialog.
        assertTrue(AppLauncher.waitFor(() -> shown(text) != null));
        ((AlertDialog) shown(text)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /** The source card's balance on the server. */
    private static String balance(String cardHash) {
        // Finds the card by cardHash and returns its balance as a string, or null when no card has
        // that hash.
        String[] balance = new String[1];
        StandIn.change(data -> {
            for (JsonElement card : data.getAsJsonArray("cards")) {
                if (cardHash.equals(card.getAsJsonObject().get("cardHash").getAsString())) {
                    balance[0] = card.getAsJsonObject().get("balance").getAsString();
                }
            }
        });
        return balance[0];
    }

    /** Opens a row's detail from the activity tab and waits for its rows. */
    private Activity detail(Activity dashboard, String amount, Class<?> screen, String reference) throws Exception {
        // The intent must name the expected detail class. The helper then waits until the detail's
        // rows show the reference number, which means the detail request has answered.
        Intent intent = openRow(dashboard, amount);
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity detail = AppLauncher.start(intent);
        assertTrue(AppLauncher.waitFor(() -> texts(detail.findViewById(R.id.rv_transaction_details)).contains(reference)));
        return detail;
    }

    /** Cancels the pending transfer from its open detail and goes back to the refreshed list. */
    private void cancelFromDetail(Activity detail) throws Exception {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_transaction_details_cancel).getVisibility());
        // Tapping cancel raises a confirmation alert whose positive button confirm presses.
        detail.findViewById(R.id.btn_transaction_details_cancel).performClick();
        confirm(app.getString(R.string.cancel_pending_transfer_message));
        // Success is checked on the server. TX-1004 becomes CANCELLED and card h-501 goes from the
        // 1235.75 the cancel tests set to 1250.75, the 15.00 returned.
        assertTrue(AppLauncher.waitFor(() -> "CANCELLED".equals(entry("TX-1004").get("status").getAsString())));
        assertEquals("1250.75", balance("h-501"));
    }

    /** Back on the activity tab, the list reloads and shows the transfer no longer pending. */
    private static void listShowsItCancelled(Activity dashboard) throws InterruptedException {
        // Going to home and back to the activity tab makes the list load again.
        dashboard.findViewById(R.id.ll_home_tab).performClick();
        dashboard.findViewById(R.id.ll_activity_tab).performClick();
        // The row now reads "$15.00" without the minus sign, and no "-$15.00" row remains.
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).contains("$15.00")));
        assertFalse(amounts(dashboard).contains("-$15.00"));
    }

    @Test
    public void legacyRowOpensItsDetailWithContactActions() throws Exception {
        Activity dashboard = activityTab(false);
        // The "-$25.00" row is TX-1001, and its intent carries that id in the transactionId extra.
        Intent intent = openRow(dashboard, "-$25.00");
        assertNotNull(intent);
        assertEquals(TransactionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TX-1001", intent.getStringExtra("transactionId"));
        Activity detail = AppLauncher.start(intent);
        View rows = detail.findViewById(R.id.rv_transaction_details);
        // P2P-1001 is TX-1001's reference number, so its appearance means the detail rows arrived.
        assertTrue(AppLauncher.waitFor(() -> texts(rows).contains("P2P-1001")));
        assertEquals(app.getString(R.string.transaction_details_transfer_sent_title),
                ((TextView) detail.findViewById(R.id.tv_transaction_details_title)).getText().toString());
        assertTrue(texts(rows).contains("$25.00"));
        assertTrue(texts(rows).contains("Lunch"));
        // The receiver's row offers to call them.
        ((RecyclerView) rows).getChildAt(0).performClick();
        AppLauncher.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnCallContainer).performClick();
        // The call button starts ACTION_DIAL, not a call, with the receiver's number as a tel:
        // URI. The intent is read from the detail screen's shadow.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:7875552345", dial.getData().toString());
    }

    @Test
    public void legacyPurchaseDetailListsTheItemsBought() throws Exception {
        // Adds a P2B e-commerce purchase dated now, so it falls in the current month's list, with
        // one item. Unquoted keys and single quotes are accepted because JsonParser parses
        // leniently.
        StandIn.change(data -> data.getAsJsonArray("transactions").add(JsonParser.parseString(
                "{id: 'TX-0903', type: 'P2B', subType: 'ECOMMERCE', from: 'maria', to: 'cafeluna', fromCard: 'h-501',"
                        + " amount: 30.0, status: 'COMPLETED', referenceNumber: 'P2B-0903', date: " + System.currentTimeMillis()
                        + ", items: [{name: 'Mug', quantity: '2', description: 'Ceramic', price: '15.00'}]}")));
        Activity dashboard = activityTab(false);
        Activity detail = detail(dashboard, "-$30.00", TransactionDetailsActivity.class, "P2B-0903");
        // The detail's items list must show the item's name.
        assertTrue(texts(detail.findViewById(R.id.rv_transaction_details_items)).contains("Mug"));
    }

    @Test
    public void microserviceRowOpensItsDetail() throws Exception {
        Activity dashboard = activityTab(true);
        // "+$40.00" is the received transfer P2P-1002. Its detail shows the sender's formatted
        // phone number and hides the cancel button.
        Activity detail = detail(dashboard, "+$40.00", TransactionDetailsActivityMS.class, "P2P-1002");
        assertEquals(app.getString(R.string.transaction_details_transfer_received_title),
                ((TextView) detail.findViewById(R.id.tv_transaction_details_title)).getText().toString());
        List<String> rows = texts(detail.findViewById(R.id.rv_transaction_details));
        assertTrue(rows.contains("(787) 555-3456"));
        assertTrue(rows.contains("$40.00"));
        assertTrue(rows.contains("Movie tickets"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_transaction_details_cancel).getVisibility());
    }

    @Test
    public void moneyRequestRowOpensTheMoneyRequestDetail() throws Exception {
        // Adds a money request to carlos dated now. Its message "Snacks" in the detail rows marks
        // them as loaded.
        StandIn.change(data -> data.getAsJsonArray("transactions").add(JsonParser.parseString(
                "{id: 'TX-0902', type: 'P2P', subType: 'MONEY_REQUEST', from: 'maria', to: 'carlos', fromCard: 'h-501',"
                        + " amount: 8.0, message: 'Snacks', status: 'COMPLETED', referenceNumber: 'P2P-0902', date: "
                        + System.currentTimeMillis() + "}")));
        Activity dashboard = activityTab(true);
        Intent intent = openRow(dashboard, "-$8.00");
        // The row's intent carries the MONEY_REQUEST subtype, which selects the money-request
        // title.
        assertEquals("MONEY_REQUEST", intent.getStringExtra("transactionSubtype"));
        Activity detail = AppLauncher.start(intent);
        assertTrue(AppLauncher.waitFor(() -> texts(detail.findViewById(R.id.rv_transaction_details)).contains("Snacks")));
        assertEquals(app.getString(R.string.transaction_details_money_request_sent_title),
                ((TextView) detail.findViewById(R.id.tv_transaction_details_title)).getText().toString());
    }

    @Test
    public void legacyCancelOfAPendingTransferGivesTheMoneyBack() throws Exception {
        // Sets the first card's balance to 1235.75. cancelFromDetail then expects h-501 at
        // 1250.75, which is 15.00 more.
        StandIn.change(data -> data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("balance", "1235.75"));
        Activity dashboard = activityTab(false);
        Activity detail = detail(dashboard, "-$15.00", TransactionDetailsActivity.class, "P2P-1004");
        assertEquals(app.getString(R.string.transaction_details_pending_transfer_sent_title),
                ((TextView) detail.findViewById(R.id.tv_transaction_details_title)).getText().toString());
        cancelFromDetail(detail);
        // The legacy screen confirms success with cancel_pending_transfer_success_message.
        // Pressing its button finishes the detail.
        confirm(app.getString(R.string.cancel_pending_transfer_success_message));
        assertTrue(detail.isFinishing());
        listShowsItCancelled(dashboard);
    }

    @Test
    public void microserviceCancelOfAPendingTransferGivesTheMoneyBack() throws Exception {
        StandIn.change(data -> data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("balance", "1235.75"));
        Activity dashboard = activityTab(true);
        Activity detail = detail(dashboard, "-$15.00", TransactionDetailsActivityMS.class, "P2P-1004");
        cancelFromDetail(detail);
        // The microservice screen's success alert uses success_status_text instead.
        confirm(app.getString(R.string.success_status_text));
        assertTrue(detail.isFinishing());
        listShowsItCancelled(dashboard);
    }

    @Test
    public void cancelOfATransferNoLongerPendingShowsTheError() throws Exception {
        Activity dashboard = activityTab(true);
        Activity detail = detail(dashboard, "-$15.00", TransactionDetailsActivityMS.class, "P2P-1004");
        // Meanwhile the transfer went through.
        StandIn.change(data -> data.getAsJsonArray("transactions").get(3).getAsJsonObject().addProperty("status", "COMPLETED"));
        // The entry at index 3 was marked COMPLETED after the detail loaded, so the cancel is
        // refused and an error dialog appears. The final check reads the entry back as TX-1004,
        // still COMPLETED.
        detail.findViewById(R.id.btn_transaction_details_cancel).performClick();
        confirm(app.getString(R.string.cancel_pending_transfer_message));
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.error_message)) != null));
        assertEquals("COMPLETED", entry("TX-1004").get("status").getAsString());
    }

    /** From a completed transfer's detail, the claim screen with a category picked and a description. */
    private Activity claimScreen() throws Exception {
        // Turns claims on remotely, then waits until RemoteFlags reports it before opening the
        // detail, so the claim card can become visible.
        StandIn.setRemoteConfig("claims_enabled", true);
        Activity dashboard = activityTab(true);
        assertTrue(AppLauncher.waitFor(RemoteFlags.Companion::getClaimsEnabled));
        Activity detail = detail(dashboard, "-$25.00", TransactionDetailsActivityMS.class, "P2P-1001");
        View claim = detail.findViewById(R.id.cv_claim_details);
        assertTrue(AppLauncher.waitFor(() -> claim.getVisibility() == View.VISIBLE));
        claim.performClick();
        AppLauncher.idle();
        detail.findViewById(R.id.etCategoryPicker).performClick();
        // All three conditions are awaited together: the sheet is usable only once its list shows
        // "Wrong amount".
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories) != null
                && texts(ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories)).contains("Wrong amount")));
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories);
        // Every attached category row containing the text is tapped. Afterwards the picker field
        // must show the chosen name.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (texts(categories.getChildAt(i)).contains("Wrong amount")) {
                categories.getChildAt(i).performClick();
            }
        }
        assertEquals("Wrong amount", ((TextView) detail.findViewById(R.id.etCategoryPicker)).getText().toString());
        ((EditText) detail.findViewById(R.id.etDescription)).setText("I was charged twice the price");
        return detail;
    }

    @Test
    public void claimOnATransactionIsMadeAndShown() throws Exception {
        Activity detail = claimScreen();
        // The claim card then shows the new claim number. The server's first stored claim records
        // TX-1001, category id 2 and the typed description.
        detail.findViewById(R.id.btnSubmitClaim).performClick();
        assertTrue(AppLauncher.waitFor(() -> texts(detail.findViewById(R.id.cv_claim_details)).contains("Claim #CL-7001")));
        JsonObject[] claim = new JsonObject[1];
        StandIn.change(data -> claim[0] = data.getAsJsonArray("claims").get(0).getAsJsonObject().deepCopy());
        assertEquals("TX-1001", claim[0].get("transactionId").getAsString());
        assertEquals(2, claim[0].get("categoryId").getAsInt());
        assertEquals("I was charged twice the price", claim[0].get("description").getAsString());
    }

    @Test
    public void claimTheServerRefusesShowsTheError() throws Exception {
        Activity detail = claimScreen();
        // Meanwhile a claim was made on it elsewhere.
        StandIn.change(data -> data.getAsJsonArray("claims").add(JsonParser.parseString(
                "{claimId: 'CL-7000', transactionId: 'TX-1001', date: '12/01/2026'}")));
        // A claim on TX-1001 already exists on the server, so submitting is refused. The error
        // dialog appears, the submit button stays, and the claims array still holds only the one
        // added entry.
        detail.findViewById(R.id.btnSubmitClaim).performClick();
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.error_message)) != null));
        assertNotNull(detail.findViewById(R.id.btnSubmitClaim));
        int[] claims = new int[1];
        StandIn.change(data -> claims[0] = data.getAsJsonArray("claims").size());
        assertEquals(1, claims[0]);
    }

    /** A transfer maria got from carlos in the middle of last month; returns that month ("MM/yyyy"). */
    private static String lastMonthsTransfer() {
        // Starts from today, goes back one month and pins day 15, so the date sits mid-month.
        // Calendar.add also rolls the year back when the current month is January.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 15);
        long date = month.getTimeInMillis();
        // A 60.00 transfer from carlos to maria's card h-501, dated mid last month.
        StandIn.change(data -> data.getAsJsonArray("transactions").add(JsonParser.parseString(
                "{id: 'TX-0901', type: 'P2P', from: 'carlos', to: 'maria', toCard: 'h-501', amount: 60.0,"
                        + " message: 'Rent share', status: 'COMPLETED', referenceNumber: 'P2P-0901', date: " + date + "}")));
        // The period is formatted as MM/yyyy with Locale.US, the form pickMonth passes to
        // getCalendarMonthName.
        return new SimpleDateFormat("MM/yyyy", Locale.US).format(month.getTime());
    }

    /** Picks the month from the activity tab's month sheet. */
    private static void pickMonth(Activity dashboard, String period) throws InterruptedException {
        // Opens the month sheet and requires exactly 12 entries in its adapter. The first attached
        // row showing the period's month name is tapped.
        dashboard.findViewById(R.id.iv_date_filter).performClick();
        AppLauncher.idle();
        RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.rvChooseDate);
        assertEquals(12, months.getAdapter().getItemCount());
        String name = AthMovilUtils.getCalendarMonthName(period);
        for (int i = 0; i < months.getChildCount(); i++) {
            if (texts(months.getChildAt(i)).contains(name)) {
                months.getChildAt(i).performClick();
                return;
            }
        }
        // A month name absent from the attached rows fails the test.
        throw new AssertionError("no month " + name);
    }

    @Test
    public void legacyHistoryFiltersByTypeTextAndMonth() throws Exception {
        // The transfer is added before sign-in, so the server already holds it when the history is
        // requested.
        String lastMonth = lastMonthsTransfer();
        Activity dashboard = activityTab(false);
        // By type: business payments only, under the history header.
        dashboard.findViewById(R.id.iv_type_filter).performClick();
        AppLauncher.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPayments).performClick();
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).equals(Arrays.asList("-$12.50"))));
        TextView chip = dashboard.findViewById(R.id.chip_type_filter);
        assertEquals(app.getString(R.string.filter_type_payments), chip.getText().toString());
        chip.performClick();
        // By text: the amount's digits.
        ((SearchView) dashboard.findViewById(R.id.et_search_transaction)).setQuery("2500", false);
        // Searching "2500", the amount's digits without symbol or point, leaves only "-$25.00".
        // The query is emptied before the month filter.
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).equals(Arrays.asList("-$25.00"))));
        ((SearchView) dashboard.findViewById(R.id.et_search_transaction)).setQuery("", false);
        // By month: last month's transfer alone.
        pickMonth(dashboard, lastMonth);
        // Last month's list holds only the added "+$60.00" transfer.
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).equals(Arrays.asList("+$60.00"))));
    }

    @Test
    public void microserviceHistoryShowsTheMonthPicked() throws Exception {
        // The microservice list, for the picked month, shows the same added transfer and nothing
        // else.
        String lastMonth = lastMonthsTransfer();
        Activity dashboard = activityTab(true);
        pickMonth(dashboard, lastMonth);
        assertTrue(AppLauncher.waitFor(() -> amounts(dashboard).equals(Arrays.asList("+$60.00"))));
    }
}
