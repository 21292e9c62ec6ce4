package com.milelor.athmovil.android.viewModels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.PhoneContact;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PathListResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.ApiManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Loads path lists for businesses or donations. Results go to listener, and callType decides which
 * validation applies.
 */
public class SelectPathFragmentViewModel extends ViewModel implements ApiManager.Callback {
    public enum CallType { BUSINESS_PATHS, DONATIONS_PATHS }

    public ResponseCallback listener;
    public CallType callType;

    /**
     * verify if the strings are equal, ignoring case
     * @param name from the first object
     * @param name1 from the second object
     * @return true if are equal, or false if are different or one is null
     */
    private boolean areEquals(String name, String name1) {
        if (name != null && name1 != null) {
            return name.equalsIgnoreCase(name1);
        } else {
            return false;
        }
    }

    /**
     * set a generic error
     */
    private void setGenericError() {
        onFailureResponse("network.error.unknown");
    }

    /**
     * get list of business paths filter by path
     * @param context application context
     * @param path string with the path
     * @param listener to give the response to the activity
     */
    public void getBusinessPaths(Context context, String path, ResponseCallback listener) {
        this.listener = listener;
        callType = CallType.BUSINESS_PATHS;
        JsonObject body = new JsonObject();
        body.addProperty("path", path);
        Call<String> call = ApiManager.getInstance().getClient().getPaths(body);
        // The last argument is true only for a non-empty path. The path must not be null, or
        // isEmpty throws.
        ApiManager.getInstance().execute(context, call, this, !path.isEmpty());
    }

    /**
     * get path list to donate
     * @param path path to filter
     * @param listener to give the response to the activity
     */
    public void getDonationPaths(String path, ResponseCallback listener) {
        this.listener = listener;
        callType = CallType.DONATIONS_PATHS;
        JsonObject body = new JsonObject();
        body.addProperty("path", path);
        // Donations use a different client, pass no context and always pass false.
        Call<String> call = ApiManager.getInstance().getResClient().getDonationsPaths(body);
        ApiManager.getInstance().execute(null, call, this, false);
    }

    @Override
    public void onFailureResponse(String errorKey) {
        ErrorObject error = AthMovilUtils.checkForErrors(errorKey);
        listener.onResponse(null, error);
    }

    @Override
    public void onSuccessResponse(Object data) {
        PathListResponse pathListResponse;
        // A null body or a whitespace-only body is a failure.
        if (data != null && !TextUtils.isEmpty(data.toString().trim())) {
            try {
                pathListResponse = JsonUtils.fromJson(data.toString(), PathListResponse.class);
            } catch (Exception e) {
                setGenericError();
                AppManager.submitException(e);
                return;
            }
            ErrorObject error = AthMovilUtils.checkForErrors(pathListResponse);
            if (error != null) {
                listener.onResponse(null, error);
            } else {
                validateResponse(pathListResponse);
            }
        } else {
            setGenericError();
        }
    }

    /**
     * remove the contacts whose name is also in the second list
     * @param deviceList list to filter
     * @param serverList contacts to remove by name
     * @return list without duplicates
     */
    public List<PhoneContact> removeDuplicateContacts(List<PhoneContact> deviceList,
                                                 List<PhoneContact> serverList) {
        if (deviceList != null && serverList != null) {
            // Works on a copy, so the loops over deviceList are not disturbed and neither input
            // list changes. Names match ignoring case. For example, device [Ana, Luis] with server
            // [ana] gives [Luis]. If either list is null, the result is empty, not deviceList.
            List<PhoneContact> finalList = new ArrayList<>(deviceList);
            if (!deviceList.isEmpty() && !serverList.isEmpty()) {
                for (int i = 0; i < deviceList.size(); i++) {
                    for (int j = 0; j < serverList.size(); j++) {
                        if (areEquals(deviceList.get(i).getName(), serverList.get(j).getName())) {
                            finalList.remove(deviceList.get(i));
                        }
                    }
                }
            }
            return finalList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * validate the response depending of the responder
     * @param response response of server
     */
    public void validateResponse(PathListResponse response) {
        switch (callType) {
            case BUSINESS_PATHS:
                // Only business paths are checked for their responder. A failed check is reported
                // as an expired session.
                if (AthMovilUtils.isResponseValid("businessPathList",
                        "businessPathList", response)) {
                    listener.onResponse(response, null);
                } else {
                    onFailureResponse("network.error.session.expired");
                }
                break;
            case DONATIONS_PATHS:
                // Donation results are passed on without a responder check.
                listener.onResponse(response, null);
        }
    }
}
