/*
 * Android Application subclass that stores itself in a static field and holds session state: the
 * customer profile, the card list, the active-card lists and amount limits derived from it, the
 * chosen transfer type, and the base URLs of several backends. onCreate publishes the instance,
 * reads debug and cert flags from resources, then starts telemetry, Firebase, the notification
 * channel and the default URLs. The static URL helpers read fields through applicationInstance, so
 * they need onCreate to have run. setCardList rebuilds the derived lists and limits.
 * clearSessionData resets the session fields.
 */
package com.milelor.athmovil.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.milelor.athmovil.android.objects.PathListResponse;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CustomerProfile;
import com.milelor.athmovil.android.qa.ServerConfig;
import com.milelor.athmovil.android.utils.PicassoInitializer;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import telemetry.TelemetryStarter;
import sdk.SdkInitializer;

@Instrumented
public class AppManager extends PurchaseApplication {
    /**
     * Assigned at the start of onCreate and null before that; getAbsoluteUrl, getPortalUrl and
     * submitException dereference it without a check.
     */
    public static AppManager applicationInstance;
    private String portalURL;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private String appBaseUrl;
    private AthMovilConstants.SendMoneyType transferType;
    private AthMovilConstants.SendMoneySubType transferSubType;
    private String rsUrlScheme;
    private String rsUrlPort;
    private String cloudApiUrl;
    private String fiApiUrl;
    private String chatBotApiUrl;
    private String rechargeUrl;
    private String webUrlScheme;
    private String webUrlPort;
    private String simpleUrlPort;
    private String simpleUrl;
    private String webUrl;
    private String rsUrl;
    private String rechargeUrlPort;
    private String rechargeUrlScheme;
    private CustomerProfile user;
    /**
     * Replaced wholesale by setCardList, which may set it to null; getCardAndAccountList,
     * hasBalance and reloadCardsMap guard against null, getCardsList returns it as is.
     */
    private ArrayList<Card> cardsList = new ArrayList<>();
    /**
     * Rebuilt in place by reloadCardsMap, so a list reference obtained from getActiveCards stays
     * current.
     */
    private final ArrayList<Card> activeCards = new ArrayList<>();
    private final ArrayList<Card> activeQuebecCards = new ArrayList<>();
    private boolean debugMode;
    private boolean certMode;
    /**
     * The three maxima stay null until a card list is set; their getters substitute defaults for
     * null or values below 1.0.
     */
    private Double maxTransferAmount;
    private Double maxPaymentAmount;
    private Double maxRechargeAmount;


    /**
     * A card counts only if it is active, unexpired and has a non-empty balance string; a balance
     * of "0" still qualifies.
     */
    private void addActiveCards(Card mCard) {
        if (mCard.isActive() && !mCard.isExpired()) {
            if (!TextUtils.isEmpty(mCard.getBalance())) {
                activeCards.add(mCard);
            }
        }
    }

    /**
     * Same test plus the Quebec flag, so every card added here is also in activeCards.
     */
    private void addQuebecActiveCards(Card mCard) {
        if (mCard.isQuebecEnabled()
                && mCard.isActive()
                && !mCard.isExpired()) {
            if (!TextUtils.isEmpty(mCard.getBalance())) {
                activeQuebecCards.add(mCard);
            }
        }
    }

    public static void appLogout(Context context) {
        AthMovilUtils.startOver(context, false);
    }

    /**
     * Takes each limit's maximum over all cards, seeding with the first card's value; daily
     * transfer limits 300, 1000 and 500 give maxTransfer 1000. An empty list leaves all three
     * null, so the getters fall back to their defaults.
     */
    private void calculateLimitTransferAndPaymentAmount() {
        Double maxTransfer = null;
        Double maxPayment = null;
        Double maxRecharge = null;
        for (Card mCard : cardsList) {
            //set default limit amount to the first one
            if (maxTransfer == null) {
                maxTransfer = mCard.getDailyTransferLimit();
                //check if the transfer limit amount is still the highest, if not, set the highest to maxTransfer
            } else if (maxTransfer < mCard.getDailyTransferLimit()) {
                maxTransfer = mCard.getDailyTransferLimit();
            }
            //set default payment amount to the first one
            if (maxPayment == null) {
                maxPayment = mCard.getDailyPaymentLimit();
                //check if the payment limit amount is still the highest, if not, set the highest to maxPayment
            } else if (maxPayment < mCard.getDailyPaymentLimit()) {
                maxPayment = mCard.getDailyPaymentLimit();
            }
            //set default recharge amount to the first one
            if (maxRecharge == null) {
                maxRecharge = mCard.getRechargeDailyLimit();
                //check if the recharge limit amount is still the highest, if not, set the highest to maxRecharge
            } else if (maxRecharge < mCard.getRechargeDailyLimit()) {
                maxRecharge = mCard.getRechargeDailyLimit();
            }
        }
        maxPaymentAmount = maxPayment;
        maxTransferAmount = maxTransfer;
        maxRechargeAmount = maxRecharge;
    }

