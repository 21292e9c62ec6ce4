/*
 * Loads donation paths, sends donations and fetches business tips through DonationRepository,
 * publishing each outcome to a LiveData. Each network call runs in viewModelScope with a handler
 * from onFailure, so thrown exceptions end up on the same LiveData as HTTP errors. Paths and
 * donations first publish EmptyResult, then either DataResult or ErrorResult. Tips publish either
 * their data or null. In mocked mode, tips are read from a raw resource instead of the network.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.BusinessTipsData
import app.model.BusinessTipsResponse
import app.model.DonatePathListResponse
import app.model.DonationResponse
import app.remote.DonationRepository
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.objects.PathItem
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.utils.JsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class DonateViewModel(private val repoCloud: DonationRepository) : ViewModel() {

    val donatePath: MutableLiveData<ApiResult<List<PathItem>?>> = MutableLiveData()
    val donateObject: MutableLiveData<ApiResult<DonationResponse>> = MutableLiveData()
    val businessTipsData: MutableLiveData<BusinessTipsData?> = MutableLiveData()
    /**
     * A null x always gives false; otherwise the comparison ignores case, so "Red" and "red"
     * match, and a null y does not match.
     */
    private fun areEquals(x: String?, y: String?) = x?.equals(y, ignoreCase = true) ?: false

    /**
     * Enum Call Type para ocupar un solo view model para las llamadas a los microservicios de la pantalla
     *
     */
    enum class CallType {
        PATHS, DONATE, GET_TIPS
    }

    /**
     * Obtiene la información de business tips del path seleccionado
     *
     * @param selectedPath path en el que dono
     */
    fun getBusinessTipInfo(selectedPath: String) {
        // The mock branch reads and parses the resource on the calling thread, with no coroutine
        // and no exception handler.
        if (AppManager.getApplicationInstance().useMockedResponse) {
            val file =
                AppManager.getApplicationInstance().resources.openRawResource(R.raw.get_donation_tip_info_5)
            val mockResponse = JsonAssetReader.getJsonDataFromAsset(file)
            businessTipsData.postValue(
                JsonUtils.fromJson(
                    mockResponse,
                    BusinessTipsResponse::class.java
                ).data
            )
        } else {
            val json = JsonObject()
            json.addProperty( "targetPath", selectedPath)
            // Exceptions in this launch post null to businessTipsData through the GET_TIPS
            // handler.
            viewModelScope.launch(onFailure(CallType.GET_TIPS)) {
                onBusinessTipInfoResponse(repoCloud.getBusinessTips(json))
            }
        }
    }


    /**
     * Con esta funcion obtenemos las instituciones o paths donde podemos hacer donaciones
     */
    fun getDonationsPaths(data: String) {
        viewModelScope.launch(onFailure(CallType.PATHS)) {
            // EmptyResult is published before the request so that observers drop the previous
            // result while the call is pending.
            donatePath.value = ApiResult.EmptyResult()
            val json = JsonObject()
            json.addProperty( "path", data)
            handleDonatePathResponse(repoCloud.getDonationsPaths(json))
        }
    }

    fun onBusinessTipInfoResponse(response: Response<BusinessTipsResponse>) {
        if (response.isSuccessful) {
            // A successful response with no body or no data also posts null.
            response.body()?.data?.let {
                businessTipsData.postValue(it)
            } ?: businessTipsData.postValue(null)
        } else {
            businessTipsData.postValue(null)
        }
    }

    fun handleDonatePathResponse(response: Response<DonatePathListResponse>) {
        // Data is published only for an HTTP success whose body status equals "success", ignoring
        // case. An HTTP 200 with status "error" still goes to validateResponseCode.
        if (response.isSuccessful && response.body()
                ?.let { it.status?.equals("success", ignoreCase = true) } == true
        ) {
            donatePath.value = ApiResult.DataResult(response.body()?.data)
        } else {
            donatePath.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * Nos devuelve la lista de lo elementos que enviamos en path menos los que existan en la lista
     * pathsToRemove
     *
     * @param pathsToRemove Son los paths que serán omitidos de path
     * @return List<PathItem>
     */
    fun removeDuplicateContacts(
        path: List<PathItem>?,
        pathsToRemove: List<PathItem>?
    ): List<PathItem> {
        // If either list is null, a new empty list is returned.
        if (!(path == null || pathsToRemove == null)) {
            // Works on a copy, so neither input list is changed.
            val listAux: MutableList<PathItem> = ArrayList(path)
            if (!pathsToRemove.isEmpty() && !path.isEmpty()) {
                for (i in path.indices) {
                    for (j in pathsToRemove.indices) {
                        // Names match ignoring case, and a null pathName never matches. For
                        // example, paths [A, B] minus [b] gives [A]. remove deletes the first
                        // element equal to path[i].
                        if (areEquals(path.get(i).pathName, pathsToRemove[j].pathName)) {
                            listAux.remove(path[i])
                        }
                    }
                }
            }
            return listAux
        }
        return ArrayList()
    }

    fun handleSetDonateResponse(response: Response<DonationResponse>) {
        // The status must be non-blank and equal "success", ignoring case, on a successful HTTP
        // response.
        if (response.isSuccessful && response.body()?.status?.isNotBlank() == true && response.body()
                ?.let { it.status?.equals("success", ignoreCase = true) } == true
        ) {
            response.body()?.let {
                donateObject.value = ApiResult.DataResult(it)
            } ?: run {
                donateObject.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
            }
        } else {
            donateObject.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
        }
    }

    /**
     * Con esta funcion enviamos la data de la donación para hacerla
     *
     * @param data Json que será enviado en el cuerpo
     */
    fun setDonations(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.DONATE)) {
            // Publishes EmptyResult before the donation request, following the same order as
            // getDonationsPaths.
            donateObject.value = ApiResult.EmptyResult()
            handleSetDonateResponse(repoCloud.setDonationMS(data))
        }
    }

    /**
     * Returns a new handler tied to this model and the given type, used as the context of each
     * launch.
     */
    fun onFailure(type: CallType): CoroutineExceptionHandler {
        return DonateCallExceptionHandler(
            CoroutineExceptionHandler.Key,
            type,
            this
        )
    }
}
