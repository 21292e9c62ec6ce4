/*
 * Receives Firebase Cloud Messaging pushes and sorts them by English or Spanish keywords in the
 * title or body. A purchase push in a logged-in, foreground session fetches the main menu instead
 * of showing a notification. That response, real or mocked, lands in onSuccessResponse, which may
 * open PurchaseActivity. Disbursement and money-request pushes post to application LiveData and
 * still show a notification. isInBackground is set at the start of each message and read later by
 * isSessionActive and sendNotification, so it must be set before either runs.
 */
package com.milelor.athmovil.android;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.milelor.athmovil.android.objects.MainMenuResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.RemoteFlags;
import com.milelor.athmovil.android.view.activities.PurchaseActivity;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Random;

import retrofit2.Call;

public class FirebasePushService extends FirebaseMessagingService implements RequestExecutor.CallListener {

    private static final String TAG = "FCM Service";
    /**
     * Seeded with the current time. Each notification takes a random int id, so successive
     * notifications normally stay separate entries instead of replacing one another.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    boolean isInBackground;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String title;
        String message;

        isInBackground = AthMovilUtils.isAppInBackground();

        // The data payload wins over the notification payload. If data is present but lacks
        // "title" or "body", that value is null, and TextUtils.isEmpty makes the keyword checks
        // treat it as no match.
        if (!remoteMessage.getData().isEmpty()){
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
        } else if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }else{
            return;
        }

        // A matching purchase push returns here, so it is neither posted as a notification nor
        // checked for disbursement or request words.
        if (isPurchaseNotification(title)) {
            getMainMenu();
            return;
        }

        if (isDisbursementNotification(message)) {
            // postValue hands the value to the main thread, since this callback runs off it; the
            // push still goes on to sendNotification below.
            AthMovilApplication.DisbursementOptions disbursementOptions = new AthMovilApplication.DisbursementOptions(true, true);
            AppManager.getApplicationInstance().getShowDisbursementBottomSheet().postValue(disbursementOptions);
        }

        if (isRequestNotification(message)) {
            AppManager.getApplicationInstance().getRefreshNotifications().postValue(true);
        }

        sendNotification(title, message);
    }

    private boolean isPurchaseNotification(String notificationTitle){
        // contains is case-sensitive, so only the exact capitalisation of each keyword matches,
        // and every match also needs isSessionActive.
        return !TextUtils.isEmpty(notificationTitle) && ((notificationTitle.contains("Enviando") || notificationTitle.contains("Sending")) && isSessionActive());
    }

    private boolean isDisbursementNotification(String notificationMessage){
        return !TextUtils.isEmpty(notificationMessage) && ((notificationMessage.contains("desembolso") || notificationMessage.contains("disbursement")) && isSessionActive());
    }

    private boolean isRequestNotification(String notificationMessage){
        // Also needs the remote request-money flag to be on.
        return !TextUtils.isEmpty(notificationMessage) && RemoteFlags.Companion.getRequestMoneyActive() && ((notificationMessage.contains("Solicit\u00f3") || notificationMessage.contains("Requested")) && isSessionActive());
    }

    private boolean isSessionActive(){
        // True only while the app is not in the background and a user is logged in.
        return !isInBackground && AppManager.getApplicationInstance().isLoggedIn() ;
    }

    private void getMainMenu(){
        // In mocked mode the JSON is read from a raw resource and passed straight to
        // onSuccessResponse. In the live branch this service is the call listener, so both
        // branches end in the same handler.
        if (AppManager.getApplicationInstance().getUseMockedResponse()){
            JsonAssetReader.Companion jsonAssetReader = JsonAssetReader.Companion;
            String mockedResponse = jsonAssetReader.getJsonDataFromAsset(AppManager.getApplicationInstance().getResources().openRawResource(2131886114));
            this.onSuccessResponse(mockedResponse);
        } else {
            Call<String> request = RequestExecutor.getInstance().getClient().getMainMenu();
            RequestExecutor.getInstance().execute(AppManager.getApplicationInstance().getBaseContext(), request, this, true);
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        MainMenuResponse mainMenuResponse;

        // A null response, or one whose text is empty, stops here before parsing.
        if (response == null || TextUtils.isEmpty(response.toString())){
            return;
        }

        try {
            mainMenuResponse = JsonUtils.fromJson(response.toString(), MainMenuResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            return;
        }

        // Both responder fields must equal "main_menu", ignoring case, before login data is
        // stored.
        if (mainMenuResponse.getResponderName().equalsIgnoreCase("main_menu") && mainMenuResponse.getResponderMessage().equalsIgnoreCase("main_menu")) {
            AthMovilUtils.setLoginData(mainMenuResponse);

            // PurchaseActivity starts only when a current activity exists and isWebPurchaseValid
            // holds; the transfer type is set to PURCHASE before the start.
            if (AppManager.getApplicationInstance().getCurrentActivity() != null && isWebPurchaseValid()) {
                AppManager.getApplicationInstance().setTransferType(AthMovilConstants.SendMoneyType.PURCHASE);
                AppManager.getApplicationInstance().getCurrentActivity().startActivity(new Intent(AppManager.getApplicationInstance(), PurchaseActivity.class));
            }
        }
    }

    @Override
    public void onFailureResponse(String error) {

    }

    private boolean isWebPurchaseValid(){
        // Needs a pending purchase, no purchase app bundle, and active cards.
        return AppManager.getApplicationInstance().getHasPendingPurchase() && AppManager.getApplicationInstance().getPurchaseAppBundle() == null && AppManager.getApplicationInstance().hasActiveCards();
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The refreshed token is only logged, and only in debug mode.
        if (AppManager.getApplicationInstance().isDebugMode()) {
            LogInstrumentation.e(TAG, "Refreshed token: " + token);
        }
    }

    private void sendNotification(String tittle, String messageBody) {
        // If POST_NOTIFICATIONS is not granted, the push ends here with nothing shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, SplashScreen.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK with
            // CLEAR_TOP replaces the existing task, so the app restarts at SplashScreen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier pending intent for
            // SplashScreen. FLAG_IMMUTABLE is required when targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Builds an android.resource URI from the package name and the notification_sound raw
            // resource id.
            Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.notification_sound);
            // Posts to channel "ATHM"; setAutoCancel removes the entry when it is tapped.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "ATHM")
                            .setSmallIcon(R.drawable.ic_notification_icon)
                            .setContentTitle(tittle)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);

            // Below Android 12 (S) the accent is ath_green_purple; on newer versions it is black.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                notificationBuilder.setColor(getColor(R.color.ath_green_purple));
            } else {
                notificationBuilder.setColor(getColor(R.color.black));
            }

            // Tapping the notification only opens the app when it is in the background
            if (isInBackground) {
                notificationBuilder.setContentIntent(pendingIntent);
            }

            // Runs before notify, because on Android 8 and later a notification is shown only on
            // an existing channel.
            AppManager.getApplicationInstance().createNotificationChannel();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            notificationManager.notify(random.nextInt(), notificationBuilder.build());
        }
    }
}
