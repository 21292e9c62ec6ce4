package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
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
    private DashboardNavigationActivity dashboard;
    private Intent settingsIntent;

    /** The delete-account steps switch the app to a token of their own; the next test starts without it. */
    @After
    public void endDynamicToken() {
        TokenManager.INSTANCE.setUseDynamicToken(false);
        TokenManager.INSTANCE.setDynamicToken("");
    }

    /** Signs the user in from the launcher and reaches the home screen. */
    private DashboardNavigationActivity home(String username, String password) throws Exception {
        Activity login = logIn(username, password);
        Intent next = AppLauncher.nextStarted(login);
        assertOpens(DashboardNavigationActivity.class, next);
        dashboard = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup().get();
        return dashboard;
    }

    /** Signs in with username and password, the user's passcode already set up. */
    private Activity logIn(String username, String password) throws Exception {
        AthMovilUtils.setPrefsString("pinCode", "", app);
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", username, app);
        login.findViewById(R.id.btnLogIn).performClick();
        return login;
    }

    /** maria's settings, opened with the home screen's settings button. */
    private SettingsActivity settings() throws Exception {
        home("maria", "Maria#2024");
        dashboard.findViewById(R.id.ibConfigIcon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNotNull("settings not opened", started);
        settingsIntent = started.intent;
        assertOpens(SettingsActivity.class, settingsIntent);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        AppLauncher.idle();
        return settings;
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** The texts shown under a view. */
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

    /** The texts of every row of the hub. */
    private static List<String> rows(SettingsActivity settings) throws InterruptedException {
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
        if (shown != null && settings.getString(title).equals(String.valueOf(shown.getText()))) {
            row.performClick();
            return true;
        }
        return false;
    }

    /** The view of the sheet (dialog fragment) of this type the activity shows, once it is shown. */
    private static View sheet(FragmentActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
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

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The alert shown last, once there is one with this text. */
    private static androidx.appcompat.app.AlertDialog alert(String message) throws InterruptedException {
        assertTrue("no alert " + message, AppLauncher.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).contains(message);
        }));
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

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

    private static void changeUser(String username, Consumer<JsonObject> change) {
        StandIn.change(data -> {
            for (JsonElement user : data.getAsJsonArray("users")) {
                if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                    change.accept(user.getAsJsonObject());
                }
            }
        });
    }

    private static String str(JsonObject item, String key) {
        return item == null || !item.has(key) ? null : item.get(key).getAsString();
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last message the server sent (codes by SMS or e-mail). */
    private static String lastMessage() {
        JsonArray outbox = JsonParser.parseString(get(StandIn.url() + "/standin/outbox")).getAsJsonArray();
        return outbox.get(outbox.size() - 1).getAsJsonObject().get("text").getAsString();
    }

    /** The row of a list (RecyclerView or ListView) under root that shows a text holding this one. */
    private static View rowWith(View root, int list, String text) throws InterruptedException {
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
        alert(message).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /** The settings screen ended the session: it answers RESULT_CANCELED, and home logs out. */
    private void assertLoggedOutFrom(SettingsActivity settings) throws InterruptedException {
        assertTrue(AppLauncher.waitFor(settings::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        shadowOf(dashboard).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertOpens(LogInActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void hubShowsTheProfileAndKeepsThePreferences() throws Exception {
        SettingsActivity settings = settings();
        List<String> rows = rows(settings);
        assertTrue(rows.toString(), rows.contains("maria@example.com"));
        assertTrue(rows.contains("20.0.1 (325)"));
        assertTrue(rows.contains(settings.getString(R.string.logout_title)));
        clickRow(settings, R.string.settings_hide_balances_title);
        assertTrue(AthMovilUtils.getPrefsBoolean("HideBalancesCardKey", false));
        clickRow(settings, R.string.qr_configuration_turn_on_instant_payments);
        assertTrue(AthMovilUtils.getPrefsBoolean("instantQrPayments", false));
        // A new theme makes the screens again: the rows are clicked before that.
        clickRow(settings, R.string.theme_title);
        Dialog themes = ShadowDialog.getLatestDialog();
        themes.findViewById(R.id.btn_dark_container).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AthMovilUtils.getPrefsInt("theme_key", app));
        clickRow(settings, R.string.high_contrast_title);
        assertEquals(AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal(),
                AthMovilUtils.getPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.DEFAULT.ordinal()));
    }

    @Test
    public void portalPagesOpenInTheWebView() throws Exception {
        SettingsActivity settings = settings();
        int[][] pages = {{R.string.terms_and_conditions}, {R.string.privacy_policy}, {R.string.help}};
        String[] ids = {"TERMS_AND_CONDITIONS", "PRIVACY_POLICY", "HElP"};
        String[] titles = {"Terms and conditions", "Privacy policy", "Help"};
        for (int i = 0; i < pages.length; i++) {
            clickRow(settings, pages[i][0]);
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertOpens(WebViewActivity.class, page);
            assertEquals(ids[i], page.getStringExtra("web_view_id"));
            assertEquals(settings.getString(pages[i][0]), page.getStringExtra("web_view_title"));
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
        assertTrue(AppLauncher.waitFor(() -> user("maria").getAsJsonArray("linkedApps").isEmpty()));
        assertTrue(AppLauncher.waitFor(() -> !texts(apps).contains("Bank of the Island")));
    }
}
