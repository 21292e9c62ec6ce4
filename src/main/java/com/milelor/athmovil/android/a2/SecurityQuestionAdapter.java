/*
 * An ArrayAdapter of security questions whose drop-down rows mark the chosen question. Questions
 * are matched by id, so a different object with the same id still shows in bold.
 */
package com.milelor.athmovil.android.a2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milelor.athmovil.android.g2.SecurityQuestionsData;

import java.util.List;

/**
 * The list of one security-question spinner; the question chosen shows in bold in the drop-down.
 */
public class SecurityQuestionAdapter extends ArrayAdapter<SecurityQuestionsData.Question> {

    private SecurityQuestionsData.Question chosenQuestion;

    public SecurityQuestionAdapter(Context context, int layout, List<SecurityQuestionsData.Question> questions) {
        super(context, layout, questions);
    }

    /**
     * Only stored here; the drop-down shows the choice the next time its rows are drawn. A null
     * choice leaves every row normal.
     */
    public void setChosenQuestion(SecurityQuestionsData.Question question) {
        chosenQuestion = question;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Rows that are not a TextView, which a custom layout could give, are left unstyled.
        if (view instanceof TextView) {
            SecurityQuestionsData.Question question = getItem(position);
            // Unchosen rows are set back to NORMAL because a recycled row may still be bold. The
            // chosen question's id must be non-null, as equals is called on it.
            boolean chosen = chosenQuestion != null && question != null
                    && chosenQuestion.getQuestionId().equals(question.getQuestionId());
            ((TextView) view).setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        }
        return view;
    }
}
