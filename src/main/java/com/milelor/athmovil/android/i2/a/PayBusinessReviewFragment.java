package com.milelor.athmovil.android.i2.a;

import com.milelor.athmovil.android.view.fragments.PaymentReviewFragment;

/**
 * The older business-payment wizard's review: as the donation review, paying a business.
 */
public class PayBusinessReviewFragment extends PaymentReviewFragment {

    @Override
    protected boolean isDonation() {
        return false;
    }
}
