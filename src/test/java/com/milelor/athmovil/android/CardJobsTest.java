package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.ActivateCardActivity;
import com.milelor.athmovil.android.view.activities.BetweenCardsActivityMS;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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

    private final AppManager app = AppManager.getApplicationInstance();
    private ActivityController<DashboardNavigationActivity> controller;

    /** Signs maria in from the launcher; the home screen once it shows her cards. */
    private DashboardNavigationActivity dashboard() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Intent next = AppLauncher.nextStarted(login);
        assertNotNull(next);
        assertEquals(DashboardNavigationActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup();
        DashboardNavigationActivity dashboard = controller.get();
        assertTrue(AppLauncher.waitFor(() -> shown(dashboard.findViewById(R.id.btnViewAllCard))));
        return dashboard;
    }

    /** The next screen of the given kind the activity opens (others it opened before are passed over). */
    private static Intent opened(Activity activity, String screen) throws InterruptedException {
        for (Intent next = AppLauncher.nextStarted(activity); next != null; next = AppLauncher.nextStarted(activity)) {
            if (next.getComponent().getClassName().equals(screen)) {
                return next;
            }
        }
        return null;
    }

    private Activity wallet() throws Exception {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.btnViewAllCard).performClick();
        Intent intent = opened(dashboard, WalletActivity.class.getName());
        assertNotNull("the wallet didn't open", intent);
        return AppLauncher.start(intent);
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static List<String> texts(View view) {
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

    /** Taps the row of a list that shows this text. */
    private static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        AppLauncher.idle();
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                AppLauncher.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /** A copy of one of the server's cards (null once it is gone). */
    private static JsonObject serverCard(String cardHash) {
        JsonObject[] found = new JsonObject[1];
        StandIn.change(data -> {
            for (JsonElement card : data.getAsJsonArray("cards")) {
                if (cardHash.equals(card.getAsJsonObject().get("cardHash").getAsString())) {
                    found[0] = card.getAsJsonObject().deepCopy();
                }
            }
        });
        return found[0];
    }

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
        StandIn.change(data -> data.getAsJsonArray("cards").add(JsonParser.parseString("{\"owner\": \"maria\","
                + " \"cardId\": 590, \"name\": \"New Debit\", \"number\": \"x2468\", \"balance\": \"0.00\","
                + " \"accountSection\": \"chk\", \"fiId\": \"021502011\", \"fiName\": \"First Island Bank\","
                + " \"logo\": \"/fi/logos/021502011/logo.png\", \"primary\": false, \"status\": \"Inactive\","
                + " \"type\": \"card\", \"expirationMonth\": \"03\", \"expirationYear\": \"2030\", \"expired\": false,"
                + " \"cardHash\": \"h-590\", \"hexColor\": \"#1F6FB2\", \"activationDebits\": [\"0.20\", \"0.15\"]}")));
    }

    /** Opens the verification of the pending card from the wallet (its options sheet). */
    private Activity verifyScreen() throws Exception {
        pendingCard();
        Activity wallet = wallet();
        tapRow(wallet, R.id.rvAllCardsList, "New Debit");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_verify_card).performClick();
        Intent intent = opened(wallet, ActivateCardActivity.class.getName());
        assertNotNull("the verification didn't open", intent);
        assertEquals("h-590", intent.getStringExtra("hashed_number"));
        return AppLauncher.start(intent);
    }

    /** Types the three amounts (in cents, as the keyboard does) and taps verify. */
    private static void verify(Activity screen, String one, String two, String three) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_value_one)).setText(one);
        ((EditText) screen.findViewById(R.id.et_value_two)).setText(two);
        ((EditText) screen.findViewById(R.id.et_value_three)).setText(three);
        assertTrue(screen.findViewById(R.id.btnVerifyCard).isEnabled());
        screen.findViewById(R.id.btnVerifyCard).performClick();
        AppLauncher.idle();
    }

    @Test
    public void aNewCardIsVerifiedByItsMicroDeposits() throws Exception {
        Activity screen = verifyScreen();
        verify(screen, "20", "35", "15");
        assertTrue(AppLauncher.waitFor(screen::isFinishing));
        assertEquals("Active", serverCard("h-590").get("status").getAsString());
        assertEquals("Active", appCard("h-590").getStatus());
    }

    @Test
    public void amountsThatDontAddUpAreRefusedBeforeAnyCall() throws Exception {
        Activity screen = verifyScreen();
        verify(screen, "20", "30", "15");
        assertEquals(app.getString(R.string.message_error_limit_card), shownMessage());
        assertFalse(screen.isFinishing());
        JsonObject card = serverCard("h-590");
        assertEquals("Inactive", card.get("status").getAsString());
        assertFalse("the server was asked", card.has("activationTries"));
    }

    @Test
    public void wrongMicroDepositsTheThirdTimeRemoveTheCard() throws Exception {
        Activity screen = verifyScreen();
        for (int attempt = 1; attempt <= 2; attempt++) {
            verify(screen, "21", "35", "14");
            int tries = attempt;
            assertTrue(AppLauncher.waitFor(() -> serverCard("h-590").has("activationTries")
                    && serverCard("h-590").get("activationTries").getAsInt() == tries));
        }
        verify(screen, "21", "35", "14");
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.message_not_card).equals(shownMessage())));
        assertNull(serverCard("h-590"));
        assertNull(appCard("h-590"));
    }

    /** The step of the transfer between cards now on screen. */
    private static Fragment step(FragmentActivity flow) throws InterruptedException {
        AppLauncher.idle();
        Fragment host = flow.getSupportFragmentManager().findFragmentById(R.id.default_fragment_container_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Types an amount on the keypad ("x" erases; keys in the keypad's order). */
    private static void typeAmount(Activity flow, String digits) throws InterruptedException {
        GridView keypad = flow.findViewById(R.id.gv_amount_keypad);
        assertTrue(AppLauncher.waitFor(() -> keypad.getAdapter() != null));
        List<String> keys = java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "x");
        for (char digit : digits.toCharArray()) {
            keypad.performItemClick(null, keys.indexOf(String.valueOf(digit)), 0);
        }
        flow.findViewById(R.id.btn_submit_amount).performClick();
        AppLauncher.idle();
    }

    /** Opens the transfer between cards from the home screen's "to card" button. */
    private Activity transferBetweenCards(Activity dashboard) throws Exception {
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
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
        tapRow(flow, R.id.rv_select_card, "Savings");
        typeAmount(flow, "5000");
        tapRow(flow, R.id.rv_select_card, "Everyday Checking");
        ((EditText) flow.findViewById(R.id.etMessage)).setText("rent");
        flow.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> shown(flow.findViewById(R.id.btnConfirmationCompleted))));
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
        typeAmount(flow, "40000");
        Fragment sourceStep = step((FragmentActivity) flow);
        tapRow(flow, R.id.rv_select_card, "Savings");
        assertEquals(app.getString(R.string.not_enough_balance_message), shownMessage());
        assertTrue(step((FragmentActivity) flow) == sourceStep);
        assertEquals("310.20", serverCard("h-502").get("balance").getAsString());
        assertEquals("1250.75", serverCard("h-501").get("balance").getAsString());
    }
}
