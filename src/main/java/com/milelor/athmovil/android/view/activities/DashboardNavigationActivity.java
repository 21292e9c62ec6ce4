/*
 * Runs the signed-in home screen: a bottom bar that switches between a dashboard fragment and a
 * transactions fragment, plus the start-up sequence that follows login. onCreate wires view models
 * and observers, then either restores fragments from saved state or pulls remote flags into
 * preferences. onResume fetches cards when needed, which leads through logo loading to
 * getInitialLoginData, fragment setup and the PIN check. From there validatePresentationOrder
 * drives a chain of one-shot steps: notifications with a birthday animation, pending
 * disbursements, a pending purchase, login notices and finally a tutorial. Each step's observer or
 * callback calls back into it with flags that mark what is done, and shared state lives in
 * AppManager fields, stored preferences and RemoteFlags.
 */
package com.milelor.athmovil.android.view.activities;

import app.model.AthmPropertiesResponse;
import app.model.NotificationsData;
import app.model.NotificationsResponseData;
import app.model.PendingListData;

import app.remote.PaymentNotificationRepository;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.SplashScreen;
import com.milelor.athmovil.android.common.ApiResult;
import com.milelor.athmovil.android.common.ViewModelFactoryKt;
import com.milelor.athmovil.android.databinding.DashboardBinding2;
import com.milelor.athmovil.android.databinding.HappyBirthdayBinding;
import com.milelor.athmovil.android.databinding.LoginNotificationBinding;
import com.milelor.athmovil.android.databinding.PaymentCodeBinding;
import com.milelor.athmovil.android.model.responses.Announcement;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.objects.TutorialPages;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.EventTracking;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.fragments.DashboardFragment;
import com.milelor.athmovil.android.view.fragments.TransactionsFragment;
import com.milelor.athmovil.android.view.fragments.TransactionsHistoryFragment;
import com.milelor.athmovil.android.view.fragments.TutorialBottomSheetFragment;
import com.milelor.athmovil.android.viewModels.AllCardsFragmentViewModel;
import com.milelor.athmovil.android.viewModels.HomeViewModel;
import com.milelor.athmovil.android.viewModels.NotificationCenterViewModel;
import com.milelor.athmovil.android.webServices.ApiClientProvider;
import com.milelor.athmovil.android.webServices.PaymentNotificationApi;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@Instrumented
@SuppressWarnings("deprecation")
public class DashboardNavigationActivity extends AthBaseActivity
{
    /**
     * Copied from the app instance in onCreate. When true, the presentation chain opens the
     * purchase screen instead of showing login notices.
     */
    private boolean hasPendingPurchase = false;
    public static final String FIREBASE_REMOTE_CONFIG_ACTIVE_EDIT_CARDS_MS_KEY = "active_edit_cards_ms";
    private final static String FIREBASE_REMOTE_CONFIG_PAY_AT_PUMP_DASHBOARD_KEY = "pay_at_pump_active";
    private final static String FIREBASE_REMOTE_CONFIG_BLOCK_CONTACT_DASHBOARD_KEY = "block_contact_active";
    private final static String FIREBASE_REMOTE_CONFIG_ATHMMS_ACTIVITY_DASHBOARD_KEY = "athmms_activity";
    private final static String FIREBASE_REMOTE_CONFIG_CLAIMS_ENABLED_DASHBOARD_KEY = "claims_enabled";
    private final static String FIREBASE_REMOTE_CONFIG_PAY_PARKING_DASHBOARD_KEY = "pay_parking_active";
    private final static String FIREBASE_REMOTE_CONFIG_PAY_EV_CHARGING_DASHBOARD_KEY = "pay_ev_charging_active";
    private final static String FIREBASE_REMOTE_CONFIG_MODIFY_VISA_PLUS_KEY = "active_visa_plus";
    private final static String FIREBASE_REMOTE_CONFIG_REQUEST_MONEY_DASHBOARD_KEY = "request_money_active";
    private final static String FIREBASE_REMOTE_CONFIG_PARKING_BETA_DASHBOARD_KEY = "pay_parking_beta_active";
    private final static String FIREBASE_REMOTE_CONFIG_RECHARGE_DASHBOARD_KEY = "recharge_dashboard_button";
    private final static String FIREBASE_REMOTE_CONFIG_RECHARGE_DASHBOARD_VISIBILITY_KEY = "recharge_dashboard_visibility";
    private final static String FIREBASE_REMOTE_CONFIG_P2P_TUTORIAL_RESET_DATE_DASHBOARD_KEY = "p2p_tutorial_reset_date";
    private final static String FIREBASE_REMOTE_CONFIG_SCAN_CARD_TIMEOUT_KEY = "scan_card_timeout_seconds";
    private final static String PREVIOUS_FRAGMENT_KEY = "previousFragment";
    private final static String TRANSACTION_FRAGMENT_KEY = "transactionsFragment";
    private final static String CURRENT_FRAGMENT_KEY = "currentFragment";
    private final static String DASHBOARD_FRAGMENT_KEY = "dashboardFragment";
    private final static int zero = 0;
    private DashboardBinding2 binding;
    private HomeViewModel vm;
    private NotificationCenterViewModel notificationCenterViewModel;
    private AllCardsFragmentViewModel cardsVm;
    /**
     * Kept as its own type so the QR button can call openQrCodeScanner on it directly.
     */
    private DashboardFragment dashboardFragment;
    private Fragment transactionsFragment;
    /**
     * Set by showFragment on each real switch and otherwise only written to and read back from
     * saved state.
     */
    private Fragment previousFragment;
    private Fragment currentFragment;
    private FirebaseAuth mAuth;
    private TextView previousText;
    private ImageView previousImage;
    /**
     * Assigned in onCreate, and every fragment method here assumes it is already set.
     */
    private FragmentManager manager;
    /**
     * Read once at construction, before onCreate, so onCreate can apply the theme before views are
     * inflated and onResume can detect a theme changed on another screen.
     */
    private final int selectedTheme;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. A RESULT_OK from passcode setup starts the presentation chain from
     * its beginning, and any other result leaves the chain stopped.
     */
    private final ActivityResultLauncher<Intent> enterPasscodeIntent =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
            {
                if (result.getResultCode() == Activity.RESULT_OK)
                    validatePresentationOrder(false, false);
            });

    /**
     * Enabled from the start, so back never finishes this activity and only shows the logout
     * confirmation dialog.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true)
    {
        @Override
        public void handleOnBackPressed()
        {
            dashboardActivityOnBackPressed();
        }
    };

    public DashboardNavigationActivity()
    {
        selectedTheme = AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal());
    }

    /**
     * Marks one tab as selected by colouring its icon and label with the theme's tabSelected
     * attribute, and returns the last selected pair to tabUnselected. previousImage and
     * previousText remember that pair. Pressing the same tab twice deselects and then reselects
     * the same views, so the end state does not change.
     */
    private void changeTabSelectedState(ImageView image, TextView text)
    {
        ColorStateList selectedTab = AthMovilUtils.getThemeColor(getTheme(), R.attr.tabSelected);
        ColorStateList deselectedTab = AthMovilUtils.getThemeColor(getTheme(), R.attr.tabUnselected);

        // previousText is null on the very first call, which comes from setUpNavigation.
        if (previousText != null && previousText.isSelected())
        {
            previousText.setSelected(false);
            previousText.setTextColor(deselectedTab);
        }

        if (previousImage != null && previousImage.isSelected())
        {
            previousImage.setSelected(false);
            previousImage.setImageTintList(deselectedTab);
        }

        image.setSelected(true);
        image.setImageTintList(selectedTab);

        text.setSelected(true);
        text.setTextColor(selectedTab);
        previousImage = image;
        previousText = text;
    }

    /**
     * The dialog carries the LOGOUT id, so the code that handles that id decides what the button
     * does; this method only gathers the texts.
     */
    private void dashboardActivityOnBackPressed()
    {
        String alertTitle = getString(R.string.disclaimer_label);
        String alertMessage = getString(R.string.session_lock_message_lq);
        String alertButtonText = getString(R.string.disclaimer_label);
        String alertLink = getString(R.string.attempts_close_session_lq);

        AlertDialogFragment.show(this,
                alertTitle,
                alertMessage,
                alertButtonText,
                alertLink,
                AthMovilConstants.AlertDialogId.LOGOUT, null);
    }

    /**
     * Uses the app's cache expiration as the minimum fetch interval, then fetches and activates.
     * The listener copies each flag into preferences and, for some flags, into RemoteFlags or view
     * model state.
     */
    private void fetchRemoteConfig()
    {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        long cacheExpiration = AppManager.getApplicationInstance().getCacheExpiration();
        final FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // The activity-scoped listener overload drops the callback once the activity stops. The
        // task result is not checked, so after a failed fetch the listener still runs and stores
        // whatever values remote config currently has active.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task ->
       {
           AthMovilUtils.setPrefsBoolean("rechargeDashboardButton",
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_RECHARGE_DASHBOARD_KEY), DashboardNavigationActivity.this);

           boolean isRechargeDashboardVisibility = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_RECHARGE_DASHBOARD_VISIBILITY_KEY);

           AthMovilUtils.setPrefsBoolean("rechargeDashboardVisibility",
                   isRechargeDashboardVisibility, DashboardNavigationActivity.this);

           // The notification dot preference is only ever set to true here: when the remote value
           // turns visibility on while RemoteFlags still reports it off. Nothing in this method
           // clears it.
           if (isRechargeDashboardVisibility && !RemoteFlags.Companion.getRechargeDashboardVisibility())
           {
               AthMovilUtils.setPrefsBoolean("rechargeDashboardNotificatioDot",
                       true, DashboardNavigationActivity.this);
           }

           AthMovilUtils.setPrefsInt("registered_name_daily_attempts",
                   AthMovilUtils.getIntForFirebaseLimit(
                           remoteConfig.getString("registered_name_daily_attempts")),
                   DashboardNavigationActivity.this);

           AthMovilUtils.setPrefsLong("cards_logos_refresh_days",
                   remoteConfig.getLong("cards_logos_refresh_days"));

           String resetDate = remoteConfig.getString(FIREBASE_REMOTE_CONFIG_P2P_TUTORIAL_RESET_DATE_DASHBOARD_KEY);

           // An empty reset date leaves the stored reset key and the tutorial counter untouched.
           if (!TextUtils.isEmpty(resetDate))
           {
               validateP2pTutorialResetDate(resetDate);
           }

           AthMovilUtils.setPrefsLong(FIREBASE_REMOTE_CONFIG_SCAN_CARD_TIMEOUT_KEY,
                remoteConfig.getLong(FIREBASE_REMOTE_CONFIG_SCAN_CARD_TIMEOUT_KEY));

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_PAY_AT_PUMP_DASHBOARD_KEY,
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_PAY_AT_PUMP_DASHBOARD_KEY), DashboardNavigationActivity.this);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_PAY_PARKING_DASHBOARD_KEY,
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_PAY_PARKING_DASHBOARD_KEY), DashboardNavigationActivity.this);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_PAY_EV_CHARGING_DASHBOARD_KEY,
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_PAY_EV_CHARGING_DASHBOARD_KEY), DashboardNavigationActivity.this);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_MODIFY_VISA_PLUS_KEY,
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_MODIFY_VISA_PLUS_KEY), DashboardNavigationActivity.this);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_REQUEST_MONEY_DASHBOARD_KEY,
                   remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_REQUEST_MONEY_DASHBOARD_KEY), DashboardNavigationActivity.this);

           boolean blockContact = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_BLOCK_CONTACT_DASHBOARD_KEY);

           RemoteFlags.Companion.setBlockContactActive(blockContact);
           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_BLOCK_CONTACT_DASHBOARD_KEY, blockContact, DashboardNavigationActivity.this);

           boolean athmmsActivity = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_ATHMMS_ACTIVITY_DASHBOARD_KEY);

           // Migration is only started here, never reversed; a false value is simply stored.
           if (athmmsActivity)
           {
               vm.setActivityMigration();
           }

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_ATHMMS_ACTIVITY_DASHBOARD_KEY,
                   athmmsActivity, DashboardNavigationActivity.this);

           boolean claimsEnabled = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_CLAIMS_ENABLED_DASHBOARD_KEY);

           RemoteFlags.Companion.setClaimsEnabled(claimsEnabled);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_CLAIMS_ENABLED_DASHBOARD_KEY,
                   claimsEnabled, DashboardNavigationActivity.this);

           // set activeEditCardsMs
           boolean activeEditCardsMs = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_ACTIVE_EDIT_CARDS_MS_KEY);
           RemoteFlags.Companion.setEditCardsMs(activeEditCardsMs);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_ACTIVE_EDIT_CARDS_MS_KEY,
                   activeEditCardsMs, DashboardNavigationActivity.this);

           boolean parkingBetaFlag = remoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_PARKING_BETA_DASHBOARD_KEY);

           AthMovilUtils.setPrefsBoolean(FIREBASE_REMOTE_CONFIG_PARKING_BETA_DASHBOARD_KEY, parkingBetaFlag, DashboardNavigationActivity.this);

       });

        // Runs right after the fetch starts rather than inside the listener, so it uses the value
        // RemoteFlags holds at that moment, not the one this fetch brings back.
        if (RemoteFlags.Companion.getRechargeDashboardButton())
        {
            shortcutsP2R();
        }
        else
        {
            shortcutsP2C();
        }
    }

    /**
     * True when at least the configured number of whole days has passed since logosLastRequest.
     * Integer division truncates, so a gap of 2.9 days gives sinceUpdate 2, which fails the
     * default check of 3. With no stored timestamp the base is 0, the gap is the whole epoch time,
     * and the check passes.
     */
    private boolean canRequestLogos()
    {
        long milliDiff = (System.currentTimeMillis() - AthMovilUtils.getPrefsLong("logosLastRequest", 0));
        // 86400000 is the number of milliseconds in one day.
        long sinceUpdate = (milliDiff / 86400000);
        long days = AthMovilUtils.getPrefsLong("cards_logos_refresh_days", 3);

        return sinceUpdate >= days;
    }

    /**
     * Collects the distinct, non-empty institution numbers of the cards. It fetches their logos
     * only when there is at least one and canRequestLogos allows it. Every path ends in
     * getInitialLoginData with the same reload flag, including a null or empty list and the logo
     * callback whatever its result.
     */
    private void getCardsLogo(ArrayList<Card> cards, boolean isReloadBalances)
    {
        if (cards != null && !cards.isEmpty())
        {
            Set<String> institutionNumbers = new HashSet<>();

            for (Card item : cards)
            {
                if (!TextUtils.isEmpty(item.getInstitutionNumber()))
                    institutionNumbers.add(item.getInstitutionNumber());
            }

            if (institutionNumbers.isEmpty())
            {
                getInitialLoginData(isReloadBalances);
            }
            else
            {
                if (canRequestLogos())
                {
                    cardsVm.getInstitutionLogo(institutionNumbers, (logos, result) ->
                            getInitialLoginData(isReloadBalances));
                }
                else
                {
                    getInitialLoginData(isReloadBalances);
                }
            }
        }
        else
        {
            getInitialLoginData(isReloadBalances);
        }
    }

    /**
     * Second half of card loading. On a balance reload with a dashboard already present, it reruns
     * that fragment's onResume and stops, skipping fragment setup and the PIN and presentation
     * chain. Otherwise it builds the fragments, wires the tabs, reconciles the PIN preferences,
     * logs out if the user is gone, and ends with validatePinCode.
     */
    private void getInitialLoginData(boolean isReloadBalances)
    {
        binding.pbDashboardLoading.setVisibility(View.GONE);

        if (isReloadBalances)
        {
            if (dashboardFragment != null)
            {
                // Calling onResume directly reruns the fragment's refresh logic without any
                // lifecycle change.
                dashboardFragment.onResume();
                return;
            }
        }

        initFragments();
        setUpNavigation();
        refreshPreferences();
        
        // Checked after initFragments and setUpNavigation, so the tabs are already on screen when
        // logout begins.
        if (AppManager.getApplicationInstance().getUser() == null)
        {
            AppManager.appLogout(this);
            return;
        }

        if (AppManager.getApplicationInstance().getUser().isSsoHandshake())
        {
            AppManager.getApplicationInstance().setComeFromSSO(true);
            Toast.makeText(this, getString(R.string.welcome_lq), Toast.LENGTH_LONG).show();
        }

        validatePinCode();
    }

    /**
     * Maps a pending disbursement onto the notification model so NotificationCenterActivity can
     * open it as the selected item. The type is fixed to B2C and no header is set.
     */
    private static NotificationsData getNotificationsData(PendingListData pendingData)
    {
        NotificationsData notification = new NotificationsData();

        notification.setId(pendingData.getDisbursementId());
        notification.setDate(pendingData.getCreationDate());
        notification.setName(pendingData.getBusinessPath());
        notification.setType("B2C");
        notification.setPinCode(pendingData.getPinCode());
        notification.setAmount(pendingData.getAmount());
        notification.setMessage(pendingData.getMessage());
        notification.setHeaderType(false);
        notification.setHeaderTitle("");

        return notification;
    }

    /**
     * Reads every document of the athmPersonalProperties Firestore collection and routes its
     * fields into app-wide settings by flowId. Unrecognised flow ids are ignored, and when two
     * documents share a flow id the later one in the result wins. A failed query changes nothing.
     */
    private void getPayAtPumpValidUrls()
    {
        AppManager.getApplicationInstance().getFirestore().collection("athmPersonalProperties").get().addOnCompleteListener(task ->
        {
                   if (task.isSuccessful())
                   {
                       QuerySnapshot document = task.getResult();
                       List<AthmPropertiesResponse> urlsList = document.toObjects(AthmPropertiesResponse.class);

                       for(AthmPropertiesResponse period: urlsList)
                       {
                           if(period.getFlowId().equals("payAtPump"))
                           {
                               AppManager.getApplicationInstance().setPayAtPumpValidUrlsList(period.getValidUrls());
                               AppManager.getApplicationInstance().setPayAtPumMoreInfoUrl(period.getMoreInfoUrl());
                           }
                           else if(period.getFlowId().equals("visaPlus"))
                           {
                               AppManager.getApplicationInstance().setVisaPlusMoreInfoUrl(period.getMoreInfoUrl());
                               AppManager.getApplicationInstance().setVisaPlusTermsUrl(period.getTermsUrl());
                           }
                           else if(period.getFlowId().equals("parking"))
                           {
                               AppManager.getApplicationInstance().setParticipatingParkingsUrl(period.getMoreInfoUrl());
                               AppManager.getApplicationInstance().setParkingsLocation(period.getLocations());
                           }
                           else if(period.getFlowId().equals("request_money"))
                           {
                               AppManager.getApplicationInstance().setRequestMoneyUrl(period.getMoreInfoUrl());
                           }
                       }
                   }
        });
    }

    /**
     * Shows the spinner and clears the refresh flag before fetching, so a later onResume does not
     * fetch again unless something sets the flag anew. A success stores the cards app-wide and
     * moves on to logo loading. Any response that is not a CardsListResponse, an error included,
     * logs the user out.
     */
    private void getUserCards(boolean isReloadBalances)
    {
        binding.pbDashboardLoading.setVisibility(View.VISIBLE);
        AppManager.getApplicationInstance().setRefreshBalances(false);
        cardsVm.getCards((loginResponse, errorObject) ->
        {
            if (loginResponse instanceof CardsListResponse)
            {
                CardsListResponse response = (CardsListResponse) loginResponse;
                AppManager.getApplicationInstance().setCardList(response.getCards());
                getCardsLogo(response.getCards(), isReloadBalances);
            }
            else
            {
                AppManager.appLogout(this);
            }
        });
    }

    /**
     * Reuses existing fragments, except that a pending deep link always gets a fresh
     * DashboardFragment. The transactions fragment type is fixed by the microservices flag when it
     * is first created and is not changed later.
     */
    private void initFragments()
    {
        if (dashboardFragment == null || AppManager.getApplicationInstance().getDeepLinkData() != null)
        {
            dashboardFragment = new DashboardFragment();
        }

        if (transactionsFragment == null)
        {
            if (RemoteFlags.Companion.getUseTransactionsHistoryMicroServices())
                transactionsFragment = new TransactionsHistoryFragment();
            else
                transactionsFragment = new TransactionsFragment();
        }
    }

    /**
     * Switches the visible fragment in one transaction. The outgoing fragment is hidden and capped
     * at STARTED so it gets paused. An incoming fragment that is already added is shown and
     * allowed back to RESUMED, while a new one is added to the container. Asking for the fragment
     * already shown does nothing and leaves previousFragment as it was.
     */
    private void showFragment(@NonNull Fragment fragment)
    {
        Fragment tempFragment = currentFragment;

        if (tempFragment == fragment)
        {
            return;
        }

        FragmentTransaction manageFragment = manager.beginTransaction();

        if (tempFragment != null)
        {
            manageFragment.setMaxLifecycle(tempFragment, Lifecycle.State.STARTED).hide(tempFragment);
        }

        if (fragment.isAdded())
        {
            manageFragment.setMaxLifecycle(fragment, Lifecycle.State.RESUMED).show(fragment);
        }
        else
        {
            manageFragment.add(binding.mainFragmentContainer.getId(), fragment);
        }

        manageFragment.commit();
        previousFragment = tempFragment;
        currentFragment = fragment;
    }

    /**
     * Clears the stored value before observing, because LiveData hands its latest value to a new
     * observer at once and would replay an old refresh request. After a true triggers a
     * notification fetch, the value is set to false so that re-observing does not fetch again.
     */
    private void observeRefreshNotifications()
    {
        AppManager.getApplicationInstance().getRefreshNotifications().setValue(null);

        AppManager.getApplicationInstance().getRefreshNotifications().observe(this, isRefresh ->
        {
            if (isRefresh != null && isRefresh)
            {
                notificationCenterViewModel.getNotifications(true);
                AppManager.getApplicationInstance().getRefreshNotifications().setValue(false);
            }
        });
    }

    /**
     * The PIN credentials belong to pinUsername. When a different user is logged in, they are
     * wiped and fingerprint login is turned off; otherwise pinPassword is brought in line with the
     * current password. The PIN pad is unblocked in both cases.
     */
    private void refreshPreferences()
    {
        if (!AthMovilUtils.getPrefsString("username", this).equals(AthMovilUtils.getPrefsString("pinUsername", this)))
        {
            AthMovilUtils.setPrefsString("pinCode", "", this);
            AthMovilUtils.setPrefsString("pinUsername", "", this);
            AthMovilUtils.setPrefsString("pinPassword", "", this);
            AthMovilUtils.setPrefsBoolean("use_fingerprint", false, this);
        }
        else
        {
            AthMovilUtils.setPrefsString("pinPassword", AthMovilUtils.getPrefsString("password", this), this);
        }

        AthMovilUtils.setPrefsBoolean("pinPadBlocked", false, this);
    }

    /**
     * putFragment stores a reference that the FragmentManager resolves on restore, and
     * validateInstanceState reads these keys back.
     */
    private void saveCurrentFragmentState(Bundle outState)
    {
        if (currentFragment != null)
        {
            manager.putFragment(outState, CURRENT_FRAGMENT_KEY, currentFragment);
        }
    }

    /**
     * putFragment only accepts fragments currently added to the manager, hence the isAdded check.
     */
    private void saveDashboardFragmentState(Bundle outState)
    {
        if (dashboardFragment != null && dashboardFragment.isAdded())
        {
            manager.putFragment(outState, DASHBOARD_FRAGMENT_KEY, dashboardFragment);
        }
    }

    private void savePreviousFragmentState(Bundle outState)
    {
        if (previousFragment != null)
        {
            manager.putFragment(outState, PREVIOUS_FRAGMENT_KEY, previousFragment);
        }
    }

    private void saveTransactionFragmentState(Bundle outState)
    {
        if (transactionsFragment != null && transactionsFragment.isAdded())
        {
            manager.putFragment(outState, TRANSACTION_FRAGMENT_KEY, transactionsFragment);
        }
    }

    /**
     * Chain step reached after notifications load. A status of today, in any letter case, shows a
     * full-screen popup that takes no touches and plays the birthday animation, and the chain
     * continues only when that animation ends. Any other status, including null or empty,
     * continues at once. Either way the next call is validatePresentationOrder(false, true), which
     * moves on to the pending list.
     */
    private void setBirthdayAnimation(String userStatus)
    {
        binding.pbDashboardLoading.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(userStatus) && userStatus.equalsIgnoreCase("today"))
        {
            PopupWindow popupWindow = new PopupWindow(this);
            // -1 is MATCH_PARENT, so the popup covers the whole window.
            popupWindow.setHeight(-1);
            popupWindow.setWidth(-1);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(false);
            popupWindow.setBackgroundDrawable(null);

            HappyBirthdayBinding bindingPopUp = HappyBirthdayBinding.inflate(getLayoutInflater());

            bindingPopUp.lavHappyBirthday.addAnimatorListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(@NonNull Animator animation)
                {
                    // Not used animation onStart
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation)
                {
                    // The chain call comes before dismiss, so the next step starts while the popup
                    // closes.
                    validatePresentationOrder(false, true);
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation)
                {
                    // Not used animation onCancel
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation)
                {
                    // Not used animation onRepeat
                }
            });

            popupWindow.setContentView(bindingPopUp.getRoot());
            popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0 , 0);

        }
        else
        {
            validatePresentationOrder(false, true);
        }
    }

    /**
     * Listens to the app-wide disbursement signal. A loadPendingList request refetches the pending
     * list. A showBottomSheet request shows the latest pending disbursement from the list already
     * held; if that list is null or empty, the signal stays set. Each handled signal is reset to
     * null so it acts only once.
     */
    private void setDisbursementNotificationListener()
    {
        AppManager.getApplicationInstance().getShowDisbursementBottomSheet().setValue(null);

        AppManager.getApplicationInstance().getShowDisbursementBottomSheet().observe(this, disbursementOption ->
        {
            if (disbursementOption != null)
            {
                if (disbursementOption.getLoadPendingList())
                {
                    notificationCenterViewModel.getPendingList(true);
                    AppManager.getApplicationInstance().getShowDisbursementBottomSheet().setValue(null);
                }
                else if (disbursementOption.getShowBottomSheet())
                {
                    List<PendingListData> pendingList = AppManager.getApplicationInstance().getPendingList().getValue();

                    if (pendingList != null && !pendingList.isEmpty())
                    {
                        validateDisbursement(notificationCenterViewModel.getLatestPendingDisbursementFromList(pendingList));
                        AppManager.getApplicationInstance().getShowDisbursementBottomSheet().setValue(null);
                    }
                }
            }
        });
    }

    /**
     * Handles notification results for the chain. A result with a body is stored app-wide and its
     * transfer requests are published, as an empty list if null, before the birthday step. A null
     * body or an error publishes an empty list and moves straight to
     * validatePresentationOrder(false, true). Any other non-null result shows the spinner, and the
     * null used to clear the value is ignored.
     */
    private void setNotificationsObserver()
    {
        notificationCenterViewModel.getNotificationsObserver().setValue(null);

        notificationCenterViewModel.getNotificationsObserver().observe(this, apiResult ->
        {
            if (apiResult instanceof ApiResult.DataResult)
            {
                if (apiResult.getData() != null)
                {
                    AppManager.getApplicationInstance().setNotificationResponse((NotificationsResponseData)apiResult.getData());
                    List<NotificationsData> notificationList = ((NotificationsResponseData) apiResult.getData()).getTransferRequests();
                    AppManager.getApplicationInstance().getNotificationsList().setValue(notificationList != null ? notificationList : new ArrayList<>());
                    setBirthdayAnimation(((NotificationsResponseData) apiResult.getData()).getUserBirthdayStatus());
                }
                else
                {
                    AppManager.getApplicationInstance().getNotificationsList().setValue(new ArrayList<>());
                    binding.pbDashboardLoading.setVisibility(View.GONE);
                    validatePresentationOrder(false, true);
                }
            }
            else if (apiResult instanceof ApiResult.ErrorResult)
            {
                AppManager.getApplicationInstance().getNotificationsList().setValue(new ArrayList<>());
                binding.pbDashboardLoading.setVisibility(View.GONE);
                validatePresentationOrder(false, true);
            }
            else if (apiResult != null)
            {
                binding.pbDashboardLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Handles pending list results. A non-empty list is stored and its latest disbursement goes to
     * validateDisbursement, which decides whether the chain continues. An empty list or an error
     * stores an empty list and calls validatePresentationOrder(true, true), moving on to the
     * purchase or the login notices. Any other non-null result shows the spinner.
     */
    private void setPendingListObserver()
    {
        notificationCenterViewModel.getPendingListObserver().setValue(null);

        notificationCenterViewModel.getPendingListObserver().observe(this, apiResult ->
        {
            if (apiResult instanceof ApiResult.DataResult)
            {
                binding.pbDashboardLoading.setVisibility(View.GONE);
                List<PendingListData> pendingList = ((List<PendingListData>) apiResult.getData());

                if (pendingList != null && !pendingList.isEmpty())
                {
                    AppManager.getApplicationInstance().setPendingList(pendingList);
                    validateDisbursement(notificationCenterViewModel.getLatestPendingDisbursementFromList(pendingList));
                }
                else
                {
                    AppManager.getApplicationInstance().setPendingList(new ArrayList<>());
                    validatePresentationOrder(true, true);
                }
            }
            else if (apiResult instanceof ApiResult.ErrorResult)
            {
                AppManager.getApplicationInstance().setPendingList(new ArrayList<>());
                binding.pbDashboardLoading.setVisibility(View.GONE);
                validatePresentationOrder(true, true);
            }
            else if (apiResult != null)
            {
                binding.pbDashboardLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the dashboard tab and sets the click handlers. It can run on both the restore path and
     * the login path, and each run replaces the earlier listeners. The QR button always goes to
     * dashboardFragment, whichever tab is showing.
     */
    private void setUpNavigation()
    {
        DashboardBinding2 dashboardBinding = binding;

        showFragment(dashboardFragment);
        changeTabSelectedState(dashboardBinding.ivHome, dashboardBinding.tvHome);

        dashboardBinding.llHomeTab.setOnClickListener(v ->
        {
            showFragment(dashboardFragment);
            changeTabSelectedState(dashboardBinding.ivHome, dashboardBinding.tvHome);
        });

        dashboardBinding.fabOpenQrScanner.setOnClickListener(v ->
        {
            EventTracking.addEventTracking(DashboardNavigationActivity.class.getSimpleName(), "dashboard_qr_icon_selected");
            dashboardFragment.openQrCodeScanner();
        });

        dashboardBinding.llActivityTab.setOnClickListener(v ->
        {
            showFragment(transactionsFragment);
            changeTabSelectedState(dashboardBinding.ivActivity, dashboardBinding.tvActivity);
        });
    }

    /**
     * Sets the transfer type on the app instance before PurchaseActivity opens.
     */
    private void setUpPurchase()
    {
        AppManager.getApplicationInstance().setTransferType(AthMovilConstants.SendMoneyType.PURCHASE);
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    /**
     * Last step of the chain. It is skipped when the app was opened from a shortcut or a deep
     * link, or when there is no Firebase user yet, since the anonymous sign-in started in onCreate
     * may still be running. The first tutorial in the view model's list is shown only if its id is
     * positive and above the id stored under dashboardLastTutorialId. For example, a stored 2.0
     * and a first id of 3.0 shows the sheet, while a first id of 2.0 does not.
     */
    private void setUpTutorial()
    {
        String shortcutSelected = AppManager.getApplicationInstance().getShortcutSelected();
        String deepLink = AppManager.getApplicationInstance().getDeepLinkData();

        if (shortcutSelected == null && deepLink == null)
        {
            if (mAuth.getCurrentUser() != null)
                AppManager.getApplicationInstance().getFirestore().collection("tutorialsCollection/dashboard/tutorials").get().addOnCompleteListener(task ->
                {
                    if (task.isSuccessful())
                    {
                        QuerySnapshot document = task.getResult();
                        List<Announcement> tutorialList = vm.getTutorialList(document.toObjects(Announcement.class));

                        if (!tutorialList.isEmpty())
                        {
                            // Committing a transaction after the activity has saved its state
                            // throws IllegalStateException. That can happen because this code runs
                            // in an async callback, so the exception is reported instead of
                            // crashing.
                            try
                            {
                                Float lastTutorial = AthMovilUtils.getPrefsFloat("dashboardLastTutorialId", this);
                                Float lastTutorialRef = tutorialList.get(0).getId();

                                if (lastTutorialRef > 0.0 && lastTutorialRef > lastTutorial)
                                {
                                    TutorialBottomSheetFragment bottomSheetFragment = new TutorialBottomSheetFragment();
                                    Bundle tutorialBundle = new Bundle();
                                    // The pages go to the sheet as JSON together with the
                                    // preference key, so the sheet can record which id was shown.
                                    tutorialBundle.putString("tutorialPages", GsonInstrumentation.toJson(new Gson(), new TutorialPages(tutorialList, lastTutorialRef, "dashboardLastTutorialId")));
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    bottomSheetFragment.setArguments(tutorialBundle);
                                    fragmentTransaction.add(bottomSheetFragment, null);
                                    fragmentTransaction.commit();
                                }
                            }
                            catch (IllegalStateException e)
                            {
                                AppManager.submitException(e);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Replaces all dynamic launcher shortcuts with a single one, which opens SplashScreen with
     * shortcut_selected set to p2c. ShortcutManager exists from API 25.
     */
    private void shortcutsP2C()
    {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        ShortcutInfo p2cShortcut = new ShortcutInfo.Builder(this, "p2c")
                .setShortLabel(getString(R.string.title_shortcuts_p2c))
                .setLongLabel(getString(R.string.title_shortcuts_p2c))
                .setIcon(Icon.createWithResource(this, R.mipmap.ic_p2c_shortcut))
                .setIntent(new Intent(this, SplashScreen.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .setAction(Intent.ACTION_VIEW)
                        .putExtra("shortcut_selected", "p2c"))
                .build();

        if (shortcutManager != null)
        {
            shortcutManager.setDynamicShortcuts(Collections.singletonList(p2cShortcut));
        }
    }

    /**
     * Mirrors shortcutsP2C with the p2r id and extra. Because each call replaces the whole dynamic
     * list, only one of the two shortcuts exists at a time.
     */
    private void shortcutsP2R()
    {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        ShortcutInfo p2rShortcut = new ShortcutInfo.Builder(this, "p2r")
                .setShortLabel(getString(R.string.title_shortcuts_p2r))
                .setLongLabel(getString(R.string.title_shortcuts_p2r))
                .setIcon(Icon.createWithResource(this, R.mipmap.ic_p2r_shortcut))
                .setIntent(new Intent(this, SplashScreen.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .setAction(Intent.ACTION_VIEW)
                        .putExtra("shortcut_selected", "p2r"))
                .build();

        if (shortcutManager != null)
        {
            shortcutManager.setDynamicShortcuts(Collections.singletonList(p2rShortcut));
        }
    }

    /**
     * Bottom sheet for one pending disbursement. With a status and a non-zero amount, it shows the
     * payment text and a details button. Otherwise (null status, null amount or zero) it shows the
     * funds-to-park title and text with no details button. The PIN code is shown either way, and
     * tapping its card copies the code to the clipboard.
     */
    private void showDisbursementBottomSheet(@NonNull PendingListData pendingData)
    {
        // This local binding shadows the activity's field for the rest of the method.
        PaymentCodeBinding binding = PaymentCodeBinding.inflate(getLayoutInflater());
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BackgroundRoundedCorners);

        sheet.setContentView(binding.getRoot());
        sheet.setDismissWithAnimation(true);

        binding.ibClose.setOnClickListener(v -> sheet.dismiss());

        if (pendingData.getDisbursementStatus() != null && pendingData.getAmount() != null && pendingData.getAmount().doubleValue() != 0.0)
        {
            // String.valueOf gives the number's plain text, for example 25.5 becomes "25.5", and
            // getBalanceString then formats it.
            String amount = AthMovilUtils.getBalanceString(String.valueOf(pendingData.getAmount()));

            String description = getString(R.string.generic_text_format_payment_code,
                    "/" + pendingData.getBusinessPath(),
                    amount);

            // Flag 0 is HtmlCompat's legacy parsing mode.
            binding.tvPaymentCodeDescription.setText(HtmlCompat.fromHtml(description, 0));

            binding.btnTransactionDetails.setOnClickListener(v ->
            {
                EventTracking.addEventTracking(DashboardNavigationActivity.class.getSimpleName(), "dashboard_pt_bs_view_details_btn_pressed");
                NotificationsData notificationData = getNotificationsData(pendingData);

                startActivity(new Intent(DashboardNavigationActivity.this, NotificationCenterActivity.class)
                        .putExtra("selectedNotification", GsonInstrumentation.toJson(new Gson(), notificationData)));

                sheet.dismiss();
            });
        }
        else
        {
            binding.tvTitle.setText(R.string.add_disbursed_funds);
            String description = getString(R.string.generic_text_format_payment_code_to_park, "/" + pendingData.getBusinessPath());
            binding.tvPaymentCodeDescription.setText(HtmlCompat.fromHtml(description, 0));
            binding.btnTransactionDetails.setVisibility(View.GONE);
        }

        binding.tvPaymentCode.setText(pendingData.getPinCode());

        binding.cvPaymentCodeContainer.setOnClickListener(v ->
        {
            Object clipboard = getSystemService(CLIPBOARD_SERVICE);

            if (clipboard instanceof ClipboardManager)
            {
                ClipboardManager clipboardManager = (ClipboardManager) clipboard;
                ClipData clipData = ClipData.newPlainText("", pendingData.getPinCode());
                clipboardManager.setPrimaryClip(clipData);
            }
        });

        sheet.show();
    }

    /**
     * Shows a sheet for the two known login notice types, limitReached and cardAdded, and for
     * those types the tutorial is not started here. Any other type skips the sheet and goes to
     * setUpTutorial, so the chain still reaches the tutorial.
     */
    private void showNotificationsBottomSheet(String type)
    {
        LoginNotificationBinding loginBinding = LoginNotificationBinding.inflate(getLayoutInflater());
        BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BackgroundRoundedCornersMax);

        sheet.setContentView(loginBinding.getRoot());
        sheet.setDismissWithAnimation(true);

        loginBinding.ibClose.setOnClickListener(v -> sheet.dismiss());

        switch (type)
        {
            case "limitReached":

                loginBinding.ivLoginNotificationImage.setImageResource(R.drawable.ic_limit_notification_icon);
                loginBinding.tvLoginNotificationTitle.setText(R.string.cards_limit_title);
                loginBinding.tvLoginNotificationDescription.setText(R.string.cards_limit_description);
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                loginBinding.bntLoginNotificationsAction.setVisibility(View.INVISIBLE);

                break;

            case "cardAdded":

                loginBinding.ivLoginNotificationImage.setImageResource(R.drawable.ic_card_added);
                loginBinding.tvLoginNotificationTitle.setText(R.string.only_moving_your_card_title);
                loginBinding.tvLoginNotificationDescription.setText(R.string.non_athm_debit_cars_title);
                loginBinding.bntLoginNotificationsAction.setVisibility(View.VISIBLE);

                loginBinding.bntLoginNotificationsAction.setOnClickListener(v ->
                {
                    Intent intent = new Intent(DashboardNavigationActivity.this, WalletActivity.class);
                    intent.putExtra("show_add_options_key", false);
                    startActivity(intent);
                    sheet.dismiss();
                });
                break;

            default:
                setUpTutorial();
                return;
        }

        sheet.show();
    }

    /**
     * Shows each disbursement only once, by keeping the ids already shown in the
     * savedDisbursementId preference set. A known id moves the chain on with
     * validatePresentationOrder(true, true). An unseen id shows the sheet and is recorded, and
     * nothing on that path calls validatePresentationOrder, so the purchase and login notices are
     * not reached on that pass.
     */
    private void validateDisbursement(PendingListData data)
    {
        Set<String> disbursementIdList = AthMovilUtils.getPrefsStringArray("savedDisbursementId", this);
        boolean canAddData = true;

        if (disbursementIdList != null && !disbursementIdList.isEmpty())
        {
            for (String disbursementId : disbursementIdList)
            {
                if (Objects.equals(data.getDisbursementId(), disbursementId))
                {
                    canAddData = false;
                    validatePresentationOrder(true, true);
                    break;
                }
            }
        }
        else
        {
            // A null or empty stored set is replaced with a fresh set so the new id can be added.
            disbursementIdList = new HashSet<>();
        }

        if (canAddData)
        {
            showDisbursementBottomSheet(data);
            disbursementIdList.add(data.getDisbursementId());
            AthMovilUtils.setPrefsStringArray("savedDisbursementId", disbursementIdList, this);
        }
    }

    /**
     * On restore, fragments come back from the FragmentManager by key, missing ones are created,
     * and navigation is wired directly; remote config is not fetched on this path. On a fresh
     * start, RemoteFlags is initialised before the fetch, and the widget token check runs
     * afterwards.
     */
    private void validateInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Only a DashboardFragment instance is taken; anything else under the key is ignored
            // and a new dashboard is created below.
            if (manager.getFragment(savedInstanceState, DASHBOARD_FRAGMENT_KEY) instanceof DashboardFragment)
            {
                dashboardFragment = (DashboardFragment) manager.getFragment(savedInstanceState, DASHBOARD_FRAGMENT_KEY);
            }

            dashboardFragment = dashboardFragment == null ? new DashboardFragment() : dashboardFragment;

            Fragment savedTransactionsFragment = manager.getFragment(savedInstanceState, TRANSACTION_FRAGMENT_KEY);

            // Picks the same fragment type initFragments would when nothing was saved under the
            // key.
            transactionsFragment = savedTransactionsFragment != null
                    ? savedTransactionsFragment
                    : RemoteFlags.Companion.getUseTransactionsHistoryMicroServices()
                    ? new TransactionsHistoryFragment()
                    : new TransactionsFragment();

            // Either value stays null when it was not saved.
            currentFragment = manager.getFragment(savedInstanceState, CURRENT_FRAGMENT_KEY);
            previousFragment = manager.getFragment(savedInstanceState, PREVIOUS_FRAGMENT_KEY);

            setUpNavigation();
        }
        else
        {
            RemoteFlags.Companion.initRemoteFlagsValues();
            fetchRemoteConfig();
            // The home-screen widgets read balances with a token of their own, renewed here when
            // the server no longer takes it.
            vm.getWidgetTokenValidation();
        }
    }

    /**
     * Observes the login notices, then requests them. A notice with a type and displayBottomSheet
     * set to true shows that sheet. Any other answer, including null data or missing fields, goes
     * on to the tutorial.
     */
    private void validateLoginNotifications()
    {
        vm.loginNotificationsResponse.observe(this, loginNotification ->
        {
            if (loginNotification != null && loginNotification.getData() != null&&
                    loginNotification.getData().getDisplayBottomSheet() != null && loginNotification.getData().getType() != null)
            {
                if (loginNotification.getData().getDisplayBottomSheet())
                    showNotificationsBottomSheet(loginNotification.getData().getType());
                else
                    setUpTutorial();
            }
            else
            {
                setUpTutorial();
            }
        });

        vm.getLoginNotifications();
    }

    /**
     * Resets the P2P QR tutorial counter to zero when the remote reset date differs from the one
     * stored last time, so the tutorial shows again. The first date ever seen is only stored: with
     * nothing saved, "A" is saved and the count kept, and a later "B" resets it.
     */
    private void validateP2pTutorialResetDate(String resetDate)
    {
        String savedResetDate = AthMovilUtils.getPrefsString("p2p_tutorial_reset_key", this);

        if (!TextUtils.isEmpty(savedResetDate) && !savedResetDate.equals(resetDate))
        {
            AthMovilUtils.setPrefsInt("p2p_qr_tutorial_count", zero, this);
        }

        AthMovilUtils.setPrefsString("p2p_tutorial_reset_key", resetDate, this);
    }

    /**
     * Entry into the presentation chain after login. With no PIN yet but a saved username and
     * password, it first opens passcode setup. It pre-fills the biometric credentials when
     * biometrics are available, and the chain resumes only on RESULT_OK. Otherwise it starts the
     * chain directly.
     */
    private void validatePinCode()
    {
        String pinCode = AthMovilUtils.getPrefsString("pinCode", this);
        String userName = AthMovilUtils.getPrefsString("username", this);
        String password = AthMovilUtils.getPrefsString("password", this);

        if (pinCode.isEmpty() && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
        {
            if (AthMovilUtils.canUseBiometrics())
            {
                AthMovilUtils.setPrefsString("pinUsername", userName, this);
                AthMovilUtils.setPrefsString("pinPassword", password, this);
                AthMovilUtils.setPrefsBoolean("use_fingerprint", true, this);
            }

            Intent intent = new Intent(this, PassCodeSetUpActivity.class);
            intent.putExtra("firstTime", true);

            enterPasscodeIntent.launch(intent);
        }
        else
        {
            validatePresentationOrder(false, false);
        }
    }

    /**
     * Picks the next start-up step from flags that record what is done. With requestMoney on and
     * isNotifications false, it fetches notifications. Otherwise, isPendingList false fetches the
     * pending list; then a pending purchase opens PurchaseActivity; failing that, the login
     * notices come next. With requestMoney on, (false, false) fetches notifications, the birthday
     * step calls (false, true) to fetch the pending list, and its observer calls (true, true).
     * With requestMoney off, (false, false) goes straight to the pending list.
     */
    private void validatePresentationOrder(boolean isPendingList, boolean isNotifications)
    {
        if (RemoteFlags.Companion.getRequestMoneyActive() && !isNotifications)
        {
            notificationCenterViewModel.getNotifications(true);
        }
        else if (!isPendingList)
        {
            notificationCenterViewModel.getPendingList(true);
        }
        else if (hasPendingPurchase)
        {
            setUpPurchase();
        }
        else
        {
            validateLoginNotifications();
        }
    }

    /**
     * The theme must be set before super.onCreate so the inflated views use it. Without a user,
     * the activity starts over and returns before any setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (selectedTheme == AthMovilConstants.ThemeOptions.HIGH_CONTRAST.ordinal())
        {
            setTheme(R.style.AppTheme_HighContrast);
        }

        super.onCreate(savedInstanceState);

        if (AppManager.getApplicationInstance().getUser() == null)
        {
            AthMovilUtils.startOver(this, true);
            return;
        }

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding = DashboardBinding2.inflate(getLayoutInflater());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            binding.getRoot().setFitsSystemWindows(true);

        setContentView(binding.getRoot());

        vm = new ViewModelProvider(this).get(HomeViewModel.class);
        cardsVm = new ViewModelProvider(this).get(AllCardsFragmentViewModel.class);
        manager = getSupportFragmentManager();
        hasPendingPurchase = AppManager.getApplicationInstance().getHasPendingPurchase();
        mAuth = AppManager.getApplicationInstance().getFirebaseAuth();
        // signInAnonymously runs asynchronously, so the Firestore reads and setUpTutorial's user
        // check that follow may run before it completes.
        if (mAuth.getCurrentUser() == null) mAuth.signInAnonymously();
        getPayAtPumpValidUrls();
        // Must stay after vm and manager are assigned, since both the restore path and the
        // fresh-start path use them.
        validateInstanceState(savedInstanceState);

        PaymentNotificationRepository repository = new PaymentNotificationRepository(
                ApiClientProvider.getCloudApiClient().create(PaymentNotificationApi.class));

        ViewModelProvider.Factory viewModel = ViewModelFactoryKt.viewModelFactory(
                () -> new NotificationCenterViewModel(repository)
        );

        // The factory builds the view model on a repository over the cloud API client.
        // ViewModelProvider only calls the factory when this activity has no instance yet, so
        // after a configuration change the existing view model is kept.
        notificationCenterViewModel = new ViewModelProvider(this, viewModel).get(NotificationCenterViewModel.class);
        // Each of these observers clears its value before observing, so results held from earlier
        // do not replay into the chain.
        setPendingListObserver();
        setNotificationsObserver();
        setDisbursementNotificationListener();
        observeRefreshNotifications();
    }

    /**
     * A theme changed on another screen recreates the activity. Otherwise a pending PIN-entry
     * logout is carried out and its flag cleared. Failing that, cards are loaded when none are
     * held, a shortcut or deep link is waiting, or a balance refresh was requested, which is how
     * the login chain begins.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (AthMovilUtils.getPrefsInt("selectedThemeKey",
                AthMovilConstants.ThemeOptions.DEFAULT.ordinal()) != selectedTheme)
        {
            AppManager.getApplicationInstance().setThemeHasChanged(true);
            recreate();
        }
        else
        {
            AppManager.getApplicationInstance().setCurrentActivity(this);

            if (AppManager.getApplicationInstance().getPinEntryViewLogout())
            {
                AppManager.appLogout(DashboardNavigationActivity.this);
                AppManager.getApplicationInstance().setPinEntryViewLogout(false);
            }
            else
            {
                binding.pbDashboardLoading.setVisibility(View.GONE);

                if (AppManager.getApplicationInstance().getCardsList() == null
                        || AppManager.getApplicationInstance().getShortcutSelected() != null
                        || AppManager.getApplicationInstance().getDeepLinkData() != null
                        || AppManager.getApplicationInstance().isRefreshBalances())
                {
                    getUserCards(AppManager.getApplicationInstance().isRefreshBalances());
                }
            }
        }
    }

    /**
     * The fragment references go into the same bundle that validateInstanceState reads on restore.
     * Current and previous are saved after dashboard and transactions, under their own keys.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        saveDashboardFragmentState(outState);
        saveTransactionFragmentState(outState);
        savePreviousFragmentState(outState);
        saveCurrentFragmentState(outState);
    }
}
