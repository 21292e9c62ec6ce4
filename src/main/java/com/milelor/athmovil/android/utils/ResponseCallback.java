/*
 * Callback that receives an operation's result object and an ErrorObject in the same call.
 */
package com.milelor.athmovil.android.utils;

import com.milelor.athmovil.android.objects.ErrorObject;

public interface ResponseCallback {
    void onResponse(Object object, ErrorObject error);
}
