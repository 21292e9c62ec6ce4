package com.milelor.athmovil.android.i2.a;

import com.milelor.athmovil.android.view.fragments.V6;

/**
 * The older business-payment wizard's amount step.
 */
public class u7 extends V6 {

    public void onBackPressed() {
        selectAmountFragmentOnBackPressed();
    }
}
