/*
 * Binds the views of a passcode screen under a RelativeLayout root: an app bar with collapsing
 * toolbar, header text views, RelativeLayout fields button0 to button9 plus buttonDeleteBack and
 * btnBiometrics, four pinBox text views, pinShakeBox, a logout button, a close button and a
 * loading FrameLayout. inflate produces the tree, and bind resolves twenty-eight children by id in
 * the order the fields are declared, stopping at the first one that is absent. Field references
 * are final, so each call to bind creates a fresh set of references for whatever tree it was
 * given.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class PasscodeSetUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as a RelativeLayout rather than a Button, like the digit fields below, so callers get
   * only View and layout methods from it without a cast.
   */
  @NonNull
  public final RelativeLayout btnBiometrics;

  @NonNull
  public final Button btnPasscodeSetUpLogout;

  /**
   * button0 through button9 map one to one onto ids of the same name. Each is a RelativeLayout, so
   * any label or icon inside it is not exposed by this binding.
   */
  @NonNull
  public final RelativeLayout button0;

  @NonNull
  public final RelativeLayout button1;

  @NonNull
  public final RelativeLayout button2;

  @NonNull
  public final RelativeLayout button3;

  @NonNull
  public final RelativeLayout button4;

  @NonNull
  public final RelativeLayout button5;

  @NonNull
  public final RelativeLayout button6;

  @NonNull
  public final RelativeLayout button7;

  @NonNull
  public final RelativeLayout button8;

  @NonNull
  public final RelativeLayout button9;

  @NonNull
  public final RelativeLayout buttonDeleteBack;

  @NonNull
  public final FrameLayout flLogInPasscodeLoading;

  @NonNull
  public final CustomSmallImageButton ivPasscodeSetUpClose;

  @NonNull
  public final LinearLayout llPasscodeSetUpHeaderContainer;

  /**
   * The four pinBox fields are separate TextViews with no array or list, so code that walks them
   * must name each one. Adding a fifth box means a new field, constructor parameter and lookup.
   */
  @NonNull
  public final TextView pinBox0;

  @NonNull
  public final TextView pinBox1;

  @NonNull
  public final TextView pinBox2;

  @NonNull
  public final TextView pinBox3;

  /**
   * Resolved by its own id; bind does not check that the pin boxes are its children.
   */
  @NonNull
  public final LinearLayout pinShakeBox;

  /**
   * Resolved as a LinearLayout child by id. It is a different object from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rlLogInPasscodeMain;

  @NonNull
  public final CollapsingToolbarLayout tbPasscodeSetUpTitle;

  @NonNull
  public final TextView tvPasscodeSetUpDescription;

  @NonNull
  public final TextView tvPasscodeSetUpSubtitle;

  @NonNull
  public final TextView tvPasscodeSetUpTitle;

  /**
   * Plain View with no narrower type, so only View methods such as layout parameter or visibility
   * changes apply without a cast.
   */
  @NonNull
  public final View vHeaderMarginTop;

  /**
   * Parameters follow the field order exactly. Many share the type RelativeLayout or TextView, so
   * a swapped argument would still compile; argument order in bind must match field order.
   */
  private PasscodeSetUpBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout btnBiometrics, @NonNull Button btnPasscodeSetUpLogout,
      @NonNull RelativeLayout button0, @NonNull RelativeLayout button1,
      @NonNull RelativeLayout button2, @NonNull RelativeLayout button3,
      @NonNull RelativeLayout button4, @NonNull RelativeLayout button5,
      @NonNull RelativeLayout button6, @NonNull RelativeLayout button7,
      @NonNull RelativeLayout button8, @NonNull RelativeLayout button9,
      @NonNull RelativeLayout buttonDeleteBack, @NonNull FrameLayout flLogInPasscodeLoading,
      @NonNull CustomSmallImageButton ivPasscodeSetUpClose,
      @NonNull LinearLayout llPasscodeSetUpHeaderContainer, @NonNull TextView pinBox0,
      @NonNull TextView pinBox1, @NonNull TextView pinBox2, @NonNull TextView pinBox3,
      @NonNull LinearLayout pinShakeBox, @NonNull LinearLayout rlLogInPasscodeMain,
      @NonNull CollapsingToolbarLayout tbPasscodeSetUpTitle,
      @NonNull TextView tvPasscodeSetUpDescription, @NonNull TextView tvPasscodeSetUpSubtitle,
      @NonNull TextView tvPasscodeSetUpTitle, @NonNull View vHeaderMarginTop) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnBiometrics = btnBiometrics;
    this.btnPasscodeSetUpLogout = btnPasscodeSetUpLogout;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonDeleteBack = buttonDeleteBack;
    this.flLogInPasscodeLoading = flLogInPasscodeLoading;
    this.ivPasscodeSetUpClose = ivPasscodeSetUpClose;
    this.llPasscodeSetUpHeaderContainer = llPasscodeSetUpHeaderContainer;
    this.pinBox0 = pinBox0;
    this.pinBox1 = pinBox1;
    this.pinBox2 = pinBox2;
    this.pinBox3 = pinBox3;
    this.pinShakeBox = pinShakeBox;
    this.rlLogInPasscodeMain = rlLogInPasscodeMain;
    this.tbPasscodeSetUpTitle = tbPasscodeSetUpTitle;
    this.tvPasscodeSetUpDescription = tvPasscodeSetUpDescription;
    this.tvPasscodeSetUpSubtitle = tvPasscodeSetUpSubtitle;
    this.tvPasscodeSetUpTitle = tvPasscodeSetUpTitle;
    this.vHeaderMarginTop = vHeaderMarginTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout parameters but never attached by the inflater. Attaching
    // happens through addView only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(2131492966, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeSetUpBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so on a break id names exactly the view that
    // failed. Later views are not searched once one is missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnBiometrics;
      RelativeLayout btnBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (btnBiometrics == null) {
        break missingId;
      }

      id = R.id.btnPasscodeSetUpLogout;
      Button btnPasscodeSetUpLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnPasscodeSetUpLogout == null) {
        break missingId;
      }

      // The ten digit lookups run in order from button0 to button9. If, say, button3 is missing,
      // button0 to button2 are found and discarded, and the error names button3.
      id = R.id.button0;
      RelativeLayout button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      RelativeLayout button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      RelativeLayout button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      RelativeLayout button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      RelativeLayout button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      RelativeLayout button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      RelativeLayout button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      RelativeLayout button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      RelativeLayout button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      RelativeLayout button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonDeleteBack;
      RelativeLayout buttonDeleteBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteBack == null) {
        break missingId;
      }

      // Ids from here use underscore names such as fl_log_in_passcode_loading, while the Java
      // fields stay camel case. A rename in the layout must update the R.id reference here.
      id = R.id.fl_log_in_passcode_loading;
      FrameLayout flLogInPasscodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLogInPasscodeLoading == null) {
        break missingId;
      }

      id = R.id.iv_passcode_set_up_close;
      CustomSmallImageButton ivPasscodeSetUpClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPasscodeSetUpClose == null) {
        break missingId;
      }

      id = R.id.ll_passcode_set_up_header_container;
      LinearLayout llPasscodeSetUpHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPasscodeSetUpHeaderContainer == null) {
        break missingId;
      }

      id = R.id.pinBox0;
      TextView pinBox0 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox0 == null) {
        break missingId;
      }

      id = R.id.pinBox1;
      TextView pinBox1 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox1 == null) {
        break missingId;
      }

      id = R.id.pinBox2;
      TextView pinBox2 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox2 == null) {
        break missingId;
      }

      id = R.id.pinBox3;
      TextView pinBox3 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox3 == null) {
        break missingId;
      }

      id = R.id.pinShakeBox;
      LinearLayout pinShakeBox = ViewBindings.findChildViewById(rootView, id);
      if (pinShakeBox == null) {
        break missingId;
      }

      // findChildViewById returns the view cast to the expected type, so a change of this view's
      // class in the layout would fail with ClassCastException rather than null.
      id = R.id.rl_log_in_passcode_main;
      LinearLayout rlLogInPasscodeMain = ViewBindings.findChildViewById(rootView, id);
      if (rlLogInPasscodeMain == null) {
        break missingId;
      }

      id = R.id.tb_passcode_set_up_title;
      CollapsingToolbarLayout tbPasscodeSetUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbPasscodeSetUpTitle == null) {
        break missingId;
      }

      id = R.id.tv_passcode_set_up_description;
      TextView tvPasscodeSetUpDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPasscodeSetUpDescription == null) {
        break missingId;
      }

      id = R.id.tv_passcode_set_up_subtitle;
      TextView tvPasscodeSetUpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasscodeSetUpSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_passcode_set_up_title;
      TextView tvPasscodeSetUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasscodeSetUpTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all twenty-eight children were found.
      id = R.id.v_header_margin_top;
      View vHeaderMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderMarginTop == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child lookup succeeded, so a root of
      // another type surfaces as ClassCastException rather than as the missing-view error.
      return new PasscodeSetUpBinding((RelativeLayout) rootView, appbar, btnBiometrics,
          btnPasscodeSetUpLogout, button0, button1, button2, button3, button4, button5, button6,
          button7, button8, button9, buttonDeleteBack, flLogInPasscodeLoading, ivPasscodeSetUpClose,
          llPasscodeSetUpHeaderContainer, pinBox0, pinBox1, pinBox2, pinBox3, pinShakeBox,
          rlLogInPasscodeMain, tbPasscodeSetUpTitle, tvPasscodeSetUpDescription,
          tvPasscodeSetUpSubtitle, tvPasscodeSetUpTitle, vHeaderMarginTop);
    }
    // Builds the message from the resource name of the failed id, for example a package prefix
    // followed by id/pinBox2 when the third pin box is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
