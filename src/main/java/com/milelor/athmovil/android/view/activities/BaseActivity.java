package com.milelor.athmovil.android.view.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every current screen: AthBaseActivity builds on it.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
