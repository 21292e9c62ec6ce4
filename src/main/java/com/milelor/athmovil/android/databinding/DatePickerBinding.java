/*
 * Wraps the views of the transaction_date_picker layout in final, typed fields: a close button and
 * a DatePicker. The inflate overloads inflate that layout and hand the root to bind. bind looks up
 * each required child by id and throws with the resource name of the first one it cannot find.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

/**
 * Date picker view binding
 */
public final class DatePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomSmallImageButton button1;

    @NonNull
    public final DatePicker llDatePickerContainer;

    /**
     * Only reached from bind once both lookups have succeeded.
     */
    private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull CustomSmallImageButton button1, @NonNull DatePicker llDatePickerContainer) {
        this.rootView = rootView;
        this.button1 = button1;
        this.llDatePickerContainer = llDatePickerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. Attaching happens in the next step and only
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.transaction_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DatePickerBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // button1 is filled from the ib_close_date_picker id. The lookups run in this order,
            // so if both views are absent the error names ib_close_date_picker, the first one
            // checked.
            id = R.id.ib_close_date_picker;
            CustomSmallImageButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.ll_date_picker_container;
            DatePicker llDatePickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (llDatePickerContainer == null) {
                break missingId;
            }

            return new DatePickerBinding((LinearLayout) rootView, button1,
                    llDatePickerContainer);
        }
        // id still holds the value assigned just before the break, which is the id whose lookup
        // returned null. getResourceName gives the full package:type/entry form, so if only the
        // picker is missing the message ends in id/ll_date_picker_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
