/*
 * Exposes the views of a theme selector layout, namely three option containers, their three labels
 * and a close button, and creates or wraps that layout through the data binding library. The
 * public inflate and bind overloads add the default component and call the deprecated overloads,
 * which call ViewDataBinding with one shared numeric constant and cast the result. Because of that
 * cast the returned object must be a subclass such as ThemeSelectorBindingImpl. Unlike
 * CheckInReviewBinding, it declares no view model field or variable setter.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.utils.CustomSmallImageButton;

/**
 * Abstract, so instances come only from a subclass; ThemeSelectorBindingImpl fills these fields
 * through the constructor below.
 */
public abstract class ThemeSelectorBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout btnDarkContainer;

    @NonNull
    public final LinearLayout btnLightContainer;

    @NonNull
    public final LinearLayout btnSystemContainer;

    @NonNull
    public final CustomSmallImageButton ibBottomSheetClose;

    @NonNull
    public final TextView tvDarkLabel;

    @NonNull
    public final TextView tvLightLabel;

    @NonNull
    public final TextView tvSystemLabel;

    /**
     * Stores each view argument as given in its final field after the library constructor records
     * the component, root and local field count.
     */
    protected ThemeSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout btnDarkContainer, LinearLayout btnLightContainer, LinearLayout btnSystemContainer,
                                   CustomSmallImageButton ibBottomSheetClose,
                                   TextView tvDarkLabel, TextView tvLightLabel, TextView tvSystemLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDarkContainer = btnDarkContainer;
        this.btnLightContainer = btnLightContainer;
        this.btnSystemContainer = btnSystemContainer;
        this.ibBottomSheetClose = ibBottomSheetClose;
        this.tvDarkLabel = tvDarkLabel;
        this.tvLightLabel = tvLightLabel;
        this.tvSystemLabel = tvSystemLabel;
    }

    @NonNull
    public static ThemeSelectorBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot) {
        // Each non-deprecated overload delegates to its deprecated counterpart with the default
        // component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Each path into this class ends here or in one of the two deprecated methods below, so the
     * constant is repeated in exactly three places and they must agree.
     */
    @NonNull
    @Deprecated
    public static ThemeSelectorBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return (ThemeSelectorBinding) ViewDataBinding.inflateInternal(inflater, 2131493052, root, attachToRoot, component);
    }

    @NonNull
    public static ThemeSelectorBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent; the caller must attach getRoot of the result.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ThemeSelectorBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false creates the tree without attaching it anywhere.
        return (ThemeSelectorBinding) ViewDataBinding.inflateInternal(inflater, 2131493052, null, false, component);
    }

    public static ThemeSelectorBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ThemeSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        // The shared constant keeps a view from another layout from producing this binding type.
        return (ThemeSelectorBinding) ViewDataBinding.bind(component, view, 2131493052);
    }
}
