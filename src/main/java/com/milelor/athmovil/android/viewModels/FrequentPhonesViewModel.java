/*
 * Fetches the user's frequent phone numbers through an asynchronous Retrofit call, with this
 * object as the callback. onResponse routes the HTTP outcome to one of two handlers.
 * onSuccessResponse parses a PhonesListResponse, checks it for server errors and validity, and
 * sets observForData. onFailureResponse maps an error code and sets observForErrors. Values are
 * set with setValue, so these methods must run on the main thread, which is where Retrofit
 * delivers enqueued callbacks on Android.
 */
package com.milelor.athmovil.android.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.objects.PhonesListResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrequentPhonesViewModel extends ViewModel implements Callback {

    public MutableLiveData observForData = new MutableLiveData();
    public MutableLiveData observForErrors = new MutableLiveData();

    public void getFrequentPhones(){
        /** Retrofit call. **/
        Call<String> call = RequestExecutor.getInstance().getClient().getPhones();

        /** Asynchronous call. **/
        call.enqueue(this);
    }

    public void onSuccessResponse(Object responseObject) {

        // An empty body is treated as an expired session, while a body that fails to parse is
        // reported as an unknown error.
        if ( responseObject == null || TextUtils.isEmpty(responseObject.toString().trim()) ) {
            onFailureResponse("network.error.session.expired");
            return;
        }

        PhonesListResponse phonesResponse;

        try {
            phonesResponse = JsonUtils.fromJson(responseObject.toString(), PhonesListResponse.class);
        } catch (JsonSyntaxException e) {
            AppManager.submitException(e);
            onFailureResponse("network.error.unknown");
            return;
        }

        // Errors carried inside a parsed response take priority over the validity check and go
        // straight to observForErrors.
        final ErrorObject serverErrors = AthMovilUtils.checkForErrors(phonesResponse);

        if (serverErrors != null) {
            observForErrors.setValue(serverErrors);
            return;
        }

        if (AthMovilUtils.isResponseValid("frequentPhones", "frequentPhones", phonesResponse)) {
            observForData.setValue(phonesResponse);
            return;
        }
        // A response that parses without errors but fails isResponseValid is also reported as an
        // expired session.
        onFailureResponse("network.error.session.expired");
    }

    public void onFailureResponse (String serverErrorCode) {

        // get errors
        ErrorObject serverErrors = AthMovilUtils.checkForErrors(serverErrorCode);

        // set live data
        observForErrors.setValue(serverErrors);
    }

    @Override
    public void onResponse(final Call call, Response response) {

        AthMovilUtils.saveLastRequestDate(response.headers().getDate("date"));

        // Unlike the recharge view models, this one reports any non-401 HTTP failure as
        // maintenance.
        if (response.toString().contains("downtime"))
            onFailureResponse("network.error.maintenance");
        else if (response.isSuccessful())
            onSuccessResponse(response.body());
        else if (response.code() ==401)
            onFailureResponse("network.error.session.expired");
        else onFailureResponse("network.error.maintenance");
    }

    @Override
    public void onFailure(final Call call, Throwable t) {
        onFailureResponse("network.error.no.connection");
    }
}
