/*
 * Binds the transfer_type layout, whose root is a CardView, to its chip, logo, title text and
 * notification dot, plus the root exposed a second time as rlDashboardCardsContainer. inflate
 * builds the tree and hands its root to bind. bind runs four id lookups in order and throws a
 * NullPointerException naming the first missing id, so a returned binding has no null field.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.milelor.athmovil.android.R;
import com.google.android.material.chip.Chip;

import androidx.viewbinding.ViewBindings;

public final class TransferTypeBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Must be a material Chip at this id, or the cast in bind throws.
   */
  @NonNull
  public final Chip itemBetaChip;

  @NonNull
  public final ImageView ivTransferTypeLogo;

  /**
   * Same object as rootView; bind takes it from the root, not by lookup.
   */
  @NonNull
  public final CardView rlDashboardCardsContainer;

  @NonNull
  public final TextView tvTransferTypeTitle;

  /**
   * Plain View, so bind applies no cast.
   */
  @NonNull
  public final View vNotificationDot;

  private TransferTypeBinding(@NonNull CardView rootView, @NonNull Chip itemBetaChip,
      @NonNull ImageView ivTransferTypeLogo, @NonNull CardView rlDashboardCardsContainer,
      @NonNull TextView tvTransferTypeTitle, @NonNull View vNotificationDot) {
    this.rootView = rootView;
    this.itemBetaChip = itemBetaChip;
    this.ivTransferTypeLogo = ivTransferTypeLogo;
    this.rlDashboardCardsContainer = rlDashboardCardsContainer;
    this.tvTransferTypeTitle = tvTransferTypeTitle;
    this.vNotificationDot = vNotificationDot;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.transfer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_beta_chip;
      Chip itemBetaChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (itemBetaChip == null) {
        break missingId;
      }

      id = R.id.iv_transfer_type_logo;
      ImageView ivTransferTypeLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTransferTypeLogo == null) {
        break missingId;
      }

      // Taken from the root because ViewBindings.findChildViewById looks only below the view it is
      // passed. id is left unchanged since this step cannot come up empty, though the cast throws
      // if the root is not a CardView.
      CardView rlDashboardCardsContainer = (CardView) rootView;

      id = R.id.tv_transfer_type_title;
      TextView tvTransferTypeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTypeTitle == null) {
        break missingId;
      }

      id = R.id.v_notification_dot;
      View vNotificationDot = ViewBindings.findChildViewById(rootView, id);
      if (vNotificationDot == null) {
        break missingId;
      }

      return new TransferTypeBinding((CardView) rootView, itemBetaChip, ivTransferTypeLogo,
          rlDashboardCardsContainer, tvTransferTypeTitle, vNotificationDot);
    }
    // For example, if v_notification_dot is missing, the first three lookups succeed, id stays
    // R.id.v_notification_dot and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
