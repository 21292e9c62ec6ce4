/*
 * Looks up an ecommerce payment and fetches a business's tip options from the cloud API,
 * publishing the results through LiveData. Both requests use this object as their Retrofit
 * callback, and callType, set when a request starts, decides which handler an answer goes to. A
 * successful lookup also stores the purchase JSON and business details in AppManager.
 */
package com.milelor.athmovil.android.viewModels;

import app.model.BusinessTipsResponse;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.EcommerceStatusResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseActivityViewModel extends ViewModel implements Callback<String> {

    @Instrumented
    public enum CallType {
        FIND_PAYMENT,
        GET_TIPS
    }

    /**
     * Only the latest request is tracked, so starting tips while a lookup is pending sends the
     * lookup's answer to the tips handling. While it is unset, answers are ignored.
     */
    public CallType callType;
    public MutableLiveData<ErrorObject> findPaymentErrorResponse = new MutableLiveData<>();
    public MutableLiveData<EcommerceStatusResponse> findPaymentResponseData = new MutableLiveData<>();
    /**
     * Untyped; it holds whatever getData returns, or null after any failure, so observers see null
     * rather than an error.
     */
    public MutableLiveData businessTipsData = new MutableLiveData();

    /**
     * A null or blank string, bad JSON, or a status other than "success" in any case each yields
     * the unknown error. On success AppManager is filled before the LiveData is set, so observers
     * can already read it there; data is assumed present.
     */
    public void findPaymentResponse(final String response) {
        if (response==null || TextUtils.isEmpty(response.trim())) {
            findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.unknown"));
            return;
        }

        EcommerceStatusResponse responseObject;

        try {
            responseObject = JsonUtils.fromJson(response, EcommerceStatusResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.unknown"));
            return;
        }

        if (responseObject.status==null || !responseObject.status.equalsIgnoreCase("success")) {
            findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.unknown"));
            return;
        }

        // Keeps the raw response text rather than the parsed object.
        AppManager.getApplicationInstance().setPurchaseJsonData(response);
        AppManager.getApplicationInstance().setBusinessPath(responseObject.data.businessPath);
        AppManager.getApplicationInstance().setBusinessCategory(responseObject.data.industry);
        AppManager.getApplicationInstance().setItemsSelectedList(responseObject.data.items);

        findPaymentResponseData.setValue(responseObject);
    }

    public void findPaymentServices(final String ecommerceId) {
        callType = CallType.FIND_PAYMENT;
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("ecommerceId", ecommerceId);
        Call<String> task = RequestExecutor.getInstance().getCloudApiClient().findPayment(requestBody);
        task.enqueue(this);
    }

    /**
     * In mocked mode the bundled tips resource is parsed and published at once, with no request
     * and no error handling.
     */
    public void getBusinessTipInfo(String businessPath) {
        callType = CallType.GET_TIPS;

        if (AppManager.getApplicationInstance().getUseMockedResponse()) {
            String jsonTips = JsonAssetReader.Companion.getJsonDataFromAsset(AppManager.getApplicationInstance().getResources().openRawResource(R.raw.tips));
            BusinessTipsResponse response = JsonUtils.fromJson(jsonTips, BusinessTipsResponse.class);
            businessTipsData.setValue(response.getData());
            return;
        }

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("targetPath", businessPath);
        Call<String> task = RequestExecutor.getInstance().getCloudApiClient().getBusinessTips(requestBody);
        task.enqueue(this);
    }

    /**
     * Empty input, bad JSON and missing data all publish null.
     */
    public void onBusinessTipInfoResponse(final String response) {
        BusinessTipsResponse responseObject;

        if (response==null || TextUtils.isEmpty(response.trim())) {
            businessTipsData.setValue(null);
            return;
        }

        try {
            responseObject = JsonUtils.fromJson(response, BusinessTipsResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            businessTipsData.setValue(null);
            return;
        }

        if (responseObject.getData() == null) {
            businessTipsData.setValue(null);
            return;
        }

        businessTipsData.setValue(responseObject.getData());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a transport failure the lookup reports no connection, while tips just become null.
        if (callType == CallType.FIND_PAYMENT) {
            findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.no.connection"));
        } else if (callType == CallType.GET_TIPS) {
            businessTipsData.setValue(null);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // For the lookup, 401 means an expired session and any other failed status is unknown. For
        // tips, any failed status publishes null.
        if (callType == CallType.FIND_PAYMENT) {
            if (response.isSuccessful()) {
                findPaymentResponse(response.body());
            } else if (response.code() == 401) {
                findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.session.expired"));
            } else {
                findPaymentErrorResponse.setValue(AthMovilUtils.checkForErrors("network.error.unknown"));
            }
        } else if (callType == CallType.GET_TIPS) {
            if (response.isSuccessful()) {
                onBusinessTipInfoResponse(response.body());
            } else {
                businessTipsData.setValue(null);
            }
        }
    }

}
