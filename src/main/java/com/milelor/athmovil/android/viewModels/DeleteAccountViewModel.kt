/*
 * Runs the account deletion flow: confirming the password, loading survey questions, sending a
 * survey answer and reading a verification code response. Each result goes to its own LiveData,
 * and failures go to errorResult. Each request method sets callType and then hands its call to
 * RequestExecutor with this class as the listener. onSuccessResponse reads callType to pick a
 * parser, so a second request started before the first answers will misroute the first response.
 * State is shared through TokenManager: password confirmation clears dynamicToken, successful
 * responses store any access token they return, and the survey calls turn on useDynamicToken.
 */
package com.milelor.athmovil.android.viewModels

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.TokenManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.model.responses.ConfirmPasswordResponse
import com.milelor.athmovil.android.model.responses.DeleteAccountVerificationCodeResponse
import com.milelor.athmovil.android.objects.ErrorObject
import com.milelor.athmovil.android.objects.SurveyModel
import com.milelor.athmovil.android.utils.AesCipher
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.JsonUtils
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

class DeleteAccountViewModel : ViewModel(), RequestExecutor.CallListener {
    val confirmPassword: MutableLiveData<Boolean?> = MutableLiveData()
    val surveyQuestions: MutableLiveData<Any?> = MutableLiveData()
    val surveyAnswerResponse: MutableLiveData<Any?> = MutableLiveData()
    val verificationCodeResponse: MutableLiveData<Any?> = MutableLiveData()
    val errorResult: MutableLiveData<ErrorObject?> = MutableLiveData()
    /**
     * Tells onSuccessResponse which parser to run. Every request method sets it just before
     * execute; CODE_VALIDATION routes the response to validateCodeResponse.
     */
    var callType: CallType = CallType.CONFIRM_PASSWORD
    enum class CallType {
        CONFIRM_PASSWORD,
        GET_SURVEY_QUESTIONS,
        SEND_SURVEY_ANSWER,
        CODE_VALIDATION
    }

    /**
     * Must be assigned before sendSurveyQuestions is called, or reading it throws
     * UninitializedPropertyAccessException while the request is built.
     */
    lateinit var answerToSend: SurveyModel.ModelAnswer

    /**
     * Función que valida la respuesta de delete account verification code
     *
     * @param response
     */
    fun validateCodeResponse(response: Any) {
        val codeResponse: DeleteAccountVerificationCodeResponse
        // A JsonSyntaxException is reported through AppManager and shown as a null error, so the
        // observer gets a generic failure instead of a crash.
        codeResponse = try {
            JsonUtils.fromJson<DeleteAccountVerificationCodeResponse>(
                response.toString(),
                DeleteAccountVerificationCodeResponse::class.java
            )!!
        } catch (e: JsonSyntaxException) {
            AppManager.submitException(e)
            errorResult.value = null
            return
        }
        val status = codeResponse.status
        // A null or blank status, or any status other than success or error (for example
        // "pending"), falls through to the null error at the end.
        if (!status.isNullOrBlank()) {
            if (status.equals("success", ignoreCase = true)) {
                // Only a non-blank token replaces dynamicToken, so a success without a token keeps
                // the token already stored.
                codeResponse.data.token?.accessToken?.let {
                    if (it.isNotBlank()) {
                        TokenManager.dynamicToken = it
                    }
                }

                // postValue delivers the value later on the main thread, while the error paths set
                // value directly, which LiveData allows only on the main thread.
                verificationCodeResponse.postValue(codeResponse.data)
                return
            }
            if (status.equals("error", ignoreCase = true)) {
                val errorObject = AthMovilUtils.checkForErrors(
                    codeResponse.errors.errorMessage
                )
                errorResult.value = errorObject
                return
            }
        }
        errorResult.value = null
    }


    /**
     * Método que verifica si una contraseña es correcta
     *
     * @param password String
     */
    fun unregisterAccountConfirmPassword(password: String) {
        // Clearing the stored token first means a failed confirmation leaves no dynamic token from
        // an earlier attempt in TokenManager.
        TokenManager.dynamicToken = ""
        val body = JsonObject()
        // The password goes into the body only in its AesCipher-encrypted form.
        body.addProperty("password", AesCipher.encrypt(password))
        val call =
            RequestExecutor.getInstance().simpleClient.unregisterAccountConfirmPassword(body)
        // Set before execute so that the response, whenever it arrives, goes to
        // onSuccessResponseConfirmPassword.
        callType = CallType.CONFIRM_PASSWORD
        RequestExecutor.getInstance().execute(null, call, this, false)
    }

    /**
     * Método que obtiene la lista de preguntas de antes de eliminar la cuenta
     *
     */
    fun getSurveyQuestionsList() {
        // The dynamic token switched on here is the one saved by a successful password
        // confirmation. If the confirmation cleared the token and then failed, the token is empty.
        TokenManager.useDynamicToken = true
        val call =
            RequestExecutor.getInstance().simpleClient.unregisterAccountGetSurveyQuestion()
        callType = CallType.GET_SURVEY_QUESTIONS
        RequestExecutor.getInstance().execute(null, call, this, false)
    }

