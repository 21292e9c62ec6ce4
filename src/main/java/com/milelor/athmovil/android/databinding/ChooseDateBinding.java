/*
 * Binds the date-choice layout. inflate inflates it and passes the root to bind, which finds a
 * close button and a RecyclerView and wraps them together with the root, or throws naming the
 * first id that is not found. The binding only holds references; it sets no adapter, listener or
 * other state on these views.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class ChooseDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSmallImageButton ibClose;

  @NonNull
  public final RecyclerView rvChooseDate;

  private ChooseDateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSmallImageButton ibClose, @NonNull RecyclerView rvChooseDate) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.rvChooseDate = rvChooseDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams here. Attaching is done by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ibClose;
      CustomSmallImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.rvChooseDate;
      RecyclerView rvChooseDate = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseDate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. ibClose is checked first, so a
      // layout missing both views reports ibClose.
      return new ChooseDateBinding((LinearLayout) rootView, ibClose, rvChooseDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
