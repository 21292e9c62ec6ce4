package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milelor.athmovil.android.R;

/**
 * Abstract. Instances come from ViewDataBinding.inflateInternal or bind keyed by
 * R.layout.layout_dynamic_tutorial_content, never from a constructor here.
 */
public abstract class TutorialItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTutorialImage;

  @NonNull
  public final LinearLayout llDynamicTutorialContainer;

  @NonNull
  public final TextView tvTutorialMessage;

  @NonNull
  public final TextView tvTutorialTitle;

  protected TutorialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTutorialImage, LinearLayout llDynamicTutorialContainer,
      TextView tvTutorialMessage, TextView tvTutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTutorialImage = ivTutorialImage;
    this.llDynamicTutorialContainer = llDynamicTutorialContainer;
    this.tvTutorialMessage = tvTutorialMessage;
    this.tvTutorialTitle = tvTutorialTitle;
  }

  @NonNull
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the deprecated overload with DataBindingUtil.getDefaultComponent().
    // This path always inflates with no parent and without attaching.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component as above; parent and attachToParent pass
    // through unchanged.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the view-binding classes here, attaching is left to inflateInternal rather than done
    // with addView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_dynamic_tutorial_content, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_dynamic_tutorial_content, null, false, component);
  }

  public static TutorialItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from layout_dynamic_tutorial_content; the layout id tells bind which
    // binding to create.
    return (TutorialItemBinding)bind(component, view, R.layout.layout_dynamic_tutorial_content);
  }
}
