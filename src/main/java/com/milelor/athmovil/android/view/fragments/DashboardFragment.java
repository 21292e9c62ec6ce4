/*
 * Builds the home screen from the app's shared state and starts the flow for whatever the user
 * taps, or for a pending shortcut or deep link. The cards and the enabled transfer types are
 * reread from AppManager, remote flags and preferences on each resume, while the notifications
 * banner and the push card also follow live data. Every transfer type goes through
 * openTransferType, which records the type on AppManager and starts an activity. VISA_PLUS instead
 * waits for the view model's validation result. A deep link to a business path waits for the
 * server's answer, which openBusiness handles.
 */
package com.milelor.athmovil.android.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.CheckInActivity;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.adapters.CardGridAdapter;
import com.milelor.athmovil.android.adapters.TransferTypeAdapter;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.databinding.DashboardBinding;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PaymentPath;
import com.milelor.athmovil.android.objects.ValidatePathResponse;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AdapterTouchCallback;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.ItemClickListener;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.activities.BetweenCardsActivityMS;
import com.milelor.athmovil.android.view.activities.DonateActivityMS;
import com.milelor.athmovil.android.view.activities.IoTActivity;
import com.milelor.athmovil.android.view.activities.NotificationCenterActivity;
import com.milelor.athmovil.android.view.activities.PayAtPumpActivity;
import com.milelor.athmovil.android.view.activities.PayBusinessActivityMS;
import com.milelor.athmovil.android.view.activities.QrCodeActivity;
import com.milelor.athmovil.android.view.activities.RechargeActivity;
import com.milelor.athmovil.android.view.activities.RequestMoneyActivityMS;
import com.milelor.athmovil.android.view.activities.SendMoneyActivityMS;
import com.milelor.athmovil.android.view.activities.SettingsActivity;
import com.milelor.athmovil.android.view.activities.VisaPlusActivity;
import com.milelor.athmovil.android.view.activities.WalletActivity;
import com.milelor.athmovil.android.viewModels.DashboardFragmentViewModel;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of DashboardNavigationActivity: the user's cards in a pager, the grid of transfer types
 * (each one starts its flow), the notifications banner and the card that offers push
 * notifications. A pending launcher shortcut or deep link is routed to its flow when the tab
 * resumes.
 */
