/*
 * Drives the app's payment screens end to end under Robolectric, then checks both what the screens
 * show and what the StandIn server's state holds afterwards. home() signs the test user in and
 * waits for the dashboard; openTransferType, checkIn, checkout and signInToCheckout reach a
 * payment screen from there or from a merchant's launch intent. texts, row, screen and lastDialog
 * read the visible UI, and enterAmount types on the keypad. find, serverValue and lastTransaction
 * read the server's state through StandIn.change. Card 501 reads 1250.75 in every test that
 * expects it untouched, and the paying tests subtract their totals from that figure.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milelor.athmovil.android.databinding.CheckInReviewBinding;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.PurchaseActivity;
import com.milelor.athmovil.android.view.activities.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a business, donating, the e-commerce checkout and the in-store (POS) payment, from the
 * home screen to the stand-in server's balances and history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BusinessTest extends AppTest {

    private final AppManager app = AppManager.getApplicationInstance();

    /** Signs maria in (her passcode already set up) and returns the home screen. */
    private Activity home() throws Exception {
        // Up to five screens are followed from the launcher intent, stopping at the first one that
        // starts nothing more within its wait; the stop must be the sign-in screen.
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        // The tap only sends the sign-in request. The dashboard turns up through follow, which
        // lets time pass until the sign-in screen starts it.
        login.findViewById(R.id.btnLogIn).performClick();
        // Only one step is taken: going further would leave the dashboard for whatever it opens on
        // its own.
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        // The grid's business entry and at least one active card both come from server answers
        // that land later. Every payment test needs the card, so the dashboard is only returned
        // once both are there.
        assertTrue(AppLauncher.waitFor(() -> texts(dashboard.findViewById(R.id.rvTransferTypeGrid))
                .contains(app.getString(R.string.TO_BUSINESS_TITLE)) && !app.getActiveCards().isEmpty()));
        return dashboard;
    }

    /** Taps the home screen's transfer type with this title and starts the screen it opens. */
    private static Activity openTransferType(Activity dashboard, String title, String screen) throws Exception {
        // getNextStartedActivity removes each intent it returns, so this empty loop drains every
        // start recorded so far. The intent read after the click is then the button's.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the home screen opened before is not what the button opens.
        }
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
        // A RecyclerView binds only rows near its visible area. So each position is scrolled to
        // and given an idle step before its holder is asked for. A row still not laid out gives a
        // null holder and is passed over.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            // This is an exact match: the title must equal the whole text of one TextView in the
            // cell.
            if (holder != null && texts(holder.itemView).contains(title)) {
                holder.itemView.performClick();
                Intent next = shadowOf(dashboard).getNextStartedActivity();
                assertNotNull("nothing opened", next);
                assertEquals(screen, next.getComponent().getClassName());
                // The shadow only records the intent; AppLauncher.start builds and runs the screen
                // from it.
                return AppLauncher.start(next);
            }
        }
        throw new AssertionError("no transfer type " + title);
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A null, invisible or gone view gives an empty list and ends the walk for its whole
        // subtree. Texts inside a hidden container are therefore never collected, even when the
        // TextViews themselves are VISIBLE.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed text are included.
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

    /** The list's row that shows this text, once there is one. */
    private static View row(Activity activity, int listId, String text) throws InterruptedException {
        // The lambda can capture only effectively final variables, so the matching row is passed
        // out through this holder.
        AtomicReference<View> row = new AtomicReference<>();
        assertTrue("no row " + text, AppLauncher.waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            // Only rows attached as children right now are searched, not the whole adapter. A list
            // that is still absent counts as not found yet.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    row.set(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        }));
        return row.get();
    }

    /** Types an amount on the keypad (keys 1-9, "00", "0", erase) and goes on. */
    private static void enterAmount(Activity activity, String digits) throws InterruptedException {
        assertTrue(AppLauncher.waitFor(() -> activity.findViewById(R.id.gv_amount_keypad) != null));
        GridView keypad = activity.findViewById(R.id.gv_amount_keypad);
        for (char digit : digits.toCharArray()) {
            // '1' to '9' map to positions 0 to 8, and '0' maps to 10; positions 9 and 11 are never
            // pressed. For example, "2000" becomes 1, 10, 10, 10, which the later checks read as
            // $20.00, so the digits are cents. Any non-digit character would give a position
            // outside 0 to 10.
            int position = digit == '0' ? 10 : digit - '1';
            keypad.performItemClick(null, position, position);
        }
        // The idle step lets the main thread run what the submit tap posted.
        activity.findViewById(R.id.btn_submit_amount).performClick();
        AppLauncher.idle();
    }

    /**
     * Searches the named array of the state in order and skips entries that lack the key. It
     * returns the first entry whose value under the key, as a string, equals value, or null. The
     * entry returned is the live object, so edits made through it change the state.
     */
    private static JsonObject find(JsonObject data, String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().has(key) && value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A value read from the server's state. */
    private static String serverValue(String list, String key, String value, String field) {
        // Starts as "", so a missing item or field gives "" and assertEquals shows that value
        // instead of throwing.
        AtomicReference<String> out = new AtomicReference<>("");
        // StandIn.change hands its callback the server's JSON state; this callback only reads it.
        StandIn.change(data -> {
            JsonObject item = find(data, list, key, value);
            out.set(item != null && item.has(field) ? item.get(field).getAsString() : "");
        });
        return out.get();
    }

    /** The server's newest history entry. */
    private static JsonObject lastTransaction() {
        AtomicReference<JsonObject> out = new AtomicReference<>();
        StandIn.change(data -> {
            // The newest entry is the array's last, so at least one entry must exist. deepCopy
            // makes the result independent of the state the server keeps changing.
            int size = data.getAsJsonArray("transactions").size();
            out.set(data.getAsJsonArray("transactions").get(size - 1).getAsJsonObject().deepCopy());
        });
        return out.get();
    }

    /** The text of the dialog shown last, title and message. */
    private static List<String> lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric's latest dialog gives an empty list when there is none. Every TextView in
        // its window counts, buttons included.
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /**
     * A merchant app hands the order it registered on the server (ecommerceId, and the phone line
     * it was made for) to the app, which opens the checkout once maria signs in.
     */
    private Activity checkout(String ecommerceId, long timeOut) throws Exception {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("ecommerceId", ecommerceId);
        // phoneLine is copied from the server's own order, so the launch always names the line the
        // order was made for. A refusal, as for ec-7002, therefore follows from the order's line
        // and not from this data.
        purchase.addProperty("phoneLine", serverValue("ecommerceOrders", "ecommerceId", ecommerceId, "phoneLine"));
        purchase.addProperty("callbackSchema", "cafe-return");
        purchase.addProperty("total", "22.30");
        // The extras ride on the launcher intent, so the app goes through its usual start and
        // sign-in. purchaseTimeOut is 0 in most tests and 60_000 in the expiry test.
        Intent intent = AppLauncher.launcherIntent()
                .putExtra("bundleID", "example.cafe.app")
                .putExtra("jsonData", purchase.toString())
                .putExtra("purchaseTimeOut", timeOut);
        return signInToCheckout(intent);
    }

    /** Signs maria in from the launch the merchant app made and returns the checkout it opens. */
    private Activity signInToCheckout(Intent intent) throws Exception {
        Activity login = AppLauncher.follow(intent, 5);
        assertEquals(LogInActivity.class, login.getClass());
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        // Each nextStarted call waits up to about 6 s for the next screen the dashboard starts.
        // Screens other than PurchaseActivity are passed over, and the loop fails once a wait
        // returns null.
        for (Intent next = AppLauncher.nextStarted(dashboard); next != null; next = AppLauncher.nextStarted(dashboard)) {
            if (next.getComponent().getClassName().equals(PurchaseActivity.class.getName())) {
                return AppLauncher.start(next);
            }
        }
        throw new AssertionError("the checkout didn't open");
    }

    /** What the app sent back to the merchant app (its callback action, extra paymentResult). */
    private static String replyToMerchant(Activity activity) {
        // Every intent popped before the reply is dropped. The expected action is checkout()'s
        // bundleID and callbackSchema joined by a dot. The result is null when no such intent was
        // started.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
             next = shadowOf(activity).getNextStartedActivity()) {
            if ("example.cafe.app.cafe-return".equals(next.getAction())) {
                return next.getStringExtra("paymentResult");
            }
        }
        return null;
    }

    @Test
    public void payingABusinessWithATipRaisesItsBalance() throws Exception {
        Activity pay = openTransferType(home(), app.getString(R.string.TO_BUSINESS_TITLE),
                "com.milelor.athmovil.android.view.activities.PayBusinessActivityMS");
        // The business paid last is there; three letters search the others.
        row(pay, R.id.rvSelectPath, "/cafeluna");
        ((SearchView) pay.findViewById(R.id.etEnterPath)).setQuery("caf", false);
        // A second business path appears only after the query. The query is set with submit false,
        // so the list filters as typed.
        row(pay, R.id.rvSelectPath, "/cafelunanorte");
        row(pay, R.id.rvSelectPath, "/cafeluna").performClick();
        // "2000" is a $20.00 subtotal.
        enterAmount(pay, "2000");
        assertTrue(AppLauncher.waitFor(() -> texts(pay.findViewById(R.id.llReviewTipContainer)).contains("18%")));
        // The second tip box is the 18% one: 20.00 × 0.18 = 3.60, so the total reads $23.60.
        pay.findViewById(R.id.ll_tip_2_container).performClick();
        assertEquals("$23.60", ((TextView) pay.findViewById(R.id.tvReviewTotalAmount)).getText().toString());
        pay.findViewById(R.id.btn_review_submit).performClick();
        // Polls the newest history entry until it carries a dailyRef, which the dialog check below
        // needs.
        assertTrue(AppLauncher.waitFor(() -> lastTransaction().has("dailyRef")));
        JsonObject entry = lastTransaction();
        assertEquals("P2B", entry.get("type").getAsString());
        assertEquals("cafeluna", entry.get("to").getAsString());
        // The business's daily reference, as the app formats it.
        String reference = String.format("#%04d", entry.get("dailyRef").getAsInt());
        // %04d pads the reference to four digits, so a dailyRef of 7 is looked for as "#0007". It
        // must equal one of the dialog's texts exactly.
        assertTrue(lastDialog().toString(), AppLauncher.waitFor(() -> lastDialog().contains(reference)));
        // The whole total, tip included, reaches the business. Card 501 goes from 1250.75 to
        // 1250.75 − 23.60 = 1227.15.
        assertEquals("23.60", serverValue("businesses", "path", "cafeluna", "balance"));
        assertEquals("1227.15", serverValue("cards", "cardId", "501", "balance"));
    }

    @Test
    public void donatingToACharityMovesTheMoney() throws Exception {
        Activity donate = openTransferType(home(), app.getString(R.string.TO_CHARITY_TITLE),
                "com.milelor.athmovil.android.view.activities.DonateActivityMS");
        ((SearchView) donate.findViewById(R.id.etEnterPath)).setQuery("ban", false);
        row(donate, R.id.rvSelectPath, "/bancoalimentos").performClick();
        AppLauncher.idle();
        // No tip step comes here, so the review's submit follows the amount directly. "1500" is
        // $15.00, which leaves card 501 at 1250.75 − 15.00 = 1235.75.
        enterAmount(donate, "1500");
        donate.findViewById(R.id.btn_review_submit).performClick();
        // Polls until the newest entry is the one to the charity; until the payment lands, the
        // newest entry is an older one.
        assertTrue(AppLauncher.waitFor(() -> "bancoalimentos".equals(lastTransaction().get("to").getAsString())));
        JsonObject entry = lastTransaction();
        assertEquals("DONATION", entry.get("subType").getAsString());
        // The donation's dialog shows the entry's id, where the business payment showed a
        // formatted dailyRef.
        assertTrue(AppLauncher.waitFor(() -> lastDialog().contains(entry.get("id").getAsString())));
        assertEquals("15.00", serverValue("businesses", "path", "bancoalimentos", "balance"));
        assertEquals("1235.75", serverValue("cards", "cardId", "501", "balance"));
    }

    @Test
    public void anOtherTipAboveTheSubtotalIsRefused() throws Exception {
        Activity pay = openTransferType(home(), app.getString(R.string.TO_BUSINESS_TITLE),
                "com.milelor.athmovil.android.view.activities.PayBusinessActivityMS");
        row(pay, R.id.rvSelectPath, "/cafeluna").performClick();
        // "1000" is a $10.00 subtotal; the other-tip field is typed in cents as well.
        enterAmount(pay, "1000");
        assertTrue(AppLauncher.waitFor(() -> texts(pay.findViewById(R.id.llReviewTipContainer)).contains("15%")));
        pay.findViewById(R.id.tv_tip_other).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText tip = sheet.findViewById(R.id.et_other_tip_amount);
        // 1050 is $10.50, above the $10.00 subtotal, so Apply stays off. 250 is $2.50, which makes
        // the total $12.50.
        tip.setText("1050");
        assertFalse(sheet.findViewById(R.id.btn_apply_other_tip).isEnabled());
        tip.setText("250");
        sheet.findViewById(R.id.btn_apply_other_tip).performClick();
        assertEquals("$12.50", ((TextView) pay.findViewById(R.id.tvReviewTotalAmount)).getText().toString());
    }

    @Test
    public void checkoutPaysTheMerchantsOrderAndRepliesToItsApp() throws Exception {
        Activity checkout = checkout("ec-7001", 0);
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btn_review_submit))));
        assertEquals("$20.00", ((TextView) checkout.findViewById(R.id.tvReviewSubtotalAmount)).getText().toString());
        assertEquals("$22.30", ((TextView) checkout.findViewById(R.id.tvReviewTotalAmount)).getText().toString());
        checkout.findViewById(R.id.btn_review_submit).performClick();
        // Another card picked while the payment is on its way doesn't turn Pay on again.
        checkout.findViewById(R.id.cvSelectedCard).performClick();
        // The chooser may not open at this point, so the second card is picked only when an
        // AlertDialog is showing. Either way, Pay must stay disabled.
        Dialog chooser = ShadowDialog.getLatestDialog();
        if (chooser instanceof androidx.appcompat.app.AlertDialog && chooser.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) chooser).getListView().performItemClick(null, 1, 1);
        }
        assertFalse(checkout.findViewById(R.id.btn_review_submit).isEnabled());
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btnConfirmationCompleted))));
        // The order's CONFIRM status, the business balance and the ECOMMERCE entry together show
        // the server finished the payment.
        assertEquals("CONFIRM", serverValue("ecommerceOrders", "ecommerceId", "ec-7001", "status"));
        assertEquals("22.30", serverValue("businesses", "path", "cafeluna", "balance"));
        // The card pays the launch's total: 1250.75 − 22.30 = 1228.45.
        assertEquals("1228.45", serverValue("cards", "cardId", "501", "balance"));
        assertEquals("ECOMMERCE", lastTransaction().get("subType").getAsString());
        checkout.findViewById(R.id.btnConfirmationCompleted).performClick();
        String reply = replyToMerchant(checkout);
        assertNotNull("no reply to the merchant app", reply);
        assertTrue(reply, reply.contains("CompletedPayment"));
        // Once the checkout has sent its reply, it finishes itself.
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void backOnTheCheckoutCancelsTheOrder() throws Exception {
        Activity checkout = checkout("ec-7001", 0);
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btn_review_submit))));
        checkout.findViewById(R.id.btn_review_decline).performClick();
        // The decline reaches the server asynchronously, so the order's status is polled.
        assertTrue(AppLauncher.waitFor(() -> "CANCELED".equals(serverValue("ecommerceOrders", "ecommerceId", "ec-7001", "status"))));
        assertTrue(checkout.isFinishing());
        // String.valueOf turns a missing reply into "null", so the assertion fails instead of
        // throwing a NullPointerException.
        assertTrue(String.valueOf(replyToMerchant(checkout)).contains("CancelledPayment"));
    }

    @Test
    public void aCheckoutOfAnOrderForAnotherPhoneIsRefused() throws Exception {
        Activity checkout = checkout("ec-7002", 0);
        String refusal = app.getString(R.string.error_message_desc_111010);
        assertTrue(lastDialog().toString(), AppLauncher.waitFor(() -> lastDialog().contains(refusal)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        // After the dialog's positive button, the merchant still gets a cancel reply. The order
        // stays OPEN and card 501 keeps 1250.75.
        assertTrue(String.valueOf(replyToMerchant(checkout)).contains("CancelledPayment"));
        assertEquals("OPEN", serverValue("ecommerceOrders", "ecommerceId", "ec-7002", "status"));
        assertEquals("1250.75", serverValue("cards", "cardId", "501", "balance"));
    }

    @Test
    public void anExpiredCheckoutTimerEndsTheCheckout() throws Exception {
        Activity checkout = checkout("ec-7001", 60_000);
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btn_review_submit))));
        // Moves the main looper's clock by 60 s, the same span as the 60_000 passed as
        // purchaseTimeOut, and runs everything that falls due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        // The server then marks the order EXPIRED, the checkout finishes and the merchant gets
        // ExpiredPayment.
        assertTrue(AppLauncher.waitFor(() -> "EXPIRED".equals(serverValue("ecommerceOrders", "ecommerceId", "ec-7001", "status"))));
        assertTrue(AppLauncher.waitFor(checkout::isFinishing));
        assertTrue(String.valueOf(replyToMerchant(checkout)).contains("ExpiredPayment"));
        assertEquals("1250.75", serverValue("cards", "cardId", "501", "balance"));
    }

    private static boolean shown(View view) {
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window; null counts as not shown.
        return view != null && view.isShown();
    }

    /** The in-store check-in that a terminal's code, scanned from the home screen's QR button, starts. */
    private Activity checkIn(String terminalId) throws Exception {
        Activity dashboard = home();
        // Drains earlier starts, as in openTransferType.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the home screen opened before is not what the button opens.
        }
        dashboard.findViewById(R.id.fab_open_qr_scanner).performClick();
        // The fab's start is read right after the tap and cast, so it must be the QR scanner.
        QrCodeActivity scanner = (QrCodeActivity) AppLauncher.start(shadowOf(dashboard).getNextStartedActivity());
        AppLauncher.idle();
        // What the camera and ML Kit hand on when the terminal's code is read.
        scanner.getScanningObserver().postValue("https://pay.example/qr?" + AesCipher.encrypt("type=POS&value=" + terminalId));
        // The posted value carries the AesCipher encryption of "type=POS&value=" plus the terminal
        // id. Within about 6 s of it, the scanner must start CheckInActivity.
        Intent checkIn = AppLauncher.nextStarted(scanner);
        assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        return AppLauncher.start(checkIn);
    }

    /** The screen's texts (the window's, not a dialog's). */
    private static String screen(Activity activity) {
        // Joined with "|" so callers can test substrings of the whole screen. texts().contains, by
        // contrast, needs one TextView to match exactly, while "$22.77" or "Savings" may sit
        // inside a longer label.
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void inStorePaymentWithATipCompletesOnTheTerminalsStatus() throws Exception {
        Activity checkIn = checkIn("T-100");
        // The terminal's sale arrives once the status node says CHECKED_IN.
        assertTrue(AppLauncher.waitFor(() -> shown(checkIn.findViewById(R.id.tv_tip15))));
        assertTrue(screen(checkIn), screen(checkIn).contains("Cafe Luna"));
        checkIn.findViewById(R.id.tv_tip15).performClick();
        // Tapping the 15% tip must bring the screen's total to $22.77.
        assertTrue(screen(checkIn), screen(checkIn).contains("$22.77"));
        // Another card, chosen on the review.
        CheckInReviewBinding review = DataBindingUtil.findBinding(checkIn.findViewById(R.id.btn_submit_transaction));
        // findBinding on the submit button returns the binding of the review layout that holds it,
        // which gives access to its card picker.
        review.cvSelectedCard.performClick();
        AppLauncher.idle();
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.rv_choose_card);
        // Only rows attached to the chooser's list are checked, and each one showing "Savings" is
        // tapped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (texts(cards.getChildAt(i)).contains("Savings")) {
                cards.getChildAt(i).performClick();
            }
        }
        assertTrue(screen(checkIn), screen(checkIn).contains("Savings"));
        checkIn.findViewById(R.id.btn_submit_transaction).performClick();
        // Keeps the first started intent that names a component; the lambda cannot assign a local
        // variable.
        AtomicReference<Intent> confirmation = new AtomicReference<>();
        assertTrue(AppLauncher.waitFor(() -> {
            Intent next = shadowOf(checkIn).getNextStartedActivity();
            // The scanner's camera permission prompt is no screen of the app.
            if (next != null && next.getComponent() != null) {
                confirmation.set(next);
            }
            return confirmation.get() != null;
        }));
        // The confirmation screen is told through the confirmationScreen extra to show its
        // completed state.
        assertEquals(PosConfirmationActivity.class.getName(), confirmation.get().getComponent().getClassName());
        assertEquals(AthMovilConstants.QuebecConfirmationScreens.COMPLETED,
                confirmation.get().getSerializableExtra("confirmationScreen"));
        assertEquals("22.77", serverValue("businesses", "path", "cafeluna", "balance"));
        // The charge lands on card 502, the one chosen on the review, not on 501. The business
        // gets the full $22.77.
        assertEquals("287.43", serverValue("cards", "cardId", "502", "balance"));
        JsonObject entry = lastTransaction();
        assertEquals("POS", entry.get("type").getAsString());
        // The details button on the confirmation must open TransactionDetailsActivity for this
        // same entry id and type.
        Activity done = AppLauncher.start(confirmation.get());
        done.findViewById(R.id.btnViewDetails).performClick();
        Intent details = shadowOf(done).getNextStartedActivity();
        assertEquals("com.milelor.athmovil.android.view.activities.TransactionDetailsActivity",
                details.getComponent().getClassName());
        assertEquals(entry.get("id").getAsString(), details.getStringExtra("transactionId"));
        assertEquals("POS", details.getStringExtra("transactionType"));
    }

    @Test
    public void aPaymentAboveTheCardsDailyLimitIsRefused() throws Exception {
        // Runs before the check-in. find returns the live card entry, so the 20.0 limit is stored
        // on card 501 itself.
        StandIn.change(data -> find(data, "cards", "cardId", "501").addProperty("dailyPaymentLimit", 20.0));
        Activity checkIn = checkIn("T-100");
        assertTrue(AppLauncher.waitFor(() -> shown(checkIn.findViewById(R.id.btn_submit_transaction))
                && checkIn.findViewById(R.id.btn_submit_transaction).isEnabled()));
        checkIn.findViewById(R.id.btn_submit_transaction).performClick();
        AppLauncher.idle();
        // The refusal is only a dialog: card 501 keeps 1250.75 and the check-in stays CHECKED_IN.
        assertTrue(lastDialog().toString(), lastDialog().contains(app.getString(R.string.card_limit_exceeded)));
        assertEquals("1250.75", serverValue("cards", "cardId", "501", "balance"));
        assertEquals("CHECKED_IN", serverValue("posCheckIns", "terminalId", "T-100", "status"));
    }

    @Test
    public void aScannedBusinessCodeWithItsAmountPaysAsAQrPayment() throws Exception {
        // Only signs the user in; the dashboard is not used, because the payment screen is started
        // directly.
        home();
        // What the scanner hands over for a valid business code (its path, industry and amount).
        com.milelor.athmovil.android.objects.PaymentPath path =
                new com.milelor.athmovil.android.objects.PaymentPath("cafeluna", "Restaurants");
        path.setAmount("12.50");
        // recipient_contact carries the PaymentPath as Gson JSON and isPayQR is set, so no
        // business is searched and the amount arrives preset as $12.50.
        Activity pay = AppLauncher.start(new Intent().setClassName(app,
                        "com.milelor.athmovil.android.view.activities.PayBusinessActivityMS")
                .putExtra("recipient_contact", new com.google.gson.Gson().toJson(path))
                .putExtra("isPayQR", true));
        assertTrue(AppLauncher.waitFor(() -> shown(pay.findViewById(R.id.tv_amount))));
        assertEquals("$12.50", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
        // The preset amount is submitted untouched, then the review. The entry's subType
        // PAYMENT_QR tells this flow apart from a searched payment.
        pay.findViewById(R.id.btn_submit_amount).performClick();
        AppLauncher.idle();
        pay.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> "cafeluna".equals(lastTransaction().get("to").getAsString())));
        assertEquals("PAYMENT_QR", lastTransaction().get("subType").getAsString());
        assertEquals("12.50", serverValue("businesses", "path", "cafeluna", "balance"));
    }

    @Test
    public void anAppToAppPurchaseGoesThroughTheLegacyTransferAndRepliesToTheApp() throws Exception {
        // The merchant app can be opened again with its launch intent.
        android.content.pm.ResolveInfo merchant = new android.content.pm.ResolveInfo();
        // Registers a MAIN/LAUNCHER activity for the merchant package with the package manager
        // shadow, so the app can resolve a launch intent for that package.
        merchant.activityInfo = new android.content.pm.ActivityInfo();
        merchant.activityInfo.packageName = "example.cafe.app";
        merchant.activityInfo.name = "example.cafe.app.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("example.cafe.app"), merchant);
        // A 10.00 subtotal plus 0.50 tax make the 10.50 total card 501 pays: 1250.75 − 10.50 =
        // 1240.25. Unlike checkout(), there is no ecommerceId, phoneLine or callbackSchema.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("businessToken", "tok-cafe-luna");
        purchase.addProperty("total", "10.50");
        purchase.addProperty("subtotal", "10.00");
        purchase.addProperty("tax", "0.50");
        purchase.add("itemsSelectedList", new com.google.gson.JsonArray());
        // The cartReferenceId extra, cart-31, must come back inside paymentResult.
        Activity checkout = signInToCheckout(AppLauncher.launcherIntent()
                .putExtra("bundleID", "example.cafe.app")
                .putExtra("cartReferenceId", "cart-31")
                .putExtra("jsonData", purchase.toString()));
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btn_review_submit))));
        checkout.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> shown(checkout.findViewById(R.id.btnConfirmationCompleted))));
        assertEquals("ECOMMERCE", lastTransaction().get("subType").getAsString());
        assertEquals("10.50", serverValue("businesses", "path", "cafeluna", "balance"));
        assertEquals("1240.25", serverValue("cards", "cardId", "501", "balance"));
        checkout.findViewById(R.id.btnConfirmationCompleted).performClick();
        // The first intent started after the tap is taken as the reply without checking its
        // action, so it must address the merchant package.
        Intent reply = shadowOf(checkout).getNextStartedActivity();
        assertNotNull("no reply to the merchant app", reply);
        assertEquals("example.cafe.app", reply.getComponent().getPackageName());
        String result = reply.getStringExtra("paymentResult");
        assertTrue(result, result.contains("Completed") && result.contains("cart-31"));
    }

    @Test
    public void aReviewLeftIdleTimesOutAndCancelsTheCheckIn() throws Exception {
        Activity checkIn = checkIn("T-100");
        assertTrue(AppLauncher.waitFor(() -> shown(checkIn.findViewById(R.id.tv_tip15))));
        // 31 s of main-looper time pass with no tap, long enough for the review's idle timer to
        // fire and show its cancel note.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(lastDialog().toString(), lastDialog().contains(app.getString(R.string.pos_cancel_time_note)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the server cancels the check-in with cancelType
        // CANCELED_TIMEOUT, the screen finishes and card 501 is untouched.
        assertTrue(AppLauncher.waitFor(() -> "CANCELED".equals(serverValue("posCheckIns", "terminalId", "T-100", "status"))));
        assertEquals("CANCELED_TIMEOUT", serverValue("posCheckIns", "terminalId", "T-100", "cancelType"));
        assertTrue(checkIn.isFinishing());
        assertEquals("1250.75", serverValue("cards", "cardId", "501", "balance"));
    }
}
