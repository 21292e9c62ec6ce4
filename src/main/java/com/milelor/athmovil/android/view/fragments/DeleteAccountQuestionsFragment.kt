/*
 * Holds the survey choice in this sheet and sends it through a DeleteAccountViewModel scoped to
 * the sheet. The view model is asked for the questions as soon as the view is built, and the
 * adapter's tap callback records the choice. The next button puts the answer on the view model
 * before calling sendSurveyQuestions. Three LiveData observers hide the spinners and then show the
 * questions, close the sheet or show the error.
 */
package com.milelor.athmovil.android.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AthMovilConstants
import com.milelor.athmovil.android.adapters.QuestionsAdapter
import com.milelor.athmovil.android.databinding.QuestionsBinding
import com.milelor.athmovil.android.objects.SurveyModel
import com.milelor.athmovil.android.utils.FragmentListener
import com.milelor.athmovil.android.viewModels.DeleteAccountViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Second step of deleting the account: the survey of why the user leaves. One answer is picked
 * (an open one takes free text), sent, and the host gets SEND_ANSWER_DELETE_ACCOUNT_SUCCESS.
 */
class DeleteAccountQuestionsFragment : BottomSheetDialogFragment() {
    private lateinit var binding: QuestionsBinding
    private lateinit var vm: DeleteAccountViewModel
    private val adapter = QuestionsAdapter()
    /**
     * Last question the adapter reported as tapped; while it is null the next button does nothing.
     */
    private var selected: SurveyModel.QuestionToAsk? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuestionsBinding.inflate(inflater, container, false)
        vm = ViewModelProvider(this)[DeleteAccountViewModel::class.java]
        binding.rvQuestions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvQuestions.adapter = adapter
        adapter.onItemClick = { selected = it }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.fabNext.setOnClickListener {
            val question = selected ?: return@setOnClickListener
            // An open question sends the adapter's free text instead of its own wording, so an
            // open question with nothing typed gives a blank answer and nothing is sent.
            val answer = if (question.openQuestion) adapter.otherQuestionText else question.question
            if (answer.isBlank()) return@setOnClickListener
            // sendSurveyQuestions sends whatever answerToSend holds, so it has to be set before
            // the call.
            vm.answerToSend = SurveyModel.ModelAnswer(question.catalogId, answer)
            binding.fabLoading.visibility = View.VISIBLE
            vm.sendSurveyQuestions()
        }
        vm.surveyQuestions.observe(viewLifecycleOwner) { questions ->
            binding.pbLoading.visibility = View.GONE
            @Suppress("UNCHECKED_CAST")
            adapter.questionsToAsk = (questions as? List<SurveyModel.QuestionToAsk>).orEmpty()
        }
        vm.surveyAnswerResponse.observe(viewLifecycleOwner) { sent ->
            binding.fabLoading.visibility = View.GONE
            // Only true closes the sheet; false or null just hides the spinner and leaves the user
            // on the survey.
            if (sent == true) {
                (activity as? FragmentListener)?.onFragmentResult(
                    AthMovilConstants.FragmentRequestCode.SEND_ANSWER_DELETE_ACCOUNT_SUCCESS, null)
                dismiss()
            }
        }
        vm.errorResult.observe(viewLifecycleOwner) { error ->
            binding.pbLoading.visibility = View.GONE
            binding.fabLoading.visibility = View.GONE
            showDeleteAccountError(this, error)
        }
        // The spinner is shown before the request, so the questions observer or the error observer
        // can hide it.
        binding.pbLoading.visibility = View.VISIBLE
        vm.getSurveyQuestionsList()
        return binding.root
    }
}
