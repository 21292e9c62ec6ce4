/*
 * Robolectric tests on a fixed 411x891 dp screen that sign in from the launcher and exercise the
 * notification centre, push delivery, the in-app web page screen and the chat bot against a test
 * server whose data each test edits through StandIn.change. home signs the user in and builds the
 * dashboard with a controller it keeps; centre waits until both lists have loaded, then opens the
 * centre from the banner. Server data is seeded before the screens load it and read back with
 * stored to check what the app changed. Pushes go through deliver to whichever messaging service
 * the manifest registers.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TokenManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity;
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** Notification centre, push messages, in-app web pages and the chat bot, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotifyTest extends AppTest {

    private final AppManager app = AppManager.getApplicationInstance();
    /**
     * Set by home() and used by centre() to pause and stop the dashboard once the notification
     * centre opens.
     */
    private org.robolectric.android.controller.ActivityController<DashboardNavigationActivity> homeScreen;

    /** Signs maria in from the launcher (her passcode already set up): the home screen. */
    private DashboardNavigationActivity home() throws Exception {
        // The request_money_active preference is set to true before sign-in, so the screens read
        // it as set.
        AthMovilUtils.setPrefsBoolean("request_money_active", true, app);
        // No birthday today: its animation would hold the home screen's chain.
        StandIn.change(data -> data.getAsJsonArray("users").get(0).getAsJsonObject()
                .addProperty("birthday", java.time.LocalDate.now().minusDays(1).toString()));
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        // The passcode and username are stored before the sign-in tap, so the app treats the
        // passcode as set up and goes straight to the dashboard, which the next assertion
        // requires.
        AthMovilUtils.setPrefsString("pinCode", "1357", app);
        AthMovilUtils.setPrefsString("pinUsername", "maria", app);
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        // Only the next started intent is taken. The dashboard is then built with Robolectric's
        // setup(), which runs create, start, post-create, resume and visible, so the test keeps
        // the controller.
        Intent next = AppLauncher.nextStarted(login);
        assertOpens(DashboardNavigationActivity.class, next);
        homeScreen = Robolectric.buildActivity(DashboardNavigationActivity.class, next).setup();
        return homeScreen.get();
    }

    /** The notification centre as the home screen's banner opens it, once the home screen has both lists. */
    private NotificationCenterActivity centre() throws Exception {
        DashboardNavigationActivity dashboard = home();
        // Both live-data lists must be non-null and the banner visible before the tap; otherwise
        // the banner could be clicked before it has anything to open.
        assertTrue(AppLauncher.waitFor(() -> app.getNotificationsList().getValue() != null
                && app.getPendingList().getValue() != null
                && dashboard.findViewById(R.id.iNotificationsBannerLayout).getVisibility() == View.VISIBLE));
        // getNextStartedActivity removes each intent it returns, so the loop ends once none is
        // left and the next one read comes from the banner.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the chain opened before is not what the banner opens.
        }
        dashboard.findViewById(R.id.iNotificationsBannerLayout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(NotificationCenterActivity.class, intent);
        // The home screen goes behind the centre.
        homeScreen.pause().stop();
        return (NotificationCenterActivity) AppLauncher.start(intent);
    }

    /**
     * A null intent fails with "no screen opened". Otherwise only the component's class name is
     * compared, not extras or flags.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Appends the parsed JSON to the named server array. Gson's lenient parser accepts the
     * single-quoted, unquoted-key form the callers use.
     */
    private static void addTo(String list, String json) {
        StandIn.change(data -> data.getAsJsonArray(list).add(JsonParser.parseString(json)));
    }

    /** A field of the server's entry with that key. */
    private static String stored(String list, String key, String value, String field) {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals. With several matching entries the last one wins. With none, or
        // when the field is absent, the result is null.
        String[] out = new String[1];
        StandIn.change(data -> {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonObject entry = item.getAsJsonObject();
                if (value.equals(entry.get(key).getAsString())) {
                    out[0] = entry.has(field) ? entry.get(field).getAsString() : null;
                }
            }
        });
        return out[0];
    }

    private static void disbursement(String id) {
        // Seeds a pending disbursement for the test user with payment code 4821. The centre shows
        // its merchant path with a leading slash, which is how the tests find its row.
        addTo("disbursements", "{owner: 'maria', disbursementId: '" + id + "', disbursementStatus: 'PENDING',"
                + " businessPath: 'cafeluna', creationDate: '2026-12-01 10:00:00', pinCode: '4821',"
                + " amount: 25.0, message: 'Refund'}");
    }

    /**
     * Seeds a pending money request to the test user for 12.5, which the centre's row shows as
     * "$12.50".
     */
    private static void request(String id) {
        addTo("moneyRequests", "{requestId: '" + id + "', from: 'carlos', to: 'maria', amount: 12.5,"
                + " message: 'Lunch', status: 'PENDING', requestDate: '1764590400000'}");
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        // Walks the view tree depth first. A view that isn't VISIBLE is skipped together with its
        // children, so text in hidden or gone parts never counts. A null view gives an empty list.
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

    /** The row of the centre's list that shows this text, once it shows. */
    private static View row(Activity centre, String text) throws InterruptedException {
        // The position counter wraps with the modulo: with 3 items, successive polls scroll to 0,
        // 1, 2, 0 and so on until the row is bound. An empty adapter is never scrolled. If the
        // wait gives up, the final rowNow returns null.
        RecyclerView list = centre.findViewById(R.id.rv_notifications);
        int[] position = {0};
        AppLauncher.waitFor(() -> {
            if (rowNow(centre, text) != null) {
                return true;
            }
            // Rows below the screen come into view one position at a time.
            if (list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(position[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return rowNow(centre, text);
    }

    /**
     * Only rows currently laid out as children are checked, so a row scrolled out of view counts
     * as absent.
     */
    private static View rowNow(Activity centre, String text) {
        RecyclerView list = centre.findViewById(R.id.rv_notifications);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Delivers a push message to the service the manifest registers for messaging events. */
    private void deliver(String title, String body) throws Exception {
        // The service is resolved by the MESSAGING_EVENT action, limited to the app's package, and
        // exactly one must match, so the test exercises whichever class the manifest names. The
        // message carries title and body as data fields only, and onMessageReceived is called
        // directly on a created service instance.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<android.content.pm.ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        @SuppressWarnings("unchecked")
        Class<? extends com.google.firebase.messaging.FirebaseMessagingService> type =
                (Class<? extends com.google.firebase.messaging.FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
        Robolectric.buildService(type).create().get().onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm.example")
                        .addData("title", title).addData("body", body).build());
    }

    /** The notifications the app has posted. */
    private List<android.app.Notification> posted() {
        // Read from the shadow notification manager, so it lists the notifications posted during
        // this test.
        return shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** A page the web view is asked to open. */
    private static android.webkit.WebResourceRequest navigation(String url) {
        // A main-frame GET with a user gesture and no redirect. That is enough for the web view
        // client's shouldOverrideUrlLoading and shouldInterceptRequest to decide on the URL.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** The web page screen as its callers start it. */
    private static WebViewActivity webPage(String url, AthMovilConstants.WebViewId id, String title) throws Exception {
        // The screen is started by class name with its three string extras; the id travels as the
        // enum constant's name() text.
        return (WebViewActivity) AppLauncher.start(new Intent().setClassName(AppManager.getApplicationInstance(),
                "com.milelor.athmovil.android.WebViewActivity")
                .putExtra("web_view_url", url).putExtra("web_view_id", id.name()).putExtra("web_view_title", title));
    }

    /** The chat as the web pages' chat-bot button opens it. */
    private static Activity chat() throws Exception {
        // Opens the chat with the screenName extra the web pages' button passes, then waits for
        // the welcome text, so questions are only typed once the opening message shows.
        Activity chat = AppLauncher.start(new Intent(AppManager.getApplicationInstance(),
                com.milelor.athmovil.android.view.activities.ChatBotActivity.class)
                .putExtra("screenName", "cards_add_card_form_webview"));
        String welcome = AppManager.getApplicationInstance().getString(R.string.chat_bot_welcome);
        assertTrue(AppLauncher.waitFor(() -> texts(chat.findViewById(R.id.recycler_view)).contains(welcome)));
        return chat;
    }

    private static void ask(Activity chat, String question) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(question);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The chat's row showing this text, once it shows. */
    private static View bubble(Activity chat, String text) throws InterruptedException {
        // Each poll first scrolls to the last item, so the newest rows are the ones laid out, then
        // searches them. Returns null if the text never shows.
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        View[] found = new View[1];
        AppLauncher.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** What the chat's server was told about the answers and the conversation. */
    private static List<JsonObject> feedback() {
        // Copies the server's chatFeedback entries, or nothing while that array doesn't exist yet,
        // so size checks can poll it.
        List<JsonObject> out = new ArrayList<>();
        StandIn.change(data -> {
            if (data.has("chatFeedback")) {
                data.getAsJsonArray("chatFeedback").forEach(item -> out.add(item.getAsJsonObject()));
            }
        });
        return out;
    }

    /** The dialog shown with a view of this id, if any. */
    private static Dialog dialogWith(int id) {
        // Searches every dialog Robolectric recorded as shown in this test, including dismissed
        // ones, for a view of that id.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The dialog showing with this text, if any. */
    private static Dialog shown(String text) {
        // Unlike dialogWith, only a dialog still showing counts, matched by any visible text in
        // its window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void centreListsPaymentsAndRequestsAndOpensARequest() throws Exception {
        // Both items are seeded before centre(), so the first load of the lists already includes
        // them.
        disbursement("d-1");
        request("r-1");
        NotificationCenterActivity centre = centre();
        assertNotNull(row(centre, "/cafeluna"));
        View request = row(centre, "$12.50");
        assertNotNull(request);
        assertTrue(texts(centre.findViewById(R.id.rv_notifications)).contains(app.getString(R.string.payment_request_title)));
        // The request row's send button passes the request, as text containing its id, to the
        // request-money screen. It also sets the transfer type to REQUEST_MONEY and finishes the
        // centre.
        request.findViewById(R.id.btn_send).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertOpens(RequestMoneyActivityMS.class, opened);
        assertTrue(opened.getStringExtra("selectedNotification").contains("r-1"));
        assertEquals(AthMovilConstants.SendMoneyType.REQUEST_MONEY, app.getTransferType());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void declinesADisbursementAndARequestFromTheList() throws Exception {
        disbursement("d-2");
        request("r-2");
        NotificationCenterActivity centre = centre();
        // Declining a disbursement needs no confirmation: its row goes, and the server's entry
        // becomes DECLINED.
        row(centre, "/cafeluna").findViewById(R.id.btn_decline).performClick();
        assertTrue(AppLauncher.waitFor(() -> rowNow(centre, "/cafeluna") == null));
        assertEquals("DECLINED", stored("disbursements", "disbursementId", "d-2", "disbursementStatus"));
        // The request row is found by the requester's registered name, not by the from username.
        row(centre, "Carlos Ortiz").findViewById(R.id.btn_decline).performClick();
        // The requester's registered name comes back before the confirmation.
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.kstring_decline_message_pattern, "Carlos Ortiz")) != null));
        ((androidx.appcompat.app.AlertDialog) shown(app.getString(R.string.kstring_decline_message_pattern, "Carlos Ortiz")))
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The server records a declined request as REJECTED, unlike a declined disbursement's
        // DECLINED.
        assertTrue(AppLauncher.waitFor(() -> "REJECTED".equals(stored("moneyRequests", "requestId", "r-2", "status"))));
        assertTrue(AppLauncher.waitFor(() -> rowNow(centre, "Carlos Ortiz") == null));
    }

    @Test
    public void disbursementSheetOpensItsDetailsToCopyAndDecline() throws Exception {
        disbursement("d-3");
        DashboardNavigationActivity dashboard = home();
        // With a pending disbursement, the dashboard shows on its own a dialog holding the
        // payment-code view; the test waits for it.
        assertTrue(AppLauncher.waitFor(() -> dialogWith(R.id.tv_payment_code) != null));
        dialogWith(R.id.tv_payment_code).findViewById(R.id.btn_transaction_details).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(NotificationCenterActivity.class, intent);
        NotificationCenterActivity centre = (NotificationCenterActivity) AppLauncher.start(intent);
        // The centre opened from that dialog shows the seeded payment code, and tapping its
        // container copies that code to the clipboard.
        assertEquals("4821", ((TextView) centre.findViewById(R.id.tvPaymentCode)).getText().toString());
        assertTrue(texts(centre.findViewById(R.id.rvNotificationDetails)).contains("/cafeluna"));
        centre.findViewById(R.id.cvPaymentCodeContainer).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("4821", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        centre.findViewById(R.id.btnDeclinePayment).performClick();
        // Declining from the details finishes the centre and marks the disbursement DECLINED on
        // the server.
        assertTrue(AppLauncher.waitFor(centre::isFinishing));
        assertEquals("DECLINED", stored("disbursements", "disbursementId", "d-3", "disbursementStatus"));
    }

    @Test
    public void pullToRefreshBringsNewRequests() throws Exception {
        request("r-4");
        NotificationCenterActivity centre = centre();
        assertNotNull(row(centre, "Carlos Ortiz"));
        // The new request and disbursement reach the server only after the centre has loaded, so
        // they can show only through a refresh.
        addTo("moneyRequests", "{requestId: 'r-5', from: 'ana', to: 'maria', amount: 7.25,"
                + " message: 'Taxi', status: 'PENDING', requestDate: '1764590400000'}");
        disbursement("d-5");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = centre.findViewById(R.id.sr_notifications_refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a swipe gesture.
        java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertNotNull(row(centre, "Ana Torres"));
        assertNotNull(row(centre, "/cafeluna"));
    }

    @Test
    public void decliningARequestAlreadyClosedDropsItWithTheServersReason() throws Exception {
        request("r-6");
        NotificationCenterActivity centre = centre();
        row(centre, "Carlos Ortiz").findViewById(R.id.btn_decline).performClick();
        String question = app.getString(R.string.kstring_decline_message_pattern, "Carlos Ortiz");
        assertTrue(AppLauncher.waitFor(() -> shown(question) != null));
        // Paid meanwhile, from another device.
        StandIn.change(data -> data.getAsJsonArray("moneyRequests").get(0).getAsJsonObject().addProperty("status", "PAID"));
        ((androidx.appcompat.app.AlertDialog) shown(question)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The server refuses to decline a request that is no longer pending. The app then shows
        // the error_cai_0022 message and drops the row, and the server's status stays PAID.
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.error_cai_0022_message)) != null));
        assertNull(rowNow(centre, "Carlos Ortiz"));
        assertEquals("PAID", stored("moneyRequests", "requestId", "r-6", "status"));
    }

    @Test
    public void pushInTheBackgroundShowsANotificationThatOpensTheApp() throws Exception {
        // Notification permission is granted so posting isn't blocked. The app's only process is
        // reported as cached, which puts the app in the background for this push.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
        deliver("Payment received", "Carlos sent you $5.00");
        assertEquals(1, posted().size());
        android.app.Notification shown = posted().get(0);
        assertEquals("Payment received", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Carlos sent you $5.00", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
        // The notification's content intent, read from its saved intent, starts the splash screen.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void requestPushRefreshesTheOpenCentre() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        request("r-7");
        NotificationCenterActivity centre = centre();
        assertNotNull(row(centre, "Carlos Ortiz"));
        // The new request reaches the server before the push, so the refresh the push triggers can
        // find it.
        addTo("moneyRequests", "{requestId: 'r-8', from: 'ana', to: 'maria', amount: 7.25,"
                + " message: 'Taxi', status: 'PENDING', requestDate: '1764590400000'}");
        deliver("Money request", "Ana Torres Requested $7.25");
        assertNotNull(row(centre, "Ana Torres"));
        // Exactly one notification is posted even though the centre is open.
        assertEquals(1, posted().size());
        // In the foreground, the notification opens nothing.
        assertNull(posted().get(0).contentIntent);
    }

    @Test
    public void disbursementPushShowsTheNewDisbursement() throws Exception {
        DashboardNavigationActivity dashboard = home();
        // Waits for the pending list's first load, so the disbursement seeded next is new to it.
        assertTrue(AppLauncher.waitFor(() -> app.getPendingList().getValue() != null));
        disbursement("d-9");
        deliver("Payment", "You have a disbursement from /cafeluna");
        assertTrue(AppLauncher.waitFor(() -> dialogWith(R.id.tv_payment_code) != null));
        // The dialog shows the new disbursement's code, and that disbursement is first in the
        // pending list.
        assertEquals("4821", ((TextView) dialogWith(R.id.tv_payment_code).findViewById(R.id.tv_payment_code)).getText().toString());
        assertEquals("d-9", app.getPendingList().getValue().get(0).getDisbursementId());
    }

    @Test
    public void purchasePushInTheForegroundOpensThePendingPurchase() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        DashboardNavigationActivity dashboard = home();
        // A condition that never holds makes waitFor run to its limit, letting the screens the
        // sign-in chain opens all start before they are drained.
        AppLauncher.waitFor(() -> false);
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What the chain opened before is not what the push opens.
        }
        // A purchase started on a merchant's web page for maria's phone waits for her on the server.
        addTo("ecommerceOrders", "{ecommerceId: 'ec-7003', ecommerceTransferId: 'ect-7003', web: true,"
                + " businessPath: 'cafeluna', subTotal: 8.0, tax: 0.92, total: 8.92, phoneLine: '7875551234', status: 'OPEN'}");
        // In the foreground this push opens the pending purchase directly and posts no
        // notification.
        deliver("Sending payment", "Complete your purchase at Cafe Luna");
        Intent opened = AppLauncher.nextStarted(dashboard);
        assertOpens(com.milelor.athmovil.android.view.activities.PurchaseActivity.class, opened);
        assertEquals(AthMovilConstants.SendMoneyType.PURCHASE, app.getTransferType());
        assertTrue(posted().isEmpty());
        // She pays it: the order is paid, and a second push opens nothing.
        Activity purchase = AppLauncher.start(opened);
        assertTrue(AppLauncher.waitFor(() -> purchase.findViewById(R.id.btn_review_submit) != null));
        purchase.findViewById(R.id.btn_review_submit).performClick();
        assertTrue(AppLauncher.waitFor(() -> purchase.findViewById(R.id.btnConfirmationCompleted) != null));
        // By the time the confirmation button shows, the server's order status is CONFIRM.
        assertEquals("CONFIRM", stored("ecommerceOrders", "ecommerceTransferId", "ect-7003", "status"));
        purchase.findViewById(R.id.btnConfirmationCompleted).performClick();
        // Once the order is paid, the same push opens no screen and the app no longer reports a
        // pending purchase.
        deliver("Sending payment", "Complete your purchase at Cafe Luna");
        assertNull(AppLauncher.nextStarted(dashboard));
        assertFalse(app.getHasPendingPurchase());
    }

    @Test
    public void cardPageSendsTheSessionAndReloadsTheCardsOnItsWayBack() throws Exception {
        home();
        // The server's first card is renamed after sign-in, so the new name can reach the app only
        // through the reload when the page closes.
        StandIn.change(data -> {
            JsonObject card = data.getAsJsonArray("cards").get(0).getAsJsonObject();
            card.addProperty("name", "Renamed Checking");
        });
        String url = AppManager.getAbsoluteUrl("editCard.htm");
        WebViewActivity page = webPage(url, AthMovilConstants.WebViewId.EDIT_CARD, "Everyday Checking");
        assertEquals("Everyday Checking", ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.tb_web_view_header)).getTitle());
        android.webkit.WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        java.util.Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The page loads with the session token as a Bearer header, plus the agent type and the
        // device id, read from the shadow's last additional headers.
        assertEquals("Bearer " + TokenManager.INSTANCE.getTokenToSend(), headers.get("Authorization"));
        assertEquals("android", headers.get("agentType"));
        assertEquals(app.customGetDeviceId(), headers.get("deviceID"));
        // The form saved: the page goes on to the balances.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, navigation(StandIn.url() + "/web/balances.htm")));
        // The client takes over the navigation to balances.htm (true) and finishes the page; the
        // card list then reloads with the renamed card.
        assertTrue(AppLauncher.waitFor(page::isFinishing));
        assertEquals("Renamed Checking", app.getCardsList().get(0).getName());
    }

    @Test
    public void portalPageClosesWhenItLeavesItsPageAndOffersTheChatBot() throws Exception {
        // The enable_chat_bot_flow_card preference is set before the page starts; the page then
        // shows its chat-bot button.
        AthMovilUtils.setPrefsBoolean("enable_chat_bot_flow_card", true, app);
        WebViewActivity page = webPage(AppManager.getPortalUrl("politica_privacidad"),
                AthMovilConstants.WebViewId.PRIVACY_POLICY, null);
        // With a null title, the toolbar shows the app name.
        assertEquals(app.getString(R.string.app_name), ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.tb_web_view_header)).getTitle());
        android.webkit.WebView web = page.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A navigation that only adds a fragment to the same portal page is left to the web view
        // (false), and the page stays open.
        assertEquals(false, client.shouldOverrideUrlLoading(web, navigation(AppManager.getPortalUrl("politica_privacidad#cookies"))));
        assertTrue(!page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_chat_bot).getVisibility());
        page.findViewById(R.id.iv_chat_bot).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertOpens(com.milelor.athmovil.android.view.activities.ChatBotActivity.class, chat);
        // The chat receives the screen name that goes with the PRIVACY_POLICY page id.
        assertEquals("settings_privacy_policy_webview", chat.getStringExtra("screenName"));
        // Navigating to a different portal page finishes the screen.
        client.shouldOverrideUrlLoading(web, navigation(AppManager.getPortalUrl("terminos")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cardPageThatFallsBackToSignInLogsOut() throws Exception {
        WebViewActivity page = webPage(AppManager.getAbsoluteUrl("addCard.htm"), AthMovilConstants.WebViewId.ADD_CARD, "Add card");
        android.webkit.WebView web = page.findViewById(R.id.webView);
        // A card page that navigates to the web login page is taken over: sign-in is started from
        // the application context and the page finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, navigation(StandIn.url() + "/web/login.htm")));
        assertOpens(LogInActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void chatBotAnswersSuggestsAndTakesFeedback() throws Exception {
        Activity chat = chat();
        ask(chat, "How do I add a card?");
        // The answer is matched by its full text, so the bubble is found only once the server's
        // reply is laid out.
        View answer = bubble(chat, "Open Wallet, tap Add card and fill in your card's details.");
        assertNotNull(answer);
        answer.findViewById(R.id.btn_like).performClick();
        assertTrue(AppLauncher.waitFor(() -> feedback().size() == 1));
        // The like is sent as the chatbot_like string, together with the answered message's id.
        assertEquals(app.getString(R.string.chatbot_like), feedback().get(0).get("feedback").getAsString());
        assertTrue(feedback().get(0).has("message_id"));
        // The suggested question is asked in the same conversation.
        bubble(chat, "How do I remove a card?").findViewById(R.id.btn_make_question).performClick();
        assertNotNull(bubble(chat, "Open the card in Wallet and tap Delete."));
        chat.findViewById(R.id.iv_close).performClick();
        // Closing shows the rating panel instead of finishing the chat.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.coment_content).getVisibility());
        chat.findViewById(R.id.emoji_bad).performClick();
        ((EditText) chat.findViewById(R.id.etComentario)).setText("Too slow");
        // The counter shows the characters left: "Too slow" has 8, and 382 remain, which matches a
        // limit of 390.
        assertEquals("(382)", ((TextView) chat.findViewById(R.id.tvContador)).getText().toString());
        chat.findViewById(R.id.btnComentSend).performClick();
        assertTrue(AppLauncher.waitFor(chat::isFinishing));
        JsonObject rating = feedback().get(1);
        // The rating joins the chosen emoji's string and the comment with " - ", and it is sent in
        // the same conversation as the like.
        assertEquals(app.getString(R.string.chatbot_disappointed) + " - Too slow", rating.get("feedback").getAsString());
        assertEquals(feedback().get(0).get("conversation_id"), rating.get("conversation_id"));
    }

    @Test
    public void chatQuestionTheServerCannotAnswerShowsAnError() throws Exception {
        Activity chat = chat();
        // A character the chat doesn't take undoes the edit.
        ((EditText) chat.findViewById(R.id.et_message)).setText("Hi <b>");
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
        // A question the server can't answer shows the general error, while the input stays
        // enabled and the chat stays open.
        ask(chat, "What is the meaning of life?");
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.general_error_message)) != null));
        assertTrue(chat.findViewById(R.id.et_message).isEnabled());
        assertTrue(!chat.isFinishing());
    }

    @Test
    public void webPageWithoutItsExtrasLogsOut() throws Exception {
        // Created from an empty intent, the page starts sign-in from the application context and
        // finishes itself during create alone.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()).create().get();
        assertOpens(LogInActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void chatWhoseSignInIsRefusedClosesOnTheSessionAlert() throws Exception {
        // Changing the server's chatClientSecret makes the chat's own sign-in fail, which shows as
        // the session-expired alert.
        StandIn.change(data -> data.addProperty("chatClientSecret", "rotated-secret"));
        Activity chat = AppLauncher.start(new Intent(app, com.milelor.athmovil.android.view.activities.ChatBotActivity.class)
                .putExtra("screenName", "cards_add_card_form_webview"));
        assertTrue(AppLauncher.waitFor(() -> shown(app.getString(R.string.session_expired_message)) != null));
        ((androidx.appcompat.app.AlertDialog) shown(app.getString(R.string.session_expired_message)))
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppLauncher.waitFor(chat::isFinishing));
    }

    @Test
    public void webPageShowingTheStoreBannerLogsOut() throws Exception {
        WebViewActivity page = webPage(AppManager.getAbsoluteUrl("addCard.htm"), AthMovilConstants.WebViewId.ADD_CARD, "Add card");
        android.webkit.WebView web = page.findViewById(R.id.webView);
        // Intercepting a request for the store banner image alone starts sign-in and finishes the
        // page; the response it returns isn't checked.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, navigation(StandIn.url() + "/web/images/banner_app_playstore.png"));
        assertOpens(LogInActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
