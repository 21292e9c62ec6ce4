/*
 * Drives a point-of-sale check-in and payment. It checks in at a terminal or looks up a check-in
 * code, publishes formatted amounts through LiveData, recomputes tip and total, tests card and
 * institution limits, and submits the payment. Each request method sets callType and executes
 * through RequestExecutor with this as listener. onSuccessResponse parses the body into
 * PosResponse and routes it to onCheckIn or onPay by callType. Outcomes reach observers through
 * posResponseData and posResponseError. responseData, saved by a successful check-in, must exist
 * before the tip, total and limit methods are used. CANCEL responses are parsed but not
 * dispatched.
 */
package com.milelor.athmovil.android.viewModels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.objects.PosLimitsResponse;
import com.milelor.athmovil.android.objects.PosResponse;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.DeviceInfoCollector;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Call;

public class CheckInViewModel extends AndroidViewModel implements RequestExecutor.CallListener {

	/**
	 * Receives the successful check-in data, or null after a payment succeeds for an instant-QR
	 * user.
	 */
	private final MutableLiveData<PosResponse> posResponseData = new MutableLiveData<>();
	/**
	 * Receives an error code, a matched error message, or "network.error.unknown".
	 */
	private final MutableLiveData<String> posResponseError = new MutableLiveData<>();

	/**
	 * Saved by the two-argument posCheckIn so the no-argument overload can repeat the same
	 * check-in.
	 */
	private String terminalId;
	private String customerId;

	public final MutableLiveData<String> tvBusinessName = new MutableLiveData<>();
	public final MutableLiveData<String> tvBusinessLocation = new MutableLiveData<>();
	public final MutableLiveData<String> tvTransferAmount = new MutableLiveData<>();
	public final MutableLiveData<String> tvPosSubtotalAmount = new MutableLiveData<>();
	public final MutableLiveData<String> tvPosTaxesAmount = new MutableLiveData<>();
	public final MutableLiveData<String> tvPosTipAmount = new MutableLiveData<>();
	public final MutableLiveData<String> tvPosTotalAmount = new MutableLiveData<>();

	/**
	 * Set only when a check-in response has SUCCESS status.
	 */
	public PosResponse responseData;
	private CallType callType;
	/**
	 * Tip used in the displayed total; zero unless the terminal is semi-integrated or a tip was
	 * calculated.
	 */
	public double tipAmount;


    public void posCheckIn(String terminalId, String customerId) {

        this.terminalId = terminalId;
        this.customerId = customerId;

        callType = CallType.CHECK_IN;

        final JsonObject params = new JsonObject();
        params.addProperty("terminalId", terminalId);
        params.addProperty("customerId", customerId);

        Call<String> request = RequestExecutor.getInstance().getAppClient().posCheckIn(params);

        RequestExecutor.getInstance().execute(getApplication(), request, this, false);
    }

    /**
     * Reuses the saved ids; before the two-argument call they are both null.
     */
    public void posCheckIn(){

        callType = CallType.CHECK_IN;

        final JsonObject params = new JsonObject();
        params.addProperty("terminalId", terminalId);
        params.addProperty("customerId", customerId);

        Call<String> request = RequestExecutor.getInstance().getAppClient().posCheckIn(params);

        RequestExecutor.getInstance().execute(getApplication(), request, this, false);

    }

	public CheckInViewModel(Application application) {
		super(application);
	}

