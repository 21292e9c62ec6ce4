/*
 * Supplies home screen data. It loads login notifications into a LiveData, turns announcements
 * into language-specific tutorial entries, and keeps a widget token in preferences.
 * getLoginNotifications either reads a bundled raw resource or calls the cloud API with this model
 * as the Retrofit callback. Both routes end in validateLoginNotificationsResponse or a null posted
 * to loginNotificationsResponse. getWidgetTokenValidation checks the stored "widgetToken". When
 * the server reports it invalid, requestWidgetToken runs getTokenForWidgets, which stores a new
 * token or an empty string. Each onResponse handler that examines a reply first passes its "date"
 * header to saveLastRequestDate.
 */
package com.milelor.athmovil.android.viewModels;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.exceptions.AthMovilException;
import com.milelor.athmovil.android.model.responses.Announcement;
import com.milelor.athmovil.android.model.responses.ContentResponse;
import com.milelor.athmovil.android.model.responses.TokenValidationResponse;
import com.milelor.athmovil.android.utils.AesCipher;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends ViewModel implements Callback<String> {
    /**
     * Null stands for a transport failure, a downtime or non-2xx reply, a blank body, unparseable
     * JSON or a status other than "success". Otherwise it holds the parsed ContentResponse.
     */
    public MutableLiveData<ContentResponse> loginNotificationsResponse = new MutableLiveData<>();

    /**
     * Requests a new widget token with the AesCipher-encrypted customer ID, the device ID and
     * enhanceAuth "true", and stores the result under "widgetToken". It is private and is reached
     * through requestWidgetToken.
     */
    private void getTokenForWidgets() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("customerID", AesCipher.encrypt(AppManager.getApplicationInstance().getUser().getCustomerID()));
        requestBody.addProperty("deviceID", AppManager.getApplicationInstance().customGetDeviceId());
        requestBody.addProperty("enhanceAuth", "true");
        RequestExecutor
                .getInstance()
                .getResClient()
                .getWidgetToken(requestBody)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A transport failure sets the stored token to an empty string, so no
                        // earlier token remains.
                        AthMovilUtils.setPrefsString("widgetToken", "", AppManager.getApplicationInstance());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The date is recorded before the success check, so it is saved for error
                        // replies too.
                        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
                        // Only a 2xx reply whose body is a TokenValidationResponse stores a token.
                        // Any other reply clears it to an empty string.
                        if (response.isSuccessful() && response.body() instanceof TokenValidationResponse) {
                            TokenValidationResponse body = (TokenValidationResponse) response.body();
                            AthMovilUtils.setPrefsString("widgetToken", body.token, AppManager.getApplicationInstance());
                        } else {
                            AthMovilUtils.setPrefsString("widgetToken", "", AppManager.getApplicationInstance());
                        }
                    }
                });
    }

    /**
     * The mocked path reads the raw notifications resource and goes through the same validation.
     * Both paths therefore end in a setValue call on loginNotificationsResponse.
     */
    public void getLoginNotifications() {
        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            JsonAssetReader.Companion assetReader = JsonAssetReader.Companion;
            Resources resources = AppManager.getApplicationInstance().getResources();
            validateLoginNotificationsResponse(assetReader.getJsonDataFromAsset(resources.openRawResource(R.raw.notifications)));
        } else {
            // This model is the Callback, so the reply lands in onFailure or onResponse below.
            RequestExecutor.getInstance().getCloudApiClient().getLoginNotifications().enqueue(this);
        }
    }

    /**
     * Builds one Announcement per input. Spanish fields are used when the language code is "es" in
     * any case, and English fields otherwise. getValue throws on any empty title, message or
     * image, and the catch then clears the list. One incomplete announcement therefore empties the
     * whole result. Example: with three English announcements where the second has no title_en,
     * the first is added, then the exception clears the list and an empty list is returned, not
     * one or two entries. Null input also returns an empty list.
     */
    public List<Announcement> getTutorialList(List<Announcement> announcement) {
        List<Announcement> tutorialList = new ArrayList<>();
        if (announcement != null) {
            try {
                for (Announcement observedAnnouncement : announcement) {
                    String title;
                    String description;
                    String image;
                    if (AthMovilUtils.getLanguageCode().equalsIgnoreCase("es")) {
                        title = getValue(observedAnnouncement.getTitle_es());
                        description = getValue(observedAnnouncement.getMessage_es());
                        image = getValue(observedAnnouncement.getImageUrl_es());
                    }
                    else {
                        title = getValue(observedAnnouncement.getTitle_en());
                        description = getValue(observedAnnouncement.getMessage_en());
                        image = getValue(observedAnnouncement.getImageUrl_en());
                    }
                    // The new entry keeps the original announcement's id.
                    Announcement tutorial = new Announcement(observedAnnouncement.getId(), title, description, image);
                    tutorialList.add(tutorial);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException | JsonSyntaxException | AthMovilException e) {
                AppManager.submitException(e);
                tutorialList.clear();
            }
        }
        return tutorialList;
    }

    /**
     * Returns the input unchanged, or throws AthMovilException for null or empty text so
     * getTutorialList rejects the whole set.
     */
    public String getValue(String input) throws AthMovilException {
        if (TextUtils.isEmpty(input)) {
            throw new AthMovilException("Incomplete tutorial information");
        }
        return input;
    }

    /**
     * Sends the stored widget token, customer ID and device ID for a validity check. Only a 2xx
     * reply whose body is a TokenValidationResponse with isValid false leads to a new token
     * request. Failures and all other replies leave the stored token unchanged.
     */
    public void getWidgetTokenValidation() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("customerID", AppManager.getApplicationInstance().getUser().getCustomerID());
        // Reads the value getTokenForWidgets stored, which may be an empty string.
        requestBody.addProperty("token", AthMovilUtils.getPrefsString("widgetToken", AppManager.getApplicationInstance()));
        requestBody.addProperty("deviceID", AppManager.getApplicationInstance().customGetDeviceId());
        RequestExecutor
                .getInstance()
                .getResClient()
                .getWidgetTokenValidity(requestBody)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        /* No action needed */
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
                        if (response.isSuccessful()) {
                            Object body = response.body();
                            if (body instanceof TokenValidationResponse) {
                                TokenValidationResponse tokenResponse = (TokenValidationResponse) body;
                                if (!tokenResponse.isValid) {
                                    // HomeViewModel.this passes the enclosing model, since inside
                                    // the anonymous Callback "this" is the callback.
                                    requestWidgetToken(HomeViewModel.this);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A transport failure gives observers null, the same value they get for every other
        // failure.
        loginNotificationsResponse.setValue(null);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));
        // A reply whose string form contains "downtime", or any non-2xx status, is treated as no
        // notifications without reading the body.
        if (response.toString().contains("downtime") || !response.isSuccessful()) {
            loginNotificationsResponse.setValue(null);
            return;
        }

        validateLoginNotificationsResponse(response.body());
    }

    public void setActivityMigration() {
        // Starts the migration call and ignores both outcomes, so nothing is stored or reported.
        RequestExecutor.getInstance().getCloudApiClient().activityMigration().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // on fail do nothing
            }

            @Override
            public void onResponse(Call call, Response response) {
                // on success do nothing
            }
        });
    }

    /**
     * A null or blank body, a JsonSyntaxException, or any status other than "success" (ignoring
     * case) calls setValue with null.
     */
    public void validateLoginNotificationsResponse(Object changeResponseObject) {
        // TextUtils.isEmpty after trim also treats a whitespace-only body as blank.
        if (changeResponseObject == null || TextUtils.isEmpty(changeResponseObject.toString().trim())) {
            loginNotificationsResponse.setValue(null);
            return;
        }
        ContentResponse response;
        try {
            // Only JsonSyntaxException is caught here.
            response = JsonUtils.fromJson(changeResponseObject.toString(), ContentResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            loginNotificationsResponse.setValue(null);
            return;
        }
        // The empty check keeps a null status from reaching equalsIgnoreCase.
        if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equalsIgnoreCase("success")) {
            loginNotificationsResponse.setValue(response);
            return;
        }
        loginNotificationsResponse.setValue(null);
    }

    /**
     * Static entry point that runs getTokenForWidgets on the given model.
     */
    static void requestWidgetToken(HomeViewModel homeViewModel){
        homeViewModel.getTokenForWidgets();
    }
}
