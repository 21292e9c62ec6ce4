/*
 * Amount step of the older business-payment wizard, reusing SelectAmountFragment and exposing its
 * back handling as onBackPressed.
 */
package com.milelor.athmovil.android.i2.a;

import com.milelor.athmovil.android.view.fragments.SelectAmountFragment;

/**
 * The older business-payment wizard's amount step.
 */
public class PayBusinessAmountFragment extends SelectAmountFragment {

    public void onBackPressed() {
        selectAmountFragmentOnBackPressed();
    }
}
