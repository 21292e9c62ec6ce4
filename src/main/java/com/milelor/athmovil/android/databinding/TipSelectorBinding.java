/*
 * Binds a LinearLayoutCompat root to a tip bar made of three tip slots, plus tvSelectedTipAmount,
 * tvTipNone and tvTipOther. Each slot has a container, an amount text, a percent text and a
 * divider. inflate creates the view tree and passes it to bind, which resolves fifteen child views
 * in a fixed order and throws on the first one missing. The public fields are therefore never null
 * once an instance exists. The root is exposed both through getRoot and as llTipBarMain.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.milelor.athmovil.android.R;

public final class TipSelectorBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat llTip1Container;

  @NonNull
  public final LinearLayoutCompat llTip2Container;

  @NonNull
  public final LinearLayoutCompat llTip3Container;

  @NonNull
  public final LinearLayoutCompat llTipBarMain;

  @NonNull
  public final TextView tvSelectedTipAmount;

  @NonNull
  public final TextView tvTip1Amount;

  @NonNull
  public final TextView tvTip1Percent;

  @NonNull
  public final TextView tvTip2Amount;

  @NonNull
  public final TextView tvTip2Percent;

  @NonNull
  public final TextView tvTip3Amount;

  @NonNull
  public final TextView tvTip3Percent;

  @NonNull
  public final TextView tvTipNone;

  @NonNull
  public final TextView tvTipOther;

  /**
   * The divider fields are typed as plain View, so bind needs no cast for them and accepts any
   * view type under those ids.
   */
  @NonNull
  public final View vTip1Divider;

  @NonNull
  public final View vTip2Divider;

  @NonNull
  public final View vTip3Divider;

  /**
   * Takes references that are already resolved; only bind calls it, so nothing is checked here.
   */
  private TipSelectorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llTip1Container, @NonNull LinearLayoutCompat llTip2Container,
      @NonNull LinearLayoutCompat llTip3Container, @NonNull LinearLayoutCompat llTipBarMain,
      @NonNull TextView tvSelectedTipAmount, @NonNull TextView tvTip1Amount,
      @NonNull TextView tvTip1Percent, @NonNull TextView tvTip2Amount,
      @NonNull TextView tvTip2Percent, @NonNull TextView tvTip3Amount,
      @NonNull TextView tvTip3Percent, @NonNull TextView tvTipNone, @NonNull TextView tvTipOther,
      @NonNull View vTip1Divider, @NonNull View vTip2Divider, @NonNull View vTip3Divider) {
    this.rootView = rootView;
    this.llTip1Container = llTip1Container;
    this.llTip2Container = llTip2Container;
    this.llTip3Container = llTip3Container;
    this.llTipBarMain = llTipBarMain;
    this.tvSelectedTipAmount = tvSelectedTipAmount;
    this.tvTip1Amount = tvTip1Amount;
    this.tvTip1Percent = tvTip1Percent;
    this.tvTip2Amount = tvTip2Amount;
    this.tvTip2Percent = tvTip2Percent;
    this.tvTip3Amount = tvTip3Amount;
    this.tvTip3Percent = tvTip3Percent;
    this.tvTipNone = tvTipNone;
    this.tvTipOther = tvTipOther;
    this.vTip1Divider = vTip1Divider;
    this.vTip2Divider = vTip2Divider;
    this.vTip3Divider = vTip3Divider;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static TipSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation and only when attachToParent is true, which
    // then requires parent to be non-null.
    View root = inflater.inflate(2131493053, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, so when a lookup returns null, the break leaves id
   * naming exactly that view. The order of lookups decides which id is reported when several are
   * missing. The casts to LinearLayoutCompat and TextView throw a ClassCastException if the layout
   * holds another type under that id.
   */
  @NonNull
  public static TipSelectorBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_tip_1_container;
      LinearLayoutCompat llTip1Container = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llTip1Container == null) {
        break missingId;
      }

      id = R.id.ll_tip_2_container;
      LinearLayoutCompat llTip2Container = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llTip2Container == null) {
        break missingId;
      }

      id = R.id.ll_tip_3_container;
      LinearLayoutCompat llTip3Container = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llTip3Container == null) {
        break missingId;
      }

      // The root itself, not searched for. It must be a LinearLayoutCompat, and the same object is
      // cast again for the constructor's first argument.
      LinearLayoutCompat llTipBarMain = (LinearLayoutCompat) rootView;

      id = R.id.tv_selected_tip_amount;
      TextView tvSelectedTipAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTipAmount == null) {
        break missingId;
      }

      id = R.id.tv_tip_1_amount;
      TextView tvTip1Amount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip1Amount == null) {
        break missingId;
      }

      id = R.id.tv_tip_1_percent;
      TextView tvTip1Percent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip1Percent == null) {
        break missingId;
      }

      id = R.id.tv_tip_2_amount;
      TextView tvTip2Amount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip2Amount == null) {
        break missingId;
      }

      id = R.id.tv_tip_2_percent;
      TextView tvTip2Percent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip2Percent == null) {
        break missingId;
      }

      id = R.id.tv_tip_3_amount;
      TextView tvTip3Amount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip3Amount == null) {
        break missingId;
      }

      id = R.id.tv_tip_3_percent;
      TextView tvTip3Percent = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTip3Percent == null) {
        break missingId;
      }

      id = R.id.tv_tip_none;
      TextView tvTipNone = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTipNone == null) {
        break missingId;
      }

      id = R.id.tv_tip_other;
      TextView tvTipOther = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTipOther == null) {
        break missingId;
      }

      // No cast here, since the divider fields are plain View.
      id = R.id.v_tip1_divider;
      View vTip1Divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vTip1Divider == null) {
        break missingId;
      }

      id = R.id.v_tip2_divider;
      View vTip2Divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vTip2Divider == null) {
        break missingId;
      }

      id = R.id.v_tip3_divider;
      View vTip3Divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vTip3Divider == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, because many neighbouring
      // parameters share a type and a swap would still compile.
      return new TipSelectorBinding((LinearLayoutCompat) rootView, llTip1Container, llTip2Container,
          llTip3Container, llTipBarMain, tvSelectedTipAmount, tvTip1Amount, tvTip1Percent,
          tvTip2Amount, tvTip2Percent, tvTip3Amount, tvTip3Percent, tvTipNone, tvTipOther,
          vTip1Divider, vTip2Divider, vTip3Divider);
    }
    // Builds the error message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
