package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity;
import com.milelor.athmovil.android.view.activities.PassCodeSetUpActivity;
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Money between people, from the home screen (send, request), a scanned code and a request
 * received, against the stand-in server, whose cards' balances are read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SendMoneyTest extends AppTest {

    private final AppManager app = AppManager.getApplicationInstance();

    private static final String SEND_MONEY = "com.milelor.athmovil.android.view.activities.SendMoneyActivityMS";
    private static final String QR_SCREEN = "com.milelor.athmovil.android.view.activities.QrCodeActivity";

    /**
     * Signs maria in from the launcher and sets up her passcode, as a first sign-in asks; the home
     * screen once it shows her cards.
     */
    private Activity home() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        return signIn(login, "maria", "Maria#2024");
    }

    /** Signs the user in on the login screen and sets up the passcode: the home screen once it shows the cards. */
    private static Activity signIn(Activity login, String username, String password) throws Exception {
        assertEquals(LogInActivity.class, login.getClass());
        if (login.findViewById(R.id.etUsername) == null) {
            // A passcode is set up on this phone: the selector turns to the credentials.
            login.findViewById(R.id.iv_login_selector).performClick();
            AppLauncher.idle();
        }
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        Intent passcode = AppLauncher.nextStarted(dashboard);
        assertEquals(PassCodeSetUpActivity.class.getName(), passcode.getComponent().getClassName());
        Activity setUp = AppLauncher.start(passcode);
        for (int round = 0; round < 2; round++) {
            for (int id : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7}) {
                setUp.findViewById(id).performClick();
            }
        }
        shadowOf(dashboard).receiveResult(passcode, shadowOf(setUp).getResultCode(), null);
        assertTrue(AppLauncher.waitFor(() -> shown(dashboard.findViewById(R.id.btnViewAllCard))));
        return dashboard;
    }

    /** Taps the home screen's transfer type with that title and runs the screen it opens. */
    private static Activity open(Activity dashboard, String title, String screen) throws Exception {
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder != null && texts(holder.itemView).contains(title)) {
                holder.itemView.performClick();
                Intent next = shadowOf(dashboard).getNextStartedActivity();
                assertNotNull("nothing opened", next);
                assertEquals(screen, next.getComponent().getClassName());
                return AppLauncher.start(next);
            }
        }
        throw new AssertionError("no transfer type " + title);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : String.valueOf(view.getText());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        assertTrue(AppLauncher.waitFor(() -> shown(activity.findViewById(id))));
        activity.findViewById(id).performClick();
        AppLauncher.idle();
    }

    /** The shown dialog's message, once there is one. */
    private static String dialogMessage() throws InterruptedException {
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return String.valueOf(message.getText());
    }

    private static void confirmDialog() throws InterruptedException {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /** The server's state, read under its lock. */
    private static JsonObject server() {
        JsonObject[] copy = new JsonObject[1];
        StandIn.change(data -> copy[0] = data.deepCopy());
        return copy[0];
    }

    private static String balance(String cardHash) {
        for (JsonElement card : server().getAsJsonArray("cards")) {
            if (cardHash.equals(card.getAsJsonObject().get("cardHash").getAsString())) {
                return card.getAsJsonObject().get("balance").getAsString();
            }
        }
        throw new AssertionError(cardHash);
    }

    private static JsonObject lastTransaction() {
        com.google.gson.JsonArray history = server().getAsJsonArray("transactions");
        return history.get(history.size() - 1).getAsJsonObject();
    }

    private static JsonObject moneyRequest(int index) {
        return server().getAsJsonArray("moneyRequests").get(index).getAsJsonObject();
    }

    /** Carlos asks maria for $12.50; signed in, maria's notifications hold it. */
    private Activity homeWithARequestFromCarlos() throws Exception {
        StandIn.change(data -> data.getAsJsonArray("moneyRequests").add(JsonParser.parseString(
                "{requestId: 'r-1', from: 'carlos', to: 'maria', amount: 12.5, message: 'Lunch',"
                        + " status: 'PENDING', requestDate: '1764590400000'}")));
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        Activity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> app.getNotificationsList().getValue() != null
                && !app.getNotificationsList().getValue().isEmpty()));
        return dashboard;
    }

    /** The request of this amount, opened to be paid from the notification centre (the home screen's banner). */
    private static Activity openNotification(Activity dashboard, String amount) throws Exception {
        assertTrue(AppLauncher.waitFor(() -> shown(dashboard.findViewById(R.id.iNotificationsBannerLayout))));
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the home screen opened before is not what the banner opens.
        }
        dashboard.findViewById(R.id.iNotificationsBannerLayout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity centre = AppLauncher.start(intent);
        RecyclerView list = centre.findViewById(R.id.rv_notifications);
        View[] row = new View[1];
        assertTrue(AppLauncher.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(amount)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        row[0].findViewById(R.id.btn_send).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(RequestMoneyActivityMS.class.getName(), opened.getComponent().getClassName());
        Activity request = AppLauncher.start(opened);
        assertTrue(AppLauncher.waitFor(() -> shown(request.findViewById(R.id.btn_review_submit))));
        return request;
    }

    /** The contact list, the amount step and the review of the send money screen. */
    private static void sendToCarlos(Activity send, String amount) throws InterruptedException {
        assertTrue(AppLauncher.waitFor(() -> texts(send.findViewById(R.id.allContactRecycler)).contains("Carlos Ortiz")));
        RecyclerView contacts = send.findViewById(R.id.allContactRecycler);
        for (int i = 0; i < contacts.getChildCount(); i++) {
            if (texts(contacts.getChildAt(i)).contains("Carlos Ortiz")) {
                contacts.getChildAt(i).performClick();
            }
        }
        AppLauncher.idle();
        type(send, R.id.et_amount, amount);
        tap(send, R.id.btn_submit_amount);
    }

    @Test
    public void sendsMoneyToAFrequentContact() throws Exception {
        Activity dashboard = home();
        Activity send = open(dashboard, app.getString(R.string.TO_USER_TITLE), SEND_MONEY);
        sendToCarlos(send, "20");
        assertEquals("$20.00", text(send, R.id.tvReviewTotalAmount));
        type(send, R.id.etMessage, "Dinner");
        tap(send, R.id.btn_review_submit);
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.send_money_sent_title).equals(text(send, R.id.tvConfirmationTitle))));
        assertEquals("1230.75", balance("h-501"));
        assertEquals("100.00", balance("h-601"));
        JsonObject entry = lastTransaction();
        assertEquals("carlos", entry.get("to").getAsString());
        assertEquals("Dinner", entry.get("message").getAsString());
        assertEquals(entry.get("id").getAsString(), text(send, R.id.tvConfirmationLabel));
        tap(send, R.id.btnConfirmationCompleted);
        assertTrue(send.isFinishing());
        // The home screen's activity shows it.
        dashboard.findViewById(R.id.ll_activity_tab).performClick();
        assertTrue(AppLauncher.waitFor(() -> texts(dashboard.findViewById(R.id.rv_transactions)).contains("-$20.00")));
    }

    @Test
    public void anAmountAboveTheCardsBalanceIsRefused() throws Exception {
        Activity send = open(home(), app.getString(R.string.TO_USER_TITLE), SEND_MONEY);
        sendToCarlos(send, "1300");
        assertEquals(app.getString(R.string.not_enough_balance_message), dialogMessage());
        assertTrue(shown(send.findViewById(R.id.btn_submit_amount)));
        assertEquals("1250.75", balance("h-501"));
        assertEquals("80.00", balance("h-601"));
    }

    @Test
    public void paysAPersonFromTheirScannedCode() throws Exception {
        Activity contacts = open(home(), app.getString(R.string.TO_USER_TITLE), SEND_MONEY);
        tap(contacts, R.id.btn_scan_qr_code);
        assertEquals(QR_SCREEN, shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(contacts.isFinishing());
        // What the scanner hands on for a person's code: the code's text, here carlos' phone (what
        // a user's own code holds, as the server makes it).
        Activity send = AppLauncher.start(new Intent().setClassName(app, SEND_MONEY).putExtra("customerId", "7875552345"));
        // The code brings no amount: it is asked for, once the server has told whose code it is.
        assertTrue(AppLauncher.waitFor(() -> shown(send.findViewById(R.id.et_amount))));
        type(send, R.id.et_amount, "15");
        tap(send, R.id.btn_submit_amount);
        assertEquals("Carlos Ortiz", text(send, R.id.tv_review_title));
        tap(send, R.id.btn_review_submit);
        assertTrue(AppLauncher.waitFor(() -> shown(send.findViewById(R.id.tvConfirmationTitle))));
        assertEquals("1235.75", balance("h-501"));
        assertEquals("95.00", balance("h-601"));
        assertEquals("QR", lastTransaction().get("subType").getAsString());
    }

    @Test
    public void requestsMoneyAndTheOtherUserPaysIt() throws Exception {
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        Activity dashboard = home();
        Activity request = open(dashboard, app.getString(R.string.REQUEST_MONEY_TITLE), RequestMoneyActivityMS.class.getName());
        // The first time, the tutorial.
        tap(request, R.id.btn_continue);
        type(request, R.id.et_request_money_phone, "7875554567");
        type(request, R.id.et_request_money_amount, "12.50");
        type(request, R.id.et_request_money_message, "Lunch");
        tap(request, R.id.btn_request_money_continue);
        // The registered name of the phone, on the review.
        assertTrue(AppLauncher.waitFor(() -> "Luis Vega".equals(text(request, R.id.tv_review_title))));
        tap(request, R.id.btn_review_submit);
        assertTrue(dialogMessage().contains("$12.50"));
        JsonObject created = moneyRequest(0);
        assertEquals("luis", created.get("to").getAsString());
        assertEquals("PENDING", created.get("status").getAsString());
        confirmDialog();
        // Maria signs out; luis signs in on the same phone, opens the notification centre and pays it.
        ((androidx.activity.ComponentActivity) dashboard).getOnBackPressedDispatcher().onBackPressed();
        assertEquals(app.getString(R.string.session_lock_message_lq), dialogMessage());
        confirmDialog();
        Intent login = AppLauncher.nextStarted(dashboard);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        Activity pay = openNotification(signIn(AppLauncher.start(login), "luis", "Luis#2024"), "$12.50");
        assertEquals("$12.50", text(pay, R.id.tv_review_amount));
        tap(pay, R.id.btn_review_submit);
        assertTrue(dialogMessage().contains("$12.50"));
        assertEquals("COMPLETED", moneyRequest(0).get("status").getAsString());
        assertEquals("1263.25", balance("h-501"));
        assertEquals("82.60", balance("h-801"));
    }

    @Test
    public void requestsMoneyFromAScannedCode() throws Exception {
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        AthMovilUtils.setPrefsBoolean("wasRequestMoneyTutorialShowed", true, app);
        Activity details = open(home(), app.getString(R.string.REQUEST_MONEY_TITLE), RequestMoneyActivityMS.class.getName());
        tap(details, R.id.btn_request_money_scan);
        Intent scanner = shadowOf(details).getNextStartedActivity();
        assertEquals(QR_SCREEN, scanner.getComponent().getClassName());
        assertEquals(AthMovilConstants.SendMoneyType.REQUEST_MONEY.ordinal(), scanner.getIntExtra("comesFrom", -1));
        // What the scanner hands on for a person's code when it was opened to request money.
        Activity request = AppLauncher.start(new Intent(app, RequestMoneyActivityMS.class)
                .putExtra("customerId", "type=USER&value=1004"));
        // The code brings the person, not the amount: asked for before the review.
        assertTrue(AppLauncher.waitFor(() -> "7875554567".equals(text(request, R.id.et_request_money_phone))));
        type(request, R.id.et_request_money_amount, "30");
        tap(request, R.id.btn_request_money_continue);
        assertEquals("Luis Vega", text(request, R.id.tv_review_title));
        tap(request, R.id.btn_review_submit);
        assertTrue(dialogMessage().contains("$30.00"));
        JsonObject created = moneyRequest(0);
        assertEquals("maria", created.get("from").getAsString());
        assertEquals("luis", created.get("to").getAsString());
        assertEquals(30.0, created.get("amount").getAsDouble(), 0);
    }

    @Test
    public void theRegisteredNameIsNotAskedForPastTheDailyAttempts() throws Exception {
        Activity send = open(home(), app.getString(R.string.TO_USER_TITLE), SEND_MONEY);
        // Today's attempts are used up.
        AthMovilUtils.setPrefsString("search_users_date", AthMovilUtils.getPrefsString("last_request_date", app), app);
        AthMovilUtils.setPrefsInt("registeredNameDailyAttemptsCounter", 3, app);
        assertTrue(AppLauncher.waitFor(() -> texts(send.findViewById(R.id.allContactRecycler)).contains("Carlos Ortiz")));
        ((androidx.appcompat.widget.SearchView) send.findViewById(R.id.txt_search_recipient)).setQuery("7875554567", false);
        AppLauncher.idle();
        RecyclerView contacts = send.findViewById(R.id.allContactRecycler);
        contacts.getChildAt(contacts.getChildCount() - 1).performClick();
        AppLauncher.idle();
        type(send, R.id.et_amount, "5");
        tap(send, R.id.btn_submit_amount);
        AppLauncher.idle();
        assertEquals("(787) 555-4567", text(send, R.id.tv_review_title));
        assertEquals("", text(send, R.id.tvReceiverName));
        assertEquals(3, AthMovilUtils.getPrefsInt("registeredNameDailyAttemptsCounter", 0));
        tap(send, R.id.btn_review_submit);
        assertTrue(AppLauncher.waitFor(() -> shown(send.findViewById(R.id.tvConfirmationTitle))));
        assertEquals("100.10", balance("h-801"));
    }

    @Test
    public void aRequestAlreadyPaidCantBePaidTwice() throws Exception {
        Activity dashboard = homeWithARequestFromCarlos();
        tap(openNotification(dashboard, "$12.50"), R.id.btn_review_submit);
        assertEquals("COMPLETED", moneyRequest(0).get("status").getAsString());
        Activity again = openNotification(dashboard, "$12.50");
        tap(again, R.id.btn_review_submit);
        assertEquals(app.getString(R.string.error_transfer_declined_message), dialogMessage());
        assertEquals("1238.25", balance("h-501"));
        assertEquals("92.50", balance("h-601"));
    }

    @Test
    public void declinesARequest() throws Exception {
        Activity request = openNotification(homeWithARequestFromCarlos(), "$12.50");
        tap(request, R.id.btn_review_decline);
        assertEquals(app.getString(R.string.kstring_decline_message_pattern, "Carlos Ortiz"), dialogMessage());
        confirmDialog();
        assertTrue(AppLauncher.waitFor(request::isFinishing));
        assertEquals("REJECTED", moneyRequest(0).get("status").getAsString());
        assertFalse(server().getAsJsonArray("users").get(0).getAsJsonObject().get("blockedContacts").toString().contains("7875552345"));
    }

    @Test
    public void declinesARequestAndBlocksWhoMadeIt() throws Exception {
        Activity request = openNotification(homeWithARequestFromCarlos(), "$12.50");
        for (String label : texts(request.findViewById(R.id.ll_review_buttons))) {
            assertEquals(app.getString(R.string.block), label);
        }
        ((android.view.ViewGroup) request.findViewById(R.id.ll_review_buttons)).getChildAt(0).performClick();
        AppLauncher.idle();
        assertEquals(app.getString(R.string.block_confirmation_message), dialogMessage());
        confirmDialog();
        assertTrue(AppLauncher.waitFor(request::isFinishing));
        assertEquals("REJECTED", moneyRequest(0).get("status").getAsString());
        assertEquals("1250.75", balance("h-501"));
        JsonObject maria = server().getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(maria.getAsJsonArray("blockedContacts").toString().contains("\"blockedPhoneNumber\":\"7875552345\""));
    }
}
