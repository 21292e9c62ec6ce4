/*
 * Holds a phone list reply: a content object with frequent and target contact lists and a flag,
 * read through getters that hand out copies of the lists. Every getter dereferences content, so
 * content must be set before any call.
 */
package com.milelor.athmovil.android.objects;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class PhonesListResponse extends BaseResponse {

    private static final long serialVersionUID = 2908733338084872174L;

    static class PhonesContent {
        private boolean phoneListOnly;
        ArrayList<PhoneContact> frequentPhones;
        ArrayList<PhoneContact> targetPhones;
    }

    private PhonesContent content;

    /**
     * Returns a shallow copy made by ArrayList.clone, so adding or removing entries does not
     * change the stored list, though the PhoneContact objects inside are shared.
     */
    public ArrayList<PhoneContact> getFrequentPhones() {
        if (content.frequentPhones.clone() instanceof  ArrayList) {
            return (ArrayList<PhoneContact>) content.frequentPhones.clone();
        }
        return new ArrayList<>();
    }

    public ArrayList<PhoneContact> getTargetPhones() {
        if (content.targetPhones.clone() instanceof  ArrayList) {
            return (ArrayList<PhoneContact>) content.targetPhones.clone();
        }
        return new ArrayList<>();
    }

    public boolean isPhoneListOnly() {
        return content.phoneListOnly;
    }
}
