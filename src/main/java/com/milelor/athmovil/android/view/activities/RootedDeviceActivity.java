package com.milelor.athmovil.android.view.activities;

import android.os.Bundle;

import com.milelor.athmovil.android.AthBaseActivity;
import com.milelor.athmovil.android.R;

/**
 * Shown instead of the app when the device is rooted: the app can't be used on it, the only way
 * out is to close it.
 */
public class RootedDeviceActivity extends AthBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooted_device);
        findViewById(R.id.btn_rooted_device_close).setOnClickListener(v -> finishAffinity());
    }
}
