/*
 * Exposes the views of contact_actions_layout, whose root is a LinearLayout, as typed fields.
 * inflate builds the tree and hands its root to bind. bind searches below the root for seven
 * children: three LinearLayouts, a CustomSmallImageButton and three TextViews. It returns a
 * binding only when every one is found, so callers may use any field without a null check. The
 * first missing view stops the search and raises a NullPointerException naming its ID.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class ContactActionsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCallContainer;

  @NonNull
  public final LinearLayout btnCopyContainer;

  @NonNull
  public final LinearLayout btnEditAddContainer;

  @NonNull
  public final CustomSmallImageButton ivClose;

  @NonNull
  public final TextView tvCallLabel;

  @NonNull
  public final TextView tvCopyLabel;

  @NonNull
  public final TextView tvEditAddLabel;

  /**
   * Only bind calls this, after every lookup has returned a non-null view; no checks happen here.
   */
  private ContactActionsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCallContainer, @NonNull LinearLayout btnCopyContainer,
      @NonNull LinearLayout btnEditAddContainer, @NonNull CustomSmallImageButton ivClose,
      @NonNull TextView tvCallLabel, @NonNull TextView tvCopyLabel,
      @NonNull TextView tvEditAddLabel) {
    this.rootView = rootView;
    this.btnCallContainer = btnCallContainer;
    this.btnCopyContainer = btnCopyContainer;
    this.btnEditAddContainer = btnEditAddContainer;
    this.ivClose = ivClose;
    this.tvCallLabel = tvCallLabel;
    this.tvCopyLabel = tvCopyLabel;
    this.tvEditAddLabel = tvEditAddLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view, so the only attach is the
    // explicit addView. A true flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.contact_actions_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActionsLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it identifies the view that was not found.
    int id;
    // Reaching the end of this labeled block by a break means a lookup failed; success leaves
    // through the return inside it.
    missingId: {
      id = R.id.btnCallContainer;
      LinearLayout btnCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCallContainer == null) {
        break missingId;
      }

      id = R.id.btnCopyContainer;
      LinearLayout btnCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyContainer == null) {
        break missingId;
      }

      id = R.id.btnEditAddContainer;
      LinearLayout btnEditAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAddContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      // The generic lookup takes its type from this variable, so a view with this ID that is not a
      // CustomSmallImageButton throws ClassCastException rather than returning null.
      CustomSmallImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvCallLabel;
      TextView tvCallLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCallLabel == null) {
        break missingId;
      }

      id = R.id.tvCopyLabel;
      TextView tvCopyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLabel == null) {
        break missingId;
      }

      id = R.id.tvEditAddLabel;
      TextView tvEditAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEditAddLabel == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ContactActionsLayoutBinding((LinearLayout) rootView, btnCallContainer,
          btnCopyContainer, btnEditAddContainer, ivClose, tvCallLabel, tvCopyLabel, tvEditAddLabel);
    }
    // Example: if btnCallContainer and btnCopyContainer resolve but btnEditAddContainer is absent,
    // the later lookups never run, and the message names btnEditAddContainer's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
