/*
 * Callbacks through which a fragment reports a back press, with a keyboard flag, or returns a
 * Bundle result under a request code.
 */
package com.milelor.athmovil.android.utils;

import android.os.Bundle;

import com.milelor.athmovil.android.AthMovilConstants;

public interface FragmentListener {
    void onFragmentBackPressed(boolean mostrarTeclado);
    void onFragmentResult(AthMovilConstants.FragmentRequestCode requestCode, Bundle data);
}
