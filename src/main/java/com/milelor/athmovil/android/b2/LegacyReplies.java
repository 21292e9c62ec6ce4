package com.milelor.athmovil.android.b2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.objects.BaseResponse;
import com.milelor.athmovil.android.objects.ErrorObject;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.utils.JsonUtils;

/**
 * What the older managers share: reading a legacy reply (responder name/message, body, errors) and
 * the title and message an error shows.
 */
final class LegacyReplies {

    private LegacyReplies() {
    }

    /** The reply as a BaseResponse, or null when it can't be read. */
    static BaseResponse parse(Object body) {
        if (body == null || TextUtils.isEmpty(body.toString().trim())) {
            return null;
        }
        try {
            return JsonUtils.fromJson(body.toString(), BaseResponse.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }

    /** The reply's error, an unknown-error one when it can't be read, or null when there is none. */
    static ErrorObject errorOf(BaseResponse response) {
        return response == null ? AthMovilUtils.checkForErrors("network.error.unknown") : AthMovilUtils.checkForErrors(response);
    }

    static ErrorObject errorOf(String errorKey) {
        ErrorObject error = AthMovilUtils.checkForErrors(errorKey);
        return error != null ? error : AthMovilUtils.checkForErrors("network.error.unknown");
    }

    static String title(Context context, ErrorObject error) {
        return error != null && error.getTitleId() > 0 ? context.getString(error.getTitleId()) : context.getString(R.string.app_name);
    }

    static String message(Context context, ErrorObject error) {
        return error != null && error.getMessageId() > 0 ? context.getString(error.getMessageId()) : context.getString(R.string.there_was_an_error_in_the_system);
    }
}
