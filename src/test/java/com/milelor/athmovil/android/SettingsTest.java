/*
 * Robolectric tests that drive the settings hub and the profile screens reached from it, checking
 * both what the screens show and the user record held in StandIn's data. A typical test signs
 * maria in through the launcher and login screen, builds the dashboard from the intent it started,
 * taps the settings button and builds SettingsActivity from the captured intent. It then clicks
 * hub rows, fills in sheets and answers alerts. The helpers find views by their shown text, read
 * and edit users through StandIn.change, and read the last message in the outbox. The fields
 * dashboard and settingsIntent are set by home and openSettings and read later by
 * assertLoggedOutFrom, so home must run before openSettings.
 */
package com.milelor.athmovil.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.SettingsActivity;
import com.milelor.athmovil.android.view.activities.BlockContactActivity;
import com.milelor.athmovil.android.view.activities.ChangeEmailActivity;
import com.milelor.athmovil.android.view.activities.ChangePhoneNumberActivity;
import com.milelor.athmovil.android.view.fragments.ChangeEmailVerificationFragment;
import com.milelor.athmovil.android.view.fragments.ChangePhoneVerificationCodeFragment;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.fragments.AuthorizedDevicesFragment;
import com.milelor.athmovil.android.view.fragments.BottomLinkedAppsFragment;
import com.milelor.athmovil.android.view.fragments.ConfirmPasswordFragment;
import com.milelor.athmovil.android.view.fragments.DeleteAccountQuestionsFragment;
import com.milelor.athmovil.android.view.fragments.DeleteAccountVerificationCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.model.TokenManager;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub and the profile screens, opened from the home screen's settings button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest extends AppTest {

    private final AppManager app = AppManager.getApplicationInstance();
    /**
     * Set by home; openSettings and assertLoggedOutFrom read it, so it is null in any test that
     * has not called home yet.
     */
    private DashboardNavigationActivity dashboard;
    /**
     * Kept from openSettings so assertLoggedOutFrom can deliver the settings screen's result to
     * the dashboard under the same intent it was started with.
     */
    private Intent settingsIntent;

    /** The delete-account steps switch the app to a token of their own; the next test starts without it. */
    @After
    public void endDynamicToken() {
        // Both the flag and the stored token are reset, so a later test neither runs in dynamic
        // mode nor carries over a token left by a delete-account test.
        TokenManager.INSTANCE.setUseDynamicToken(false);
        TokenManager.INSTANCE.setDynamicToken("");
    }

    /** Signs the user in from the launcher and reaches the home screen. */
    private DashboardNavigationActivity home(String username, String password) throws Exception {
        // The home screen's tutorial was seen before: these tests are about what follows.
        AthMovilUtils.setPrefsFloat("dashboardLastTutorialId", 1000f, app);
        // logIn returns the login screen after its button is clicked; nextStarted reads the screen
        // that click started, which must be the dashboard.
        Activity login = logIn(username, password);
        Intent next = AppLauncher.nextStarted(login);
        assertOpens(DashboardNavigationActivity.class, next);
        // setup takes the activity through create, start and resume; the result is also stored in
        // the field for openSettings and assertLoggedOutFrom.
        dashboard = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup().get();
        return dashboard;
    }

    /** Signs in with username and password, the user's passcode already set up. */
    private Activity logIn(String username, String password) throws Exception {
        // The passcode is emptied before the launcher chain runs, and the assertion below requires
        // that chain to end on LogInActivity.
        AthMovilUtils.setPrefsString("pinCode", "", app);
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // The passcode and its username are stored only after the launcher chain and just before
        // the click, so they are in place when the login is handled.
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", username, app);
        login.findViewById(R.id.btnLogIn).performClick();
        return login;
    }

    /** maria's settings, opened with the home screen's settings button. */
    private SettingsActivity settings() throws Exception {
        home("maria", "Maria#2024");
        return openSettings();
    }

    private SettingsActivity openSettings() throws Exception {
        // The settings button may not exist right after setup, so its presence is awaited first;
        // clicking earlier would fail on a null view.
        assertTrue(AppLauncher.waitFor(() -> dashboard.findViewById(R.id.ibConfigIcon) != null));
        dashboard.findViewById(R.id.ibConfigIcon).performClick();
        // The dashboard opens settings for a result. This call takes the pending start, so it can
        // be read only once per click.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNotNull("settings not opened", started);
        settingsIntent = started.intent;
        assertOpens(SettingsActivity.class, settingsIntent);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        AppLauncher.idle();
        return settings;
    }

    /**
     * The started intent names its screen only through its component, so the class names are
     * compared; a null intent fails with a message instead of a null-pointer error.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        // Walks the tree depth first, adding a view's own text before its children's. Any view
        // that is not VISIBLE drops out with its whole subtree; for example, a visible layout
        // holding TextView "A" and a GONE TextView "B" gives ["A"]. Buttons and EditTexts are
        // TextViews, so their texts count too.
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

    /** The texts of every row of the hub. */
    private static List<String> rows(SettingsActivity settings) throws InterruptedException {
        // A RecyclerView binds holders only for rows near the screen, so each position is scrolled
        // to and idled before its holder is read. Every position is expected to have a holder
        // after that.
        RecyclerView list = settings.findViewById(R.id.rv_settings_options_list);
        List<String> out = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    /** Clicks the hub's row with this title: one on screen right away, else scrolling to it. */
    private static void clickRow(SettingsActivity settings, int title) throws InterruptedException {
        // First tries the rows already attached, with no scrolling. Only when none matches does it
        // scroll through every adapter position, and it fails naming the resolved title if no row
        // carries it.
        RecyclerView list = settings.findViewById(R.id.rv_settings_options_list);
        for (int child = 0; child < list.getChildCount(); child++) {
            if (clickIfTitled(settings, list.getChildAt(child), title)) {
                return;
            }
        }
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && clickIfTitled(settings, holder.itemView, title)) {
                return;
            }
        }
        throw new AssertionError("no row " + settings.getString(title));
    }

    private static boolean clickIfTitled(SettingsActivity settings, View row, int title) {
        TextView shown = row.findViewById(R.id.tvItemTitle);
        // The row's tvItemTitle must equal the resolved string exactly; rows without that view,
        // such as headers, are passed over.
        if (shown != null && settings.getString(title).equals(String.valueOf(shown.getText()))) {
            row.performClick();
            return true;
        }
        return false;
    }

    /** The view of the sheet (dialog fragment) of this type the activity shows, once it is shown. */
    private static View sheet(FragmentActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        // A one-slot array lets the lambda hand its result out. Only fragments of the given type,
        // or its subclasses, whose dialog exists and is showing count; if several match, the last
        // one in the manager's list wins.
        View[] found = new View[1];
        assertTrue("no " + type.getSimpleName(), AppLauncher.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Dialog dialog = type.isInstance(fragment) ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static boolean showing(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view must be an EditText; any other type fails with a ClassCastException, and a missing
     * id fails with a null-pointer error.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The alert shown last, once there is one with this text. */
    private static androidx.appcompat.app.AlertDialog alert(String message) throws InterruptedException {
        // Only the most recent dialog is checked, so the awaited alert must be the last one
        // opened. The message has to equal one whole shown text, because contains here tests list
        // membership.
        assertTrue("no alert " + message, AppLauncher.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).contains(message);
        }));
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The match is deep-copied, so the returned object is a snapshot that later server changes
     * don't alter and that the test cannot alter in turn. The result is null when no user has that
     * username, which the delete-account test relies on; with duplicates, the last one wins.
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
     * Unlike user, this changes the stored objects in place, and applies the change to every user
     * with that username.
     */
    private static void changeUser(String username, Consumer<JsonObject> change) {
        StandIn.change(data -> {
            for (JsonElement user : data.getAsJsonArray("users")) {
                if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                    change.accept(user.getAsJsonObject());
                }
            }
        });
    }

    /**
     * Gives null rather than throwing when the object itself or the key is missing, so it can be
     * used inside wait conditions on a user that may not exist.
     */
    private static String str(JsonObject item, String key) {
        return item == null || !item.has(key) ? null : item.get(key).getAsString();
    }

    /**
     * Reads the whole response body as UTF-8. An IOException is rethrown as an AssertionError, so
     * the helper works inside lambdas and a failed fetch fails the test.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last message the server sent (codes by SMS or e-mail). */
    private static String lastMessage() {
        // The outbox is a JSON array and its last entry is taken. An empty outbox makes the index
        // -1, which throws. The text is typed as the code, so the message must consist of the code
        // alone.
        JsonArray outbox = JsonParser.parseString(get(StandIn.url() + "/standin/outbox")).getAsJsonArray();
        return outbox.get(outbox.size() - 1).getAsJsonObject().get("text").getAsString();
    }

    /** The row of a list (RecyclerView or ListView) under root that shows a text holding this one. */
    private static View rowWith(View root, int list, String text) throws InterruptedException {
        // Matches a substring of any text in a row and returns the first matching child. Only rows
        // already attached are searched, with no scrolling. A list that is not yet present keeps
        // the wait going instead of failing. ListView and RecyclerView both work because each is a
        // ViewGroup.
        View[] found = new View[1];
        assertTrue("no row with " + text, AppLauncher.waitFor(() -> {
            ViewGroup rows = root.findViewById(list);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                for (String shown : texts(rows.getChildAt(i))) {
                    if (shown.contains(text)) {
                        found[0] = rows.getChildAt(i);
                        return true;
                    }
                }
            }
            return false;
        }));
        return found[0];
    }

    /** Answers the alert showing this message with its positive button. */
    private static void confirm(String message) throws InterruptedException {
        // Clicking the positive button, then idling, lets whatever the confirmation starts run
        // before the caller checks the result.
        alert(message).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /** The settings screen ended the session: it answers RESULT_CANCELED, and home logs out. */
    private void assertLoggedOutFrom(SettingsActivity settings) throws InterruptedException {
        // The settings screen must be finishing with RESULT_CANCELED. Because the two activities
        // are built separately, that result is delivered to the dashboard by hand. The dashboard
        // must then start the login screen through the application and finish itself.
        assertTrue(AppLauncher.waitFor(settings::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        shadowOf(dashboard).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertOpens(LogInActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(dashboard.isFinishing());
    }

    /**
     * The fingerprint and secure-lock shadows are set before settings is opened, so the hub is
     * built with them in place. The test then reads every row and flips each preference, checking
     * the stored value after each click.
     */
    @Test
    public void hubShowsTheProfileAndKeepsThePreferences() throws Exception {
        // A phone with a fingerprint enrolled and a secure lock screen.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        SettingsActivity settings = settings();
        List<String> rows = rows(settings);
        // The full row list is the failure message, so a missing entry shows what was there
        // instead.
        assertTrue(rows.toString(), rows.contains("maria@example.com"));
        assertTrue(rows.contains("20.0.1 (325)"));
        assertTrue(rows.contains(settings.getString(R.string.logout_title)));
        clickRow(settings, R.string.biometrics_option);
        assertTrue(AthMovilUtils.getPrefsBoolean("use_fingerprint", false));
        clickRow(settings, R.string.settings_hide_balances_title);
        assertTrue(AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false));
        clickRow(settings, R.string.qr_configuration_turn_on_instant_payments);
        assertTrue(AthMovilUtils.getPrefsBoolean("instantQrPayments", false));
        clickRow(settings, R.string.theme_title);
        // The theme row opens a plain dialog; choosing light must both store MODE_NIGHT_NO under
        // theme_key and apply it as the default night mode.
        Dialog themes = ShadowDialog.getLatestDialog();
        themes.findViewById(R.id.btn_light_container).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AthMovilUtils.getPrefsInt("theme_key", app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The new contrast makes the screen again: nothing is clicked after it.
        clickRow(settings, R.string.high_contrast_title);
        assertEquals(AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal(),
                AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal()));
    }

    @Test
    public void portalPagesOpenInTheWebView() throws Exception {
        SettingsActivity settings = settings();
        // The three arrays are parallel by index: row title, expected web_view_id and the English
        // title that the fetched page must contain. The id strings are compared exactly as
        // written.
        int[][] pages = {{R.string.terms_and_conditions}, {R.string.privacy_policy}, {R.string.help}};
        String[] ids = {"TERMS_AND_CONDITIONS", "PRIVACY_POLICY", "HElP"};
        String[] titles = {"Terms and conditions", "Privacy policy", "Help"};
        for (int i = 0; i < pages.length; i++) {
            clickRow(settings, pages[i][0]);
            // Each row click starts the web view; getNextStartedActivity takes that start, so the
            // next loop pass sees only its own page.
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertOpens(WebViewActivity.class, page);
            assertEquals(ids[i], page.getStringExtra("web_view_id"));
            assertEquals(settings.getString(pages[i][0]), page.getStringExtra("web_view_title"));
            // The URL passed in the extra is fetched for real, and its body must contain the
            // page's title.
            assertTrue(get(page.getStringExtra("web_view_url")).contains(titles[i]));
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.logout_title);
        confirm(settings.getString(R.string.logout_message));
        assertLoggedOutFrom(settings);
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.change_password_title);
        View sheet = sheet(settings, com.milelor.athmovil.android.view.fragments.BottomChangePasswordFragment.class);
        type(sheet, R.id.etCurrentPassword, "Maria#2024");
        type(sheet, R.id.etNewPassword, "Nueva#2025");
        type(sheet, R.id.etConfirmNewPassword, "Nueva#2025");
        sheet.findViewById(R.id.fabPasswordNext).performClick();
        assertTrue(AppLauncher.waitFor(() -> "Nueva#2025".equals(AthMovilUtils.getPrefsString("password", app))));
        assertEquals("Nueva#2025", user("maria").get("password").getAsString());

        logIn("maria", "Maria#2024");
        alert(app.getString(R.string.error_invalid_credentials_message));
        assertOpens(DashboardNavigationActivity.class, AppLauncher.nextStarted(logIn("maria", "Nueva#2025")));
    }

    @Test
    public void newPasswordBreakingTheRulesIsRefusedBeforeAnyCall() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.change_password_title);
        View sheet = sheet(settings, com.milelor.athmovil.android.view.fragments.BottomChangePasswordFragment.class);
        type(sheet, R.id.etCurrentPassword, "Maria#2024");
        type(sheet, R.id.etNewPassword, "nueva2025");
        type(sheet, R.id.etConfirmNewPassword, "nueva2025");
        sheet.findViewById(R.id.fabPasswordNext).performClick();
        assertEquals(settings.getString(R.string.error_message_invalid_password_simple),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) sheet.findViewById(R.id.tilNewPassword)).getError()));
        assertEquals(View.GONE, sheet.findViewById(R.id.fabPasswordLoading).getVisibility());
        assertEquals("Maria#2024", user("maria").get("password").getAsString());
    }

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.delete_your_account_option);
        View password = sheet(settings, ConfirmPasswordFragment.class);
        type(password, R.id.et_current_password, "Maria#2024");
        password.findViewById(R.id.fab_password_next).performClick();
        View questions = sheet(settings, DeleteAccountQuestionsFragment.class);
        View answer = rowWith(questions, R.id.rv_questions, "I have another account");
        answer.performClick();
        questions.findViewById(R.id.fab_next).performClick();
        View code = sheet(settings, DeleteAccountVerificationCodeFragment.class);
        assertTrue(AppLauncher.waitFor(() -> "code".equals(str(user("maria"), "unregister"))));
        type(code, R.id.et_verification_code, lastMessage());
        code.findViewById(R.id.iv_verification_code_next).performClick();
        confirm(settings.getString(R.string.account_delete_message));
        assertLoggedOutFrom(settings);
        // After deletion the record is gone, so user returns null instead of a snapshot.
        assertEquals(null, user("maria"));

        logIn("maria", "Maria#2024");
        alert(app.getString(R.string.error_invalid_credentials_message));
    }

    @Test
    public void deauthorizedDeviceLeavesTheList() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.devices);
        View devices = sheet(settings, AuthorizedDevicesFragment.class);
        rowWith(devices, R.id.lv_authorized_devices, "Galaxy Tab S9").findViewById(R.id.btn_delete).performClick();
        confirm(settings.getString(R.string.deauthenticate_device_alert_message));
        assertTrue(AppLauncher.waitFor(() -> !texts(devices.findViewById(R.id.lv_authorized_devices)).contains("Galaxy Tab S9")));
        assertEquals("inactive", user("maria").getAsJsonArray("authorizedDevices").get(0).getAsJsonObject().get("status").getAsString());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void deauthorizingThisDeviceLogsOut() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.devices);
        View devices = sheet(settings, AuthorizedDevicesFragment.class);
        rowWith(devices, R.id.lv_authorized_devices, settings.getString(R.string.device_entity_current))
                .findViewById(R.id.btn_delete).performClick();
        confirm(settings.getString(R.string.deauthenticate_device_alert_message));
        assertTrue(AppLauncher.waitFor(() -> {
            // peekNextStartedActivity leaves the start queued, so polling it repeatedly does not
            // use it up.
            Intent started = shadowOf(app).peekNextStartedActivity();
            return started != null && LogInActivity.class.getName().equals(started.getComponent().getClassName());
        }));
        JsonArray known = user("maria").getAsJsonArray("authorizedDevices");
        assertEquals("inactive", known.get(known.size() - 1).getAsJsonObject().get("status").getAsString());
        assertEquals(app.customGetDeviceId(), known.get(known.size() - 1).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void linkedAppIsUnlinked() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.linked_apps);
        View apps = sheet(settings, BottomLinkedAppsFragment.class);
        rowWith(apps, R.id.apps_linked_list_view, "Bank of the Island").findViewById(R.id.button1).performClick();
        confirm(settings.getString(R.string.ATHM_Alert_delete_message));
        assertTrue(AppLauncher.waitFor(() -> !user("maria").getAsJsonArray("linkedApps").toString().contains("bank-app")));
        assertTrue(AppLauncher.waitFor(() -> !texts(apps).contains("Bank of the Island")));
    }

    /** The phone's contacts, as the contacts provider gives them: name and number pairs. */
    public static final class Contacts extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are named by the caller's projection, so the values land in whatever
            // three columns the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(new Object[]{row[0], row[1], null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void blockedContactIsUnblockedAndAContactBlocked() throws Exception {
        for (String flag : new String[]{"request_money_active", "block_contact_active"}) {
            AthMovilUtils.setPrefsBoolean(flag, true, app);
            StandIn.setRemoteConfig(flag, true);
        }
        Contacts.ROWS.clear();
        Contacts.ROWS.add(new String[]{"Ana Torres", "787-555-3456"});
        Contacts.ROWS.add(new String[]{"Carlos Ortiz", "(787) 555-2345"});
        ProviderInfo provider = new ProviderInfo();
        provider.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(provider);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        home("maria", "Maria#2024");
        // Waiting for the flag to be read means settings is opened only after the block-contact
        // feature is on.
        assertTrue(AppLauncher.waitFor(() -> RemoteFlags.Companion.getBlockContactActive()));
        SettingsActivity settings = openSettings();
        clickRow(settings, R.string.request_money_blocked_users);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertOpens(BlockContactActivity.class, started);
        BlockContactActivity blocked = Robolectric.buildActivity(BlockContactActivity.class, started).setup().get();
        View screen = blocked.getWindow().getDecorView();

        rowWith(screen, R.id.rvBlockedContacts, "Luis Vega").performClick();
        confirm(blocked.getString(R.string.confirmation_message_of_unlocking));
        assertTrue(AppLauncher.waitFor(() -> user("maria").getAsJsonArray("blockedContacts").isEmpty()));

        blocked.findViewById(R.id.btnBlockNewContact).performClick();
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_choose_contact) != null));
        View contacts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The phone's contacts are read in the background: the filter is typed once they show.
        assertTrue(AppLauncher.waitFor(() -> texts(contacts.findViewById(R.id.rv_choose_contact)).contains("Ana Torres")));
        ((SearchView) contacts.findViewById(R.id.sv_contacts_filter)).setQuery("carlos", false);
        // Typing "carlos" must hide Ana Torres, so the row clicked next is Carlos Ortiz, chosen
        // from the filtered list.
        assertTrue(AppLauncher.waitFor(() -> !texts(contacts.findViewById(R.id.rv_choose_contact)).contains("Ana Torres")));
        rowWith(contacts, R.id.rv_choose_contact, "Carlos Ortiz").performClick();
        confirm(blocked.getString(R.string.block_confirmation_message));
        assertTrue(AppLauncher.waitFor(() -> !user("maria").getAsJsonArray("blockedContacts").isEmpty()));
        JsonObject entry = user("maria").getAsJsonArray("blockedContacts").get(0).getAsJsonObject();
        // The contact's number "(787) 555-2345" must reach the server as digits only,
        // "7875552345", along with the full name.
        assertEquals("7875552345", entry.get("blockedPhoneNumber").getAsString());
        assertEquals("Carlos Ortiz", entry.get("blockedFullName").getAsString());
        rowWith(screen, R.id.rvBlockedContacts, "Carlos Ortiz");
    }

    @Test
    public void newEmailBecomesTheUsername() throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.email);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertOpens(ChangeEmailActivity.class, started);
        ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class, started).setup().get();
        type(change.getWindow().getDecorView(), R.id.etChangeEmail, "maria.rivera@example.com");
        change.findViewById(R.id.fabChangeEmailNext).performClick();
        changeUser("maria", maria -> maria.addProperty("twoFactor", true));
        View code = sheet(change, ChangeEmailVerificationFragment.class);
        type(code, R.id.et_verification_code, lastMessage());
        code.findViewById(R.id.iv_verification_code_next).performClick();
        // The server asks for a second code, sent to the phone: the sheet opens again for it.
        assertTrue(AppLauncher.waitFor(() -> !code.isAttachedToWindow()));
        View phoneCode = sheet(change, ChangeEmailVerificationFragment.class);
        type(phoneCode, R.id.et_verification_code, lastMessage());
        phoneCode.findViewById(R.id.iv_verification_code_next).performClick();
        assertTrue(AppLauncher.waitFor(change::isFinishing));
        assertEquals("maria.rivera@example.com", user("maria").get("email").getAsString());
        assertEquals("maria.rivera@example.com", AthMovilUtils.getPrefsString("username", app));

        changeUser("maria", maria -> maria.addProperty("twoFactor", false));
        assertOpens(DashboardNavigationActivity.class,
                AppLauncher.nextStarted(logIn("maria.rivera@example.com", "Maria#2024")));
    }

    /** maria's change of phone number, its first code sent. */
    private ChangePhoneNumberActivity changePhone(String phone) throws Exception {
        SettingsActivity settings = settings();
        clickRow(settings, R.string.phone_number_header);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertOpens(ChangePhoneNumberActivity.class, started);
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class, started).setup().get();
        type(change.getWindow().getDecorView(), R.id.etPhoneNumber, phone);
        change.findViewById(R.id.fabChangePhoneNumberNext).performClick();
        return change;
    }

    @Test
    public void newPhoneNumberTakesTheCodeAndTheEmailedSecondCode() throws Exception {
        ChangePhoneNumberActivity change = changePhone("7875559876");
        changeUser("maria", maria -> maria.addProperty("twoFactor", true));
        View code = sheet(change, ChangePhoneVerificationCodeFragment.class);
        code.findViewById(R.id.btn_resend_verification_code).performClick();
        String sms = lastMessage();
        assertTrue(AppLauncher.waitFor(() -> !sms.equals(lastMessage())));
        type(code, R.id.et_verification_code, lastMessage());
        code.findViewById(R.id.iv_verification_code_next).performClick();
        // The server asks for a second code, sent by e-mail: the sheet opens again for it.
        assertTrue(AppLauncher.waitFor(() -> user("maria").getAsJsonObject("change").has("secondCode")));
        assertTrue(AppLauncher.waitFor(() -> !code.isAttachedToWindow()));
        View emailCode = sheet(change, ChangePhoneVerificationCodeFragment.class);
        type(emailCode, R.id.et_verification_code, lastMessage());
        emailCode.findViewById(R.id.iv_verification_code_next).performClick();
        assertTrue(AppLauncher.waitFor(change::isFinishing));
        assertEquals("7875559876", user("maria").get("phone").getAsString());
        // The app's stored phone is compared with non-digits stripped, so spaces, dashes or
        // brackets in its format do not matter.
        assertEquals("7875559876", app.getUser().getCustomerPhone().replaceAll("\\D", ""));
    }

    @Test
    public void wrongVerificationCodeIsRefused() throws Exception {
        ChangePhoneNumberActivity change = changePhone("7875559876");
        View code = sheet(change, ChangePhoneVerificationCodeFragment.class);
        String sent = lastMessage();
        type(code, R.id.et_verification_code, sent.equals("123456") ? "654321" : "123456");
        code.findViewById(R.id.iv_verification_code_next).performClick();
        alert(change.getString(R.string.code_error_message));
        assertEquals("7875551234", user("maria").get("phone").getAsString());
        assertFalse(change.isFinishing());
    }

    /**
     * The device's push token, as the messaging library keeps it once it has one (no token can be
     * had here from the messaging servers).
     */
    private void deviceHasPushToken(String token) throws Exception {
        // The library is set up once per process, on the first test's app: its store lives there.
        java.lang.reflect.Method library = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredMethod("getApplicationContext");
        // getApplicationContext is not public, so it is reached through reflection to find the
        // context whose preferences the library reads.
        library.setAccessible(true);
        android.content.Context context = (android.content.Context) library.invoke(com.google.firebase.messaging.FirebaseMessaging.getInstance());
        java.lang.reflect.Method clear = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clear.setAccessible(true);
        // clearStoreForTest is static, so it is invoked with no instance; it runs before the new
        // entry is written.
        clear.invoke(null);
        JsonObject stored = new JsonObject();
        stored.addProperty("token", token);
        // The token is stored with the running app's versionCode and the current time, next to the
        // token itself.
        stored.addProperty("appVersion", String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        stored.addProperty("timestamp", System.currentTimeMillis());
        // The entry is written under a key built from the sender id resource. commit writes it
        // before the method returns, so it exists before settings is opened.
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", stored.toString()).commit();
    }

    @Test
    public void pushNotificationsAndTheirLanguage() throws Exception {
        deviceHasPushToken("fcm-device-1");
        SettingsActivity settings = settings();
        assertTrue(rows(settings).contains(settings.getString(R.string.notifications_language_spanish)));
        clickRow(settings, R.string.push_notifications_option);
        assertTrue(AppLauncher.waitFor(() -> "fcm-device-1".equals(str(user("maria"), "pushToken"))));
        assertTrue(AppLauncher.waitFor(app::getUsePushNotifications));
        clickRow(settings, R.string.push_notifications_option);
        assertTrue(AppLauncher.waitFor(() -> !user("maria").has("pushToken")));
        assertTrue(AppLauncher.waitFor(() -> !app.getUsePushNotifications()));

        clickRow(settings, R.string.notifications_language_option);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEnglishLanguageContainer).performClick();
        assertTrue(AppLauncher.waitFor(() -> "en".equals(str(user("maria"), "language"))));
        assertTrue(rows(settings).contains(settings.getString(R.string.notifications_language_english)));
    }
}
