/*
 * A serializable holder for three lists of security questions, each of which starts empty. Each
 * getter returns its live list, so callers see and can change its contents.
 */
package com.milelor.athmovil.android.g2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The three lists of security questions a user picks from, one question of each.
 */
public class SecurityQuestionsData implements Serializable {

    /**
     * Starting empty means a freshly constructed object returns empty lists rather than null.
     */
    private List<Question> questions1 = new ArrayList<>();
    private List<Question> questions2 = new ArrayList<>();
    private List<Question> questions3 = new ArrayList<>();

    public List<Question> getQuestions1() {
        return questions1;
    }

    public List<Question> getQuestions2() {
        return questions2;
    }

    public List<Question> getQuestions3() {
        return questions3;
    }

    /** One security question. */
    public static class Question implements Serializable {

        private String questionId;
        private String question;

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }

        /**
         * Returning the text lets an ArrayAdapter, which shows toString, display the question
         * directly; a question without text yields null.
         */
        @Override
        public String toString() {
            return question;
        }
    }
}
