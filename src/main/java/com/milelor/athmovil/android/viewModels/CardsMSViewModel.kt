/*
 * Deletes cards, sets a primary card, and reorders a local card list around a new primary.
 * deleteCard and setPrimaryCard build a JSON body from the card hash, call the repository in
 * viewModelScope and pass the Retrofit response to a handle method, which publishes the returned
 * data string or an ErrorResult derived from the response; exceptions go through onFailure to the
 * observer of the same CallType. No EmptyResult is posted before a request, so observers see only
 * the final outcome. changeNewPrimary is pure list work with no network call.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.CardResponseMS
import app.remote.CardRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.objects.Card
import com.milelor.athmovil.android.utils.DeviceInfoCollector
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class CardsMSViewModel(private val cardsRepository: CardRepository) : ViewModel() {

    val setPrimaryCardObserver = MutableLiveData<ApiResult<String>>()
    val deleteCardObserver = MutableLiveData<ApiResult<String>>()

    fun deleteCard(cardHash: String) {
        viewModelScope.launch(onFailure(CallType.DELETE_CARD)) {
            val requestBody = JsonObject()
            requestBody.addProperty("cardAccountId", cardHash)
            // The delete request also carries device details, while the primary-card request sends
            // only the hash under "cardNumber".
            requestBody.addProperty("deviceinfo", DeviceInfoCollector.collectDeviceInfo())
            val response = cardsRepository.deleteCard(requestBody)
            handleDeleteCardResponse(response)
        }
    }

    fun setPrimaryCard(cardHash: String) {
        viewModelScope.launch(onFailure(CallType.PRIMARY_CARD)) {
            val requestBody = JsonObject()
            requestBody.addProperty("cardNumber", cardHash)
            val response = cardsRepository.setPrimaryCard(requestBody)
            handleSetPrimaryCardResponse(response)
        }
    }

    fun handleSetPrimaryCardResponse(response: Response<CardResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.let {
                // Success requires a 2xx response with non-null data; a null body or null data
                // falls through to the error below.
                it.data?.let { data ->
                    setPrimaryCardObserver.value = ApiResult.DataResult(data)
                    return
                }
            }
        }
        setPrimaryCardObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun handleDeleteCardResponse(response: Response<CardResponseMS>) {
        if (response.isSuccessful) {
            response.body()?.let {
                it.data?.let { data ->
                    deleteCardObserver.value = ApiResult.DataResult(data)
                    return
                }
            }
        }
        deleteCardObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Puts the given card first and the rest after it with isPrimary cleared, e.g. card C with
     * list [A, C, B] gives [C, A, B] with A and B no longer primary. A null card, a null or empty
     * hash, or a null or empty list yields an empty list. The given card's own isPrimary is left
     * as it is.
     */
    fun changeNewPrimary(card: Card?, cardList: List<Card>?): ArrayList<Card> {
        return if (card != null && !card.cardHash.isNullOrEmpty() && !cardList.isNullOrEmpty()) {
            val noPrimaryCards = mutableListOf<Card>()
            cardList.forEach { cardItem ->
                if (cardItem.cardHash != card.cardHash) {
                    noPrimaryCards.add(cardItem)
                }
            }
            val noPrimaryFormattedChanged = noPrimaryCards.map { cardItem ->
                cardItem.isPrimary = false
                cardItem
            }
            // The given card is placed first even if it was not in cardList.
            val cardsList: MutableList<Card> = mutableListOf(card)
            cardsList.addAll(noPrimaryFormattedChanged)
            ArrayList(cardsList)
        } else {
            ArrayList()
        }
    }

    // Reports a connection error on the observer that belongs to the failed call
    fun onFailure(callType: CallType): CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        when (callType) {
            // Any exception is reported as a connection error, whatever its cause.
            CallType.DELETE_CARD -> deleteCardObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            CallType.PRIMARY_CARD -> setPrimaryCardObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
        }
    }

    enum class CallType {
        PRIMARY_CARD,
        DELETE_CARD,
    }

}