    public Card betweenCardsShortcut(long cardId) {
        // Only with exactly two cards does it return the card whose id differs from cardId; with
        // any other count it returns null. If neither id matches, the first card in list order is
        // returned.
        if (cardsList.size() == 2) {
            for (Card mCard : cardsList) {
                if (mCard.getCardId() != cardId) {
                    return mCard;
                }
            }
        }
        return null;
    }

    /**
     * setCardList(null) empties the active lists, but the max amounts keep their last values
     * because limits are recalculated only for a non-null list.
     */
    public void clearSessionData() {
        user = null;
        setComeFromSSO(false);
        setSSOHandshake(false);
        setRefreshCards(false);
        setRefreshBalances(false);
        setLoggedIn(false);
        setCardList(null);
        setTransferType(null);
        setTransferSubType(null);
        getNotificationsList().postValue(new ArrayList<>());
    }

    /**
     * Creates a push notification channel.
     */
    public void createNotificationChannel() {
        String packageName = getPackageName();
        // The sound is an android.resource URI built from this package name and a numeric resource
        // id.
        Uri sound = Uri.parse("android.resource://" + packageName + "/2131886085");
        // Channel id and name are both "ATHM"; notifications must post to this id. Once the
        // channel exists on a device, Android keeps its original sound even if this code changes.
        NotificationChannel channel = new NotificationChannel(
                "ATHM",
                "ATHM",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(
                sound,
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build());
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    public ArrayList<Card> getAccountList() {
        // Returns a new empty list each time, whatever cardsList holds.
        return new ArrayList<>();
    }

    public ArrayList<Card> getActiveCards() {
        // Returns the live internal list, not a copy.
        return activeCards;
    }

    public ArrayList<Card> getActiveQuebecCards() {
        return activeQuebecCards;
    }

    public String getAppBaseUrl() {
        return appBaseUrl;
    }

    public ArrayList<Card> getCardAndAccountList() {
        // Shallow copy: the list is new, but its Card objects are shared with cardsList.
        return cardsList == null ? new ArrayList<>() : new ArrayList<>(cardsList);
    }

    public ArrayList<Card> getCardsList() {
        return cardsList;
    }

    public String getChatBotApiUrl() {
        return chatBotApiUrl;
    }

    public String getCloudApiUrl() {
        return cloudApiUrl;
    }

    public String getFiApiUrl() {
        return fiApiUrl;
    }

    public FirebaseAuth getFirebaseAuth() {
        // Falls back to the shared Firebase instance if called before onCreate assigns the field.
        return firebaseAuth == null ? FirebaseAuth.getInstance() : firebaseAuth;
    }

    public FirebaseFirestore getFirestore() {
        return firestore == null ? FirebaseFirestore.getInstance() : firestore;
    }

    public Double getMaxPaymentAmount() {
        // Null, or any value below 1.0, becomes 1500.0; a computed maximum of 0.5 returns 1500.0,
        // one of 2000 returns 2000.
        return maxPaymentAmount == null || maxPaymentAmount < 1.0 ? 1500.0 : maxPaymentAmount;
    }

    public Double getMaxRechargeAmount() {
        return maxRechargeAmount == null || maxRechargeAmount < 1.0 ? 32767.0 : maxRechargeAmount;
    }

    public Double getMaxTransferAmount() {
        return maxTransferAmount == null || maxTransferAmount < 1.0 ? 500.0 : maxTransferAmount;
    }

    public String getRechargeBaseUrl() {
        return rechargeUrl + rechargeUrlPort + "/" + rechargeUrlScheme + "/";
    }

    public String getRsBaseUrl() {
        return rsUrl + rsUrlPort + "/" + rsUrlScheme + "/";
    }

    public String getSimpleUrl() {
        return TextUtils.isEmpty(simpleUrlPort)
                && !simpleUrl.endsWith("/")
                ? simpleUrl + "/"
                : simpleUrl + simpleUrlPort;
    }

    public AthMovilConstants.SendMoneySubType getTransferSubType() {
        return transferSubType;
    }

    public AthMovilConstants.SendMoneyType getTransferType() {
        return transferType;
    }

    public CustomerProfile getUser() {
        return user;
    }

    public String getWebBaseUrl() {
        return webUrl + webUrlPort + "/" + webUrlScheme + "/";
    }

    public boolean hasActiveCards() {
        return !activeCards.isEmpty();
    }

    public boolean hasBalance() {
        // A null card list gives false.
        if (getCardsList() == null) {
            return false;
        }
        boolean hasBalance = false;
        // Having no active card gives true, before any balance is checked.
        if (!hasActiveCards()) {
            return true;
        }
        for (Card card : getCardsList()) {
            // Looks for an active, unexpired card whose formatted balance is not the empty-fields
            // string and whose raw balance is not exactly "0"; a raw "0.00" passes the "0" check.
            if (!card.isExpired()
                    && card.isActive()
                    && !AthMovilUtils.getBalanceString(card.getBalance()).equals(
                    getApplicationInstance().getString(R.string.empty_fields))
                    && !card.getBalance().equals("0")) {
                hasBalance = true;
                break;
            }
        }
        return hasBalance;
    }

    public boolean isCertMode() {
        return certMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return applicationInstance.simpleUrl
                + applicationInstance.webUrlPort
                + "/"
                + applicationInstance.webUrlScheme
                + "/"
                + relativeUrl;
    }

    public static AppManager getApplicationInstance() {
        return applicationInstance;
    }

    public static String getPortalUrl(String path) {
        return applicationInstance.portalURL + path;
    }

    /** The portal's pages follow the auth URL when a tester repoints it (debug server settings). */
    public void setPortalUrl(String portalUrl) {
        portalURL = portalUrl;
    }

    public static void submitException(Exception e) {
        if (applicationInstance.isDebugMode()) {
            e.getCause();
        }
    }

    @Override
    public void onCreate() {
        // Assigned first so the static accessors work for the rest of startup.
        applicationInstance = this;
        AppCompatDelegate.setDefaultNightMode(
                AthMovilUtils.getPrefsInt("theme_key", this));
        //detect if is debug or release
        debugMode = getString(R.string.debug_mode)
                .equalsIgnoreCase("true");
        certMode = getString(R.string.cert_mode)
                .equalsIgnoreCase("true");

        super.onCreate();

        // Store whether the device is rooted
        AthMovilUtils.setPrefsBoolean(
                "isRooted",
                DeviceInfoCollector.isDeviceRooted(applicationInstance),
                applicationInstance);
        TelemetryStarter.start(this);
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        createNotificationChannel();
        if (getResources().getBoolean(R.bool.new_relic_enabled)) {
            NewRelic.withApplicationToken(getString(R.string.new_relic_key))
                    .start(this);
        }

        // Sets every base URL; it needs debugMode already read from resources.
        setupEnvironment();

        PicassoInitializer.init(this);

        SdkInitializer.initialize(this);
    }


    public void reloadCardsMap() {
        // Cleared first, so a null card list leaves both active lists empty rather than stale.
        activeCards.clear();
        activeQuebecCards.clear();
        if (cardsList != null) {
            for (Card element : cardsList) {
                // The color preference key is the institution number, so cards of the same
                // institution share one stored color.
                String prefString = AthMovilUtils.getPrefsString(
                        "hexColor-" + element.getInstitutionNumber(), this);
                element.setHexColor(prefString);
                addActiveCards(element);
                addQuebecActiveCards(element);
            }
        }
    }

    public void setAppBaseUrl(String appBaseUrl) {
        this.appBaseUrl = appBaseUrl;
    }

    public void setCardList(ArrayList<Card> cardList) {
        // Keeps the caller's list itself, so later changes the caller makes to it show here
        // without recalculating limits or active lists.
        cardsList = cardList;
        reloadCardsMap();
        // A null list skips recalculation, leaving the previous maximum amounts in place.
        if (cardsList != null) {
            calculateLimitTransferAndPaymentAmount();
        }
    }

    public void setChatBotApiUrl(String chatBotApiUrl) {
        this.chatBotApiUrl = chatBotApiUrl;
    }

    public void setCloudApiUrl(String cloudApiUrl) {
        this.cloudApiUrl = cloudApiUrl;
    }

    public void setFiApiUrl(String fiApiUrl) {
        this.fiApiUrl = fiApiUrl;
    }

    public void setSimpleUrl(String url, String port) {
        simpleUrl = url;
        simpleUrlPort = port;
    }

    public void setTransferSubType(AthMovilConstants.SendMoneySubType transferSubType) {
        this.transferSubType = transferSubType;
    }

    public void setTransferType(AthMovilConstants.SendMoneyType transferType) {
        this.transferType = transferType;
    }

    /**
     * For recharge, rs and web the port replaces the stored one. For cloud, fiapi and chatbot it
     * is appended to the current URL, so it must follow setUrls for that id; calling it twice for
     * "cloud" with ":8443" leaves a URL ending ":8443:8443". Unknown ids are ignored.
     */
    public void setURLPort(String port, String id) {
        switch (id) {
            case "recharge":
                rechargeUrlPort = port;
                break;
            case "rs":
                rsUrlPort = port;
                break;
            case "web":
                webUrlPort = port;
                break;
            case "cloud":
                cloudApiUrl = cloudApiUrl + port;
                break;
            case "fiapi":
                fiApiUrl = fiApiUrl + port;
                break;
            case "chatbot":
                chatBotApiUrl = chatBotApiUrl + port;
                break;
        }
    }

    /**
     * Only the web, rs and recharge ids have a scheme; other ids are ignored.
     */
    public void setURLScheme(String scheme, String id) {
        switch (id) {
            case "web":
                webUrlScheme = scheme;
                break;
            case "rs":
                rsUrlScheme = scheme;
                break;
            case "recharge":
                rechargeUrlScheme = scheme;
                break;
        }
    }

    /**
     * Replaces the URL for a known id and ignores others; simpleUrl is set only through
     * setSimpleUrl or setupEnvironment.
     */
    public void setUrls(String url, String id) {
        switch (id) {
            case "web":
                webUrl = url;
                break;
            case "rs":
                rsUrl = url;
                break;
            case "recharge":
                rechargeUrl = url;
                break;
            case "cloud":
                cloudApiUrl = url;
                break;
            case "fiapi":
                fiApiUrl = url;
                break;
            case "chatbot":
                chatBotApiUrl = url;
                break;
        }
    }

    public void setUser(CustomerProfile user) {
        this.user = user;
    }

    public void setupEnvironment() {
        final String scheme = "https://";
        final String port = "";
        String host = "www.payments.example";
        simpleUrl = scheme + host;
        webUrl = scheme + host;
        rsUrl = scheme + host;
        rechargeUrl = scheme + host;
        simpleUrlPort = port;
        webUrlPort = port;
        rsUrlPort = port;
        rechargeUrlPort = port;
        webUrlScheme = "web";
        rsUrlScheme = "rs";
        rechargeUrlScheme = "recharge";

        final String apiDomain = "cloud.payments.example";
        cloudApiUrl = scheme + apiDomain;
        fiApiUrl = scheme + apiDomain;
        chatBotApiUrl = "https://bot.vendor.example";
        // The trailing "/" here is what lets getPortalUrl join paths without a separator.
        portalURL = scheme + "portal.payments.example/";

        if (debugMode) {
            ServerConfig.setPrefUrls(this);
        }
    }

    // Kept for the older screens: pending transfers reload with the history, the forced-update
    // screen blocks the PIN pad while shown, and the business path list is dropped on a new payment.
    private boolean refreshPendingTransactions;
    private boolean forcedUpdateEnabled;
    private PathListResponse pathListResponse;

    public boolean isRefreshPendingTransactions() {
        return refreshPendingTransactions;
    }

    public void setRefreshPendingTransactions(boolean refreshPendingTransactions) {
        this.refreshPendingTransactions = refreshPendingTransactions;
    }

    public boolean isForcedUpdateEnabled() {
        return forcedUpdateEnabled;
    }

    public void setForcedUpdateEnabled(boolean forcedUpdateEnabled) {
        this.forcedUpdateEnabled = forcedUpdateEnabled;
    }

    public PathListResponse getPathListResponse() {
        return pathListResponse;
    }

    public void setPathListResponse(PathListResponse pathListResponse) {
        this.pathListResponse = pathListResponse;
    }
}
