package com.milelor.athmovil.android.i2.a;

import com.milelor.athmovil.android.AthMovilConstants;
import com.milelor.athmovil.android.g2.SignUpInfo;

/**
 * The older sign-up's phone check: the code sent by text message to the number given.
 */
public class SignUpPhoneVerificationDialog extends SignUpEmailVerificationDialog {

    @Override
    AthMovilConstants.FragmentRequestCode step() {
        return AthMovilConstants.FragmentRequestCode.SING_UP_PHONE_VERIFICATION;
    }

    @Override
    String sentTo(SignUpInfo signUpInfo) {
        return signUpInfo.getPhoneNumber();
    }
}
