/*
 * Drives the sign-in flows end to end under Robolectric against the StandIn server. It covers
 * credential and passcode log-ins, two-factor codes, device authorization, the confirm-device deep
 * link, single sign-on and app-to-app hand-offs, and the forced-update gate. Most tests reach the
 * login screen from the launcher intent through AppLauncher, type into its fields and tap. They
 * then read the next started intent or follow the chain to the screen it reaches. Messages the
 * server sends are fetched back over HTTP from its outbox, and dialogs are read through
 * ShadowDialog. Several tests write preferences on the shared AppManager instance before starting
 * the screen that reads them.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.AuthorizeDeviceActivity;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.LogInChallengeActivity;
import com.milelor.athmovil.android.view.activities.PassCodeSetUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the Robolectric runner, so activities, dialogs and the main looper are simulated in the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * The application object: tests read the signed-in user from it and pass it as the Context to
     * the preference helpers.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /**
     * Launches from the launcher intent and requires the chain to end on LogInActivity. Any
     * preference a test wants the login screen to see must be written before this call.
     */
    private Activity loginScreen() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        return login;
    }

    /**
     * Fills both fields and taps log-in, then returns the login activity so the caller can inspect
     * what it starts next. It does not wait for the server's answer.
     */
    private Activity logIn(String username, String password) throws Exception {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogIn).performClick();
        return login;
    }

    /**
     * Compares fully qualified class names. A null intent fails with "no screen opened" rather
     * than with a NullPointerException.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** What the stand-in server sent (SMS codes, e-mailed links), oldest first. */
    private static JsonArray messages() {
        // GETs the server's outbox and parses the UTF-8 body as a JSON array. Each call reads it
        // fresh, so sizes taken before and after an action can be compared.
        try (InputStream in = new URL(StandIn.url() + "/standin/outbox").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails here without declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the newest entry's "text" field. With an empty outbox, get(-1) throws, so at least
     * one message is required.
     */
    private static String lastMessage() {
        JsonArray outbox = messages();
        return outbox.get(outbox.size() - 1).getAsJsonObject().get("text").getAsString();
    }

    /**
     * Reads the standard message view of the most recently shown dialog. It fails if no dialog was
     * shown at all.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void credentialsLogInOpensDashboardWithUserData() throws Exception {
        // maria's credentials need no second step, so the login's next screen must be the
        // dashboard, still running.
        Activity login = logIn("maria", "Maria#2024");
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        assertFalse(dashboard.isFinishing());
        // The user held by AppManager is filled from the server's answer, and the typed username
        // is saved under "username".
        assertEquals("Maria Rivera", app.getUser().getCustomerName());
        assertEquals("1001", app.getUser().getCustomerID());
        assertEquals("maria", AthMovilUtils.getPrefsString("username", app));
    }

    @Test
    public void wrongPasswordShowsTheMappedError() throws Exception {
        Activity login = logIn("maria", "nope");
        // The error arrives asynchronously, so the test waits for a dialog before it reads the
        // mapped message.
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(app.getString(R.string.error_invalid_credentials_message), shownMessage());
        // A refused log-in must start no screen.
        assertEquals(null, AppLauncher.nextStarted(login));
    }

    @Test
    public void expiredSessionIsReportedAsExpired() throws Exception {
        // Calls the view model directly with a token the server does not know, so getUserData's
        // callback reports the expired-session error.
        AthMovilUtils.setPrefsString("accessToken", "no-such-session", app);
        // Gives the lambda somewhere to write: index 0 holds the callback's result and index 1 its
        // error. The test waits on the error slot.
        final Object[] answer = new Object[2];
        new com.milelor.athmovil.android.viewModels.LoginActivityViewModel().getUserData((result, error) -> {
            answer[0] = result;
            answer[1] = error;
        });
        assertTrue(AppLauncher.waitFor(() -> answer[1] != null));
        // The error is identified by its name key, not by its display text.
        assertEquals("network.error.session.expired",
                ((com.milelor.athmovil.android.objects.ErrorObject) answer[1]).getName());
    }

    @Test
    public void passcodeLogInUsesTheStoredCredentials() throws Exception {
        // pinCode holds the pad's code, and pinUsername and pinPassword hold the credentials the
        // pad signs in with.
        AthMovilUtils.setPrefsString("pinCode", "2580", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        AthMovilUtils.setPrefsString("pinPassword", "Maria#2024", app);
        Activity login = loginScreen();
        // Taps 2, 5, 8, 0 to match the stored "2580". No other action follows the fourth digit
        // before the dashboard is expected.
        for (int id : new int[]{R.id.button2, R.id.button5, R.id.button8, R.id.button0}) {
            login.findViewById(id).performClick();
        }
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(login));
        assertEquals("Maria Rivera", app.getUser().getCustomerName());
    }

    @Test
    public void twoWrongPasscodesBlockThePad() throws Exception {
        AthMovilUtils.setPrefsString("pinCode", "2580", app);
        Activity login = loginScreen();
        // Two full attempts of 1111, each different from 2580. After the second attempt the
        // pinPadBlocked flag must be true.
        for (int attempt = 0; attempt < 2; attempt++) {
            for (int i = 0; i < 4; i++) {
                login.findViewById(R.id.button1).performClick();
            }
        }
        AppLauncher.idle();
        // The default false means a flag that was never written fails the check. The username
        // field must still be on the login screen.
        assertTrue(AthMovilUtils.getPrefsBoolean("pinPadBlocked", false));
        assertNotNull(login.findViewById(R.id.etUsername));
    }

    @Test
    public void passcodeWithAChangedPasswordAsksForThePasswordAgain() throws Exception {
        AthMovilUtils.setPrefsString("pinCode", "2580", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        // The stored pinPassword no longer matches the server's, so the pad's log-in is refused
        // and a dialog asking for the password appears.
        AthMovilUtils.setPrefsString("pinPassword", "old-password", app);
        Activity login = loginScreen();
        for (int id : new int[]{R.id.button2, R.id.button5, R.id.button8, R.id.button0}) {
            login.findViewById(id).performClick();
        }
        // Both conditions are awaited together: a dialog must exist and it must be the one holding
        // txtRegainAccessPassword.
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtRegainAccessPassword) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtRegainAccessPassword)).setText("Maria#2024");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After the retyped password is accepted, the dashboard opens and pinPassword is
        // overwritten with the new value.
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(login));
        assertEquals("Maria#2024", AthMovilUtils.getPrefsString("pinPassword", app));
    }

    @Test
    public void twoFactorCodeCompletesTheLogIn() throws Exception {
        // carlos's account requires a second factor, so the login starts LogInChallengeActivity
        // with his customer id "1002" in the userId extra.
        Activity login = logIn("carlos", "Carlos#2024");
        Intent challengeIntent = AppLauncher.nextStarted(login);
        assertOpens(LogInChallengeActivity.class, challengeIntent);
        assertEquals("1002", challengeIntent.getStringExtra("userId"));
        // The challenge screen is started by hand from the captured intent.
        Activity challenge = AppLauncher.start(challengeIntent);
        // One resend: the code that counts is the newest.
        int sent = messages().size();
        // Resending queues exactly one more message, so the outbox grows from sent to sent + 1.
        challenge.findViewById(R.id.tvResendVerificationCode).performClick();
        assertTrue(AppLauncher.waitFor(() -> messages().size() == sent + 1));
        // The resend's answer reaches the app before the code is typed.
        settle();
        // The wrong code is derived from the real one. If the newest code is "000000" the test
        // types "111111", otherwise "000000", so the first try is always rejected.
        String code = lastMessage();
        ((EditText) challenge.findViewById(R.id.etVerificationCode)).setText(code.equals("000000") ? "111111" : "000000");
        challenge.findViewById(R.id.fab_login_challenge_next).performClick();
        // The rejection appears as the input layout's error text. It is compared via
        // String.valueOf because getError returns a CharSequence.
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.code_error_message).equals(String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) challenge
                        .findViewById(R.id.et_verification_code_input_layout)).getError()))));
        ((EditText) challenge.findViewById(R.id.etVerificationCode)).setText(lastMessage());
        // This time the newest code is typed, and the challenge screen finishes.
        challenge.findViewById(R.id.fab_login_challenge_next).performClick();
        assertTrue(AppLauncher.waitFor(challenge::isFinishing));
        // The result code 0 is RESULT_CANCELED. Robolectric does not route it back, so the test
        // hands that result to the login activity, which then opens the dashboard.
        assertEquals(0, shadowOf(challenge).getResultCode());
        shadowOf(login).receiveResult(challengeIntent, 0, null);
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(login));
        assertEquals("Carlos Ortiz", app.getUser().getCustomerName());
    }

    @Test
    public void newDeviceIsAuthorizedThroughTheEmailedLink() throws Exception {
        // ana's device is not yet authorized, so the login opens AuthorizeDeviceActivity. The
        // outbox's newest message is the path of the e-mailed link.
        Activity login = logIn("ana", "Ana#2024");
        Intent authorizeIntent = AppLauncher.nextStarted(login);
        assertOpens(AuthorizeDeviceActivity.class, authorizeIntent);
        Activity authorize = AppLauncher.start(authorizeIntent);
        // The user opens the link the server e-mailed.
        try (InputStream in = new URL(StandIn.url() + "/" + lastMessage()).openStream()) {
            in.readAllBytes();
        }
        // Advances the main looper by six seconds of virtual time, so delayed work on the main
        // thread runs before Continue is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        authorize.findViewById(R.id.btn_auth_device_continue).performClick();
        assertTrue(AppLauncher.waitFor(authorize::isFinishing));
        // The authorization screen ends with RESULT_CANCELED, and the login, given that result,
        // still goes on to the dashboard.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(authorize).getResultCode());
        shadowOf(login).receiveResult(authorizeIntent, Activity.RESULT_CANCELED, null);
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(login));
        assertEquals("Ana Torres", app.getUser().getCustomerName());
    }

    @Test
    public void confirmDeviceDeepLinkOpensDeviceAuthorization() throws Exception {
        // The launcher intent carries the server's /confirmDevice URL with username and device
        // query parameters. The first started screen must then open AuthorizeDeviceActivity.
        Intent intent = AppLauncher.launcherIntent()
                .setData(android.net.Uri.parse(StandIn.url() + "/confirmDevice?username=ana&device=d1"));
        assertOpens(AuthorizeDeviceActivity.class, AppLauncher.nextStarted(AppLauncher.start(intent)));
    }

    @Test
    public void passcodeSetUpStoresTheLoggedInCredentials() throws Exception {
        // username and password are the logged-in credentials that set-up copies into the pin
        // preferences.
        AthMovilUtils.setPrefsString("username", "maria", app);
        AthMovilUtils.setPrefsString("password", "Maria#2024", app);
        Intent intent = new Intent(app, PassCodeSetUpActivity.class).putExtra("firstTime", true);
        Activity setUp = AppLauncher.start(intent);
        // The same four digits, 1, 3, 5, 7, are entered in two rounds. Only after both rounds does
        // the screen finish with RESULT_OK and store "1357".
        for (int round = 0; round < 2; round++) {
            for (int id : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7}) {
                setUp.findViewById(id).performClick();
            }
        }
        assertTrue(setUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
        assertEquals("1357", AthMovilUtils.getPrefsString("pinCode", app));
        assertEquals("maria", AthMovilUtils.getPrefsString("pinUsername", app));
    }

    @Test
    public void ssoHandOffLogsInWithoutCredentials() throws Exception {
        // The three extras hand off an external user, bank and calling bundle. The first screen
        // starts the dashboard without a login screen, and the server resolves the user as Maria
        // Rivera.
        Intent intent = AppLauncher.launcherIntent()
                .putExtra("userIdKey", "bank-maria-55")
                .putExtra("onlineBankingIdKey", "first-island")
                .putExtra("onlineBankingBundleKey", "example.bank.app");
        Activity splash = AppLauncher.start(intent);
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(splash));
        assertEquals("Maria Rivera", app.getUser().getCustomerName());
    }

    @Test
    public void app2AppPurchaseWithAValidBusinessGoesToLogIn() throws Exception {
        // The purchase travels as a JSON string extra with the business token, the totals and an
        // empty item list, plus the calling app's bundleID.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("businessToken", "tok-cafe-luna");
        purchase.addProperty("total", "10.50");
        purchase.addProperty("subtotal", "10.00");
        purchase.addProperty("tax", "0.50");
        purchase.add("itemsSelectedList", new JsonArray());
        Intent intent = AppLauncher.launcherIntent()
                .putExtra("bundleID", "example.cafe.app")
                .putExtra("jsonData", purchase.toString());
        Activity splash = AppLauncher.start(intent);
        // The token resolves to the business path "cafeluna", and the app-to-app purchase still
        // routes to the login screen with isFromApp set.
        assertOpens(LogInActivity.class, AppLauncher.nextStarted(splash));
        assertEquals("cafeluna", app.getBusinessPath());
        assertTrue(app.isFromApp());
    }

    @Test
    public void forcedUpdateAboveTheAppsVersionStopsTheStart() throws Exception {
        // Remote config requires at least version 21.0.0, so the start chain stops on
        // MaintenanceActivity, which stays open.
        StandIn.setRemoteConfig("forced_update", true);
        StandIn.setRemoteConfig("forced_update_android_minimum_version", "21.0.0");
        Activity reached = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(com.milelor.athmovil.android.view.activities.MaintenanceActivity.class, reached.getClass());
        assertFalse(reached.isFinishing());
    }
}
