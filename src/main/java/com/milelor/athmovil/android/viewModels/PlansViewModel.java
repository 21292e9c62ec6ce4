/*
 * Loads the plans for a country code. When mocked responses are on, it reads the bundled plan list
 * resource; otherwise it makes an asynchronous Retrofit call to the recharge client, handled by
 * this object. onSuccessResponse parses a PlansResponse, copies and sorts its plans and posts the
 * list to observePlanData. Failures from onResponse and onFailure, and blank or unparseable
 * bodies, go through onFailureResponse, which posts a mapped ErrorObject to observeForErrors.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.Plan;
import com.milelor.athmovil.android.model.PlansResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlansViewModel extends ViewModel implements Callback {

    public MutableLiveData observePlanData = new MutableLiveData();
    public MutableLiveData observeForErrors = new MutableLiveData();

    public void loadPlansList(String countryCode){

        if(AppManager.getApplicationInstance().getUseMockedResponse()){
            // The country code is ignored on the mocked path, so the same resource is used for
            // every country.
            String carrierListMockedResponse = JsonAssetReader.Companion.getJsonDataFromAsset(AppManager.getApplicationInstance().getResources().openRawResource(R.raw.get_plan_list));
            onSuccessResponse(carrierListMockedResponse);
            return;
        }

        Call<String> call = RequestExecutor.getInstance().getRechargeClient().getPlansList(countryCode);
        call.enqueue(this);
    }
    public void onSuccessResponse(Object responseObject) {

        // A null or blank body is an unknown error, but a parsed response with no plans is not.
        if ( responseObject == null || TextUtils.isEmpty(responseObject.toString().trim()) ) {
            onFailureResponse("network.error.unknown");
            return;
        }

        PlansResponse response;

        try {
            response = JsonUtils.fromJson(responseObject.toString(),PlansResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            onFailureResponse("network.error.unknown");
            return;
        }

        // A response with a missing or empty planList yields an empty list posted as data. The
        // carriers flow, by contrast, treats an empty result as an error.
        List<Plan> plansListDropdown = new ArrayList<>();

        if(response.planList != null && !response.planList.isEmpty()) {
            plansListDropdown.addAll(response.planList);
            // Ordering comes from Plan's own compareTo. Sorting the copy leaves response.planList
            // in server order.
            plansListDropdown.sort(Plan::compareTo);
        }
        observePlanData.postValue(plansListDropdown);
    }

    public void onFailureResponse (String serverErrorCode) {

        // get errors
        ErrorObject serverErrors = AthMovilUtils.checkForErrors(serverErrorCode);

        // set live data
        observeForErrors.postValue(serverErrors);
    }

    @Override
    public void onResponse(final Call call, Response response) {

        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));

        // Routing matches CarriersViewModel. "downtime" in the response's string form is checked
        // first, then success, then 401 as an expired session. Any other status becomes a declined
        // recharge.
        if (response.toString().contains("downtime"))
            onFailureResponse("network.error.maintenance");
        else if (response.isSuccessful())
            onSuccessResponse(response.body());
        else if (response.code() ==401)
            onFailureResponse("network.error.session.expired");
        else onFailureResponse("network.error.recharge.declined");
    }

    @Override
    public void onFailure(final Call call, Throwable t) {
        onFailureResponse("network.error.no.connection");
    }
}
