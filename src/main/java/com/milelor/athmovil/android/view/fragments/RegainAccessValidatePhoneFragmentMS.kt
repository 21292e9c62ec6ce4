package com.milelor.athmovil.android.view.fragments

import android.os.Bundle

/**
 * Phone step of regain access: the same code entry, for the code sent by text message once the
 * customer switched the method to SMS.
 */
class RegainAccessValidatePhoneFragmentMS : RegainAccessVerificationCodesFragmentMS() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEmail = false
    }
}
