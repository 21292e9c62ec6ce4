/*
 * Gives typed access to a form made of two buttons, four TextInputEditText fields and four
 * TextInputLayout wrappers, all under a LinearLayout root. inflate builds the view tree and always
 * hands it to bind. bind looks up each required child by numeric id, casts it, and builds the
 * object through the private constructor. The first missing child stops the lookups and throws an
 * exception that carries that id's resource name, and getRoot exposes the root kept in a private
 * field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The constructor is private and is called only from bind, so every instance passes the full set
 * of lookups.
 */
public final class ConfirmInfoBinding {
    public final Button btnConfirm;

    public final Button btnGoBack;

    public final TextInputEditText etConfirmDateOfBirth;

    public final TextInputEditText etConfirmFirstName;

    public final TextInputEditText etConfirmLastName;

    public final TextInputEditText etConfirmZipCode;

    public final TextInputLayout ilConfirmDateOfBirth;

    public final TextInputLayout ilConfirmFirstName;

    public final TextInputLayout ilConfirmLastName;

    public final TextInputLayout ilConfirmZipCode;

    /**
     * Not a separate child: bind assigns the root view itself to this field, so this field and
     * getRoot return the same object.
     */
    public final LinearLayout llConfirmInfoMain;

    private final LinearLayout rootView;

    /**
     * Stores the views exactly as bind passes them; the order of arguments matters, because
     * several share a type and swapping two of them would still compile.
     */
    private ConfirmInfoBinding(LinearLayout rootView, Button btnConfirm, Button btnGoBack,
                               TextInputEditText etConfirmDateOfBirth, TextInputEditText etConfirmFirstName,
                               TextInputEditText etConfirmLastName, TextInputEditText etConfirmZipCode,
                               TextInputLayout ilConfirmDateOfBirth, TextInputLayout ilConfirmFirstName,
                               TextInputLayout ilConfirmLastName, TextInputLayout ilConfirmZipCode,
                               LinearLayout llConfirmInfoMain) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnGoBack = btnGoBack;
        this.etConfirmDateOfBirth = etConfirmDateOfBirth;
        this.etConfirmFirstName = etConfirmFirstName;
        this.etConfirmLastName = etConfirmLastName;
        this.etConfirmZipCode = etConfirmZipCode;
        this.ilConfirmDateOfBirth = ilConfirmDateOfBirth;
        this.ilConfirmFirstName = ilConfirmFirstName;
        this.ilConfirmLastName = ilConfirmLastName;
        this.ilConfirmZipCode = ilConfirmZipCode;
        this.llConfirmInfoMain = llConfirmInfoMain;
    }

    @NonNull
    public static ConfirmInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the tree detached; the caller attaches getRoot where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmInfoBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the View it returns is the layout's own
        // root rather than the parent, and attaching is done by hand below.
        View root = inflater.inflate(2131492987, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmInfoBinding bind(@NonNull View rootView) {
        View view;
        int id;
        // The labeled block lets any failed lookup jump straight to the error path while id still
        // holds the id being searched.
        missingId: {
            // id is set before each search, so the exception names the view that was not found: if
            // the third lookup returns null, id holds the third value.
            id = 2131296463;
            view = ViewBindings.findChildViewById(rootView, 2131296463);
            if (view == null)
                break missingId;
            // A view found with this id but of another type throws ClassCastException here instead
            // of the missing-view error.
            Button button1 = (Button)view;
            id = 2131296482;
            view = ViewBindings.findChildViewById(rootView, 2131296482);
            if (view == null)
                break missingId;
            Button button2 = (Button)view;
            id = 2131296730;
            view = ViewBindings.findChildViewById(rootView, 2131296730);
            if (view == null)
                break missingId;
            TextInputEditText textInputEditText1 = (TextInputEditText)view;
            id = 2131296731;
            view = ViewBindings.findChildViewById(rootView, 2131296731);
            if (view == null)
                break missingId;
            TextInputEditText textInputEditText2 = (TextInputEditText)view;
            id = 2131296732;
            view = ViewBindings.findChildViewById(rootView, 2131296732);
            if (view == null)
                break missingId;
            TextInputEditText textInputEditText3 = (TextInputEditText)view;
            id = 2131296734;
            view = ViewBindings.findChildViewById(rootView, 2131296734);
            if (view == null)
                break missingId;
            TextInputEditText textInputEditText4 = (TextInputEditText)view;
            id = 2131296885;
            view = ViewBindings.findChildViewById(rootView, 2131296885);
            if (view == null)
                break missingId;
            TextInputLayout textInputLayout1 = (TextInputLayout)view;
            id = 2131296886;
            view = ViewBindings.findChildViewById(rootView, 2131296886);
            if (view == null)
                break missingId;
            TextInputLayout textInputLayout2 = (TextInputLayout)view;
            id = 2131296887;
            view = ViewBindings.findChildViewById(rootView, 2131296887);
            if (view == null)
                break missingId;
            TextInputLayout textInputLayout3 = (TextInputLayout)view;
            id = 2131296888;
            view = ViewBindings.findChildViewById(rootView, 2131296888);
            if (view == null)
                break missingId;
            TextInputLayout textInputLayout4 = (TextInputLayout)view;
            // The form container is the root itself, so it needs no lookup and can never be
            // reported missing.
            view = rootView;
            // Casting rootView to LinearLayout throws ClassCastException if the root has any other
            // type.
            return new ConfirmInfoBinding((LinearLayout)rootView, button1, button2, textInputEditText1, textInputEditText2, textInputEditText3, textInputEditText4, textInputLayout1, textInputLayout2, textInputLayout3, textInputLayout4, (LinearLayout)view);
        }
        // Reached only through break; turns the numeric id back into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
