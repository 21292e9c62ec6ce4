/*
 * Exercises the wallet, the widget balance calls and the dashboard's activity tab by driving the
 * real screens under Robolectric, with server data served by StandIn. All tests but one sign in
 * through the launcher and login screen first. The helpers build on each other: dashboard signs
 * in, wallet opens the wallet and keeps its controller, rows and cardRows read what a list shows,
 * and tapCard, chooseOption and confirm work the card's options sheet and confirmation dialog.
 * Server answers arrive asynchronously, so results are awaited with AppLauncher.waitFor, whose
 * boolean is asserted.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milelor.athmovil.android.model.responses.CardsResponse;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.WalletActivity;
import com.milelor.athmovil.android.view.fragments.TransactionsFragment;
import com.milelor.athmovil.android.view.fragments.TransactionsHistoryFragment;
import com.milelor.athmovil.android.viewModels.CardsBalanceViewModel;
import com.milelor.athmovil.android.viewModels.HomeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (cards and accounts, balances, primary, delete, edit), the widgets' balances and the
 * dashboard's activity tab, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// A screen tall enough for every row of the lists to be laid out.
@Config(qualifiers = "w411dp-h2000dp")
public class CardsTest extends AppTest {

    /**
     * The application-wide AppManager: the tests read the cards list and the refresh flags the app
     * sets on it.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /** Signs in with credentials and returns the dashboard once it shows the user's cards. */
    private Activity dashboard(String username, String password) throws Exception {
        // Logos asked for recently: the dashboard doesn't fetch them again, which keeps these tests short.
        AthMovilUtils.setPrefsLong("logosLastRequest", System.currentTimeMillis());
        // Follows at most five started activities from the launcher intent; a fresh run should
        // land on the login screen.
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // The click starts sign-in; the one started activity that follows it should be the
        // dashboard.
        login.findViewById(R.id.btnLogIn).performClick();
        Activity dashboard = AppLauncher.follow(login, 1);
        assertEquals(DashboardNavigationActivity.class, dashboard.getClass());
        // The view-all-cards button showing is taken as the sign that the cards have loaded, so
        // callers can read them at once.
        assertTrue(AppLauncher.waitFor(() -> shown(dashboard.findViewById(R.id.btnViewAllCard))));
        return dashboard;
    }

    /** The next screen of the given kind the activity opens (others it opened before are passed over). */
    private static Intent opened(Activity activity, String screen) throws InterruptedException {
        // Each call to nextStarted consumes one started intent, so intents of other screens are
        // dropped here and later calls won't see them.
        for (Intent next = AppLauncher.nextStarted(activity); next != null; next = AppLauncher.nextStarted(activity)) {
            if (next.getComponent().getClassName().equals(screen)) {
                return next;
            }
        }
        // Null when the activity started no screen of that class; callers assert on it.
        return null;
    }

    /**
     * Set by wallet(); the renaming test pauses and resumes it so the wallet shows the cards read
     * again.
     */
    private ActivityController<WalletActivity> walletController;

    /**
     * Signs in, taps view-all-cards and builds the wallet from the intent the dashboard started,
     * since Robolectric records a started intent without launching it.
     */
    private Activity wallet(String username, String password) throws Exception {
        Activity dashboard = dashboard(username, password);
        dashboard.findViewById(R.id.btnViewAllCard).performClick();
        Intent intent = opened(dashboard, WalletActivity.class.getName());
        assertNotNull("the wallet didn't open", intent);
        // setup() runs the wallet through create, start and resume, so its lists are bound before
        // any test reads them.
        walletController = Robolectric.buildActivity(WalletActivity.class, intent).setup();
        return walletController.get();
    }

    /**
     * Null-safe; isShown is true only when the view and all its ancestors are visible and attached
     * to a window.
     */
    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The rows a list shows, each as the texts it shows (null for a hidden one). */
    private static List<List<String>> rows(Activity activity, int listId, int... textIds) throws InterruptedException {
        // Idles first so pending main-thread work and layout finish before the children are read.
        AppLauncher.idle();
        RecyclerView list = activity.findViewById(listId);
        List<List<String>> rows = new ArrayList<>();
        // Only rows laid out as children are read, which is why the class asks for a 2000dp tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that aren't visible are left out of the result entirely.
            if (row.getVisibility() != View.VISIBLE) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            for (int id : textIds) {
                TextView text = row.findViewById(id);
                // A text that isn't shown becomes null; this is how hidden balances are told apart
                // from empty ones.
                texts.add(shown(text) ? String.valueOf(text.getText()) : null);
            }
            rows.add(texts);
        }
        return rows;
    }

    /**
     * Each wallet card row as [title, details]; the details hold the formatted balance, e.g.
     * "$1,250.75".
     */
    private static List<List<String>> cardRows(Activity wallet) throws InterruptedException {
        return rows(wallet, R.id.rvAllCardsList, R.id.tvItemTitle, R.id.tvItemDetails);
    }

    /**
     * Only the first column of each row, in list order.
     */
    private static List<String> names(List<List<String>> rows) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows) {
            names.add(row.get(0));
        }
        return names;
    }

    /**
     * Matches a row by its exact title and clicks it, which opens the card's options sheet; throws
     * AssertionError when no laid-out row has that title.
     */
    private static void tapCard(Activity wallet, String name) throws InterruptedException {
        RecyclerView list = wallet.findViewById(R.id.rvAllCardsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(String.valueOf(((TextView) row.findViewById(R.id.tvItemTitle)).getText()))) {
                row.performClick();
                AppLauncher.idle();
                return;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** Taps one of the options in the card's sheet. */
    private static void chooseOption(int optionId) throws InterruptedException {
        // The latest dialog is the options sheet the last tapCard opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no card options", sheet);
        sheet.findViewById(optionId).performClick();
        AppLauncher.idle();
    }

    /**
     * Clicks the positive button of the latest dialog; the cast fails unless that dialog is an
     * androidx AlertDialog.
     */
    private static void confirm() throws InterruptedException {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
    }

    /** A pull on the wallet's list (what the gesture ends in). */
    private static void pull(Activity wallet) throws Exception {
        SwipeRefreshLayout refresh = wallet.findViewById(R.id.allCardsListRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
        // reflection to run the refresh without touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull leaves it, so the wallet can turn it off when it
        // has the cards again.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /**
     * The latest dialog's message text, or null when its layout has no android.R.id.message view.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /** The cards service (microservice card edits) is on in remote config once the dashboard has read it. */
    private Activity walletWithCardsService() throws Exception {
        // Set before sign-in so the dashboard's remote-config fetch reads it.
        StandIn.setRemoteConfig("active_edit_cards_ms", true);
        Activity wallet = wallet("maria", "Maria#2024");
        // Waits until the app's flag is on, so the card actions take the cards-service path.
        assertTrue(AppLauncher.waitFor(RemoteFlags.Companion::getEditCardsMs));
        return wallet;
    }

    /**
     * The visibility button toggles: the first click turns every balance into null, the second
     * shows them again.
     */
    @Test
    public void walletListsTheCardsWithTheirBalancesAndHidesThem() throws Exception {
        Activity wallet = wallet("maria", "Maria#2024");
        assertEquals(Arrays.asList(Arrays.asList("Everyday Checking", "$1,250.75"), Arrays.asList("Savings", "$310.20")),
                cardRows(wallet));
        wallet.findViewById(R.id.ibHBalanceVisibility).performClick();
        assertEquals(Arrays.asList(Arrays.asList("Everyday Checking", null), Arrays.asList("Savings", null)),
                cardRows(wallet));
        wallet.findViewById(R.id.ibHBalanceVisibility).performClick();
        assertEquals("$310.20", cardRows(wallet).get(1).get(1));
    }

    /**
     * This user has one card and one savings account; the account is listed in rvBankAccountList,
     * not among the cards.
     */
    @Test
    public void bankAccountsAreListedApartFromCards() throws Exception {
        Activity wallet = wallet("luis", "Luis#2024");
        assertEquals(Arrays.asList("Debit"), names(cardRows(wallet)));
        List<List<String>> accounts = rows(wallet, R.id.rvBankAccountList, R.id.tvItemTitle, R.id.tvItemDescription);
        assertEquals(1, accounts.size());
        assertEquals("Household Savings", accounts.get(0).get(0));
        // startsWith, because the description goes on after the savings shortcut text.
        assertTrue(accounts.get(0).get(1).startsWith(app.getString(R.string.bank_account_savings_shortcut)));
    }

    @Test
    public void settingAPrimaryCardMovesItOnTheServer() throws Exception {
        Activity wallet = wallet("maria", "Maria#2024");
        tapCard(wallet, "Savings");
        chooseOption(R.id.ll_set_as_primary);
        // The local list is reordered first; the pull below checks that the server agrees.
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList().get(0).getName().equals("Savings")));
        // A pull reads the cards again: the server has the new primary first.
        ArrayList<Card> before = app.getCardsList();
        pull(wallet);
        // The pull replaces the list object, so a new reference shows the fetch finished; the
        // names below are then the server's order.
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList() != before));
        assertEquals("Savings", app.getCardsList().get(0).getName());
        assertTrue(app.getCardsList().get(0).isPrimary());
        assertFalse(app.getCardsList().get(1).isPrimary());
        // The wallet's rows follow the server's order, primary first.
        assertEquals(Arrays.asList("Savings", "Everyday Checking"), names(cardRows(wallet)));
    }

    @Test
    public void deletingACardRemovesItOnTheServer() throws Exception {
        Activity wallet = wallet("maria", "Maria#2024");
        tapCard(wallet, "Savings");
        chooseOption(R.id.ll_delete_card);
        confirm();
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList().size() == 1));
        assertEquals(Arrays.asList("Everyday Checking"), names(cardRows(wallet)));
        // A deletion also flags the transactions to be read again.
        assertTrue(app.isRefreshTransactions());
    }

    @Test
    public void cardsServiceSetsThePrimaryCardAndTheWalletReadsTheCardsAgain() throws Exception {
        Activity wallet = walletWithCardsService();
        tapCard(wallet, "Savings");
        chooseOption(R.id.ll_set_as_primary);
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList().get(0).getName().equals("Savings")
                && app.getCardsList().get(0).isPrimary()));
        assertEquals(Arrays.asList("Savings", "Everyday Checking"), names(cardRows(wallet)));
        // With the cards service, setting a primary also flags the balances to be read again.
        assertTrue(app.isRefreshBalances());
    }

    @Test
    public void cardsServiceDeletesACard() throws Exception {
        Activity wallet = walletWithCardsService();
        tapCard(wallet, "Savings");
        chooseOption(R.id.ll_delete_card);
        confirm();
        assertTrue(AppLauncher.waitFor(() -> app.getCardsList().size() == 1));
        assertEquals(Arrays.asList("Everyday Checking"), names(cardRows(wallet)));
    }

    /**
     * The server refuses to delete the primary while another card remains; the app shows its
     * generic error and keeps both cards.
     */
    @Test
    public void thePrimaryCardCantBeDeletedWhileOthersRemain() throws Exception {
        Activity wallet = walletWithCardsService();
        tapCard(wallet, "Everyday Checking");
        chooseOption(R.id.ll_delete_card);
        confirm();
        assertTrue(AppLauncher.waitFor(() -> app.getString(R.string.error_message).equals(shownMessage())));
        assertEquals(Arrays.asList("Everyday Checking", "Savings"), names(cardRows(wallet)));
        // A pull then confirms that the server still has both cards.
        pull(wallet);
        // Waits for the refresh to end so the list size read below is the server's.
        assertTrue(AppLauncher.waitFor(() -> !((SwipeRefreshLayout) wallet.findViewById(R.id.allCardsListRefresh)).isRefreshing()));
        assertEquals(2, app.getCardsList().size());
    }

    /** An HTTP call to the stand-in server, as the web view makes it; the page it answers. */
    private static String web(String url, Map<String, String> headers, String form) throws Exception {
        // The request goes straight to the server's URL, bypassing the web view.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Sends the same headers the web view sent with its load, so the server serves the form as
        // it would to the app.
        headers.forEach(http::setRequestProperty);
        // Writing output makes HttpURLConnection send a POST; a null form leaves it a GET.
        if (form != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole body as UTF-8; an error status makes getInputStream throw, failing the test.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aCardRenamedOnTheEditFormShowsItsNewNameInTheWallet() throws Exception {
        Activity wallet = wallet("maria", "Maria#2024");
        tapCard(wallet, "Savings");
        chooseOption(R.id.ll_update_card);
        Intent form = opened(wallet, "com.milelor.athmovil.android.WebViewActivity");
        assertNotNull("the edit form didn't open", form);
        // The web_view_id extra tells the web view screen which page it shows.
        assertEquals("EDIT_CARD", form.getStringExtra("web_view_id"));

        // The web view loads the form of the card under edit with the app's headers; the user renames it.
        Activity web = AppLauncher.start(form);
        WebView view = web.findViewById(R.id.webView);
        // The loaded URL carries the card in its query; the form is fetched from it.
        String url = shadowOf(view).getLastLoadedUrl();
        String page = web(url, shadowOf(view).getLastAdditionalHttpHeaders(), null);
        // Pulls the hidden session field's value out of the form; the post must echo it back.
        Matcher session = Pattern.compile("name=\"session\" value=\"([^\"]+)\"").matcher(page);
        // The page is the failure message, so a failed match shows what came back.
        assertTrue(page, session.find() && page.contains("value=\"Savings\""));
        // Posts to the same path without its query; in the form encoding "+" is a space, so the
        // new name is "Vacation Fund".
        String done = web(url.substring(0, url.indexOf('?')), new HashMap<>(), "session=" + session.group(1) + "&name=Vacation+Fund");
        // The answer to a successful edit points on to balances.htm.
        assertTrue(done, done.contains("balances.htm"));

        // The page goes on to balances.htm: the app reads the cards again and the form closes.
        String next = url.substring(0, url.indexOf("editCard.htm")) + "balances.htm";
        // Calls the app's web view client as a navigation to balances.htm (same folder as
        // editCard.htm) would; true means the app handled it instead of the web view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(next); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        // Handling that URL makes the app close the form.
        assertTrue(AppLauncher.waitFor(web::isFinishing));
        // Pausing and resuming lets the wallet show the cards the app read again after the edit.
        walletController.pause().resume();
        assertEquals(Arrays.asList("Everyday Checking", "Vacation Fund"), names(cardRows(wallet)));
    }

    /**
     * Widget balances are read with the token stored under widgetToken, which the token check
     * below fetches and stores.
     */
    @Test
    public void widgetBalancesComeWithTheDevicesToken() throws Exception {
        dashboard("maria", "Maria#2024");
        // The dashboard's own token check (and the new token it may ask for) is answered first:
        // the server keeps one token per device, the newest.
        settle();
        // A fresh HomeViewModel asks for the token check again now that the dashboard's own check
        // is done.
        new HomeViewModel().getWidgetTokenValidation();
        assertTrue(AppLauncher.waitFor(() -> !AthMovilUtils.getPrefsString("widgetToken", app).isEmpty()));
        CardsBalanceViewModel balances = new CardsBalanceViewModel();
        balances.getCardsBalances(app);
        // The cards LiveData stays null until the answer arrives.
        assertTrue(AppLauncher.waitFor(() -> balances.cards.getValue() != null));
        List<CardsResponse.CardSummary> cards = balances.cards.getValue().cardList;
        assertEquals(2, cards.size());
        assertEquals("Everyday Checking", cards.get(0).name);
        // The widget answer keeps balances as raw strings ("1250.75"), unlike the wallet's
        // "$1,250.75".
        assertEquals("1250.75", cards.get(0).balance);
        assertTrue(cards.get(0).isPrimary);
        assertEquals("310.20", cards.get(1).balance);
        assertFalse(cards.get(1).isPrimary);
    }

    /**
     * An unknown token gets a null answer instead of a card list.
     */
    @Test
    public void anUnknownWidgetTokenGetsNoBalances() throws Exception {
        AthMovilUtils.setPrefsString("widgetToken", "not-a-token", app);
        CardsBalanceViewModel balances = new CardsBalanceViewModel();
        List<CardsResponse> answers = new ArrayList<>();
        Observer<CardsResponse> observer = answers::add;
        // observeForever records every value set, so a null answer is seen; waiting on getValue()
        // != null couldn't tell a null answer from none yet.
        balances.cards.observeForever(observer);
        balances.getCardsBalances(app);
        assertTrue(AppLauncher.waitFor(() -> !answers.isEmpty()));
        assertNull(answers.get(0));
        // observeForever has no lifecycle, so the observer is removed by hand.
        balances.cards.removeObserver(observer);
    }

    /**
     * Each activity row as [header, name, amount]; a header row shows only its header, a
     * transaction row only its name and amount.
     */
    private List<List<String>> activityRows(Activity dashboard) throws InterruptedException {
        return rows(dashboard, R.id.rv_transactions, R.id.tv_list_header, R.id.tv_transaction_item_name,
                R.id.tv_transaction_item_amount);
    }

    /** Maria's activity this month: the pending transfer first, then the others, newest first. */
    private void assertActivityOfMaria(Activity dashboard, int pendingHeader, int historyHeader) throws InterruptedException {
        // waitFor's lambda can't throw the checked InterruptedException, so it is wrapped in an
        // AssertionError.
        assertTrue(AppLauncher.waitFor(() -> {
            try {
                // Six rows: two headers and four transactions.
                return activityRows(dashboard).size() == 6;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }));
        // A pending header with one transfer, then the history header with three, with the signed
        // amounts the list shows.
        assertEquals(Arrays.asList(
                Arrays.asList(app.getString(pendingHeader), null, null),
                Arrays.asList(null, "(787) 555-2345", "-$15.00"),
                Arrays.asList(app.getString(historyHeader), null, null),
                Arrays.asList(null, "(787) 555-2345", "-$25.00"),
                Arrays.asList(null, "(787) 555-3456", "+$40.00"),
                Arrays.asList(null, "/cafeluna", "-$12.50")), activityRows(dashboard));
    }

    /**
     * With the microservice flag unset, the tab shows TransactionsFragment and the legacy headers.
     */
    @Test
    public void activityTabListsTheTransfersOfTheLegacyHistory() throws Exception {
        Activity dashboard = dashboard("maria", "Maria#2024");
        dashboard.findViewById(R.id.ll_activity_tab).performClick();
        AppLauncher.idle();
        assertTrue(((DashboardNavigationActivity) dashboard).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TransactionsFragment && f.isVisible()));
        assertActivityOfMaria(dashboard, R.string.pending, R.string.transaction_history);
    }

    /**
     * With athmms_activity stored as true, the tab shows TransactionsHistoryFragment, with
     * different header strings for the same rows.
     */
    @Test
    public void activityTabListsTheActivityOfTheMicroservice() throws Exception {
        // A previous remote-config fetch turned the microservice history on.
        AthMovilUtils.setPrefsBoolean("athmms_activity", true, app);
        Activity dashboard = dashboard("maria", "Maria#2024");
        dashboard.findViewById(R.id.ll_activity_tab).performClick();
        AppLauncher.idle();
        assertTrue(((DashboardNavigationActivity) dashboard).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TransactionsHistoryFragment && f.isVisible()));
        assertActivityOfMaria(dashboard, R.string.request_pending, R.string.transactions_label);
    }
}
