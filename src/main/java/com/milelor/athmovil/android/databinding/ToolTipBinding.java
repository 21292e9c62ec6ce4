/*
 * Binds the tool tip layout, a LinearLayout root with an image, a title, a description and a close
 * text, into typed fields. inflate creates the layout and passes its root to bind, which finds the
 * four children by id in a fixed order and returns a binding only when all of them exist. A
 * missing child stops the lookups at once and leads to a NullPointerException naming that child's
 * resource name.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class ToolTipBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToolTipImage;

  @NonNull
  public final TextView tvToolTipClose;

  @NonNull
  public final TextView tvToolTipDescription;

  @NonNull
  public final TextView tvToolTipTitle;

  private ToolTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToolTipImage,
      @NonNull TextView tvToolTipClose, @NonNull TextView tvToolTipDescription,
      @NonNull TextView tvToolTipTitle) {
    this.rootView = rootView;
    this.ivToolTipImage = ivToolTipImage;
    this.tvToolTipClose = tvToolTipClose;
    this.tvToolTipDescription = tvToolTipDescription;
    this.tvToolTipTitle = tvToolTipTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent gives the root layout params from it, while false keeps the returned view as
    // the layout root; addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if tvToolTipDescription is absent, tvToolTipTitle is never searched and the
      // error reports tvToolTipDescription.
      id = R.id.ivToolTipImage;
      ImageView ivToolTipImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToolTipImage == null) {
        break missingId;
      }

      // The close control is a TextView, so it is cast as one; a view of another type with this id
      // throws ClassCastException instead of the missing-view error.
      id = R.id.tvToolTipClose;
      TextView tvToolTipClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToolTipClose == null) {
        break missingId;
      }

      id = R.id.tvToolTipDescription;
      TextView tvToolTipDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToolTipDescription == null) {
        break missingId;
      }

      id = R.id.tvToolTipTitle;
      TextView tvToolTipTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToolTipTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all four children were found.
      return new ToolTipBinding((LinearLayout) rootView, ivToolTipImage, tvToolTipClose,
          tvToolTipDescription, tvToolTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