    /**
     * Método que envía preguntas contestadas de la encuesta de satisfaccion
     */
    fun sendSurveyQuestions() {
        TokenManager.useDynamicToken = true
        // The service takes a list, so the single stored answer is sent as a one-element list.
        val call = RequestExecutor.getInstance().simpleClient.unregisterAccountSendSurveyQuestion(
            listOf(answerToSend)
        )
        callType = CallType.SEND_SURVEY_ANSWER
        RequestExecutor.getInstance().execute(null, call, this, false)
    }

    /**
     * Función que se ejecuta cuando la llamada al servicio falla.
     * @param response
     */
    override fun onFailureResponse(response: String?) {
        // A null or empty failure body gives a null error; otherwise checkForErrors decides the
        // ErrorObject, which may itself be null.
        if (!TextUtils.isEmpty(response)) {
            val errorObject = AthMovilUtils.checkForErrors(response)
            errorResult.value = errorObject
        } else errorResult.value = null
    }

    /**
     * Función que se ejecuta cuando la llamada al servicio es exitosa.
     *
     * @param response Any?
     */
    override fun onSuccessResponse(response: Any?) {
        // The response is trimmed before the check, so a body of only spaces counts as empty and
        // is reported as a null error without reaching any parser.
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            when (callType) {
                CallType.CONFIRM_PASSWORD -> onSuccessResponseConfirmPassword(response)
                CallType.GET_SURVEY_QUESTIONS -> onSuccessResponseSurveyQuestion(response)
                CallType.SEND_SURVEY_ANSWER -> onSuccessResponseSendSurveyAnswers(response)
                CallType.CODE_VALIDATION -> validateCodeResponse(response)
            }
        } else {
            errorResult.value = null
        }
    }

    /**
     * Método que captura la respuesta de confirmar la contraseña para eliminar la cuenta.
     *
     * @param response Any?
     */
    private fun onSuccessResponseConfirmPassword(response: Any?) {
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            val confirmResponse =
                try {
                    JsonUtils.fromJson<ConfirmPasswordResponse>(
                        response.toString(),
                        ConfirmPasswordResponse::class.java
                    )!!
                } catch (e: JsonSyntaxException) {
                    AppManager.submitException(e)
                    errorResult.value = null
                    return
                }

            // On success, a non-blank access token is stored first, then the response's
            // isConfirmPassword flag is published. The observer reads the answer from that flag,
            // not from the status.
            if (confirmResponse.status.equals("success", ignoreCase = true)) {
                confirmResponse.accessToken?.let {
                    if (it.isNotBlank()) {
                        TokenManager.dynamicToken = it
                    }
                }
                confirmPassword.value = confirmResponse.isConfirmPassword
                return
            }
            if (confirmResponse.status.equals("error", ignoreCase = true)) {
                val errorObject: ErrorObject? =
                    AthMovilUtils.checkForErrors(confirmResponse.errorMessage)
                // If checkForErrors returns null, control falls through to the generic null error
                // instead of publishing nothing.
                if (errorObject != null) {
                    errorResult.value = errorObject
                    return
                }
            }
        }
        errorResult.value = null
    }

    /**
     * Parses the survey-answer response: on success it stores any new token and publishes
     * sendSurveySuccessful, and on an error status it publishes the parsed ErrorObject.
     */
    private fun onSuccessResponseSendSurveyAnswers(response: Any?) {
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            val sendSurveyResponse =
                try {
                    JsonUtils.fromJson<SurveyModel.SendAnswerResponse>(
                        response.toString(),
                        SurveyModel.SendAnswerResponse::class.java
                    )!!
                } catch (e: JsonSyntaxException) {
                    AppManager.submitException(e)
                    errorResult.value = null
                    return
                }

            if (sendSurveyResponse.status.equals("success", ignoreCase = true)) {
                sendSurveyResponse.data.token?.accessToken?.let {
                    if (it.isNotBlank()) {
                        TokenManager.dynamicToken = it
                    }
                }
                surveyAnswerResponse.value = sendSurveyResponse.data.sendSurveySuccessful
                return
            }
            if (sendSurveyResponse.status.equals("error", ignoreCase = true)) {
                val errorObject: ErrorObject? =
                    AthMovilUtils.checkForErrors(sendSurveyResponse.errors?.errorMessage)
                if (errorObject != null) {
                    errorResult.value = errorObject
                    return
                }
            }
        }
        errorResult.value = null
    }

    /**
     * Parses the survey questions response. Unlike the other success paths, it does not touch
     * TokenManager.
     */
    private fun onSuccessResponseSurveyQuestion(response: Any?) {
        if (response != null && !TextUtils.isEmpty(response.toString().trim())) {
            val surveyQuestion =
                try {
                    JsonUtils.fromJson<SurveyModel.SurveyQuestionsResponse>(
                        response.toString(),
                        SurveyModel.SurveyQuestionsResponse::class.java
                    )!!
                } catch (e: JsonSyntaxException) {
                    AppManager.submitException(e)
                    errorResult.value = null
                    return
                }

            if (surveyQuestion.status.equals("success", ignoreCase = true)) {
                // The question data is published as received, typed only as Any?.
                surveyQuestions.value = surveyQuestion.data
                return
            }
            if (surveyQuestion.status.equals("error", ignoreCase = true)) {
                val errorObject: ErrorObject? =
                    AthMovilUtils.checkForErrors(surveyQuestion.errors?.errorMessage)
                if (errorObject != null) {
                    errorResult.value = errorObject
                    return
                }
            }
        }
        errorResult.value = null
    }
}