@Instrumented
public class DashboardFragment extends Fragment implements
        TransferTypeAdapter.TransferTypeClickListener, ItemClickListener {

    /**
     * Preferences key of the user's saved grid order, stored as a JSON list of SendMoneyType
     * names.
     */
    private static final String TRANSFER_TYPES_ORDER_KEY = "savedDashboardTransferTypeCardsOrderKey";

    private DashboardBinding binding;
    private DashboardFragmentViewModel viewModel;
    private CardGridAdapter cardsAdapter;
    private TransferTypeAdapter transferTypeAdapter;
    /**
     * Inflated in code and inserted into the root layout, so it isn't part of the binding.
     */
    private View pushNotificationsCard;
    /** The deep link last routed, so a resume while its path is checked doesn't route it again. */
    private String routedDeepLink;
    /** The settings screen answers RESULT_CANCELED when the user logs out there. */
    private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other result leaves the session as it is.
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    AppManager.appLogout(requireContext());
                }
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DashboardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so it outlives a view recreation and keeps its observables.
        viewModel = new ViewModelProvider(this).get(DashboardFragmentViewModel.class);

        cardsAdapter = new CardGridAdapter(requireContext(), this);
        binding.vpDashboardCards.setAdapter(cardsAdapter);
        // The tab callback does nothing, because the tabs only serve as page dots for the pager.
        new TabLayoutMediator(binding.tlCardsIndicator, binding.vpDashboardCards, (tab, position) -> { }).attach();

        transferTypeAdapter = new TransferTypeAdapter(this);
        binding.rvTransferTypeGrid.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.rvTransferTypeGrid.setAdapter(transferTypeAdapter);
        // Rows can be dragged; the adapter stores the new order.
        new ItemTouchHelper(new AdapterTouchCallback(transferTypeAdapter)).attachToRecyclerView(binding.rvTransferTypeGrid);

        binding.btnViewAllCard.setOnClickListener(v -> startActivity(new Intent(requireContext(), WalletActivity.class)));
        // Settings are opened through the launcher so that its result can end the session.
        binding.ibConfigIcon.setOnClickListener(v -> settingsLauncher.launch(flow(SettingsActivity.class)));
        binding.ibLogoutIcon.setOnClickListener(v -> showLogoutAlert());
        binding.iNotificationsBannerLayout.llNotificationsBannerContainer.setOnClickListener(v -> startActivity(new Intent(requireContext(), NotificationCenterActivity.class)));

        // The push notifications card goes under the notifications banner.
        pushNotificationsCard = getLayoutInflater().inflate(R.layout.dashboard_push_notifications_card, binding.getRoot(), false);
        // Added at the banner's index plus one. For example, a banner at child 2 puts the card at
        // 3 and shifts the later children down by one.
        binding.getRoot().addView(pushNotificationsCard, binding.getRoot().indexOfChild(binding.iNotificationsBannerLayout.getRoot()) + 1);
        pushNotificationsCard.findViewById(R.id.btnPushNotificationsCardTurnOn).setOnClickListener(v -> sendPushNotificationStatus("subscribe", "true"));
        pushNotificationsCard.findViewById(R.id.btnPushNotificationsCardClose).setOnClickListener(v -> {
            // Closing only clears the shared flag and re-evaluates visibility; no request is sent.
            AppManager.getApplicationInstance().setShowPushNotificationsCard(false);
            showPushNotificationsCard();
        });
        viewModel.pushResponse.observe(getViewLifecycleOwner(), response -> {
            // The server's answer sets both the subscription flag and whether the card may still
            // be offered.
            AppManager.getApplicationInstance().setUsePushNotifications(response.isSubscribed());
            AppManager.getApplicationInstance().setShowPushNotificationsCard(response.canShowCard());
            showPushNotificationsCard();
        });
        // Asked only on a fresh start, not when the state is restored.
        if (savedInstanceState == null) {
            sendPushNotificationStatus("status", null);
        }

        viewModel.visaPlusValidationObserver.observe(getViewLifecycleOwner(), result -> {
            if (result instanceof ApiResult.DataResult && Boolean.TRUE.equals(result.getData())) {
                // Reset to null before acting, so the same result isn't handled again when the
                // observer is re-attached. The null value matches neither branch.
                viewModel.visaPlusValidationObserver.setValue(null);
                startFlow(VisaPlusActivity.class);
            } else if (result instanceof ApiResult.ErrorResult && result.getError() != null) {
                viewModel.visaPlusValidationObserver.setValue(null);
                showError(result.getError());
            }
        });

        // A change to either list re-evaluates the banner, which checks both lists.
        AppManager.getApplicationInstance().getNotificationsList().observe(getViewLifecycleOwner(), list -> showNotificationsBanner());
        AppManager.getApplicationInstance().getPendingList().observe(getViewLifecycleOwner(), list -> showNotificationsBanner());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host also calls this directly after a balance reload, possibly before the view
        // exists.
        if (binding == null) {
            return;
        }
        // Each of these rereads shared state, so changes made on other screens show when the tab
        // comes back.
        loadCards();
        transferTypeAdapter.loadCards(getTransferTypes());
        showNotificationsBanner();
        showPushNotificationsCard();
        // Shortcut first, then deep link; both can start an activity on the same resume.
        openShortcut();
        openDeepLink();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Opens the QR code screen (the host's scanner button).
     */
    public void openQrCodeScanner() {
        startFlow(QrCodeActivity.class);
    }

    @Override
    public void onItemClick(int position) {
        // A tap on any card opens the wallet; the position isn't used.
        startActivity(new Intent(requireContext(), WalletActivity.class));
    }

    @Override
    public void onTransferTypeCardClick(AthMovilConstants.SendMoneyType transferType, int position) {
        // The event name comes from the enum name; for example, TO_CARD gives
        // "dashboard_to_card_selected".
        EventTracking.addEventTracking(DashboardFragment.class.getSimpleName(), "dashboard_" + transferType.name().toLowerCase() + "_selected");
        openTransferType(transferType);
    }

    private void loadCards() {
        ArrayList<Card> cards = AppManager.getApplicationInstance().getCardsList();
        boolean hasCards = cards != null && !cards.isEmpty();

        // An empty list, not null, when there are no cards.
        cardsAdapter.setHideBalanceCard(hasCards ? cards : new ArrayList<>());
        binding.vpDashboardCards.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        // Page dots appear only with two or more cards.
        binding.tlCardsIndicator.setVisibility(hasCards && cards.size() > 1 ? View.VISIBLE : View.GONE);
        binding.btnViewAllCard.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        binding.flDashboardCardsEmptyView.setVisibility(hasCards ? View.GONE : View.VISIBLE);
        binding.iDashboardEmptyViewLayout.getRoot().setVisibility(hasCards ? View.GONE : View.VISIBLE);
        // The account empty view is always hidden here.
        binding.iDashboardAccountEmptyViewLayout.getRoot().setVisibility(View.GONE);
    }

    /**
     * The grid holds the transfer types the remote flags enable, in the order the user left them
     * (types enabled since then are added at the end).
     */
    private List<AthMovilConstants.SendMoneyType> getTransferTypes() {
        // Four types are always present. The rest depend on a remote flag or on a stored
        // preference, and each preference counts as off when it is unset.
        List<AthMovilConstants.SendMoneyType> enabled = new ArrayList<>();
        enabled.add(AthMovilConstants.SendMoneyType.TO_USER);
        enabled.add(AthMovilConstants.SendMoneyType.TO_CARD);
        enabled.add(AthMovilConstants.SendMoneyType.TO_BUSINESS);
        enabled.add(AthMovilConstants.SendMoneyType.TO_CHARITY);
        if (RemoteFlags.Companion.getRequestMoneyActive())
            enabled.add(AthMovilConstants.SendMoneyType.REQUEST_MONEY);
        if (AthMovilUtils.getPrefsBoolean("rechargeDashboardVisibility", false))
            enabled.add(AthMovilConstants.SendMoneyType.RECHARGE);
        if (AthMovilUtils.getPrefsBoolean("pay_at_pump_active", false))
            enabled.add(AthMovilConstants.SendMoneyType.TO_PUMP);
        if (AthMovilUtils.getPrefsBoolean("pay_parking_active", false))
            enabled.add(AthMovilConstants.SendMoneyType.PARKING);
        if (AthMovilUtils.getPrefsBoolean("pay_ev_charging_active", false))
            enabled.add(AthMovilConstants.SendMoneyType.EV_CHARGING);
        if (AthMovilUtils.getPrefsBoolean("active_visa_plus", false))
            enabled.add(AthMovilConstants.SendMoneyType.VISA_PLUS);

        List<AthMovilConstants.SendMoneyType> ordered = new ArrayList<>();
        String saved = AthMovilUtils.getPrefsString(TRANSFER_TYPES_ORDER_KEY, requireContext());
        if (!TextUtils.isEmpty(saved)) {
            try {
                // Gson gives null for an enum name it doesn't know, and the loop below skips such
                // entries.
                List<AthMovilConstants.SendMoneyType> savedOrder = new Gson().fromJson(saved,
                        new TypeToken<List<AthMovilConstants.SendMoneyType>>() { }.getType());
                if (savedOrder != null) {
                    for (AthMovilConstants.SendMoneyType type : savedOrder) {
                        // Keeps the saved order but drops disabled types and repeats. For example,
                        // a saved [TO_CARD, RECHARGE, TO_USER] with RECHARGE off gives [TO_CARD,
                        // TO_USER].
                        if (type != null && enabled.contains(type) && !ordered.contains(type))
                            ordered.add(type);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Bad JSON is reported, and the enabled types keep their default order.
                AppManager.submitException(e);
            }
        }
        // Enabled types missing from the saved order are appended in default order. Continuing the
        // example, TO_BUSINESS and TO_CHARITY follow TO_USER.
        for (AthMovilConstants.SendMoneyType type : enabled) {
            if (!ordered.contains(type))
                ordered.add(type);
        }
        return ordered;
    }

    private void openTransferType(AthMovilConstants.SendMoneyType transferType) {
        // Recorded for every type, including VISA_PLUS, whose activity only starts once validation
        // succeeds.
        AppManager.getApplicationInstance().setTransferType(transferType);
        switch (transferType) {
            case TO_USER:
                startFlow(SendMoneyActivityMS.class);
                break;
            case TO_CARD:
                startFlow(BetweenCardsActivityMS.class);
                break;
            case TO_BUSINESS:
                startFlow(PayBusinessActivityMS.class);
                break;
            case TO_CHARITY:
                startFlow(DonateActivityMS.class);
                break;
            case RECHARGE:
                // The dot raised by a newly visible recharge button is cleared once it is used.
                AthMovilUtils.setPrefsBoolean("rechargeDashboardNotificatioDot", false, requireContext());
                // The dot preference is cleared before the flow starts, whether or not the user
                // completes it.
                startFlow(RechargeActivity.class);
                break;
            case TO_PUMP:
                startFlow(PayAtPumpActivity.class);
                break;
            case PARKING:
            case EV_CHARGING:
                // Both types open the same activity; the transfer type stored above is what
                // differs.
                startFlow(IoTActivity.class);
                break;
            case VISA_PLUS:
                // Only asks for validation. The observer in onViewCreated starts the activity on a
                // true result or shows the error.
                viewModel.getVisaPlusValidation();
                break;
            case REQUEST_MONEY:
                startActivity(new Intent(requireContext(), RequestMoneyActivityMS.class));
                break;
            default:
                break;
        }
    }

    /**
     * Routes a pending launcher shortcut or widget button; the flow it opens clears it (p2c and qr
     * are cleared here, as their screens don't).
     */
    private void openShortcut() {
        String shortcut = AppManager.getApplicationInstance().getShortcutSelected();
        if (TextUtils.isEmpty(shortcut)) {
            return;
        }
        // Shortcuts whose flows don't clear them are cleared here before routing. An unknown value
        // is simply dropped.
        switch (shortcut) {
            case "p2p":
                openTransferType(AthMovilConstants.SendMoneyType.TO_USER);
                break;
            case "p2c":
                AppManager.getApplicationInstance().setShortcutSelected(null);
                openTransferType(AthMovilConstants.SendMoneyType.TO_CARD);
                break;
            case "p2b":
                openTransferType(AthMovilConstants.SendMoneyType.TO_BUSINESS);
                break;
            case "p2r":
                openTransferType(AthMovilConstants.SendMoneyType.RECHARGE);
                break;
            case "qr":
                AppManager.getApplicationInstance().setShortcutSelected(null);
                openQrCodeScanner();
                break;
            default:
                AppManager.getApplicationInstance().setShortcutSelected(null);
                break;
        }
    }

    /**
     * Routes a pending deep link: after its '?' it carries, encrypted, what the app's QR codes
     * carry ("type=USER|PATH|POS&value=..."). A business path is checked with the server first.
     * The flow it opens clears it.
     */
    private void openDeepLink() {
        String deepLink = AppManager.getApplicationInstance().getDeepLinkData();
        if (TextUtils.isEmpty(deepLink)) {
            // With no link pending, the last one is forgotten, so the same link can be routed
            // again later.
            routedDeepLink = null;
            return;
        }
        // The same link is still pending, for example a business path whose check hasn't answered
        // yet, so it isn't routed twice.
        if (deepLink.equals(routedDeepLink)) {
            return;
        }
        routedDeepLink = deepLink;
        String payload;
        try {
            // Everything after the first '?' is decrypted. With no '?', indexOf gives -1, so the
            // whole string is used.
            payload = AesCipher.decrypt(deepLink.substring(deepLink.indexOf('?') + 1));
        } catch (NumberFormatException e) {
            // A decryption that throws NumberFormatException counts as no payload.
            payload = null;
        }
        if (TextUtils.isEmpty(payload) || !payload.contains("value=")) {
            // Unusable links are cleared so they aren't tried again on each resume.
            AppManager.getApplicationInstance().setDeepLinkData(null);
            return;
        }
        // The value is everything after the first "value=", which is six characters long. For
        // example, "type=USER&value=abc" gives "abc".
        String value = payload.substring(payload.indexOf("value=") + 6);
        // Types are matched with contains, so the first match in this order wins.
        if (payload.contains("type=USER")) {
            startActivity(flow(SendMoneyActivityMS.class).putExtra("customerId", value));
        } else if (payload.contains("type=PATH")) {
            // The answer arrives later and goes to openBusiness; the error argument isn't used.
            viewModel.getPath(value, (response, error) -> openBusiness(response));
        } else if (payload.contains("type=POS")) {
            // The check-in screen gets the terminal and the user's customer id together in one
            // bundle under "checkingData".
            Bundle checkIn = new Bundle();
            checkIn.putString("terminalId", value);
            checkIn.putString("customerId", AppManager.getApplicationInstance().getUser().getCustomerID());
            startActivity(new Intent(requireContext(), CheckInActivity.class)
                    .putExtra("checkingData", checkIn));
        } else {
            // A payload of any other type is dropped.
            AppManager.getApplicationInstance().setDeepLinkData(null);
        }
    }

    /**
     * An active business path opens its payment; any other answer tells the business can't be
     * paid.
     */
    private void openBusiness(Object response) {
        // Anything other than an active path response, null included, falls to the alert branch.
        if (response instanceof ValidatePathResponse && ((ValidatePathResponse) response).isPathActive()) {
            ValidatePathResponse business = (ValidatePathResponse) response;
            AppManager.getApplicationInstance().setValidatePathResponse(business);
            PaymentPath path = new PaymentPath(business.getPath(), business.getIndustry());
            // A null amount becomes empty, and the metadata is passed as given.
            path.setAmount(business.getAmount() == null ? "" : business.getAmount());
            path.setMetadata1(business.getMetadata1());
            path.setMetadata2(business.getMetadata2());
            // The path travels as JSON, and isPayQR is set to true on this route.
            startActivity(flow(PayBusinessActivityMS.class)
                    .putExtra("recipient_contact", new Gson().toJson(path))
                    .putExtra("isPayQR", true));
        } else if (getActivity() instanceof AthBaseActivity) {
            // Cleared only when there is an AthBaseActivity to show the alert. Otherwise the link
            // stays pending, but routedDeepLink keeps it from being routed again while it does.
            AppManager.getApplicationInstance().setDeepLinkData(null);
            AlertDialogFragment.show((AthBaseActivity) getActivity(),
                    getString(R.string.deep_link_business_unavailable_alert_title),
                    getString(R.string.deep_link_business_unavailable_alert_message),
                    getString(R.string.ok), null, AthMovilConstants.AlertDialogId.ERROR, null);
        }
    }

    /**
     * Asks the server about this device's push notifications (typeRequest "status"), or subscribes
     * it ("subscribe"), with the device's messaging token; the answer shows or hides the card.
     */
    private void sendPushNotificationStatus(String typeRequest, String subscribe) {
        // The token arrives asynchronously. If the task fails, the request still goes, with a null
        // token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
                viewModel.setPushNotificationStatus(typeRequest,
                        task.isSuccessful() ? task.getResult() : null, subscribe));
    }

    private void showPushNotificationsCard() {
        // Skipped when there is no view; otherwise visibility follows the shared flag.
        if (binding != null) {
            pushNotificationsCard.setVisibility(AppManager.getApplicationInstance().getShowPushNotificationsCard()
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void showNotificationsBanner() {
        if (binding == null) {
            return;
        }
        List<?> notifications = AppManager.getApplicationInstance().getNotificationsList().getValue();
        List<?> pending = AppManager.getApplicationInstance().getPendingList().getValue();
        // Shown when either list has at least one item; a null list counts as empty.
        boolean show = (notifications != null && !notifications.isEmpty()) || (pending != null && !pending.isEmpty());
        binding.iNotificationsBannerLayout.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showLogoutAlert() {
        if (getActivity() instanceof AthBaseActivity) {
            AlertDialogFragment.show((AthBaseActivity) getActivity(),
                    getString(R.string.disclaimer_label),
                    getString(R.string.session_lock_message_lq),
                    getString(R.string.disclaimer_label),
                    getString(R.string.attempts_close_session_lq),
                    AthMovilConstants.AlertDialogId.LOGOUT, null);
        }
    }

    private void showError(ErrorObject error) {
        if (getActivity() instanceof AthBaseActivity) {
            // -1 means no resource id, so the default title or message is used.
            String title = error.getTitleId() != -1 ? getString(error.getTitleId()) : getString(R.string.three_dots);
            String message = error.getMessageId() != -1 ? getString(error.getMessageId()) : getString(R.string.error_message);
            // An error carrying the logout message gets the LOGOUT dialog id instead of ERROR.
            AthMovilConstants.AlertDialogId dialogId = error.getMessageId() == R.string.error_logout
                    ? AthMovilConstants.AlertDialogId.LOGOUT : AthMovilConstants.AlertDialogId.ERROR;
            AlertDialogFragment.show((AthBaseActivity) getActivity(), title, message,
                    getString(R.string.ok), null, dialogId, null);
        }
    }

    private void startFlow(Class<?> activity) {
        startActivity(flow(activity));
    }

    private Intent flow(Class<?> activity) {
        // An explicit intent for the given activity with no extras; callers add their own.
        return new Intent(requireContext(), activity);
    }
}
