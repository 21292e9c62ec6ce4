/*
 * Binds a layout whose root is a ScrollView holding one LinearLayout content container; inflate
 * builds the tree, and bind checks that the container exists before wrapping both views.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DesignBaselinesBinding2 {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout designBaselinesContent;

  private DesignBaselinesBinding2(@NonNull ScrollView rootView,
      @NonNull LinearLayout designBaselinesContent) {
    this.rootView = rootView;
    this.designBaselinesContent = designBaselinesContent;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignBaselinesBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DesignBaselinesBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; adding the view by hand keeps the returned view as the ScrollView
    // root, so the cast in bind holds.
    View root = inflater.inflate(2131492961, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignBaselinesBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296626;
      // findChildViewById searches below the root for the id, and a null result jumps to the
      // exception after the block.
      LinearLayout designBaselinesContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (designBaselinesContent == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here instead of the missing-view
      // exception.
      return new DesignBaselinesBinding2((ScrollView) rootView, designBaselinesContent);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
