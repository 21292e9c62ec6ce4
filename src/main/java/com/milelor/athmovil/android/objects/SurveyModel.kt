/*
 * Survey request and response models in one sealed set: a list of questions to ask, an answer
 * keyed by catalogId, and the submission reply with a success flag and an optional token.
 */
package com.milelor.athmovil.android.objects

import com.milelor.athmovil.android.model.responses.AuthorizationTokenResponse

/**
 * @suppress
 */
sealed class SurveyModel {

    data class SurveyQuestionsResponse(
        var data: List<QuestionToAsk>,
        var errors: ErrorDetails?,
        var status: String?
    ): SurveyModel()

    data class QuestionToAsk(val catalogId: String, val question: String, var openQuestion: Boolean = false): SurveyModel()

    /**
     * This is a plain class, so when data classes that hold it are compared, their errors are
     * compared by reference.
     */
    class ErrorDetails( var errorCode: String?, var errorMessage: String?): SurveyModel()

    data class SendAnswerResponse(var data: SendAnswerResponseModel, var errors: ErrorDetails?, var status: String?): SurveyModel()

    data class SendAnswerResponseModel(var sendSurveySuccessful: Boolean, var token: AuthorizationTokenResponse?): SurveyModel()

    data class ModelAnswer(var catalogId: String, var answer: String): SurveyModel()

}
