/*
 * Exposes blocking, unblocking and listing of blocked contacts as three LiveData streams of
 * ApiResult. Each public call launches a coroutine in viewModelScope, first posts EmptyResult to
 * its own observer, awaits the repository, then hands the Retrofit response to the matching handle
 * method, which publishes either a DataResult or an ErrorResult. Exceptions thrown inside a
 * coroutine go through onFailure, keyed by CallType, to that same observer, so each observer only
 * ever receives outcomes of its own call. The handle methods are public and can also be fed a
 * response directly.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.BlockContactResponse
import app.model.BlockedContactsResponse
import app.model.BlockedContactsResponseData
import app.remote.ContactBlockRepository
import com.milelor.athmovil.android.common.ApiResult
import com.milelor.athmovil.android.common.ErrorResolver
import com.milelor.athmovil.android.objects.PhoneContact
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Response

class BlockContactViewModel(private val repository: ContactBlockRepository) : ViewModel() {

    /**
     * Each observer gets EmptyResult when its call starts, then exactly one DataResult or
     * ErrorResult.
     */
    val blockContactResponseObserver = MutableLiveData<ApiResult<BlockContactResponse>>()
    val unblockContactResponseObserver = MutableLiveData<ApiResult<BlockContactResponse>>()
    val blockedContactsResponseObserver = MutableLiveData<ApiResult<List<PhoneContact>>>()

    fun blockContact(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.BLOCK)) {
            // EmptyResult marks the call as pending so observers can tell it apart from the
            // previous outcome; setting value directly is valid because viewModelScope runs on the
            // main dispatcher.
            blockContactResponseObserver.value = ApiResult.EmptyResult()
            val response = repository.blockContact(data)
            handleBlockContactResponse(response)
        }
    }

    fun handleBlockContactResponse(response: Response<BlockContactResponse>) {
        if (response.isSuccessful) {
            response.body()?.let {
                // The status is compared ignoring case, so "SUCCESS" also counts; a 2xx response
                // with a null body or any other status falls through to the error below, e.g. a
                // 200 with status "fail" still yields ErrorResult.
                if (it.status.equals("success", true)) {
                    blockContactResponseObserver.value = ApiResult.DataResult(it)
                    // Returning here skips the error assignment, so only one result is posted per
                    // response.
                    return
                }
            }
        }
        // The error is derived from the HTTP response, not from the body's status text.
        blockContactResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun unblockContact(data: JsonObject) {
        viewModelScope.launch(onFailure(CallType.UNBLOCK)) {
            unblockContactResponseObserver.value = ApiResult.EmptyResult()
            val response = repository.unblockContact(data)
            handleUnblockContactResponse(response)
        }
    }

    fun handleUnblockContactResponse(response: Response<BlockContactResponse>) {
        if (response.isSuccessful) {
            response.body()?.let {
                if (it.status.equals("success", true)) {
                    unblockContactResponseObserver.value = ApiResult.DataResult(it)
                    return
                }
            }
        }
        unblockContactResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    fun getBlockedContacts() {
        viewModelScope.launch(onFailure(CallType.LIST)) {
            blockedContactsResponseObserver.value = ApiResult.EmptyResult()
            val response = repository.getBlockedContacts()
            handleGetBlockedContactsResponse(response)
        }
    }

    fun handleGetBlockedContactsResponse(response: Response<BlockedContactsResponse>) {
        if (response.isSuccessful) {
            response.body()?.let {
                // An empty data list is still a success and produces an empty DataResult; only a
                // null body or null data falls through to the error.
                it.data?.let { blockedContacts ->
                    mapContactList(blockedContacts)
                    return
                }
            }
        }
        blockedContactsResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateResponseCode(response))
    }

    /**
     * Converts each entry into a PhoneContact from its name and number, flags it as blocked, then
     * publishes the whole list at once; e.g. two entries yield one DataResult holding two blocked
     * contacts.
     */
    private fun mapContactList(contacts: List<BlockedContactsResponseData>) {
        val blockedContacts: MutableList<PhoneContact> = mutableListOf()
        contacts.forEach {
            val phoneContact = PhoneContact(it.blockedFullName, it.blockedPhoneNumber)
            phoneContact.isBlocked = true
            blockedContacts.add(phoneContact)
        }
        blockedContactsResponseObserver.value = ApiResult.DataResult(blockedContacts)
    }

    // Reports a connection error on the observer that belongs to the failed call
    fun onFailure(callType: CallType): CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        when (callType) {
            // Every branch uses the same key, so any exception, not only a lost connection, is
            // reported as no connection.
            CallType.BLOCK ->  blockContactResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            CallType.LIST -> blockedContactsResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
            CallType.UNBLOCK -> unblockContactResponseObserver.value = ApiResult.ErrorResult(ErrorResolver.validateFailure("network.error.no.connection"))
        }
    }

    /**
     * Selects which observer onFailure writes to; a new call type needs its own constant and
     * branch.
     */
    enum class CallType {
        BLOCK,
        LIST,
        UNBLOCK
    }

}
