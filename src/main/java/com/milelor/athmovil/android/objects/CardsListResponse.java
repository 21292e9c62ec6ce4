/*
 * Response keeping a terms string and a card list in a nested content object the constructor
 * creates; the getters return those fields directly, so either may be null if never filled.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class CardsListResponse extends BaseResponse {

    private static final long serialVersionUID = -1936806797670216916L;

    private final CardsContent content;

    public CardsListResponse() {
        content = new CardsContent();
    }

    public ArrayList<Card> getCards() {
        return content.cards;
    }

    public String getTerms() {
        return content.terms;
    }

    static class CardsContent {
        String terms;
        ArrayList<Card> cards;
    }

}
