package com.milelor.athmovil.android.i2.a;

import android.os.Bundle;

import com.google.gson.Gson;
import com.milelor.athmovil.android.objects.TransferInfo;
import com.milelor.athmovil.android.view.fragments.ConfirmationFragment;

/**
 * The older business-payment wizard's confirmation: the current confirmation, given the transfer
 * info as the JSON it reads.
 */
public class PayBusinessConfirmationFragment extends ConfirmationFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.get("transferInfo") instanceof TransferInfo) {
            args.putString("transferInfo", new Gson().toJson(args.get("transferInfo")));
        }
        super.onCreate(savedInstanceState);
    }
}
