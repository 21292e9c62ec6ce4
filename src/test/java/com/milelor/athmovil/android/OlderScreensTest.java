/*
 * Robolectric tests that drive the older screens by starting each activity from an explicit intent
 * through AppLauncher, clicking its views and then checking both what the app shows and what the
 * server now holds. UI checks look at the intent a screen started next, the alert on top, a
 * field's error text or the fragment in the container. Server checks read a deep-copied JSON
 * snapshot taken through StandIn.change, except sign-up codes, which come from an HTTP outbox
 * endpoint. Tests that need a session call signIn first, and tests that change server data do so
 * before the screen that reads it is started.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.g2.Transaction;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.BetweenCardsActivity;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.DonateActivity;
import com.milelor.athmovil.android.view.activities.PayBusinessActivity;
import com.milelor.athmovil.android.view.activities.SendMoneyActivity;
import com.milelor.athmovil.android.view.activities.SingUpActivity;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation of screens, each from its own start intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTest {

    /**
     * Application singleton used as the Context for every intent and every preference read or
     * write in these tests.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /**
     * Checks only the target class name, not the extras. A null intent fails with "no screen
     * opened" before getComponent is reached, so a missing start reports clearly instead of
     * throwing.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Explicit intent aimed at one screen class, so the screen can be started directly without
     * walking the app's menus to reach it.
     */
    private Intent intentFor(Class<?> screen) {
        return new Intent(app, screen);
    }

    /** The alert on screen (the loading dialog of a call is no alert), or null. */
    private static AlertDialog shownAlert() {
        // Scanning from the end returns the most recently shown alert that is still showing.
        // Dismissed alerts and dialogs of other types are skipped.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /**
     * Compares the message view's whole text for equality, so a message that only contains the
     * expected text does not match. String.valueOf turns a null text into "null" instead of
     * throwing.
     */
    private static void waitForMessage(String message) throws InterruptedException {
        assertTrue("not shown: " + message, AppLauncher.waitFor(() -> shownAlert() != null
                && message.equals(String.valueOf(((TextView) shownAlert().findViewById(android.R.id.message)).getText()))));
    }

    /**
     * The first idle lets posted work put the alert on screen. The second runs whatever the click
     * triggers, so the caller sees its effects.
     */
    private static void pressPositive() throws InterruptedException {
        AppLauncher.idle();
        AlertDialog alert = shownAlert();
        assertNotNull("no alert shown", alert);
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /**
     * Replaces the field's text outright, so calling it again on the same field, as the password
     * tests do, overwrites the earlier input.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The server's state, read at this moment. */
    private static JsonObject server() {
        // A lambda cannot assign a local, so the reference carries the copy out. The result is
        // only set if change has run the callback before it returns. deepCopy keeps later server
        // changes from altering the snapshot.
        AtomicReference<JsonObject> copy = new AtomicReference<>();
        StandIn.change(data -> copy.set(data.deepCopy()));
        return copy.get();
    }

    /**
     * Each call takes a fresh snapshot, so two calls in a row can see different states. Each user
     * entry needs a "username" member, because getAsString on a missing member throws. Returns
     * null when no user matches.
     */
    private static JsonObject user(String username) {
        for (JsonElement user : server().getAsJsonArray("users")) {
            if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The balance comes back as the stored text, so the tests compare exact strings such as
     * "1238.25", and "1238.250" would not match. Returns null when no card has that hash.
     */
    private static String balance(String cardHash) {
        for (JsonElement card : server().getAsJsonArray("cards")) {
            if (cardHash.equals(card.getAsJsonObject().get("cardHash").getAsString())) {
                return card.getAsJsonObject().get("balance").getAsString();
            }
        }
        return null;
    }

    /**
     * Takes the last entry as the newest. An empty transactions array makes get(-1) throw.
     */
    private static JsonObject lastTransaction() {
        JsonArray transactions = server().getAsJsonArray("transactions");
        return transactions.get(transactions.size() - 1).getAsJsonObject();
    }

    /** The code the server last sent by the channel ("email", "sms"). */
    private static String lastCode(String channel) throws Exception {
        // try-with-resources closes the HTTP stream even when parsing fails. The body is decoded
        // as UTF-8 and must be a JSON array.
        try (InputStream in = new URL(StandIn.url() + "/standin/outbox").openStream()) {
            JsonArray outbox = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            // Walks backwards so the newest message on the channel wins. The whole "text" member
            // is returned and is then typed into the code field as it stands.
            for (int i = outbox.size() - 1; i >= 0; i--) {
                JsonObject message = outbox.get(i).getAsJsonObject();
                if (channel.equals(message.get("channel").getAsString())) {
                    return message.get("text").getAsString();
                }
            }
        }
        return null;
    }

    /** The username step of the older sign-in, which opens the next step. */
    private Intent enterUsername(String username) throws Exception {
        // Returns whatever screen the login click started. That is the password step normally, the
        // security question when a challenge is set, or null if nothing started.
        Activity screen = AppLauncher.start(intentFor(EnterUsername.class));
        type(screen, R.id.etUsername, username);
        screen.findViewById(R.id.btLogIn).performClick();
        return AppLauncher.nextStarted(screen);
    }

    private Intent enterPassword(Intent passwordStep, String password) throws Exception {
        // Fails early if the step before opened something other than the password screen. Without
        // this the test would try to start an unexpected activity.
        assertOpens(EnterPassword.class, passwordStep);
        Activity screen = AppLauncher.start(passwordStep);
        type(screen, R.id.etPassword, password);
        screen.findViewById(R.id.btSubmitPassword).performClick();
        return AppLauncher.nextStarted(screen);
    }

    /** maria signs in through the older screens, and the home screen shows her cards. */
    private void signIn() throws Exception {
        // Chains the two steps. The intent returned by the username step is handed straight to the
        // password step.
        Intent next = enterPassword(enterUsername("maria"), "Maria#2024");
        assertOpens(DashboardNavigationActivity.class, next);
        Activity home = AppLauncher.start(next);
        // Waiting for the card pager's adapter to report two items makes sure the cards have
        // loaded from the server before any test that relies on the session goes on.
        assertTrue(AppLauncher.waitFor(() -> home.findViewById(R.id.vpDashboardCards) != null
                && ((androidx.viewpager2.widget.ViewPager2) home.findViewById(R.id.vpDashboardCards)).getAdapter().getItemCount() == 2));
        // Pops every queued start intent, so a later nextStarted or getNextStartedActivity check
        // sees only starts caused by the test itself.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // The passcode set-up the home screen asks for first is not what the test opens.
        }
    }

    /**
     * Whatever fragment currently sits in flFragmentContainer, or null if the container is empty.
     */
    private static Fragment shownStep(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    private static void waitForStep(FragmentActivity screen, Class<?> step) throws InterruptedException {
        // Polls until the container holds an instance of the given class. isInstance also accepts
        // subclasses.
        assertTrue("step not shown: " + step.getSimpleName(), AppLauncher.waitFor(() -> step.isInstance(shownStep(screen))));
    }

    @Test
    public void usernameThenPasswordSignsIn() throws Exception {
        signIn();
        // Customer ID "1001" shows the session was built from the server's user. The saved
        // "username" preference shows the login was also stored on the device.
        assertEquals("1001", app.getUser().getCustomerID());
        assertEquals("maria", AthMovilUtils.getPrefsString("username", app));
    }

    @Test
    public void unknownUsernameIsToldAndStays() throws Exception {
        Activity screen = AppLauncher.start(intentFor(EnterUsername.class));
        type(screen, R.id.etUsername, "nobody");
        screen.findViewById(R.id.btLogIn).performClick();
        // The expected text is looked up through checkForErrors from the server's exception name.
        // The test therefore follows whatever message the app maps to that error, not a hard-coded
        // string.
        waitForMessage(app.getString(AthMovilUtils.checkForErrors("com.athm.exception.UsernameNotRegisteredException").getMessageId()));
    }

    @Test
    public void securityQuestionIsAnsweredBeforeThePassword() throws Exception {
        // Sets the flag on the first user in the array. That is the entry this test expects to be
        // the one signing in, so the username step asks a question before the password.
        StandIn.change(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("challengeOnLogin", true));
        Intent answerStep = enterUsername("maria");
        assertOpens(EnterAnswer.class, answerStep);
        Activity screen = AppLauncher.start(answerStep);
        TextView question = screen.findViewById(R.id.tvSecurityQuestion);
        assertEquals("What was the name of your first pet?", question.getText().toString());

        type(screen, R.id.etAnswer, "Rex");
        screen.findViewById(R.id.btSubmitAnswer).performClick();
        // After a correct first answer the same screen swaps in the second question. No new
        // activity starts at this point.
        assertTrue(AppLauncher.waitFor(() -> question.getText().toString().equals("What is your favorite color?")));

        type(screen, R.id.etAnswer, "blue");
        screen.findViewById(R.id.btSubmitAnswer).performClick();
        // Only after the second answer does the screen start the password step, which then leads
        // on to the dashboard as in a normal sign-in.
        assertOpens(DashboardNavigationActivity.class, enterPassword(AppLauncher.nextStarted(screen), "Maria#2024"));
    }

    @Test
    public void savedPasscodeSignsInFromThePinPad() throws Exception {
        // With a saved passcode and its user and password stored, the username screen forwards
        // straight to the pin pad instead of waiting for typed input.
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        AthMovilUtils.setPrefsString("pinPassword", "Maria#2024", app);
        Activity username = AppLauncher.start(intentFor(EnterUsername.class));
        Intent pinPad = AppLauncher.nextStarted(username);
        assertOpens(PinEntryView.class, pinPad);
        // logIn=true marks the pin pad as a sign-in, not a passcode set-up.
        assertTrue(pinPad.getBooleanExtra("logIn", false));

        Activity screen = AppLauncher.start(pinPad);
        // Pressing button1, button3, button5 and button7 enters the saved 1357.
        for (int button : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7}) {
            screen.findViewById(button).performClick();
        }
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(screen));
        assertEquals("1001", app.getUser().getCustomerID());
    }

    @Test
    public void confirmedPasscodeIsSavedForTheUser() throws Exception {
        AthMovilUtils.setPrefsString("username", "maria", app);
        AthMovilUtils.setPrefsString("password", "Maria#2024", app);
        // The preset confirmPinCode acts as the first entry, so the four presses below are the
        // confirmation and must repeat 2468.
        AthMovilUtils.setPrefsString("confirmPinCode", "2468", app);
        Activity screen = AppLauncher.start(intentFor(PinEntryViewConfirm.class).putExtra("firstTime", true));
        for (int button : new int[]{R.id.button2, R.id.button4, R.id.button6, R.id.button8}) {
            screen.findViewById(button).performClick();
        }
        // A matching confirmation finishes the screen and copies the stored username and password
        // into the pin preferences checked below.
        assertTrue(screen.isFinishing());
        assertEquals("2468", AthMovilUtils.getPrefsString("pinCode", app));
        assertEquals("maria", AthMovilUtils.getPrefsString("pinUsername", app));
        assertEquals("Maria#2024", AthMovilUtils.getPrefsString("pinPassword", app));
    }

    @Test
    public void welcomeSlidesEndTheTutorial() throws Exception {
        Activity screen = AppLauncher.start(intentFor(WelcomeActivity.class));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        View next = screen.findViewById(R.id.btn_next);
        next.performClick();
        next.performClick();
        // Two clicks move the pager from page 0 to page 2, and the screen stays open at that
        // point.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(!screen.isFinishing());
        // The click on the last page finishes the screen and records the two-factor tutorial as
        // done.
        next.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AthMovilUtils.getPrefsBoolean(TutorialPreferences.TWO_FACTOR_TUTORIAL_COMPLETED, false));
    }

    @Test
    public void settingsChangesThePassword() throws Exception {
        signIn();
        Activity settings = AppLauncher.start(intentFor(Settings.class));
        settings.findViewById(R.id.change_password_layout).performClick();
        Intent change = AppLauncher.nextStarted(settings);
        assertOpens(ChangePassword.class, change);
        Activity screen = AppLauncher.start(change);
        type(screen, R.id.txtOldPassword, "Maria#2024");
        type(screen, R.id.txtNewPassword, "Luna#2025x");
        // A repeat that differs only in case is no match.
        type(screen, R.id.txtRepeatPassword, "luna#2025x");
        // The mismatch is reported in an alert, and the server password stays unchanged, as
        // checked two lines below.
        screen.findViewById(R.id.btn_submit_passcode).performClick();
        waitForMessage(app.getString(R.string.input_password_dont_match));
        pressPositive();
        assertEquals("Maria#2024", user("maria").get("password").getAsString());
        // Only the repeat field is retyped. The old and new values typed earlier are still in
        // their fields.
        type(screen, R.id.txtRepeatPassword, "Luna#2025x");
        screen.findViewById(R.id.btn_submit_passcode).performClick();
        waitForMessage(app.getString(R.string.password_changed));
        assertEquals("Luna#2025x", user("maria").get("password").getAsString());
        // Dismissing the success alert closes the change-password screen.
        pressPositive();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsEditsTheSecurityQuestions() throws Exception {
        signIn();
        AthMovilUtils.setPrefsBoolean("two_factor_authentication", true, app);
        Activity settings = AppLauncher.start(intentFor(Settings.class));
        settings.findViewById(R.id.change_security_question_layout).performClick();
        Intent edit = AppLauncher.nextStarted(settings);
        assertOpens(EditSecurityQuestions.class, edit);
        Activity screen = AppLauncher.start(edit);
        Spinner first = screen.findViewById(R.id.question1_spinner);
        // The questions load asynchronously. Two entries in the first spinner means they have
        // arrived and a selection can be made.
        assertTrue(AppLauncher.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 2));
        for (int spinner : new int[]{R.id.question1_spinner, R.id.question2_spinner, R.id.question3_spinner}) {
            ((Spinner) screen.findViewById(spinner)).setSelection(1);
        }
        // Selection callbacks are posted, so idling lets each spinner register its choice before
        // the answers are typed and submitted.
        AppLauncher.idle();
        type(screen, R.id.txt_answer1, "Corolla");
        type(screen, R.id.txt_answer2, "Central");
        type(screen, R.id.txt_answer3, "Ana");
        screen.findViewById(R.id.btn_submit_questions).performClick();
        waitForMessage(app.getString(R.string.older_security_questions_updated));
        JsonObject answers = user("maria").getAsJsonObject("securityAnswers");
        // Position 1 in the three spinners resolves to q2, q4 and q6 in turn, so each spinner
        // offers a different list of questions.
        assertEquals("Corolla", answers.get("q2").getAsString());
        assertEquals("Central", answers.get("q4").getAsString());
        assertEquals("Ana", answers.get("q6").getAsString());
    }

    @Test
    public void settingsRemovesALinkedApp() throws Exception {
        signIn();
        Activity settings = AppLauncher.start(intentFor(Settings.class));
        settings.findViewById(R.id.connected_app).performClick();
        Intent linked = AppLauncher.nextStarted(settings);
        assertOpens(LinkedApps.class, linked);
        Activity screen = AppLauncher.start(linked);
        ListView list = screen.findViewById(R.id.appsLinkedListView);
        // The list's footer is the last row.
        assertTrue(AppLauncher.waitFor(() -> list.getCount() == 3));
        // Clicks the first app row, which asks for confirmation in an alert before anything is
        // removed.
        list.performItemClick(list, 0, 0);
        pressPositive();
        // Two rows now, meaning one app plus the footer. The server keeps only app-shop-2, so the
        // first row was the other linked app.
        assertTrue(AppLauncher.waitFor(() -> list.getCount() == 2));
        assertEquals(1, user("maria").getAsJsonArray("linkedApps").size());
        assertEquals("app-shop-2", user("maria").getAsJsonArray("linkedApps").get(0).getAsJsonObject().get("appID").getAsString());
    }

    @Test
    public void scanBusinessTakesATypedPath() throws Exception {
        signIn();
        Activity screen = AppLauncher.start(intentFor(ScanBusiness.class));
        screen.findViewById(R.id.cant_scan_layout).performClick();
        // "Can't scan" opens an alert with a text field for typing the business path by hand. The
        // test does not check it for null.
        Dialog entry = shownAlert();
        ((EditText) entry.findViewById(R.id.txt_search_recipient)).setText("cafeluna");
        entry.findViewById(R.id.btn_dialog_submit).performClick();
        // A path the server knows makes the screen finish with RESULT_OK. The chosen business
        // travels back as a PaymentPath in the "recipient_contact" extra, carrying the business
        // type the server returned.
        assertTrue(AppLauncher.waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PaymentPath business = (PaymentPath) shadowOf(screen).getResultIntent().getSerializableExtra("recipient_contact");
        assertEquals("cafeluna", business.getName());
        assertEquals("Restaurants", business.getbusinessType());
    }

    @Test
    public void transactionDetailsCancelsAPendingTransfer() throws Exception {
        signIn();
        // Adds a pending 25.00 transfer from card h-501 to the server without changing the card's
        // balance.
        StandIn.change(data -> {
            JsonObject pending = new JsonObject();
            pending.addProperty("id", "TX-4999");
            pending.addProperty("type", "P2P");
            pending.addProperty("from", "maria");
            pending.addProperty("to", "7870000000");
            pending.addProperty("fromCard", "h-501");
            pending.addProperty("amount", 25.0);
            pending.addProperty("status", "PENDING");
            pending.addProperty("referenceNumber", "P2P-4999");
            pending.addProperty("date", System.currentTimeMillis());
            data.getAsJsonArray("transactions").add(pending);
        });
        // The Transaction handed to the screen is built separately from the server record but
        // carries the same reference number and amount, P2P-4999 and 25.00.
        JsonObject shown = new JsonObject();
        shown.addProperty("type", "P2P_TRANSFER");
        shown.addProperty("subtype", "SENT");
        shown.addProperty("typeDestination", "P2P_USER");
        shown.addProperty("statusId", "IN_PROCESS_BTRANS");
        shown.addProperty("amount", "25.00");
        shown.addProperty("charge", "0.00");
        shown.addProperty("referenceNumber", "P2P-4999");
        shown.addProperty("targetPhoneFormatted", "(787) 000-0000");
        shown.addProperty("sourceCardName", "Everyday Checking");
        shown.addProperty("date", System.currentTimeMillis());
        Transaction transaction = new Gson().fromJson(shown, Transaction.class);

        Activity screen = AppLauncher.start(intentFor(TransactionDetails.class).putExtra("transaction", transaction));
        View cancel = screen.findViewById(R.id.btnDetailsCancelPending);
        // For this sent transfer in process, the details screen shows the cancel button.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel asks for confirmation first. pressPositive accepts it, and a second alert then
        // reports the cancellation.
        cancel.performClick();
        AppLauncher.idle();
        pressPositive();
        waitForMessage(app.getString(R.string.transaction_canceled));
        assertEquals("CANCELLED", lastTransaction().get("status").getAsString());
        // 1275.75 is the 1250.75 that the payment tests below start h-501 from, plus the 25.00 put
        // back by the cancel.
        assertEquals("1275.75", balance("h-501"));
    }

    @Test
    public void signUpOpensAnAccount() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(intentFor(SingUpActivity.class));
        View next = screen.findViewById(R.id.fabFragmentContainerNext);
        type(screen, R.id.older_first_name, "Sofia");
        type(screen, R.id.older_last_name, "Cruz");
        type(screen, R.id.older_birth_date, "04/02/1995");
        // The first page enables its next button once the names and the birth date are filled in.
        assertTrue(next.isEnabled());
        next.performClick();
        AppLauncher.idle();
        type(screen, R.id.older_email, "sofia@example.com");
        type(screen, R.id.older_phone, "7875550199");
        next.performClick();

        // After the contact page, the email check opens as a dialog fragment tagged
        // VALIDATE_EMAIL. The code it asks for is the newest "email" message in the outbox.
        assertTrue(AppLauncher.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("VALIDATE_EMAIL") != null));
        enterCode((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("VALIDATE_EMAIL"), lastCode("email"));
        // The phone check follows in the same way, with its code read from the newest "sms"
        // message.
        assertTrue(AppLauncher.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("VALIDATE_PHONE") != null));
        enterCode((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("VALIDATE_PHONE"), lastCode("sms"));
        assertTrue(AppLauncher.waitFor(() -> screen.findViewById(R.id.older_password) != null));

        type(screen, R.id.older_password, "Sofia#Cruz95");
        next.performClick();
        // The last next creates the account and finishes the screen. The result carries the email
        // as the username, which is also the key the server files the new user under.
        assertTrue(AppLauncher.waitFor(screen::isFinishing));
        assertEquals("sofia@example.com", shadowOf(screen).getResultIntent().getStringExtra("username"));
        JsonObject account = user("sofia@example.com");
        assertNotNull(account);
        assertEquals("Sofia#Cruz95", account.get("password").getAsString());
        assertEquals("7875550199", account.get("phone").getAsString());
    }

    /**
     * Works on the fragment's Dialog, since the code field and the continue button live there and
     * not in the activity's views.
     */
    private static void enterCode(DialogFragment check, String code) throws InterruptedException {
        Dialog dialog = check.getDialog();
        ((EditText) dialog.findViewById(R.id.older_code)).setText(code);
        dialog.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
    }

    @Test
    public void payBusinessPaysTheScannedBusiness() throws Exception {
        signIn();
        // Built directly, like the one scanBusiness returns, so this test does not need the scan
        // screen.
        PaymentPath business = new PaymentPath("cafeluna", "Restaurants");
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(
                intentFor(PayBusinessActivity.class).putExtra("recipient_contact", business));
        type(screen, R.id.older_amount, "12.50");
        // Continue moves to the review step, and the idle lets it appear before send is clicked.
        screen.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
        screen.findViewById(R.id.older_send).performClick();
        waitForStep(screen, ConfirmationFragment.class);
        // 1238.25 = 1250.75 - 12.50. The amount is compared as a double with a 0.001 tolerance,
        // because JSON keeps it as a number.
        assertEquals("1238.25", balance("h-501"));
        JsonObject payment = lastTransaction();
        assertEquals("cafeluna", payment.get("to").getAsString());
        assertEquals(12.5, payment.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void betweenCardsMovesMoney() throws Exception {
        signIn();
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(intentFor(BetweenCardsActivity.class));
        ListView to = screen.findViewById(R.id.older_list);
        // With two cards, the other one is the card the money comes from.
        to.performItemClick(to, 1, 1);
        AppLauncher.idle();
        type(screen, R.id.older_amount, "50");
        screen.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
        screen.findViewById(R.id.older_send).performClick();
        waitForStep(screen, ConfirmationFragment.class);
        // h-501 goes from 1250.75 to 1200.75 and h-502 from 310.20 to 360.20, so the same 50
        // leaves one card and reaches the other.
        assertEquals("1200.75", balance("h-501"));
        assertEquals("360.20", balance("h-502"));
    }

    @Test
    public void donateGivesToACharity() throws Exception {
        signIn();
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(intentFor(DonateActivity.class));
        ListView charities = screen.findViewById(R.id.older_list);
        // The charity list loads asynchronously. One row means it has arrived and holds a single
        // charity.
        assertTrue(AppLauncher.waitFor(() -> charities.getCount() == 1));
        charities.performItemClick(charities, 0, 0);
        AppLauncher.idle();
        type(screen, R.id.older_amount, "20");
        screen.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
        screen.findViewById(R.id.older_send).performClick();
        waitForStep(screen, ConfirmationFragment.class);
        // 1250.75 - 20 = 1230.75 on the source card, and the newest transaction names
        // bancoalimentos as the recipient.
        assertEquals("1230.75", balance("h-501"));
        assertEquals("bancoalimentos", lastTransaction().get("to").getAsString());
    }

    @Test
    public void sendMoneyPaysAPerson() throws Exception {
        signIn();
        String carlosPhone = user("carlos").get("phone").getAsString();
        String carlosCard = null;
        // Keeps the last primary card that belongs to the recipient. If none matches, the hash
        // stays null and balance(null) throws.
        for (JsonElement card : server().getAsJsonArray("cards")) {
            JsonObject item = card.getAsJsonObject();
            if ("carlos".equals(item.get("owner").getAsString()) && item.has("primary") && item.get("primary").getAsBoolean()) {
                carlosCard = item.get("cardHash").getAsString();
            }
        }
        String carlosBefore = balance(carlosCard);
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(intentFor(SendMoneyActivity.class));
        // The recipient is found by phone number. Continue then moves on to the amount step.
        type(screen, R.id.older_phone, carlosPhone);
        screen.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
        // A lone "." is rejected on the spot. The error is set on the amount field and the flow
        // stays on this step.
        type(screen, R.id.older_amount, ".");
        screen.findViewById(R.id.older_continue).performClick();
        assertEquals(app.getString(R.string.older_amount_required),
                String.valueOf(((EditText) screen.findViewById(R.id.older_amount)).getError()));
        type(screen, R.id.older_amount, "30");
        screen.findViewById(R.id.older_continue).performClick();
        AppLauncher.idle();
        // Waits until the review step shows the recipient's name looked up from the server before
        // sending.
        assertTrue(AppLauncher.waitFor(() -> ((TextView) screen.findViewById(R.id.older_to)).getText().toString().contains("Carlos")));
        screen.findViewById(R.id.older_send).performClick();
        waitForStep(screen, ConfirmationFragment.class);
        assertEquals("1220.75", balance("h-501"));
        // Adds 30 to the recipient's earlier balance and formats it with two decimals, so "100.00"
        // would be expected to become "130.00".
        assertEquals(new java.math.BigDecimal(carlosBefore).add(new java.math.BigDecimal("30")).setScale(2).toPlainString(), balance(carlosCard));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        signIn();
        Activity screen = AppLauncher.start(intentFor(ChangePassword.class));
        type(screen, R.id.txtOldPassword, "Wrong#2024");
        type(screen, R.id.txtNewPassword, "Luna#2025x");
        type(screen, R.id.txtRepeatPassword, "Luna#2025x");
        screen.findViewById(R.id.btn_submit_passcode).performClick();
        // The server's authentication error is mapped through checkForErrors to the alert text.
        // The stored password must stay unchanged.
        waitForMessage(app.getString(AthMovilUtils.checkForErrors("password.error.authentication").getMessageId()));
        assertEquals("Maria#2024", user("maria").get("password").getAsString());
    }

    @Test
    public void wrongPasscodesBlockThePinPad() throws Exception {
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        Activity screen = AppLauncher.start(intentFor(PinEntryView.class).putExtra("logIn", true));
        Intent next = null;
        // Each round presses button2 four times, which is 2222 and never the saved 1357. The loop
        // stops as soon as a screen starts or after three rounds, and in the second case next
        // stays null and assertOpens fails.
        for (int attempt = 0; attempt < 3 && next == null; attempt++) {
            for (int press = 0; press < 4; press++) {
                screen.findViewById(R.id.button2).performClick();
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
        // Once blocked, the pin pad sends the user to the username screen with newAccount=true and
        // records pinPadBlocked in preferences.
        assertOpens(EnterUsername.class, next);
        assertTrue(next.getBooleanExtra("newAccount", false));
        assertTrue(AthMovilUtils.getPrefsBoolean("pinPadBlocked", false));
    }

    @Test
    public void signUpRefusesARegisteredEmail() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppLauncher.start(intentFor(SingUpActivity.class));
        View next = screen.findViewById(R.id.fabFragmentContainerNext);
        type(screen, R.id.older_first_name, "Maria");
        type(screen, R.id.older_last_name, "Rivera");
        type(screen, R.id.older_birth_date, "12/17/1990");
        next.performClick();
        AppLauncher.idle();
        type(screen, R.id.older_email, "maria@example.com");
        type(screen, R.id.older_phone, "7875550199");
        next.performClick();
        EditText email = screen.findViewById(R.id.older_email);
        // A registered email is refused by showing the mapped server error on the email field, not
        // in an alert.
        assertTrue(AppLauncher.waitFor(() -> email.getError() != null));
        assertEquals(app.getString(AthMovilUtils.checkForErrors("com.athm.exception.EmailAlreadyRegisteredException").getMessageId()),
                email.getError().toString());
        // No VALIDATE_EMAIL dialog is opened, so no code is sent for a refused email.
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("VALIDATE_EMAIL"));
    }
}
