/*
 * Checks the home screen after sign-in under Robolectric: the cards shown, the buttons and the
 * screens they start, and the chain of sheets, popups and tutorial shown after login. It also
 * covers remote-config effects, shortcuts, the widget, deep links, logout, resume reloads and the
 * theme change. home() signs the test user in, builds the dashboard through a kept controller and
 * completes the passcode setup it asks for, so tests can pause, resume or rebuild it. Server data
 * is changed before sign-in through StandIn.change via addTo and changeUser. Dialogs, popups and
 * fragments are found by scanning Robolectric's records of shown dialogs, window roots and the
 * fragment manager.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity;
import com.milelor.athmovil.android.view.activities.PassCodeSetUpActivity;
import com.milelor.athmovil.android.view.activities.PurchaseActivity;
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS;
import com.milelor.athmovil.android.view.activities.WalletActivity;
import com.milelor.athmovil.android.view.fragments.TutorialBottomSheetFragment;
import com.milelor.athmovil.android.view.widgets.TransactionalWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone's screen (Robolectric's default one is too small to lay the home screen out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardTest extends AppTest {

    /**
     * The application-wide AppManager, read for the state the dashboard sets.
     */
    private final AppManager app = AppManager.getApplicationInstance();
    /**
     * Set by home() and shortcutLandsOnItsFlow; tests pause, resume or rebuild the home screen
     * through it.
     */
    private ActivityController<DashboardNavigationActivity> controller;

    /**
     * Signs maria in from the launcher and sets up her passcode, as a first sign-in asks: the home
     * screen, its post-login chain going on.
     */
    private DashboardNavigationActivity home() throws Exception {
        // Up to five hops from the launcher should end on the login screen.
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        // The dashboard's intent is only recorded, so it is built here with a controller the tests
        // keep.
        Intent next = AppLauncher.nextStarted(login);
        assertOpens(DashboardNavigationActivity.class, next);
        controller = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup();
        DashboardNavigationActivity dashboard = controller.get();
        // On this first sign-in the dashboard starts the passcode setup.
        Intent passcode = AppLauncher.nextStarted(dashboard);
        assertOpens(PassCodeSetUpActivity.class, passcode);
        Activity setUp = AppLauncher.start(passcode);
        // The same four keys are pressed in two rounds.
        for (int round = 0; round < 2; round++) {
            for (int id : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7}) {
                setUp.findViewById(id).performClick();
            }
        }
        // Hands the setup's result code back to the dashboard as if the setup had returned, so its
        // post-login chain goes on.
        shadowOf(dashboard).receiveResult(passcode, shadowOf(setUp).getResultCode(), null);
        return dashboard;
    }

    /**
     * Compares the started screen by full class name.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * For screens the test doesn't import: the name is relative to the app's package, e.g.
     * "view.activities.QrCodeActivity".
     */
    private static void assertOpens(String screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals("com.milelor.athmovil.android." + screen, started.getComponent().getClassName());
    }

    /**
     * Linear search of the data's users array by username; throws AssertionError naming a username
     * that isn't there.
     */
    private static JsonObject user(JsonObject data, String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (username.equals(user.getAsJsonObject().get("username").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError(username);
    }

    /**
     * Appends the parsed JSON to a top-level array of the server data; Gson's parseString is
     * lenient, so unquoted keys and single quotes parse.
     */
    private static void addTo(String list, String json) {
        StandIn.change(data -> data.getAsJsonArray(list).add(JsonParser.parseString(json)));
    }

    /**
     * Runs the change on the user's record inside StandIn.change; tests also use it just to read
     * the record.
     */
    private static void changeUser(String username, Consumer<JsonObject> change) {
        StandIn.change(data -> change.accept(user(data, username)));
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A subtree that isn't VISIBLE adds nothing, so hidden children of a visible parent are
        // left out too.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Both checks run because a view can be a TextView, a ViewGroup or neither.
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

    /** The dialogs shown so far that hold a view with this id. */
    private static List<Dialog> dialogsWith(int id) {
        List<Dialog> out = new ArrayList<>();
        // Robolectric's list holds every dialog shown during the test, dismissed ones included, so
        // this counts dialogs ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                out.add(dialog);
            }
        }
        return out;
    }

    /** The dialog shown with this text, if any. */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Unlike dialogsWith, only dialogs still showing count; the text must match a shown
            // TextView exactly.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The first tutorial sheet among the activity's fragments, or null when none was added.
     */
    private static TutorialBottomSheetFragment tutorial(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TutorialBottomSheetFragment) {
                return (TutorialBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    /** A window the app added besides its activities' (a popup), holding a view with this id. */
    private static View windowWith(int id) {
        // Every root view the app added is searched, which reaches popup windows that aren't part
        // of an activity or dialog.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the home grid's transfer type with this title. */
    private static void clickTransferType(Activity dashboard, String title) throws InterruptedException {
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
        // The grid binds only what fits, so each position is scrolled to and the main thread idled
        // before its holder is looked up.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            AppLauncher.idle();
            // Null when the position still isn't laid out; that position is skipped.
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder != null && texts(holder.itemView).contains(title)) {
                holder.itemView.performClick();
                return;
            }
        }
        // Reached only when no bound item showed that title.
        throw new AssertionError("no transfer type " + title);
    }

    /**
     * Two cards in the pager; the second's balance shows after moving to it, and the empty-state
     * layout stays gone.
     */
    @Test
    public void homeShowsTheUsersCardsWithTheirBalances() throws Exception {
        Activity dashboard = home();
        ViewPager2 cards = dashboard.findViewById(R.id.vpDashboardCards);
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("Everyday Checking")));
        assertTrue(texts(cards).contains("$1,250.75"));
        assertEquals(2, cards.getAdapter().getItemCount());
        // false jumps without the scroll animation.
        cards.setCurrentItem(1, false);
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("$310.20")));
        assertEquals(View.GONE, dashboard.findViewById(R.id.iDashboardEmptyViewLayout).getVisibility());
    }

    @Test
    public void hiddenBalancesLeaveOnlyTheCards() throws Exception {
        // Set before sign-in so the home screen starts with balances hidden.
        AthMovilUtils.setPrefsBoolean("HideBalancesCardKey", true, app);
        Activity dashboard = home();
        View cards = dashboard.findViewById(R.id.vpDashboardCards);
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("Everyday Checking")));
        assertFalse(texts(cards).contains("$1,250.75"));
    }

    @Test
    public void pushNotificationsCardSubscribesTheDevice() throws Exception {
        Activity dashboard = home();
        View card = dashboard.findViewById(R.id.cvPushNotificationsCard);
        // The push card shows only after the dashboard has loaded; turning it on hides it.
        assertTrue(AppLauncher.waitFor(() -> card.getVisibility() == View.VISIBLE));
        dashboard.findViewById(R.id.btnPushNotificationsCardTurnOn).performClick();
        assertTrue(AppLauncher.waitFor(() -> card.getVisibility() == View.GONE));
        assertTrue(app.getUsePushNotifications());
        // A one-element array lets the lambda pass its result out.
        boolean[] subscribed = new boolean[1];
        // changeUser is used only to read: the user's record has a pushToken once the device is
        // subscribed.
        changeUser("maria", maria -> subscribed[0] = maria.has("pushToken"));
        assertTrue(subscribed[0]);
    }

    @Test
    public void homeButtonsStartTheirFlows() throws Exception {
        // Request money and the tap-to-pay flag are turned on before sign-in so the grid shows
        // those items.
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        StandIn.setRemoteConfig("active_visa_plus", true);
        Activity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> texts(dashboard.findViewById(R.id.rvTransferTypeGrid))
                .contains(app.getString(R.string.TO_USER_TITLE))));
        AppLauncher.idle();
        // The empty loop drains every intent started so far, so each check below sees only the
        // screen its click started.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the chain opened before (none expected) is not what the buttons open.
        }
        clickTransferType(dashboard, app.getString(R.string.TO_USER_TITLE));
        assertOpens("view.activities.SendMoneyActivityMS", shadowOf(dashboard).getNextStartedActivity());
        clickTransferType(dashboard, app.getString(R.string.TO_CARD_TITLE));
        assertOpens("view.activities.BetweenCardsActivityMS", shadowOf(dashboard).getNextStartedActivity());
        clickTransferType(dashboard, app.getString(R.string.TO_BUSINESS_TITLE));
        assertOpens("view.activities.PayBusinessActivityMS", shadowOf(dashboard).getNextStartedActivity());
        clickTransferType(dashboard, app.getString(R.string.TO_CHARITY_TITLE));
        assertOpens("view.activities.DonateActivityMS", shadowOf(dashboard).getNextStartedActivity());
        clickTransferType(dashboard, app.getString(R.string.REQUEST_MONEY_TITLE));
        assertOpens(RequestMoneyActivityMS.class, shadowOf(dashboard).getNextStartedActivity());
        // Visa Plus opens once the server finds the user may use it.
        clickTransferType(dashboard, app.getString(R.string.tap_to_pay_card_title));
        // This click waits on a server check before the screen starts, so AppLauncher.nextStarted
        // is used here instead of reading the started intent at once.
        assertOpens("view.activities.VisaPlusActivity", AppLauncher.nextStarted(dashboard));
        // The server's check is kept on the app as its initial validation data.
        assertTrue(app.getVisaPlusInitialValidationData().getValidOON());
        dashboard.findViewById(R.id.fab_open_qr_scanner).performClick();
        assertOpens("view.activities.QrCodeActivity", shadowOf(dashboard).getNextStartedActivity());
        dashboard.findViewById(R.id.ibConfigIcon).performClick();
        assertOpens("view.activities.SettingsActivity", shadowOf(dashboard).getNextStartedActivity());
        dashboard.findViewById(R.id.iNotificationsBannerLayout).performClick();
        assertOpens(NotificationCenterActivity.class, shadowOf(dashboard).getNextStartedActivity());
        dashboard.findViewById(R.id.btnViewAllCard).performClick();
        assertOpens(WalletActivity.class, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void moneyRequestsShowTheNotificationsBanner() throws Exception {
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        // A pending request to this user, added before sign-in so the dashboard finds it.
        addTo("moneyRequests", "{requestId: 'r-1', from: 'carlos', to: 'maria', amount: 12.5,"
                + " message: 'Lunch', status: 'PENDING', requestDate: '1764590400000'}");
        Activity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> dashboard.findViewById(R.id.iNotificationsBannerLayout).getVisibility() == View.VISIBLE));
        // The notification carries the sender's display name, not the username in the request.
        assertEquals("Carlos Ortiz", app.getNotificationsList().getValue().get(0).getName());
    }

    @Test
    public void birthdayAnimationPlaysThenTheChainGoesOn() throws Exception {
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        // A birthday of today, thirty years back, so today is the birthday.
        changeUser("maria", maria -> maria.addProperty("birthday", LocalDate.now().minusYears(30).toString()));
        DashboardNavigationActivity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> windowWith(R.id.lav_happy_birthday) != null));
        // Robolectric leaves a popup's window hidden, where the system shows it: show it.
        windowWith(R.id.lav_happy_birthday).getViewRootImpl().dispatchAppVisibility(true);
        // The popup goes away once the animation ends, and the chain then reaches the tutorial.
        assertTrue(AppLauncher.waitFor(() -> windowWith(R.id.lav_happy_birthday) == null));
        assertTrue(AppLauncher.waitFor(() -> tutorial(dashboard) != null));
    }

    @Test
    public void noBirthdayNoAnimation() throws Exception {
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        // Yesterday's date: no birthday today, so the chain goes straight to the tutorial.
        changeUser("maria", maria -> maria.addProperty("birthday", LocalDate.now().minusDays(1).toString()));
        DashboardNavigationActivity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> tutorial(dashboard) != null));
        assertNull(windowWith(R.id.lav_happy_birthday));
    }

    @Test
    public void pendingDisbursementShowsItsCodeOnce() throws Exception {
        // A pending disbursement owned by this user, whose pinCode the sheet should show.
        addTo("disbursements", "{owner: 'maria', disbursementId: 'd-77', disbursementStatus: 'PENDING',"
                + " businessPath: 'cafeluna', creationDate: '2026-12-01 10:00:00', pinCode: '4821',"
                + " amount: 25.0, message: 'Refund'}");
        DashboardNavigationActivity dashboard = home();
        // dialogsWith also finds the sheet after it closes, as the count at the end relies on.
        assertTrue(AppLauncher.waitFor(() -> !dialogsWith(R.id.tv_payment_code).isEmpty()));
        Dialog sheet = dialogsWith(R.id.tv_payment_code).get(0);
        assertEquals("4821", ((TextView) sheet.findViewById(R.id.tv_payment_code)).getText().toString());
        sheet.findViewById(R.id.btn_transaction_details).performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(NotificationCenterActivity.class, details);
        // The notification center is told which notification to open; its extra carries the
        // disbursement's id.
        assertTrue(details.getStringExtra("selectedNotification").contains("d-77"));
        // A push about the same disbursement shows no sheet again: the chain goes on instead.
        app.getShowDisbursementBottomSheet().setValue(new AthMovilApplication.DisbursementOptions(true, false));
        assertTrue(AppLauncher.waitFor(() -> tutorial(dashboard) != null));
        // Still one: getShownDialogs counts every dialog shown, so a second sheet would make two.
        assertEquals(1, dialogsWith(R.id.tv_payment_code).size());
    }

    @Test
    public void pendingPurchaseOpensThePurchase() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        // Set on the login screen before sign-in, as if a purchase were waiting.
        app.setHasPendingPurchase(true);
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        // A stored pin for this username means no passcode setup, so one hop reaches the
        // dashboard.
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        assertTrue(app.getHasPendingPurchase());
        assertOpens(PurchaseActivity.class, AppLauncher.nextStarted(dashboard));
        // The transfer type is set to a purchase for the purchase screen.
        assertEquals(AthMovilConstants.SendMoneyType.PURCHASE, app.getTransferType());
    }

    @Test
    public void cardAddedNoticeLeadsToTheWallet() throws Exception {
        // A login notification of type cardAdded on the user's record makes the dashboard show the
        // notice sheet.
        changeUser("maria", maria -> maria.add("loginNotification", JsonParser.parseString("{type: 'cardAdded'}")));
        DashboardNavigationActivity dashboard = home();
        assertTrue(AppLauncher.waitFor(() -> !dialogsWith(R.id.tv_login_notification_title).isEmpty()));
        Dialog sheet = dialogsWith(R.id.tv_login_notification_title).get(0);
        assertEquals(app.getString(R.string.only_moving_your_card_title),
                ((TextView) sheet.findViewById(R.id.tv_login_notification_title)).getText().toString());
        sheet.findViewById(R.id.bnt_login_notifications_action).performClick();
        Intent wallet = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(WalletActivity.class, wallet);
        // The extra defaults to true here, so false shows the app set it.
        assertFalse(wallet.getBooleanExtra("show_add_options_key", true));
        // Leaving for the wallet ends the chain before the tutorial.
        assertNull(tutorial(dashboard));
    }

    @Test
    public void cardLimitNoticeHasNoAction() throws Exception {
        // A limitReached notice with an amount of 5.
        changeUser("maria", maria -> maria.add("loginNotification", JsonParser.parseString("{type: 'limitReached', amount: 5}")));
        home();
        assertTrue(AppLauncher.waitFor(() -> !dialogsWith(R.id.tv_login_notification_title).isEmpty()));
        Dialog sheet = dialogsWith(R.id.tv_login_notification_title).get(0);
        assertEquals(app.getString(R.string.cards_limit_title),
                ((TextView) sheet.findViewById(R.id.tv_login_notification_title)).getText().toString());
        // The action button is kept INVISIBLE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.bnt_login_notifications_action).getVisibility());
    }

    @Test
    public void tutorialShowsTheFirestorePagesOnce() throws Exception {
        DashboardNavigationActivity dashboard = home();
        // The fragment is added before its dialog exists, so both are awaited.
        assertTrue(AppLauncher.waitFor(() -> tutorial(dashboard) != null && tutorial(dashboard).getDialog() != null));
        Dialog sheet = tutorial(dashboard).getDialog();
        assertTrue(AppLauncher.waitFor(() -> texts(sheet.getWindow().getDecorView()).contains("Scan to pay")));
        sheet.findViewById(R.id.ib_bottom_sheet_close).performClick();
        // Closing stores the shown tutorial's id (1.0), which is what keeps it from showing again;
        // delta 0 means exact.
        assertEquals(1.0f, AthMovilUtils.getPrefsFloat("dashboardLastTutorialId", app), 0f);
    }

    @Test
    public void seenTutorialIsNotShownAgain() throws Exception {
        // The id stored as if the tutorial with id 1.0 were seen.
        AthMovilUtils.setPrefsFloat("dashboardLastTutorialId", 1.0f, app);
        DashboardNavigationActivity dashboard = home();
        // A condition that never holds lets waitFor run its whole wait, so a tutorial coming late
        // would be there to find.
        AppLauncher.waitFor(() -> false);
        assertNull(tutorial(dashboard));
    }

    /**
     * Four flags set on the server before sign-in; the fetch after login stores them.
     */
    @Test
    public void remoteConfigFetchSetsTheFlagsShortcutAndMigration() throws Exception {
        StandIn.setRemoteConfig("claims_enabled", true);
        StandIn.setRemoteConfig("active_edit_cards_ms", true);
        StandIn.setRemoteConfig("pay_at_pump_active", true);
        StandIn.setRemoteConfig("athmms_activity", true);
        home();
        assertTrue(AppLauncher.waitFor(RemoteFlags.Companion::getClaimsEnabled));
        assertTrue(RemoteFlags.Companion.getEditCardsMs());
        assertTrue(AthMovilUtils.getPrefsBoolean("pay_at_pump_active", false));
        // The request-money pref is checked too, though the test sets only athmms_activity,
        // claims, card edits and pay-at-pump.
        assertTrue(AthMovilUtils.getPrefsBoolean("request_money_active", false));
        // The dashboard adds the p2c dynamic shortcut, first in the list.
        assertEquals("p2c", app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getId());
        boolean[] migrated = new boolean[1];
        // The server marks the user as migrated asynchronously, so its record is polled through
        // changeUser until the mark appears.
        assertTrue(AppLauncher.waitFor(() -> {
            changeUser("maria", maria -> migrated[0] = maria.has("activityMigrated"));
            return migrated[0];
        }));
        // The next start takes the stored values.
        RemoteFlags.Companion.initRemoteFlagsValues();
        // Initialising again from the stored values gives requestMoneyActive true.
        assertTrue(RemoteFlags.Companion.getRequestMoneyActive());
    }

    @Test
    public void signingInGetsTheWidgetsTheirToken() throws Exception {
        home();
        assertTrue(AppLauncher.waitFor(() -> !AthMovilUtils.getPrefsString("widgetToken", app).isEmpty()));
    }

    @Test
    public void firestorePropertiesReachTheApp() throws Exception {
        home();
        // The request-money URL is empty until the properties arrive, so it is awaited.
        assertTrue(AppLauncher.waitFor(() -> app.getRequestMoneyUrl() != null && !app.getRequestMoneyUrl().isEmpty()));
        // The URLs point at the StandIn server's /info pages.
        assertEquals(StandIn.url() + "/info/request-money", app.getRequestMoneyUrl());
        assertEquals(StandIn.url() + "/info/visa-plus-terms", app.getVisaPlusTermsUrl());
    }

    @Test
    public void shortcutLandsOnItsFlow() throws Exception {
        home();
        // The same launcher intent with the p2c shortcut extra.
        Intent shortcut = AppLauncher.launcherIntent().putExtra("shortcut_selected", "p2c");
        Intent reached = AppLauncher.nextStarted(AppLauncher.start(shortcut));
        assertOpens(DashboardNavigationActivity.class, reached);
        // The dashboard is rebuilt from the intent the shortcut reached, replacing the one home()
        // built.
        controller = Robolectric.buildActivity(DashboardNavigationActivity.class, reached).setup();
        Intent flow = AppLauncher.nextStarted(controller.get());
        assertOpens("view.activities.BetweenCardsActivityMS", flow);
        // Backed out of the flow, the home screen shows again and doesn't reopen it.
        controller.pause();
        Activity cards = AppLauncher.start(flow);
        ((androidx.activity.ComponentActivity) cards).getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the flow.
        assertTrue(cards.isFinishing());
        controller.resume();
        // Resumed after the flow, the dashboard starts nothing, so the shortcut isn't handled
        // twice.
        assertNull(AppLauncher.nextStarted(controller.get()));
    }

    @Test
    public void widgetQrButtonLandsOnTheScanner() throws Exception {
        home();
        // Robolectric creates the widget and inflates its layout so its QR button can be clicked.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TransactionalWidget.class, R.layout.widget_layout);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.buttonQR).performClick();
        // The widget's click starts the launcher through the application, with the qr shortcut
        // extra.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("qr", launch.getStringExtra("shortcut_selected"));
        // One hop reaches the dashboard, which then starts the scanner.
        Activity reached = AppLauncher.follow(launch, 1);
        assertEquals(DashboardNavigationActivity.class, reached.getClass());
        assertOpens("view.activities.QrCodeActivity", AppLauncher.nextStarted(reached));
    }

    @Test
    public void businessDeepLinkOpensItsPayment() throws Exception {
        home();
        Intent link = AppLauncher.launcherIntent()
                .setData(Uri.parse("athmovil://pay?" + AesCipher.encrypt("type=PATH&value=cafeluna")));
        Activity reached = AppLauncher.follow(link, 1);
        assertEquals(DashboardNavigationActivity.class, reached.getClass());
        Intent payment = AppLauncher.nextStarted(reached);
        assertOpens("view.activities.PayBusinessActivityMS", payment);
        // The payment screen gets the business as JSON in recipient_contact, filled from the
        // server's record.
        JsonObject business = JsonParser.parseString(payment.getStringExtra("recipient_contact")).getAsJsonObject();
        assertEquals("cafeluna", business.get("name").getAsString());
        assertEquals("Restaurants", business.get("industry").getAsString());
    }

    @Test
    public void unknownBusinessDeepLinkIsReported() throws Exception {
        home();
        Intent link = AppLauncher.launcherIntent()
                .setData(Uri.parse("athmovil://pay?" + AesCipher.encrypt("type=PATH&value=nosuchshop")));
        Activity reached = AppLauncher.follow(link, 1);
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.deep_link_business_unavailable_alert_message)) != null));
        // After the unknown business alert, no deep link data is kept.
        assertNull(app.getDeepLinkData());
        assertEquals(DashboardNavigationActivity.class, reached.getClass());
    }

    @Test
    public void userDeepLinkOpensSendMoneyToThatUser() throws Exception {
        home();
        // A USER link carries a customer id; the send-money screen gets it in the customerId
        // extra.
        Intent link = AppLauncher.launcherIntent()
                .setData(Uri.parse("athmovil://pay?" + AesCipher.encrypt("type=USER&value=1002")));
        Activity reached = AppLauncher.follow(link, 1);
        Intent send = AppLauncher.nextStarted(reached);
        assertOpens("view.activities.SendMoneyActivityMS", send);
        assertEquals("1002", send.getStringExtra("customerId"));
    }

    @Test
    public void backAsksToLogOutAndLogsOut() throws Exception {
        DashboardNavigationActivity dashboard = home();
        // Back on the home screen asks to log out instead of leaving.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        String question = app.getString(R.string.session_lock_message_lq);
        assertTrue(AppLauncher.waitFor(() -> shown(question) != null));
        ((androidx.appcompat.app.AlertDialog) shown(question)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Logging out starts the login screen, finishes the dashboard and clears the signed-in
        // user.
        assertOpens(LogInActivity.class, AppLauncher.nextStarted(dashboard));
        assertTrue(dashboard.isFinishing());
        assertNull(app.getUser());
    }

    @Test
    public void balancesReloadOnResumeWhenAsked() throws Exception {
        Activity dashboard = home();
        View cards = dashboard.findViewById(R.id.vpDashboardCards);
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("$1,250.75")));
        // The first card's balance changes on the server after the home screen showed it.
        StandIn.change(data -> data.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("balance", "1000.00"));
        controller.pause();
        // The flag is set while paused; resume reloads the balances because of it.
        app.setRefreshBalances(true);
        controller.resume();
        assertTrue(AppLauncher.waitFor(() -> texts(cards).contains("$1,000.00")));
        // The reload clears the flag, so a later resume doesn't reload again.
        assertFalse(app.isRefreshBalances());
    }

    @Test
    public void themeChangeRecreatesTheHome() throws Exception {
        Activity dashboard = home();
        AppLauncher.idle();
        controller.pause();
        // A new theme is stored while the home screen is paused.
        AthMovilUtils.setPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal(), app);
        controller.resume();
        AppLauncher.idle();
        assertTrue(app.getThemeHasChanged());
        // On resume the home screen sees the new theme and recreates itself, so the controller
        // holds a new instance.
        assertTrue(controller.get() != dashboard);
    }
}
