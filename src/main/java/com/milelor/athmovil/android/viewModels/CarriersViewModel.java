/*
 * Loads the carrier list from one of two sources. When the app uses mocked responses, it reads the
 * bundled raw resource; otherwise it makes an asynchronous Retrofit call to the recharge client,
 * with this object as the callback. Both paths meet in onSuccessResponse, which parses a
 * CarriersResponse, sorts its carriers by name into sortedCarriers and posts it to
 * observeCarrierData. Every failure, from an empty body to an HTTP error or no connection, goes
 * through onFailureResponse, which maps a fixed error code to an ErrorObject and posts it to
 * observeForErrors.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.Carrier;
import app.model.CarriersResponse;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarriersViewModel extends ViewModel implements Callback {

    /**
     * Both LiveData fields are updated with postValue, which may be called from any thread and
     * delivers to observers on the main thread.
     */
    public MutableLiveData observeCarrierData = new MutableLiveData();
    public MutableLiveData observeForErrors = new MutableLiveData();

    public void loadCarriersList(){

        if(AppManager.getApplicationInstance().getUseMockedResponse()){
            String carrierListMockedResponse = JsonAssetReader.Companion.getJsonDataFromAsset(AppManager.getApplicationInstance().getResources().openRawResource(R.raw.get_carriers));
            // The mocked JSON is parsed on the calling thread, with no network call and no date
            // header saved.
            onSuccessResponse(carrierListMockedResponse);
            return;
        }

        Call<String> call = RequestExecutor.getInstance().getRechargeClient().getCarriersList();
        call.enqueue(this);
    }
    public void onSuccessResponse(Object responseObject) {

        if ( responseObject == null || TextUtils.isEmpty(responseObject.toString().trim()) ) {
            onFailureResponse("network.error.unknown");
            return;
        }

        CarriersResponse carriersResponse;

        try {
            carriersResponse = JsonUtils.fromJson(responseObject.toString(),CarriersResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            onFailureResponse("network.error.unknown");
            return;
        }

        if( carriersResponse.carriers == null ) {
            onFailureResponse("network.error.unknown");
            return;
        }

        // An empty array counts as a failure, not as an empty list. Sorting works on an ArrayList
        // copy, so the parsed array keeps server order. For names "Z" and "A", sortedCarriers
        // becomes "A", "Z".
        if(carriersResponse.carriers.length > 0){
            ArrayList<Carrier> carriers = new ArrayList<>(Arrays.asList(carriersResponse.carriers));
            carriers.sort(Comparator.comparing(carrier -> carrier.name));
            carriersResponse.sortedCarriers = carriers;
            observeCarrierData.postValue(carriersResponse);
        } else {
            onFailureResponse("network.error.unknown");
        }
    }

    public void onFailureResponse (String serverErrorCode) {

        // get errors
        ErrorObject serverErrors = AthMovilUtils.checkForErrors(serverErrorCode);

        // set live data
        observeForErrors.postValue(serverErrors);
    }

    @Override
    public void onResponse(final Call call, Response response) {

        // The date header is saved before any status check, so it is recorded for error responses
        // too.
        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));

        // The "downtime" check on the response's string form comes first, so it wins even over a
        // successful status. Any other non-401 failure is reported as a declined recharge.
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
