/*
 * Runs the network requests behind a card list: refreshing the cards, marking one as primary,
 * deleting one, and fetching institution branding one id at a time. Each public request method
 * stores the caller's ResponseCallback and sets callType before executing, and onSuccessResponse
 * switches on callType to choose the matching validate method, so one instance should have only
 * one request in flight. Logo fetching is a chain: each branding response saves the color, saves
 * or removes images, then starts the next id until all ids are done. After the last id it reloads
 * the card map and reports the last branding info. Failures and unparsable bodies reach the
 * listener as onResponse(null, error) or onResponse(null, null).
 */
package com.milelor.athmovil.android.viewModels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.model.responses.BrandingInfo;
import com.milelor.athmovil.android.model.responses.CardsListResponse2;
import com.milelor.athmovil.android.model.responses.ValidationResponse;
import com.milelor.athmovil.android.objects.Card;
import com.milelor.athmovil.android.objects.CardsListResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.ImageDownloader;
import com.milelor.athmovil.android.utils.JsonAssetReader;
import com.milelor.athmovil.android.utils.JsonUtils;
import com.milelor.athmovil.android.utils.ResponseCallback;
import com.milelor.athmovil.android.webServices.RequestExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

public class AllCardsFragmentViewModel extends ViewModel implements
		RequestExecutor.CallListener {

	/**
	 * Callback for the current request; each public request method replaces it, and the failure
	 * handler and every validator report through it.
	 */
	public ResponseCallback listener;

	/**
	 * Total number of institution ids in the current logo chain; returnLogosResponse compares
	 * petitionsCount against it.
	 */
	private int numberOfPetitions;

	/**
	 * Chooses which validator onSuccessResponse runs; starting another request before the previous
	 * response arrives changes how that response is parsed.
	 */
	public CallType callType;
	/**
	 * Ordered copy of the id set so ids can be read by index petitionsCount.
	 */
	private List<String> fiList;

	/**
	 * Id of the logo request in flight; when its response arrives, it keys the stored hex color
	 * and the saved or deleted image files.
	 */
	public String id;
	/**
	 * Index of the next id to request, advanced after each dispatch.
	 */
	private int petitionsCount = 0;

	public ArrayList<Card> cards = new ArrayList<>();

	/**
	 * Resets the chain and starts at index 0; the set must not be empty, because fiList.get(0)
	 * would throw on an empty list. For a set of 3 ids, numberOfPetitions becomes 3.
	 */
	public void getInstitutionLogo(Set<String> map, ResponseCallback listener) {

		this.cards = AppManager.getApplicationInstance().getCardsList();
		this.listener = listener;

		numberOfPetitions = map.size();

		callType = CallType.LOGOS;

		fiList = new ArrayList<>(map);

		petitionsCount = 0;

		getInstitutionLogo();

	}

	private void getInstitutionLogo(){

		AthMovilUtils.setPrefsLong("logosLastRequest", System.currentTimeMillis());

		// petitionsCount is incremented only after execute, so while a response is pending it
		// already points at the next id. With 3 ids, the first call reads index 0 and leaves the
		// count at 1.
		id = fiList.get(petitionsCount);

		String url = AppManager.getApplicationInstance().getCradsLogoUrl() + id;

		Call<String> request = RequestExecutor.getInstance().getCardsClient().getCardsLogo(url);

		RequestExecutor.getInstance().execute(null, request, this, false);

		petitionsCount++;

	}

	/**
	 * This method accepts a Card as a parameter and places it first in the
	 * returned list. It then loops through the rest of the cards and changes
	 * their primary boolean to not primary. Returns an empty list if the card
	 * or the list is missing.
	 *
	 * @param primaryCard The Card to be set as primary.
	 * @param listOfCards The list to search the primary card in.
	 * @return A List with the newly primary card first.
	 */
	public ArrayList<Card> changeNewPrimary(Card primaryCard,
			ArrayList<Card> listOfCards) {

		if (primaryCard == null
				|| TextUtils.isEmpty(primaryCard.getCardHash())
				|| listOfCards == null || listOfCards.isEmpty()) {
			return new ArrayList<>();
		}

		final ArrayList<Card> auxList = new ArrayList<>();
		final ArrayList<Card> returnList = new ArrayList<>();

		// Cards are matched by hash, so the listed copy of the primary card is dropped and the
		// passed object is used in its place. Every other card is changed in place, so the
		// caller's objects lose their primary flag too.
		for (final Card card : listOfCards) {
			if (card.getCardHash().equals(primaryCard.getCardHash())) {
				continue;
			}
			card.setPrimary(false);
			auxList.add(card);
		}
		returnList.add(primaryCard);
		returnList.addAll(auxList);

		return returnList;
	}

	public void getCards (ResponseCallback listener) {
		this.listener = listener;

		callType = CallType.REFRESH;

		// The mocked branch reads a bundled raw resource and validates it synchronously, so the
		// listener fires before getCards returns.
		if (AppManager.getApplicationInstance().getUseMockedResponse()) {
			String response = JsonAssetReader.Companion.getJsonDataFromAsset(
					AppManager.getApplicationInstance()
							.getResources().openRawResource(R.raw.validate_cards_response)
			);
			validateRefreshResponse(response);
		} else {
			Call<String> request = RequestExecutor.getInstance().getClient().getCards();
			RequestExecutor.getInstance().execute(null, request, this, false);
		}
	}

	@Override
	public void onFailureResponse(String response) {
		final ResponseCallback listener = this.listener;
		// A non-empty failure body is turned into an ErrorObject, which itself may be null.
		if (!TextUtils.isEmpty(response)) {
			final ErrorObject error = AthMovilUtils.checkForErrors(response);
			listener.onResponse(null, error);
		} else {
			listener.onResponse(null, null);
		}
	}

	@Override
	public void onSuccessResponse(Object response) {
		switch (this.callType) {
		case LOGOS:
			this.validateLogosResponse(response);
			break;
		case REFRESH:
			this.validateRefreshResponse(response);
			break;
		case PRIMARY:
			this.validatePrimaryCardResponse(response);
			break;
		case DELETE:
			this.validateDeleteCard(response);
			break;
		}
	}

	/**
	 * With 3 ids, the responses for ids 1 and 2 find petitionsCount (1, then 2) below 3 and
	 * request the next id; the third finds 3 and finishes the chain.
	 */
	public void returnLogosResponse(BrandingInfo logosInfo){

		if (petitionsCount < numberOfPetitions) {
			getInstitutionLogo();
		} else {
			AppManager.getApplicationInstance().reloadCardsMap();
			listener.onResponse(logosInfo, null);
		}

	}

	public void setCardAsPrimary(String accountNumber, long cardId,
			ResponseCallback listener) {

		this.listener = listener;

		this.callType = CallType.PRIMARY;

		final JsonObject params = new JsonObject();
		params.addProperty("customerId", accountNumber);
		params.addProperty("cardId", cardId);

		Call<String> request = RequestExecutor.getInstance()
				.getClient().setPrimaryCard(params);

		RequestExecutor.getInstance().execute(null, request, this, false);
	}

	public void setDeleteCard(Context ctx, String accountNumber, long cardId,
			ResponseCallback listener) {
		this.listener = listener;
		this.callType = CallType.DELETE;

		final JsonObject params = new JsonObject();
		params.addProperty("customerId", accountNumber);
		params.addProperty("cardId", cardId);

		Call<String> request = RequestExecutor.getInstance()
				.getClient().deleteCard(params);

		// The context is passed through, and the last flag is true only when a context is given.
		RequestExecutor.getInstance().execute(ctx, request, this,
				ctx != null);
	}

	public void validateDeleteCard(Object response) {
		if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
			CardsListResponse2 res;

			try {
				res = JsonUtils.fromJson(response.toString(), CardsListResponse2.class);
			} catch (JsonSyntaxException err) {
				AppManager.submitException(err);
				this.listener.onResponse(null, null);
				return;
			}

			// An "error" status whose message yields no ErrorObject falls through the success
			// check to the final onResponse(null, null).
			if (res.status.equalsIgnoreCase("error")) {
				ErrorObject newError = AthMovilUtils
						.checkForErrors(res.errors.errorMessage);
				if (newError != null) {
					this.listener.onResponse(null, newError);
					return;
				}
			}
			if (res.status.equalsIgnoreCase("success")) {
				this.listener.onResponse(res, null);
				return;
			}
		}
		this.listener.onResponse(null, null);
	}

	public void validateLogosResponse(Object response){

		if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
			BrandingInfo logosInfo;
			try {
				logosInfo = JsonUtils.fromJson(response.toString(), BrandingInfo.class);
			} catch (JsonSyntaxException err){
				AppManager.submitException(err);
				listener.onResponse(null, null);
				return;
			}
			// The color is stored under "hexColor-" plus the id before any image work.
			AthMovilUtils.setPrefsString("hexColor-" + id, logosInfo.getHexColor(), AppManager.getApplicationInstance());
			// Both image URLs are required. The download finishes asynchronously and its callback
			// continues the chain. Otherwise, images stored for this id are deleted and the chain
			// continues at once.
			if (logosInfo.backgroundLogoImg != null && logosInfo.logoImg != null) {
				new ImageDownloader().downloadSaveImageFromUrl(id, logosInfo.backgroundLogoImg, logosInfo.logoImg,
						() -> returnLogosResponse(logosInfo)
				);
			} else {
				new ImageDownloader().deleteImagesFromDisk(id);
				returnLogosResponse(logosInfo);
			}
		} else {
			listener.onResponse(null, null);
		}

	}

	public void validatePrimaryCardResponse(Object response) {
		// Unlike the other validators, this body is not trimmed, so a whitespace-only body goes to
		// the parser.
		if (response != null && !TextUtils.isEmpty(response.toString())) {
			ValidationResponse res;
			try {
				res = JsonUtils.fromJson(response.toString(), ValidationResponse.class);
			} catch (JsonSyntaxException err){
				AppManager.submitException(err);
				this.listener.onResponse(null, null);
				return;
			}

			if (res.status.equalsIgnoreCase("success")) {
				this.listener.onResponse(res, null);
				return;
			}
			if (res.status.equalsIgnoreCase("error")) {
				ErrorObject newError = AthMovilUtils
						.checkForErrors(res.errors.errorMessage);
				if (newError != null) {
					this.listener.onResponse(null, newError);
					return;
				}
			}
		}
		this.listener.onResponse(null, null);
	}

	public void validateRefreshResponse(Object response) {
		if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
			CardsListResponse res;
			try {
				res = JsonUtils.fromJson(response.toString(), CardsListResponse.class);
			} catch (JsonSyntaxException err){
				AppManager.submitException(err);
				listener.onResponse(null, null);
				return;
			}

			// Server-reported errors are checked first. The same list of accepted response types
			// is then passed as both arguments to isResponseValid.
			ErrorObject error = AthMovilUtils.checkForErrors(res);
			if (error != null) {
				listener.onResponse(null, error);
			} else if (AthMovilUtils.isResponseValid("cardActivate,cardList,cardAdd,cardEdit",
					"cardActivate,cardList,cardAdd,cardEdit", res)) {
				listener.onResponse(res, null);
			} else {
				listener.onResponse(null, null);
			}
		} else {
			listener.onResponse(null, null);
		}
	}

	@Instrumented
	public enum CallType {
		/**
		 * REFRESH is set by getCards, LOGOS by the logo chain, DELETE by setDeleteCard and PRIMARY
		 * by setCardAsPrimary.
		 */
		REFRESH, LOGOS, DELETE, PRIMARY
	}
}
