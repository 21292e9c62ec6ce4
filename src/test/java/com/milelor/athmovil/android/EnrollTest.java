/*
 * Drives the app's sign-up, password-recovery and update screens end to end under Robolectric,
 * from the launcher through the login screen's links into each flow and back. Most tests follow
 * one path: tap a login link and check the intent, build the flow activity with its controller,
 * fill fields and click, and read verification codes from the StandIn outbox. They then hand the
 * flow's result back to the login screen and check that it opens the dashboard. StandIn
 * remote-config values decide which screen opens, so tests set them before loginScreen is called.
 * Backend effects are checked by reading user records through StandIn.change.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.EnrollmentActivity;
import com.milelor.athmovil.android.view.activities.EnrollmentPlaidActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.MaintenanceActivity;
import com.milelor.athmovil.android.view.activities.RegainAccessActivity;
import com.milelor.athmovil.android.view.activities.RegainAccessActivityMS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enrollment (classic and bank-link), regain access (legacy and new) and the update screen, each
 * from the login screen's links against the stand-in server, ending with the login screen signing
 * in with the username and password the flow returns.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest extends AppTest {

    /**
     * App singleton; signsInWith reads the signed-in user from it, and tests use it to resolve the
     * expected string resources.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /**
     * Follows the launch from the launcher intent and fails unless it lands on LogInActivity; the
     * forced-update test makes the same call but expects MaintenanceActivity instead.
     */
    private Activity loginScreen() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        return login;
    }

    /** Taps a link of the login screen and returns the intent of the screen it opens. */
    private static Intent tap(Activity login, int link, Class<?> expected) throws Exception {
        // nextStarted reads the intent the click asked to start; the target activity is only
        // created later, by startFlow or AppLauncher.start.
        login.findViewById(link).performClick();
        Intent started = AppLauncher.nextStarted(login);
        assertNotNull("no screen opened", started);
        // Compares class names because the intent carries a ComponentName, not a Class object.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Starts the flow's screen, keeping its controller to end it as the system does once it finishes. */
    private static ActivityController<? extends Activity> startFlow(Intent intent) throws Exception {
        // The cast is unchecked because Class.forName returns Class<?>; loading the class named in
        // the intent builds exactly the screen the login screen asked for, and setup takes it
        // through create, start and resume so its views exist.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The flow ended as the login screen expects, which then signs in with what it returned. */
    private void signsInWith(Activity login, Intent flowIntent, ActivityController<? extends Activity> controller,
                             String username, String name) throws Exception {
        // Waits for the flow to call finish, then drives the controller through pause, stop and
        // destroy, as the system would once the activity finishes.
        Activity flow = controller.get();
        assertTrue(AppLauncher.waitFor(flow::isFinishing));
        controller.pause().stop().destroy();
        // The flow reports with RESULT_CANCELED rather than RESULT_OK, with the username as an
        // extra; receiveResult passes that same code and intent to the login screen's
        // onActivityResult, matched to the request by flowIntent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
        Intent result = shadowOf(flow).getResultIntent();
        assertEquals(username, result.getStringExtra("username"));
        shadowOf(login).receiveResult(flowIntent, Activity.RESULT_CANCELED, result);
        // Handling the result must make the login screen start the dashboard and leave the
        // signed-in user, with the expected customer name, in the app singleton.
        Intent next = AppLauncher.nextStarted(login);
        assertNotNull("no screen opened", next);
        assertEquals(DashboardNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, app.getUser().getCustomerName());
    }

    /**
     * Fetches every message StandIn has recorded as sent, as one JSON array. An I/O failure
     * becomes an AssertionError, so callers need no checked exception. Messages accumulate across
     * a test, so callers record the size before an action and scan only newer entries.
     */
    private static JsonArray outbox() {
        try (InputStream in = new URL(StandIn.url() + "/standin/outbox").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest code sent by the channel to someone, once it has been sent after the given count. */
    private static String codeSent(String to, String channel, int after) throws InterruptedException {
        // AtomicReference lets the polling lambda store the match, since captured locals must be
        // effectively final.
        AtomicReference<String> code = new AtomicReference<>();
        assertTrue("no " + channel + " code for " + to, AppLauncher.waitFor(() -> {
            JsonArray messages = outbox();
            // Each poll rescans from index after to the end and keeps the last match, so the
            // newest code wins; with after 3 and matching messages at 4 and 6, the text at 6 is
            // returned. The whole message text is used as the code.
            for (int i = after; i < messages.size(); i++) {
                JsonObject message = messages.get(i).getAsJsonObject();
                if (to.equals(message.get("to").getAsString()) && channel.equals(message.get("channel").getAsString())) {
                    code.set(message.get("text").getAsString());
                }
            }
            // waitFor repeats this check until it is true or it gives up; a timeout fails the
            // assert, naming the channel and recipient.
            return code.get() != null;
        }));
        return code.get();
    }

    /**
     * The one-element array holds the result because the lambda cannot assign a local. A deep copy
     * is kept, so assertions read a snapshot. Returns null when no username matches; if two match,
     * the later one wins.
     */
    private static JsonObject user(String username) {
        JsonObject[] found = new JsonObject[1];
        StandIn.change(data -> {
            for (JsonElement user : data.getAsJsonArray("users")) {
                if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                    found[0] = user.getAsJsonObject().deepCopy();
                }
            }
        });
        return found[0];
    }

    /**
     * Sets the text directly, with no key events; the id is looked up under the given root, so
     * dialog fields are reached through the dialog's decor view.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Enters the code in the code sheet now shown and sends it. */
    private static void enterCodeInSheet(String code) throws InterruptedException {
        // The sheet appears only after the request completes, so this waits for the newest dialog
        // to be showing and to hold the code field before typing.
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_verification_code) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.getWindow().getDecorView(), R.id.et_verification_code, code);
        sheet.findViewById(R.id.iv_verification_code_next).performClick();
        // Waiting for the sheet to close ensures that a following call finds the next sheet, not
        // this one again.
        assertTrue(AppLauncher.waitFor(() -> !sheet.isShowing()));
    }

    /** Chooses the birth date in the date picker sheet the field opens. */
    private static void chooseBirthDate(Activity flow) throws InterruptedException {
        // Clicking the field opens the picker dialog; idle runs the pending main-looper work so
        // that getLatestDialog returns it.
        flow.findViewById(R.id.et_date_of_birth).performClick();
        AppLauncher.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.ll_date_picker_container)).updateDate(1995, 4, 20);
        picker.dismiss();
    }

    private static void createPassword(Activity flow, String password) throws InterruptedException {
        // The password form appears only after both codes are accepted, so this waits for its
        // field, then fills both fields, ticks the terms box and taps next.
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.et_new_password) != null));
        type(flow.getWindow().getDecorView(), R.id.et_new_password, password);
        type(flow.getWindow().getDecorView(), R.id.et_confirm_new_password, password);
        ((android.widget.CheckBox) flow.findViewById(R.id.cb_accept_term_and_conditions)).setChecked(true);
        flow.findViewById(R.id.fab_next).performClick();
    }

    @Test
    public void classicEnrollmentCreatesTheUserWhoThenSignsIn() throws Exception {
        Activity login = loginScreen();
        Intent intent = tap(login, R.id.btnSingUp, EnrollmentActivity.class);
        ActivityController<? extends Activity> controller = startFlow(intent);
        Activity flow = controller.get();
        View root = flow.getWindow().getDecorView();
        type(root, R.id.et_sing_up_first_name, "Sofia");
        type(root, R.id.et_sing_up_last_name, "Vega");
        chooseBirthDate(flow);
        type(root, R.id.et_confirm_zip_code, "00901");
        flow.findViewById(R.id.fab_next).performClick();
        AppLauncher.idle();
        type(root, R.id.etSignUpEmail, "sofia@example.com");
        type(root, R.id.etSignUpPhoneNumber, "7875559876");
        // Both codes are sent by the same tap, so the email and sms lookups share the same
        // starting count.
        int sent = outbox().size();
        flow.findViewById(R.id.fabNext).performClick();
        enterCodeInSheet(codeSent("sofia@example.com", "email", sent));
        enterCodeInSheet(codeSent("sofia@example.com", "sms", sent));
        createPassword(flow, "Sofia#2026");
        signsInWith(login, intent, controller, "sofia@example.com", "Sofia Vega");
        // The stored record must carry the phone, birthday and zip code exactly as entered and
        // picked.
        JsonObject user = user("sofia@example.com");
        assertEquals("7875559876", user.get("phone").getAsString());
        assertEquals("1995-05-20", user.get("birthday").getAsString());
        assertEquals("00901", user.get("zipCode").getAsString());
    }

    /**
     * The device's geocoding service, which Robolectric lacks for a place name: knows one zip code.
     */
    @Implements(Geocoder.class)
    public static class ZipGeocoder {
        /**
         * Returns a single US address with locality and admin area only for the name 00901, and an
         * empty list for any other name; maxResults is not used.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address address = new Address(Locale.US);
            address.setPostalCode(name);
            address.setLocality("San Juan");
            address.setAdminArea("PR");
            return "00901".equals(name) ? Collections.singletonList(address) : Collections.emptyList();
        }
    }

    @Test
    @Config(shadows = ZipGeocoder.class)
    public void bankLinkEnrollmentSendsTheAddressOfTheZipCode() throws Exception {
        // With this flag on, the sign-up link opens EnrollmentPlaidActivity; every field is on one
        // page, sent by a single fab_next.
        StandIn.setRemoteConfig("active_enrollment_with_plaid", true);
        Activity login = loginScreen();
        Intent intent = tap(login, R.id.btnSingUp, EnrollmentPlaidActivity.class);
        ActivityController<? extends Activity> controller = startFlow(intent);
        Activity flow = controller.get();
        View root = flow.getWindow().getDecorView();
        type(root, R.id.et_sing_up_first_name, "Tomas");
        type(root, R.id.et_sing_up_last_name, "Rosa");
        chooseBirthDate(flow);
        type(root, R.id.et_confirm_zip_code, "00901");
        type(root, R.id.et_sign_up_email, "tomas@example.com");
        type(root, R.id.et_sign_up_phone_number, "7875558765");
        int sent = outbox().size();
        flow.findViewById(R.id.fab_next).performClick();
        enterCodeInSheet(codeSent("tomas@example.com", "email", sent));
        enterCodeInSheet(codeSent("tomas@example.com", "sms", sent));
        createPassword(flow, "Tomas#2026");
        signsInWith(login, intent, controller, "tomas@example.com", "Tomas Rosa");
        JsonObject saved = user("tomas@example.com").getAsJsonObject("address");
        assertEquals("San Juan", saved.get("city").getAsString());
        assertEquals("PR", saved.get("region").getAsString());
    }

    @Test
    public void legacyRegainAccessSetsTheNewPassword() throws Exception {
        StandIn.setRemoteConfig("use_regain_access_micro_services", false);
        Activity login = loginScreen();
        Intent intent = tap(login, R.id.btn_forgot, RegainAccessActivity.class);
        ActivityController<? extends Activity> controller = startFlow(intent);
        Activity flow = controller.get();
        View root = flow.getWindow().getDecorView();
        type(root, R.id.etRegainAccessPhoneNumber, "7875551234");
        type(root, R.id.etRegainAccessEmail, "maria@example.com");
        type(root, R.id.etRegainAccessCardNumber, "4111111111114321");
        int sent = outbox().size();
        flow.findViewById(R.id.fabFragmentContainerNext).performClick();
        // Regain-access codes are addressed to the username, not to the email typed in the form.
        enterCodeInSheet(codeSent("maria", "email", sent));
        enterCodeInSheet(codeSent("maria", "sms", sent));
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.et_new_password) != null));
        type(root, R.id.et_new_password, "Maria#2026");
        type(root, R.id.et_confirm_new_password, "Maria#2026");
        flow.findViewById(R.id.fabFragmentContainerNext).performClick();
        signsInWith(login, intent, controller, "maria", "Maria Rivera");
        // The password stored for the user must now equal the one just set.
        assertEquals("Maria#2026", user("maria").get("password").getAsString());
    }

    @Test
    public void newRegainAccessSetsTheNewPassword() throws Exception {
        Activity login = loginScreen();
        Intent intent = tap(login, R.id.btn_forgot, RegainAccessActivityMS.class);
        ActivityController<? extends Activity> controller = startFlow(intent);
        Activity flow = controller.get();
        View root = flow.getWindow().getDecorView();
        type(root, R.id.regainAccessInitialPhoneNumberEditText, "7875554567");
        type(root, R.id.regainAccessInitialEmailAddressEditText, "luis@example.com");
        int sent = outbox().size();
        flow.findViewById(R.id.regainAccessInitialContinueButton).performClick();
        // Only an email code is sent here, and it is typed into a field on the screen, not a
        // sheet.
        String code = codeSent("luis", "email", sent);
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.btn_verification_code_continue) != null));
        type(root, R.id.et_verification_code, code);
        flow.findViewById(R.id.btn_verification_code_continue).performClick();
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.regainAccessPasswordContinueButton) != null));
        type(root, R.id.etNewPassword, "Luis#2026");
        type(root, R.id.etConfirmNewPassword, "Luis#2026");
        flow.findViewById(R.id.regainAccessPasswordContinueButton).performClick();
        signsInWith(login, intent, controller, "luis", "Luis Vega");
        assertEquals("Luis#2026", user("luis").get("password").getAsString());
    }

    @Test
    public void forcedUpdateShowsTheUpdateMessage() throws Exception {
        // Turning on forced updates with a minimum version makes the launch land on
        // MaintenanceActivity instead of the login screen.
        StandIn.setRemoteConfig("forced_update", true);
        StandIn.setRemoteConfig("forced_update_android_minimum_version", "21.0.0");
        Activity update = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(MaintenanceActivity.class, update.getClass());
        assertEquals(app.getString(R.string.forced_update_message),
                ((TextView) update.findViewById(R.id.content)).getText().toString());
        assertEquals(app.getString(R.string.update_available_title),
                ((TextView) update.findViewById(R.id.title)).getText().toString());
        // Tapping close must finish the update screen.
        update.findViewById(R.id.iv_close).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void wrongCodeIsShownOnTheCodeField() throws Exception {
        Activity login = loginScreen();
        Activity flow = AppLauncher.start(tap(login, R.id.btn_forgot, RegainAccessActivityMS.class));
        View root = flow.getWindow().getDecorView();
        type(root, R.id.regainAccessInitialPhoneNumberEditText, "7875552345");
        type(root, R.id.regainAccessInitialEmailAddressEditText, "carlos@example.com");
        int sent = outbox().size();
        flow.findViewById(R.id.regainAccessInitialContinueButton).performClick();
        String code = codeSent("carlos", "email", sent);
        assertTrue(AppLauncher.waitFor(() -> flow.findViewById(R.id.btn_verification_code_continue) != null));
        // Picks a code that differs from the one sent: 111111 if the real code is 000000, and
        // 000000 otherwise.
        type(root, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        flow.findViewById(R.id.btn_verification_code_continue).performClick();
        TextInputLayout field = flow.findViewById(R.id.il_verification_code);
        // A wrong code must show the error on the code field and never reach the password step.
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.code_error_message).equals(String.valueOf(field.getError()))));
        assertNull(flow.findViewById(R.id.regainAccessPasswordContinueButton));
    }

    @Test
    public void dailyAttemptsCapStopsRegainAccess() throws Exception {
        StandIn.setRemoteConfig("use_regain_access_micro_services", false);
        StandIn.setRemoteConfig("regain_access_daily_attempts", "1");
        Activity login = loginScreen();
        Activity flow = AppLauncher.start(tap(login, R.id.btn_forgot, RegainAccessActivity.class));
        View root = flow.getWindow().getDecorView();
        type(root, R.id.etRegainAccessPhoneNumber, "7875551234");
        type(root, R.id.etRegainAccessEmail, "maria@example.com");
        type(root, R.id.etRegainAccessCardNumber, "4111111111110000");
        flow.findViewById(R.id.fabFragmentContainerNext).performClick();
        // The first attempt must be answered with the user_invalid_error dialog.
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(app.getString(R.string.user_invalid_error), shownMessage());
        // The second attempt must show the lock message, send no message, and leave the local
        // attempt counter at 1.
        int sent = outbox().size();
        flow.findViewById(R.id.fabFragmentContainerNext).performClick();
        AppLauncher.idle();
        assertEquals(app.getString(R.string.account_lock_message), shownMessage());
        assertEquals(sent, outbox().size());
        assertEquals(1, AthMovilUtils.getPrefsInt("regain_access_local_daily_attempts", 0));
    }

    @Test
    public void enrollmentWithATakenUsernameIsRefused() throws Exception {
        Activity login = loginScreen();
        Activity flow = AppLauncher.start(tap(login, R.id.btnSingUp, EnrollmentActivity.class));
        View root = flow.getWindow().getDecorView();
        type(root, R.id.et_sing_up_first_name, "Maria");
        type(root, R.id.et_sing_up_last_name, "Rivera");
        chooseBirthDate(flow);
        type(root, R.id.et_confirm_zip_code, "00901");
        flow.findViewById(R.id.fab_next).performClick();
        AppLauncher.idle();
        type(root, R.id.etSignUpEmail, "maria@example.com");
        type(root, R.id.etSignUpPhoneNumber, "7875550000");
        flow.findViewById(R.id.fabNext).performClick();
        TextInputLayout email = flow.findViewById(R.id.ilSignUpEmail);
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.error_email_already_registered)
                .equals(String.valueOf(email.getError()))));
        // The flow stays open, and the existing user's password is unchanged.
        assertFalse(flow.isFinishing());
        assertEquals("Maria#2024", user("maria").get("password").getAsString());
    }

    /**
     * Reads the message text of the newest dialog; String.valueOf turns null text into the string
     * null rather than throwing.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
