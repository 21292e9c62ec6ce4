/*
 * Describes spending limits per financial institution and per card, as two lists whose fields Gson
 * maps from the JSON keys named in SerializedName. Both lists start as empty ArrayLists rather
 * than null.
 */
package com.milelor.athmovil.android.objects;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PosLimitsResponse implements Serializable {

    @SerializedName(value = "fis")
    public List < FiLimits > fis = new ArrayList < > ();

    @SerializedName(value = "cards")
    public List < CardLimits > cards = new ArrayList < > ();

    @Instrumented
    static public class FiLimits implements Serializable {
        @SerializedName(value = "fiId")
        public String fiId;
        @SerializedName(value = "availableAmount")
        public String availableAmount;
        /**
         * The JSON key limitActive is read into hasLimitsActive, so the field name and the key
         * differ.
         */
        @SerializedName(value = "limitActive")
        public boolean hasLimitsActive;
    }

    @Instrumented
    static public class CardLimits implements Serializable {
        @SerializedName(value = "fiId")
        public String fiId;
        @SerializedName(value = "availableAmount")
        public String availableAmount;
        @SerializedName(value = "limitActive")
        public boolean hasLimitsActive;
        /**
         * cardHash is the one field CardLimits adds over FiLimits.
         */
        @SerializedName(value = "cardHash")
        public String cardHash;
    }
}
