/*
 * Lists survey questions as single-choice rows, where choosing an open question swaps its row into
 * a text field for a free answer. The selected index lives in selectedPosition, whose observer
 * redraws the old and new rows. The typed answer lives in otherQuestionText, which every holder's
 * text watcher writes and reports through onOtherTextChange. Replacing questionsToAsk redraws all
 * rows but keeps the selected index as it was.
 */
package com.milelor.athmovil.android.adapters

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milelor.athmovil.android.databinding.OtherAnswerBinding
import com.milelor.athmovil.android.objects.SurveyModel.QuestionToAsk
import kotlin.properties.Delegates

/**
 * Adapter for the list of questions to ask.
 * */
class QuestionsAdapter : RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder>() {

    var onItemClick: ((QuestionToAsk) -> Unit)? = null
    var onOtherTextChange: ((String) -> Unit)? = null

    var questionsToAsk: List<QuestionToAsk> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts at NO_POSITION; the old and new rows are refreshed only when the new value is a valid
     * index of the current list.
     */
    private var selectedPosition by Delegates.observable(RecyclerView.NO_POSITION) { _, oldValue, newValue ->
        if (newValue in questionsToAsk.indices) {
            notifyItemChanged(oldValue)
            notifyItemChanged(newValue)
        }
    }

    /**
     * Shared by all rows: only one answer is kept, for whichever open question is selected.
     */
    var otherQuestionText: String = ""

    inner class QuestionViewHolder(private val viewBinding: OtherAnswerBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        init {
            // Registered once per holder, so it stays attached when the holder is recycled for
            // another question.
            viewBinding.otherAnswer.addTextChangedListener(OtherTextWatcher(this@QuestionsAdapter))
        }

        fun bind(question: QuestionToAsk, isSelected: Boolean) {
            viewBinding.tvQuestionText.text = question.question

            // When an open question is selected, its text field shows the stored answer.
            // setText() also fires the watcher, which reports the text through
            // onOtherTextChange.
            if (question.openQuestion && isSelected) {
                // Comparing first skips setText when the field already holds the answer, which
                // avoids a redundant watcher callback and a cursor reset.
                if (viewBinding.otherAnswer.text.toString() != otherQuestionText) {
                    viewBinding.otherAnswer.setText(otherQuestionText)
                }
                viewBinding.llCurrentContainer.visibility = View.GONE
                viewBinding.mainContainerOther.visibility = View.VISIBLE
            } else {
                viewBinding.llCurrentContainer.visibility = View.VISIBLE
                viewBinding.mainContainerOther.visibility = View.GONE
            }

            viewBinding.btnChecked.isChecked = isSelected
        }

        inner class OtherTextWatcher(private val adapter: QuestionsAdapter) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit, including the setText in bind, overwrites the adapter's answer before
                // the callback sees it.
                adapter.otherQuestionText = s.toString()
                adapter.onOtherTextChange?.invoke(adapter.otherQuestionText)
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = OtherAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        // Positions outside the list are left unbound.
        if (position in 0 until questionsToAsk.size) {
            holder.bind(questionsToAsk[position], position == selectedPosition)
            holder.itemView.setOnClickListener {
                // Uses the position captured at bind time. Setting it notifies the old and new
                // rows. Choosing a different row clears the stored answer.
                if (position != selectedPosition) otherQuestionText = ""
                selectedPosition = position
                onItemClick?.invoke(questionsToAsk[position])
            }
        }
    }

    override fun getItemCount() = questionsToAsk.size

}