	private void onCheckIn(PosResponse data) {

		// Status is compared case-insensitively with the enum names SUCCESS and ERROR.
		if (data.getStatus().equalsIgnoreCase(PosResponseStatus.SUCCESS.toString())) {

			responseData = data;
			tvBusinessName.setValue(data.getBusinessName());
			tvBusinessLocation.setValue(data.getLocation());
			tvPosSubtotalAmount.setValue(AthMovilUtils.getCurrencyFormat(data.getAmount()));
			// The three taxes are padded with two zeros to fit the five-argument sumAmounts.
			tvPosTaxesAmount.setValue(sumAmounts(data.getTax1(), data.getTax2(), data.getTax3(), 0, 0));

			// Only semi-integrated terminals supply a tip. For example, amount 10.00, taxes 0.70
			// and 0.40, tip 2.00 give a total of 13.10.
			if (data.getIsSemiIntegrate()) {
				tipAmount = data.getTipAmount();
			} else {
				tipAmount = 0;
			}
			tvPosTipAmount.setValue(AthMovilUtils.getCurrencyFormat(tipAmount));
			tvPosTotalAmount.setValue(sumAmounts(data.getAmount(),
					data.getTax1(), data.getTax2(), data.getTax3(),  tipAmount));
			posResponseData.setValue(data);

		} else if (data.getStatus().equalsIgnoreCase(PosResponseStatus.ERROR.toString())) {

			final String errorMessage = data.getErrorMessage();
			if (TextUtils.isEmpty(errorMessage)) {
				posResponseError.setValue(data.getErrorCode());
			} else {
				String error = data.getErrorCode();
				// The message replaces the error code only when, lower-cased, it mentions "limit"
				// or one of the two fraud-exception names.
				if (errorMessage.toLowerCase().contains("limit")
						|| errorMessage.toLowerCase().contains("customerpendingfraudverificationexception")
						|| errorMessage.toLowerCase().contains("customerpendingfrauddelayedprocessexception")) {
					error = errorMessage;
				}
				posResponseError.setValue(error);
			}

		} else {
			// Any status other than SUCCESS or ERROR is reported as an unknown network error.
			posResponseError.setValue("network.error.unknown");
		}

	}

	private void onPay(PosResponse data) {
		final boolean athOnlyUser = AthMovilUtils.getPrefsBoolean("instantQrPayments", false);

		String uniqueTrackID;
		// On success, the null value is posted only for instant-QR users; otherwise nothing is
		// posted.
		if (data.getStatus().equalsIgnoreCase(PosResponseStatus.SUCCESS.toString())) {
			if(athOnlyUser){
				posResponseData.setValue(null);
			}
		} else {
			// Unlike onCheckIn, every non-success status is handled as an error here.
			final String errorMessage = data.getErrorMessage();
			if (!TextUtils.isEmpty(errorMessage) && (errorMessage.toLowerCase().contains("limit")
					|| errorMessage.toLowerCase().contains("customerpendingfraudverificationexception")
					|| errorMessage.toLowerCase().contains("customerpendingfrauddelayedprocessexception"))) {
				uniqueTrackID = errorMessage;
			} else {
				uniqueTrackID = data.getErrorCode();
			}

			posResponseError.setValue(uniqueTrackID);

		}

	}

	public String calculateTipAndRefreshAmounts(double tipPercentage) {
		// Rounds to cents: 15 percent of 23.47 is 352.05, which rounds to 352 and becomes 3.52.
		// This needs responseData from a successful check-in.
		tipAmount = Math.round(tipPercentage * this.responseData.getAmount()) / 100.0;
		return refreshAmountsWithTip(tipAmount);
	}

	public void getPosCheckInInfo(String checkInCode){

		// Uses CHECK_IN so a code lookup is handled exactly like a check-in response.
		callType = CallType.CHECK_IN;

		Call<String> request = RequestExecutor.getInstance().getAppClient().getPosCheckInInfo(checkInCode);

		RequestExecutor.getInstance().execute(getApplication(), request, this, false);

	}

	public MutableLiveData<PosResponse> getPosResponseData() {
		return posResponseData;
	}

	public MutableLiveData<String> getPosResponseError() {
		return posResponseError;
	}

	@Override
	public void onFailureResponse(String response) {
		// The failure body is posted unchanged as the error value.
		posResponseError.setValue(response);
	}

	@Override
	public void onSuccessResponse(Object response) {

		PosResponse posResponse;

		// Any exception is caught here, including a null response failing on toString.
		try {
			posResponse = JsonUtils.fromJson(response.toString(), PosResponse.class);
		} catch (Exception err) {
			AppManager.submitException(err);
			posResponseError.setValue("network.error.unknown");
			return;
		}

		// CANCEL has no case, so its response is dropped after parsing.
		switch (callType) {
			case CHECK_IN:
				if (posResponse.getStatus() != null) {
					onCheckIn(posResponse);
				} else {
					posResponseError.setValue("network.error.unknown");
				}
				break;
			case PAY:
				if (posResponse.getStatus() != null) {
					onPay(posResponse);
				} else {
					// A PAY response without a status posts null, whereas CHECK_IN posts
					// "network.error.unknown".
					posResponseError.setValue(null);
				}
				break;
		}

	}

