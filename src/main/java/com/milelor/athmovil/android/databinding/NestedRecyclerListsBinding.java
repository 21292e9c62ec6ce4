/*
 * Gives typed access to four RecyclerViews inside a NestedScrollView root. inflate builds the tree
 * and routes the root to bind, which finds the four lists by id in a fixed order and throws for
 * the first one that is absent, so a returned binding never holds a null list.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class NestedRecyclerListsBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bind only checks that each list exists under the root, not how the lists are nested relative
   * to one another.
   */
  @NonNull
  public final RecyclerView rvNoImage;

  @NonNull
  public final RecyclerView rvNoImageCard;

  @NonNull
  public final RecyclerView rvWithImage;

  @NonNull
  public final RecyclerView rvWithImageCard;

  private NestedRecyclerListsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvNoImage, @NonNull RecyclerView rvNoImageCard,
      @NonNull RecyclerView rvWithImage, @NonNull RecyclerView rvWithImageCard) {
    this.rootView = rootView;
    this.rvNoImage = rvNoImage;
    this.rvNoImageCard = rvNoImageCard;
    this.rvWithImage = rvWithImage;
    this.rvWithImageCard = rvWithImageCard;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedRecyclerListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedRecyclerListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the NestedScrollView root;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(2131492960, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedRecyclerListsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for which id is reported. With both rvNoImageCard and rvWithImage
      // absent, the exception names the view for rvNoImageCard, because that lookup runs first.
      id = 2131297353;
      RecyclerView rvNoImage = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvNoImage == null) {
        break missingId;
      }

      id = 2131297354;
      RecyclerView rvNoImageCard = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvNoImageCard == null) {
        break missingId;
      }

      id = 2131297368;
      RecyclerView rvWithImage = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvWithImage == null) {
        break missingId;
      }

      id = 2131297369;
      RecyclerView rvWithImageCard = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvWithImageCard == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so any other root type throws ClassCastException
      // here instead of the missing-view exception.
      return new NestedRecyclerListsBinding((NestedScrollView) rootView, rvNoImage, rvNoImageCard,
          rvWithImage, rvWithImageCard);
    }
    // id still holds the value from the failed lookup, and its resource name becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
