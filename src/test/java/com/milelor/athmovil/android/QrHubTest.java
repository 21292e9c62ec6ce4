/*
 * Signs the test user in from the launcher against the StandIn server and drives the QR hub,
 * scanned codes, mobile top-up, payname sends, pay at the pump, parking and EV charging from the
 * home screen. home() waits until the cards and the transfer grid are loaded, and openTransferType
 * and opened pick out the next screen that was started. scan and scanInFlow hand a code to a
 * scanner's observer as a read would; typeAmount, tapRow and texts work the UI by its visible
 * text. After each flow the tests read the server's JSON through StandIn.change, checking card
 * balances and transaction history by type. Some tests change that JSON first to set up their
 * case.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.provider.ContactsContract;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.CameraHelperActivity;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR hub (scan / my QR), pay at the pump, parking and EV charging, sending to a payname and
 * mobile top-up, each from the home screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QrHubTest extends AppTest {

    /**
     * The application singleton, read for cards, pay-at-pump URLs and feature flags.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /** Signs maria in from the launcher: the home screen once it shows her cards. */
    private Activity home() throws Exception {
        // Follows the launcher to the login screen and then the sign-in to the dashboard, failing
        // if either lands elsewhere.
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        // The home screen is set up once the cards' logos are in: its transfer types show then.
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList() != null && !app.getCardsList().isEmpty()
                && !texts(dashboard.findViewById(R.id.rvTransferTypeGrid)).isEmpty()));
        return dashboard;
    }

    /** The next screen of the given kind the activity opens (others it opened before are passed over). */
    private static Intent opened(Activity activity, String screen) throws InterruptedException {
        // Keeps taking started intents until AppLauncher.nextStarted gives null. Intents that
        // don't match are dropped, so a later call can't see them. Returns the first intent whose
        // class name ends with the screen name, or null.
        for (Intent next = AppLauncher.nextStarted(activity); next != null; next = AppLauncher.nextStarted(activity)) {
            if (next.getComponent().getClassName().endsWith(screen)) {
                return next;
            }
        }
        return null;
    }

    private Intent qrHub() throws Exception {
        Activity dashboard = home();
        // The floating scanner button must open QrCodeActivity, possibly after other starts, which
        // opened skips.
        dashboard.findViewById(R.id.fab_open_qr_scanner).performClick();
        Intent hub = opened(dashboard, "QrCodeActivity");
        assertNotNull("the QR hub didn't open", hub);
        return hub;
    }

    /** The arguments of the alert the activity shows last, or null. */
    private static Bundle alert(FragmentActivity activity) {
        // Keeps the arguments of the last AlertDialogFragment in fragment manager order that is
        // still added. Returns null when no alert is showing.
        Bundle shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogFragment && fragment.isAdded()) {
                shown = fragment.getArguments();
            }
        }
        return shown;
    }

    /** What the camera and ML Kit hand on when a code is read. */
    private static Intent scan(Intent hub, String text) throws Exception {
        // Starts a fresh scanner from the hub intent on each call, so one hub intent can be
        // scanned many times.
        QrCodeActivity scanner = (QrCodeActivity) AppLauncher.start(hub);
        AppLauncher.idle();
        ((CameraHelperActivity) scanner).getScanningObserver().postValue(text);
        // The text was posted to the scanning observer as a read code. Returns the intent the
        // scanner started next, or null if it started nothing.
        return AppLauncher.nextStarted(scanner);
    }

    /**
     * Linear search of the named array for the first object whose key, read as a string, equals
     * value. Returns null when nothing matches; an object that lacks the key throws.
     */
    private static JsonObject find(JsonObject data, String list, String key, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static BigDecimal balance(int cardId) {
        // A one-element array lets the lambda passed to StandIn.change hand the value out. A card
        // id that isn't there makes find return null and the call throw.
        BigDecimal[] out = new BigDecimal[1];
        StandIn.change(data -> out[0] = find(data, "cards", "cardId", String.valueOf(cardId)).get("balance").getAsBigDecimal());
        return out[0];
    }

    private static List<JsonObject> history(String type) {
        // Keeps the server's transaction order, so get(0) is the first entry of that type.
        List<JsonObject> out = new ArrayList<>();
        StandIn.change(data -> {
            for (JsonElement entry : data.getAsJsonArray("transactions")) {
                if (type.equals(entry.getAsJsonObject().get("type").getAsString())) {
                    out.add(entry.getAsJsonObject());
                }
            }
        });
        return out;
    }

    @Test
    public void myQrShowsTheServersCodeAndTheDisclaimerOnce() throws Exception {
        QrCodeActivity hub = (QrCodeActivity) AppLauncher.start(qrHub());
        ViewPager2 pager = hub.findViewById(R.id.vp_qr_code_selector);
        // Switches to page 1, the my-QR tab, without animation.
        pager.setCurrentItem(1, false);
        AppLauncher.idle();
        // The disclaimer is an AlertDialogFragment with this title. The preference then reads
        // false, so the disclaimer isn't shown again.
        assertEquals(hub.getString(R.string.qr_code_dialog_info_title), alert(hub).getString("title"));
        assertFalse(AthMovilUtils.getPrefsBoolean("showMyQrDisclaimer", true));
        // The code image loads later. The wait ends once it is a bitmap, and that bitmap's width
        // must be 200 pixels.
        assertTrue(AppLauncher.waitFor(() -> {
            ImageView code = hub.findViewById(R.id.ivQrCode);
            return code != null && code.getDrawable() instanceof BitmapDrawable;
        }));
        ImageView code = hub.findViewById(R.id.ivQrCode);
        assertEquals(200, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        // The action button of this tab shares the code.
        assertEquals(hub.getString(R.string.action_share), hub.findViewById(R.id.ib_qr_action).getContentDescription());
    }

    @Test
    public void scannedCodesOpenTheFlowsTheyName() throws Exception {
        Intent hub = qrHub();
        // A bare phone number opens the send flow, with the number passed as customerId.
        Intent person = scan(hub, "7875552345");
        assertTrue(person.getComponent().getClassName().endsWith("SendMoneyActivityMS"));
        assertEquals("7875552345", person.getStringExtra("customerId"));

        // An encrypted query of type PATH names a business. The pay flow receives the recipient
        // and the pay-by-QR flag.
        Intent business = scan(hub, "https://pay.example/qr?" + AesCipher.encrypt("type=PATH&value=cafeluna"));
        assertTrue(business.getComponent().getClassName().endsWith("PayBusinessActivityMS"));
        assertTrue(business.getStringExtra("recipient_contact").contains("cafeluna"));
        assertTrue(business.getBooleanExtra("isPayQR", false));

        // Type POS opens check-in. The checkingData bundle carries the terminal id from the code
        // and customerId "1001".
        Intent pos = scan(hub, "https://pay.example/qr?" + AesCipher.encrypt("type=POS&value=T-778"));
        assertTrue(pos.getComponent().getClassName().endsWith("CheckInActivity"));
        assertEquals("T-778", pos.getBundleExtra("checkingData").getString("terminalId"));
        assertEquals("1001", pos.getBundleExtra("checkingData").getString("customerId"));

        // Pump URLs are a list the app loads, so the test waits until it is non-empty. The scanned
        // URL is the first allowed prefix plus a station path.
        assertTrue(AppLauncher.waitFor(() -> !AppManager.getApplicationInstance().getPayAtPumpValidUrlsList().isEmpty()));
        String pumpUrl = app.getPayAtPumpValidUrlsList().get(0) + "station-9/4";
        Intent pump = scan(hub, pumpUrl);
        assertTrue(pump.getComponent().getClassName().endsWith("PayAtPumpActivity"));
        assertEquals(pumpUrl, pump.getStringExtra("scannedUrl"));

        // An IoT URL opens IoTActivity and passes the URL on unchanged.
        Intent parking = scan(hub, "https://iot.example/parking/lot-1");
        assertTrue(parking.getComponent().getClassName().endsWith("IoTActivity"));
        assertEquals("https://iot.example/parking/lot-1", parking.getStringExtra("scannedUrl"));

        // The same number with comesFrom set to REQUEST_MONEY's ordinal opens the request flow
        // instead.
        Intent request = scan(new Intent(hub).putExtra("comesFrom", AthMovilConstants.SendMoneyType.REQUEST_MONEY.ordinal()), "7875552345");
        assertTrue(request.getComponent().getClassName().endsWith("RequestMoneyActivityMS"));
        assertEquals("7875552345", request.getStringExtra("customerId"));
    }

    @Test
    public void aCodeOfAnUnknownBusinessIsAnInvalidCode() throws Exception {
        QrCodeActivity scanner = (QrCodeActivity) AppLauncher.start(qrHub());
        AppLauncher.idle();
        // A PATH code for a name the server doesn't know brings up the invalid-code alert, and the
        // scanner stays open.
        scanner.getScanningObserver().postValue("https://pay.example/qr?" + AesCipher.encrypt("type=PATH&value=nobody"));
        assertTrue(AppLauncher.waitFor(() -> alert(scanner) != null));
        assertEquals(scanner.getString(R.string.path_error_title), alert(scanner).getString("title"));
        assertEquals(scanner.getString(R.string.qr_invalid_msg), String.valueOf(alert(scanner).getCharSequence("message")));
        assertFalse(scanner.isFinishing());
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        // Depth-first over the view tree. A null or non-visible view adds nothing and hides all of
        // its children. Each visible TextView, including buttons and edit texts, adds its text.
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

    /** Clicks the home grid's transfer type with this title; the screen it opens. */
    private static Intent openTransferType(Activity dashboard, int title) throws InterruptedException {
        // The title resource is resolved to the label the grid shows, and rows are matched against
        // that text.
        String name = dashboard.getString(title);
        RecyclerView grid = dashboard.findViewById(R.id.rvTransferTypeGrid);
        // Waits until the grid holds more than four items before searching it.
        assertTrue(AppLauncher.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 4));
        // Each position is scrolled into view and idled so that its holder exists; a position
        // whose holder is still null is passed over.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder != null && texts(holder.itemView).contains(name)) {
                while (shadowOf(dashboard).getNextStartedActivity() != null) {
                    // What the home screen opened before is not what the button opens.
                }
                holder.itemView.performClick();
                // Returns the screen this click opened, or null if it opened none.
                return AppLauncher.nextStarted(dashboard);
            }
        }
        // Reached only when no row shows the label.
        throw new AssertionError("no transfer type " + name);
    }

    /** Taps the row of a list that shows this text. */
    private static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits until some laid-out child row shows the text, then clicks the first such row and
        // idles. Adapter items that aren't laid out are never searched.
        assertTrue(AppLauncher.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        }));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                AppLauncher.idle();
                return;
            }
        }
    }

    @Test
    public void mobileTopUpWithAPlanIsPaidWithTheCard() throws Exception {
        // The feature is switched on both in local preferences and in the server's remote config
        // before sign-in.
        AthMovilUtils.setPrefsBoolean("rechargeDashboardVisibility", true, app);
        StandIn.setRemoteConfig("recharge_dashboard_visibility", true);
        Intent start = openTransferType(home(), R.string.RECHARGE_TITLE_LABEL);
        assertNotNull(start);
        Activity recharge = AppLauncher.start(start);
        SearchView number = recharge.findViewById(R.id.txt_search_recipient);
        // Submitting the number query moves the flow on to the carrier list.
        number.setQuery("7875559876", true);
        AppLauncher.idle();
        tapRow(recharge, R.id.allCarrierRecycler, "Isla Mobile");
        // The plan row is picked by its price text.
        tapRow(recharge, R.id.rv_plans_list, "$25.00");
        assertTrue(AppLauncher.waitFor(() -> recharge.findViewById(R.id.btn_review_submit) != null
                && recharge.findViewById(R.id.btn_review_submit).isEnabled()));
        recharge.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> recharge.findViewById(R.id.btnConfirmationCompleted) != null));
        // Card 501 ends 25.00 lower: 1250.75 - 25.00 = 1225.75, the same starting balance that the
        // payname test (40.00) and the pump test (30.00) imply.
        assertEquals(new BigDecimal("1225.75"), balance(501));
        // The history entry stores the number, the carrier as subType and the plan code as
        // message.
        JsonObject entry = history("RECHARGE").get(0);
        assertEquals("7875559876", entry.get("to").getAsString());
        assertEquals("Isla Mobile", entry.get("subType").getAsString());
        assertEquals("IM-25", entry.get("message").getAsString());
    }

    /** Types an amount on a keypad (KeypadGridAdapter's keys: 1-9, 00, 0, erase). */
    private static void typeAmount(Activity activity, String digits) throws InterruptedException {
        GridView keypad = activity.findViewById(R.id.gv_amount_keypad);
        assertTrue(AppLauncher.waitFor(() -> keypad.getAdapter() != null));
        for (char digit : digits.toCharArray()) {
            // Digits 1-9 map to positions 0-8 and 0 maps to position 10, so "4000" clicks
            // positions 3, 10, 10 and 10. Only the digits 0-9 map to keys.
            int position = digit == '0' ? 10 : digit - '1';
            keypad.performItemClick(null, position, position);
        }
        activity.findViewById(R.id.btn_submit_amount).performClick();
        AppLauncher.idle();
    }

    private Activity visaPlus() throws Exception {
        // Switched on locally and in remote config before home() signs in.
        AthMovilUtils.setPrefsBoolean("active_visa_plus", true, app);
        StandIn.setRemoteConfig("active_visa_plus", true);
        Intent start = openTransferType(home(), R.string.tap_to_pay_card_title);
        assertNotNull("Visa Plus didn't open", start);
        return AppLauncher.start(start);
    }

    private static SearchView searchPayname(Activity visaPlus, String payname) throws InterruptedException {
        // Waits for the search field, which appears only after the flow's earlier steps.
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.etEnterPath) != null));
        SearchView search = visaPlus.findViewById(R.id.etEnterPath);
        // Submit is false: the typed text filters the list without submitting the query.
        search.setQuery(payname, false);
        AppLauncher.idle();
        return search;
    }

    @Test
    public void paynameSendGoesThroughOnboardingThenPaysFromTheCard() throws Exception {
        Activity visaPlus = visaPlus();
        // Continue leads into onboarding: confirm the details, with the first name already filled
        // in, then the zip code, then the terms.
        visaPlus.findViewById(R.id.btn_continue_to_scan_qr_view).performClick();
        AppLauncher.idle();
        assertEquals("Maria", ((EditText) visaPlus.findViewById(R.id.et_confirm_first_name)).getText().toString());
        ((EditText) visaPlus.findViewById(R.id.et_confirm_zip_code)).setText("00901");
        visaPlus.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.cb_accept_term_and_conditions) != null));
        ((CheckBox) visaPlus.findViewById(R.id.cb_accept_term_and_conditions)).setChecked(true);
        visaPlus.findViewById(R.id.btn_enable).performClick();
        searchPayname(visaPlus, "+pedro");
        tapRow(visaPlus, R.id.rvSelectPath, "+pedro.ramos");
        // Typed as 4000; the later balance of 1210.75 is 40.00 below 1250.75.
        typeAmount(visaPlus, "4000");
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.btn_review_submit) != null));
        visaPlus.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.btnConfirmationCompleted) != null));
        assertEquals(new BigDecimal("1210.75"), balance(501));
        assertEquals("+pedro.ramos", history("OUT_NETWORK").get(0).get("to").getAsString());
        // The server's record for the user must now show the details confirmed, the terms accepted
        // and the zip code that was typed.
        JsonObject[] state = new JsonObject[1];
        StandIn.change(data -> state[0] = find(data, "users", "username", "maria").getAsJsonObject("visaPlus"));
        assertTrue(state[0].get("confirmedInfo").getAsBoolean());
        assertTrue(state[0].get("acceptedVisaTermsAndConditions").getAsBoolean());
        assertEquals("00901", state[0].getAsJsonObject("info").get("zipCode").getAsString());
    }

    @Test
    public void aPaynameSearchWithNoMatchOffersTheTypedPayname() throws Exception {
        // The tutorial preference and both server flags are set, so the flow skips the tutorial
        // and onboarding and goes straight to search.
        AthMovilUtils.setPrefsBoolean("wasVisaPlusTutorialShowed", true, app);
        StandIn.change(data -> {
            JsonObject visaPlus = find(data, "users", "username", "maria").getAsJsonObject("visaPlus");
            visaPlus.addProperty("confirmedInfo", true);
            visaPlus.addProperty("acceptedVisaTermsAndConditions", true);
        });
        Activity visaPlus = visaPlus();
        searchPayname(visaPlus, "+nobody.here");
        RecyclerView list = visaPlus.findViewById(R.id.rvSelectPath);
        // The typed payname is offered under the one-item header, and a known payname that doesn't
        // match stays out of the list.
        assertTrue(AppLauncher.waitFor(() -> texts(list).contains("+nobody.here")));
        assertTrue(texts(list).contains(app.getString(R.string.list_header_payname_for_send_one_item)));
        assertFalse(texts(list).contains("+pedro.ramos"));
        // Not validated: its phone is confirmed first.
        tapRow(visaPlus, R.id.rvSelectPath, "+nobody.here");
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.btn_open_contacts) != null));
    }

    /** What the camera and ML Kit hand on in a flow's own scanner: the flow again, with the code. */
    private static Activity scanInFlow(Activity flow, String text) throws Exception {
        // Idles so the flow's scanner is ready before the code is posted.
        AppLauncher.idle();
        ((CameraHelperActivity) flow).getScanningObserver().postValue(text);
        // The flow restarts itself with the code as scannedUrl and finishes the old instance; the
        // new one is started and returned.
        Intent next = AppLauncher.nextStarted(flow);
        assertNotNull("nothing scanned", next);
        assertEquals(flow.getClass().getName(), next.getComponent().getClassName());
        assertEquals(text, next.getStringExtra("scannedUrl"));
        assertTrue(flow.isFinishing());
        return AppLauncher.start(next);
    }

    @Test
    public void payAtThePumpFromTheTutorialToTheConfirmation() throws Exception {
        AthMovilUtils.setPrefsBoolean("pay_at_pump_active", true, app);
        StandIn.setRemoteConfig("pay_at_pump_active", true);
        Activity home = home();
        Activity pump = AppLauncher.start(openTransferType(home, R.string.TO_PUMP_TITLE));
        pump.findViewById(R.id.btn_continue_to_scan_qr_view).performClick();
        // Tapping continue records that the tutorial was shown.
        assertTrue(AthMovilUtils.getPrefsBoolean("wasPayAtPumpTutorialShowed", false));
        assertTrue(AppLauncher.waitFor(() -> !app.getPayAtPumpValidUrlsList().isEmpty()));
        Activity checkedIn = scanInFlow(pump, app.getPayAtPumpValidUrlsList().get(0) + "station-9/4");
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.gv_amount_keypad) != null));
        // Typed as 3000; the expected balance of 1220.75 is 30.00 below 1250.75.
        typeAmount(checkedIn, "3000");
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.btn_review_submit) != null));
        assertTrue(texts(checkedIn.findViewById(R.id.review_header)).contains("Gasolinera Sol"));
        checkedIn.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.btnConfirmationCompleted) != null));
        // The expected pump number, 4, matches the last segment of the scanned station path.
        assertEquals(checkedIn.getString(R.string.pump_go_fuel, "4"),
                ((TextView) checkedIn.findViewById(R.id.tv_pay_at_pump_confirmation_message)).getText().toString());
        assertEquals(new BigDecimal("1220.75"), balance(501));
        JsonObject entry = history("IOT").get(0);
        assertEquals("Gasolinera Sol", entry.get("to").getAsString());
        assertEquals("PAY_AT_PUMP", entry.get("subType").getAsString());
    }

    @Test
    public void payAtThePumpKeepsTheHighContrastTheme() throws Exception {
        AthMovilUtils.setPrefsBoolean("pay_at_pump_active", true, app);
        StandIn.setRemoteConfig("pay_at_pump_active", true);
        Activity home = home();
        // The theme is set after sign-in but before the pump screen starts, so only that screen's
        // creation is checked. Its resolved window background must equal hc_background.
        AthMovilUtils.setPrefsInt("selectedThemeKey", AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal(), app);
        Activity pump = AppLauncher.start(openTransferType(home, R.string.TO_PUMP_TITLE));
        android.util.TypedValue background = new android.util.TypedValue();
        pump.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(app.getColor(R.color.hc_background), background.data);
    }

    @Test
    public void parkingShowsTheParkingsThenPaysItsTotal() throws Exception {
        AthMovilUtils.setPrefsBoolean("pay_parking_active", true, app);
        StandIn.setRemoteConfig("pay_parking_active", true);
        Activity home = home();
        Activity parking = AppLauncher.start(openTransferType(home, R.string.PARKING_TITLE));
        // Continue shows the locations list, which must name both lots.
        parking.findViewById(R.id.btnContinueToScanQrView).performClick();
        AppLauncher.idle();
        assertTrue(AppLauncher.waitFor(() -> texts(parking.findViewById(R.id.rvLocations)).contains("Plaza Lot 1")));
        assertTrue(texts(parking.findViewById(R.id.rvLocations)).contains("Plaza Lot 2"));
        Activity checkedIn = scanInFlow(parking, "https://iot.example/parking/lot-1");
        // No amount is typed; choosing the card pays the lot's total, here 1250.75 - 1246.25 =
        // 4.50.
        tapRow(checkedIn, R.id.rv_select_card, "Everyday Checking");
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.btnConfirmationCompleted) != null));
        assertEquals(new BigDecimal("1246.25"), balance(501));
        JsonObject entry = history("IOT").get(0);
        assertEquals("Plaza Lot 1", entry.get("to").getAsString());
        assertEquals("PARKING", entry.get("subType").getAsString());
    }

    @Test
    public void evChargingScannedInTheHubAsksTheAmountThenTheCard() throws Exception {
        // Scanned in the hub rather than in a flow's own scanner.
        Intent charger = scan(qrHub(), "https://iot.example/ev/charger-3");
        Activity checkedIn = AppLauncher.start(charger);
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.gv_amount_keypad) != null));
        // Typed as 1200 and paid from card 502, which is picked by its row; that card's balance
        // must end at 298.20.
        typeAmount(checkedIn, "1200");
        tapRow(checkedIn, R.id.rv_select_card, "Savings");
        assertTrue(AppLauncher.waitFor(() -> checkedIn.findViewById(R.id.btnConfirmationCompleted) != null));
        assertEquals(new BigDecimal("298.20"), balance(502));
        assertEquals("EV-CHARGING", history("IOT").get(0).get("subType").getAsString());
    }

    @Test
    public void aParkingWithNothingToPayLetsTheCarOutFree() throws Exception {
        // Lot 2 has nothing to pay. An alert says the car leaves free, with 15 minutes in its
        // message, and nothing is recorded.
        FragmentActivity checkedIn = (FragmentActivity) AppLauncher.start(scan(qrHub(), "https://iot.example/parking/lot-2"));
        assertTrue(AppLauncher.waitFor(() -> alert(checkedIn) != null));
        assertEquals(checkedIn.getString(R.string.alertDialog_continue_in_free_parking_title), alert(checkedIn).getString("title"));
        assertTrue(String.valueOf(alert(checkedIn).getCharSequence("message")).contains("15 minutes"));
        assertTrue(history("IOT").isEmpty());
    }

    private static void setBalance(int cardId, String balance) {
        // Writes the balance as a JSON string, which balance() still reads as a BigDecimal.
        StandIn.change(data -> find(data, "cards", "cardId", String.valueOf(cardId)).addProperty("balance", balance));
    }

    @Test
    public void aTopUpTheCardCantCoverShowsTheInsufficientFundsError() throws Exception {
        AthMovilUtils.setPrefsBoolean("rechargeDashboardVisibility", true, app);
        StandIn.setRemoteConfig("recharge_dashboard_visibility", true);
        FragmentActivity recharge = (FragmentActivity) AppLauncher.start(openTransferType(home(), R.string.RECHARGE_TITLE_LABEL));
        ((SearchView) recharge.findViewById(R.id.txt_search_recipient)).setQuery("7875559876", true);
        AppLauncher.idle();
        // This test types an amount instead of picking a plan: 2000.
        tapRow(recharge, R.id.allCarrierRecycler, "Coqui Wireless");
        typeAmount(recharge, "2000");
        assertTrue(AppLauncher.waitFor(() -> recharge.findViewById(R.id.btn_review_submit) != null));
        // Spent elsewhere since the app read the balances.
        setBalance(501, "5.00");
        // The card now holds 5.00 while the app still shows the old balance, so the refusal has to
        // come from the server's answer.
        recharge.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> alert(recharge) != null));
        // The error key is mapped through checkForErrors to the message id the alert must show.
        // The balance stays at 5.00 and no RECHARGE entry is added.
        int message = AthMovilUtils.checkForErrors("error.transfer.rechargeInsufficientFunds").getMessageId();
        assertEquals(recharge.getString(message), String.valueOf(alert(recharge).getCharSequence("message")));
        assertEquals(new BigDecimal("5.00"), balance(501));
        assertTrue(history("RECHARGE").isEmpty());
    }

    @Test
    public void aParkingNoCardCoversIsNotPaid() throws Exception {
        // Both cards are set low before scanning lot 1, and the alert must use the one-card
        // variant of the not-enough-balance title.
        setBalance(501, "1.00");
        setBalance(502, "2.00");
        FragmentActivity checkedIn = (FragmentActivity) AppLauncher.start(scan(qrHub(), "https://iot.example/parking/lot-1"));
        assertTrue(AppLauncher.waitFor(() -> alert(checkedIn) != null));
        assertEquals(checkedIn.getString(R.string.alerDialog_iot_dynamic_title_not_enough_balance_one_card),
                alert(checkedIn).getString("title"));
        assertTrue(history("IOT").isEmpty());
    }

    @Test
    public void aPaynameNotValidatedIsConfirmedWithTheContactsPhone() throws Exception {
        // ROWS is static and shared with SettingsTest, so it is cleared first to keep rows from
        // other tests out of the list.
        SettingsTest.Contacts.ROWS.clear();
        SettingsTest.Contacts.ROWS.add(new String[]{"Lucia Vega", "(787) 555-0133"});
        SettingsTest.Contacts.ROWS.add(new String[]{"Pedro Ortiz", "(787) 555-0122"});
        // Registers the contacts provider under the contacts authority, and the permission is
        // granted so the app may read it.
        Robolectric.setupContentProvider(SettingsTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The tutorial preference and server flags skip straight to the payname search, as in the
        // no-match test.
        AthMovilUtils.setPrefsBoolean("wasVisaPlusTutorialShowed", true, app);
        StandIn.change(data -> {
            JsonObject visaPlus = find(data, "users", "username", "maria").getAsJsonObject("visaPlus");
            visaPlus.addProperty("confirmedInfo", true);
            visaPlus.addProperty("acceptedVisaTermsAndConditions", true);
        });
        Activity visaPlus = visaPlus();
        searchPayname(visaPlus, "+lucia");
        tapRow(visaPlus, R.id.rvSelectPath, "+lucia.vega");
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.btn_open_contacts) != null));
        visaPlus.findViewById(R.id.btn_open_contacts).performClick();
        AppLauncher.idle();
        // The contacts sheet is the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView contacts = sheet.findViewById(R.id.rv_choose_contact);
        // The phone's contacts are read in the background: the filter is typed once they show.
        assertTrue(AppLauncher.waitFor(() -> texts(contacts).contains("Pedro Ortiz")));
        ((SearchView) sheet.findViewById(R.id.sv_contacts_filter)).setQuery("lucia", false);
        assertTrue(AppLauncher.waitFor(() -> texts(contacts).contains("Lucia Vega") && !texts(contacts).contains("Pedro Ortiz")));
        // Clicks each child row that shows the chosen name.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            if (texts(contacts.getChildAt(i)).contains("Lucia Vega")) {
                contacts.getChildAt(i).performClick();
            }
        }
        AppLauncher.idle();
        visaPlus.findViewById(R.id.btn_confirm).performClick();
        // Confirming validates the payname and leads to the keypad. The server's validatedPaynames
        // array, checked as JSON text, must then contain it.
        assertTrue(AppLauncher.waitFor(() -> visaPlus.findViewById(R.id.gv_amount_keypad) != null));
        boolean[] validated = new boolean[1];
        StandIn.change(data -> validated[0] = find(data, "users", "username", "maria").getAsJsonObject("visaPlus")
                .getAsJsonArray("validatedPaynames").toString().contains("+lucia.vega"));
        assertTrue(validated[0]);
    }
}
