/*
 * Gson model for a list of card summaries plus a lastRequest date kept alongside it. Equality and
 * hash cover both the list and the date. Two replies with identical cards but different request
 * times are therefore unequal.
 */
package com.milelor.athmovil.android.model.responses;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Date;
import java.util.List;
import java.util.Objects;

@Instrumented
public class CardsResponse {

    @SerializedName("cards")
    public List<CardSummary> cardList;
    /**
     * Has no SerializedName; callers set it through setLastRequest.
     */
    private Date lastRequest;

    @Override
    public boolean equals(Object o) {

        if (o instanceof CardsResponse) {
            CardsResponse response = (CardsResponse)o;
            return Objects.equals(this.cardList, response.cardList) &&
                    Objects.equals(this.getLastRequest(), response.getLastRequest());
        }
        return false;
    }

    public Date getLastRequest() {
        return lastRequest;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardList, getLastRequest());
    }

    public void setLastRequest(Date lastRequest) {
        this.lastRequest = lastRequest;
    }

    /**
     * One card entry. Equality and hash cover all four fields, with isPrimary boxed to Boolean for
     * Objects.equals and Objects.hash.
     */
    @Instrumented
    public static class CardSummary {

        @SerializedName("cardHash")
        public String cardHash;

        @SerializedName("name")
        public String name;

        /**
         * The JSON key primaryCard maps to isPrimary.
         */
        @SerializedName("primaryCard")
        public boolean isPrimary;

        /**
         * Balance is kept as text, so equality compares the strings exactly: "10.0" and "10.00"
         * differ.
         */
        @SerializedName("balance")
        public String balance;

        @Override
        public boolean equals(Object o) {

            if (o instanceof CardSummary) {
                CardSummary a = (CardSummary)o;
                return  Objects.equals(this.balance, a.balance) &&
                        Objects.equals(this.name, a.name) &&
                        Objects.equals(this.cardHash, a.cardHash) &&
                        Objects.equals(this.isPrimary, a.isPrimary);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(balance, name, cardHash, isPrimary);
        }
    }
}