	public void posCancel(String terminalId, String customerId){

		callType = CallType.CANCEL;

		Call<String> request = RequestExecutor.getInstance().getAppClient().posCancel(terminalId, customerId);

		RequestExecutor.getInstance().execute(getApplication(), request, this, false);

	}

	public boolean reachedCardLimit(String cardNumber, int amount) {

		try {

			// Returns true only when a card with this hash has active limits and the amount
			// exceeds its converted available amount. Conversion errors are reported and count as
			// not reached.
			if (this.responseData.getLimits() == null) {
				return false;
			}

			for (PosLimitsResponse.CardLimits limit : this.responseData.getLimits().cards){
				if (cardNumber.equals(limit.cardHash) && limit.hasLimitsActive
						&& amount > AthMovilUtils.getAmountAsInt(AthMovilUtils.getBalanceString(limit.availableAmount))) {
					return true;
				}
			}

		} catch (ClassCastException | NumberFormatException err) {
			AppManager.submitException(err);
		}

		return false;

	}

	public boolean reachedFiLimit(String fiId, int amount) {

		try {

			if (this.responseData.getLimits() == null) {
				return false;
			}

            // Same test as reachedCardLimit, matched by institution id in the fis list.
            for (PosLimitsResponse.FiLimits limit : this.responseData.getLimits().fis){
                if (fiId.equals(limit.fiId) && limit.hasLimitsActive
                        && amount > AthMovilUtils.getAmountAsInt(AthMovilUtils.getBalanceString(limit.availableAmount))) {
                    return true;
                }
            }

        } catch (ClassCastException | NumberFormatException err) {
            AppManager.submitException(err);
        }

        return false;
    }

    /**
     * Uses the passed tip rather than the tipAmount field, which changes only through
     * calculateTipAndRefreshAmounts. Returns the formatted total just posted.
     */
    public String refreshAmountsWithTip(double tipAmount) {

        tvPosTipAmount.setValue(AthMovilUtils.getCurrencyFormat(tipAmount));
        tvPosTotalAmount.setValue(sumAmounts(responseData.getAmount(),
                responseData.getTax1(), responseData.getTax2(), responseData.getTax3(),  tipAmount));

        return tvPosTotalAmount.getValue();

    }

	public void submitPosPayment(String terminalId, long cardId, double tipAmount, String customerId){

		callType = CallType.PAY;

        final JsonObject params = new JsonObject();
		// The terminal id parameter is sent under the key "traceId".
		params.addProperty("traceId", terminalId);
		params.addProperty("cardId", cardId);
		params.addProperty("tipAmount", tipAmount);
        params.addProperty("customerId", customerId);
        params.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo());

		Call<String> request = RequestExecutor.getInstance().getAppClient().posConfirmation(params);

        RequestExecutor.getInstance().execute(getApplication(), request, this, false);
    }

    /**
     * Negative inputs are clamped to zero before summing, so (10, -1, 0, 0, 2) formats as 12.
     */
    public String sumAmounts(double toSum1, double toSum2, double toSum3, double toSum4, double toSum5){
        if(toSum1 < 0){
            toSum1 = 0;
        }
        if(toSum2 < 0){
            toSum2 = 0;
        }
        if(toSum3 < 0){
            toSum3 = 0;
        }
        if(toSum4<0){
            toSum4 = 0;
        }
        if(toSum5<0){
            toSum5 = 0;
        }

        return AthMovilUtils.getCurrencyFormat((toSum1+toSum2+toSum3+toSum4+toSum5));

    }

	@Instrumented
	private enum PosResponseStatus {
		SUCCESS, ERROR
	}

	@Instrumented
	private enum CallType {
		CHECK_IN, CANCEL, PAY
	}

}
