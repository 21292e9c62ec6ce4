package com.milelor.athmovil.android;

import android.content.Context;

import com.milelor.athmovil.android.utils.AthMovilUtils;

/**
 * The older screens' tutorial preferences: the welcome slides mark the tutorial seen.
 */
public class TutorialPreferences {

    public static final String TWO_FACTOR_TUTORIAL_COMPLETED = "two_factor_tutorial_completed";

    private final Context context;

    public TutorialPreferences(Context context) {
        this.context = context;
    }

    public void setTwoFactorTutorialCompleted() {
        AthMovilUtils.setPrefsBoolean(TWO_FACTOR_TUTORIAL_COMPLETED, true, context);
    }
}
