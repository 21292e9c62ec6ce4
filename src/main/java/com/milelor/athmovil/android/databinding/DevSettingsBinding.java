/*
 * Binds an inflated layout whose root is a LinearLayout to 25 typed child views: TextViews,
 * Buttons, one CustomSmallImageButton and four MaterialSwitch controls. The inflate overloads
 * create the tree from a fixed layout resource and pass it to bind. bind resolves each id in turn
 * and constructs the binding only when every one is present; the first absent view ends the search
 * with an exception. Callers wire listeners and read or set state through the public final fields,
 * while the binding stores nothing but these references.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class DevSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it for use as the content view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id auth_id. Like the other TextView fields, it is a plain reference, and this class
   * sets no text on it.
   */
  @NonNull
  public final TextView authId;

  /**
   * Buttons are bound from ids bt_1_3, bt_2_5_4, bt_7_4 and so on. Each field name drops its id's
   * underscores, so bt_2_5_4 becomes bt254 and bt_advance becomes btAdvance.
   */
  @NonNull
  public final Button bt13;

  @NonNull
  public final Button bt254;

  @NonNull
  public final Button bt74;

  @NonNull
  public final Button bt75;

  @NonNull
  public final Button bt76;

  @NonNull
  public final Button bt77;

  @NonNull
  public final Button bt85;

  @NonNull
  public final Button bt87;

  @NonNull
  public final Button bt9;

  /**
   * The only CustomSmallImageButton here. It is looked up among the Buttons, between bt_9 and
   * bt_cert.
   */
  @NonNull
  public final CustomSmallImageButton btAdvance;

  @NonNull
  public final Button btCert;

  @NonNull
  public final Button btTest;

  /**
   * Bound from id btdev, which has no underscores, so the field and the id are spelled alike.
   */
  @NonNull
  public final Button btdev;

  @NonNull
  public final Button btnDesignBaselines;

  @NonNull
  public final TextView chatbotId;

  @NonNull
  public final TextView cloudId;

  @NonNull
  public final TextView fiapiId;

  @NonNull
  public final TextView recId;

  @NonNull
  public final TextView restId;

  /**
   * The four MaterialSwitch fields are looked up one after another, following rest_id. Their
   * checked state is held by the views themselves, not by this binding.
   */
  @NonNull
  public final MaterialSwitch switchActivateMocks;

  @NonNull
  public final MaterialSwitch switchCorrectCertificate;

  @NonNull
  public final MaterialSwitch switchProxy;

  @NonNull
  public final MaterialSwitch switchShowLogsButton;

  @NonNull
  public final TextView webId;

  /**
   * Takes the root and 25 views in exactly the order bind passes them. Many parameters share type
   * Button or TextView, so swapping two would compile and bind the wrong view.
   */
  private DevSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView authId,
      @NonNull Button bt13, @NonNull Button bt254, @NonNull Button bt74, @NonNull Button bt75,
      @NonNull Button bt76, @NonNull Button bt77, @NonNull Button bt85, @NonNull Button bt87,
      @NonNull Button bt9, @NonNull CustomSmallImageButton btAdvance, @NonNull Button btCert,
      @NonNull Button btTest, @NonNull Button btdev, @NonNull Button btnDesignBaselines,
      @NonNull TextView chatbotId, @NonNull TextView cloudId, @NonNull TextView fiapiId,
      @NonNull TextView recId, @NonNull TextView restId, @NonNull MaterialSwitch switchActivateMocks,
      @NonNull MaterialSwitch switchCorrectCertificate, @NonNull MaterialSwitch switchProxy,
      @NonNull MaterialSwitch switchShowLogsButton, @NonNull TextView webId) {
    this.rootView = rootView;
    this.authId = authId;
    this.bt13 = bt13;
    this.bt254 = bt254;
    this.bt74 = bt74;
    this.bt75 = bt75;
    this.bt76 = bt76;
    this.bt77 = bt77;
    this.bt85 = bt85;
    this.bt87 = bt87;
    this.bt9 = bt9;
    this.btAdvance = btAdvance;
    this.btCert = btCert;
    this.btTest = btTest;
    this.btdev = btdev;
    this.btnDesignBaselines = btnDesignBaselines;
    this.chatbotId = chatbotId;
    this.cloudId = cloudId;
    this.fiapiId = fiapiId;
    this.recId = recId;
    this.restId = restId;
    this.switchActivateMocks = switchActivateMocks;
    this.switchCorrectCertificate = switchCorrectCertificate;
    this.switchProxy = switchProxy;
    this.switchShowLogsButton = switchShowLogsButton;
    this.webId = webId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent; a given
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(2131492964, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException, so a
      // parent must be passed whenever attaching is requested.
      parent.addView(root);
    }
    // bind runs after the addView, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DevSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.auth_id;
      // findChildViewById searches only below the root. Its generic result is cast to the declared
      // type at each assignment, so a view of the wrong class under an id throws
      // ClassCastException instead of breaking out.
      TextView authId = ViewBindings.findChildViewById(rootView, id);
      if (authId == null) {
        break missingId;
      }

      id = R.id.bt_1_3;
      Button bt13 = ViewBindings.findChildViewById(rootView, id);
      if (bt13 == null) {
        break missingId;
      }

      id = R.id.bt_2_5_4;
      Button bt254 = ViewBindings.findChildViewById(rootView, id);
      if (bt254 == null) {
        break missingId;
      }

      id = R.id.bt_7_4;
      Button bt74 = ViewBindings.findChildViewById(rootView, id);
      if (bt74 == null) {
        break missingId;
      }

      id = R.id.bt_7_5;
      Button bt75 = ViewBindings.findChildViewById(rootView, id);
      if (bt75 == null) {
        break missingId;
      }

      id = R.id.bt_7_6;
      Button bt76 = ViewBindings.findChildViewById(rootView, id);
      if (bt76 == null) {
        break missingId;
      }

      id = R.id.bt_7_7;
      Button bt77 = ViewBindings.findChildViewById(rootView, id);
      if (bt77 == null) {
        break missingId;
      }

      id = R.id.bt_8_5;
      Button bt85 = ViewBindings.findChildViewById(rootView, id);
      if (bt85 == null) {
        break missingId;
      }

      id = R.id.bt_8_7;
      Button bt87 = ViewBindings.findChildViewById(rootView, id);
      if (bt87 == null) {
        break missingId;
      }

      id = R.id.bt_9;
      Button bt9 = ViewBindings.findChildViewById(rootView, id);
      if (bt9 == null) {
        break missingId;
      }

      id = R.id.bt_advance;
      // Assigned as CustomSmallImageButton, so a plain Button under bt_advance would throw
      // ClassCastException here.
      CustomSmallImageButton btAdvance = ViewBindings.findChildViewById(rootView, id);
      if (btAdvance == null) {
        break missingId;
      }

      id = R.id.bt_cert;
      Button btCert = ViewBindings.findChildViewById(rootView, id);
      if (btCert == null) {
        break missingId;
      }

      id = R.id.bt_test;
      Button btTest = ViewBindings.findChildViewById(rootView, id);
      if (btTest == null) {
        break missingId;
      }

      id = R.id.btdev;
      Button btdev = ViewBindings.findChildViewById(rootView, id);
      if (btdev == null) {
        break missingId;
      }

      id = R.id.btn_design_baselines;
      Button btnDesignBaselines = ViewBindings.findChildViewById(rootView, id);
      if (btnDesignBaselines == null) {
        break missingId;
      }

      id = R.id.chatbot_id;
      TextView chatbotId = ViewBindings.findChildViewById(rootView, id);
      if (chatbotId == null) {
        break missingId;
      }

      id = R.id.cloud_id;
      TextView cloudId = ViewBindings.findChildViewById(rootView, id);
      if (cloudId == null) {
        break missingId;
      }

      id = R.id.fiapi_id;
      TextView fiapiId = ViewBindings.findChildViewById(rootView, id);
      if (fiapiId == null) {
        break missingId;
      }

      id = R.id.rec_id;
      TextView recId = ViewBindings.findChildViewById(rootView, id);
      if (recId == null) {
        break missingId;
      }

      id = R.id.rest_id;
      TextView restId = ViewBindings.findChildViewById(rootView, id);
      if (restId == null) {
        break missingId;
      }

      id = R.id.switch_activate_mocks;
      MaterialSwitch switchActivateMocks = ViewBindings.findChildViewById(rootView, id);
      if (switchActivateMocks == null) {
        break missingId;
      }

      // This id keeps its mixed case, so a missing view is reported as
      // "com.milelor.athmovil.android:id/switch_correctCertificate".
      id = R.id.switch_correctCertificate;
      MaterialSwitch switchCorrectCertificate = ViewBindings.findChildViewById(rootView, id);
      if (switchCorrectCertificate == null) {
        break missingId;
      }

      id = R.id.switch_proxy;
      MaterialSwitch switchProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchProxy == null) {
        break missingId;
      }

      id = R.id.switch_show_logs_button;
      MaterialSwitch switchShowLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (switchShowLogsButton == null) {
        break missingId;
      }

      id = R.id.web_id;
      TextView webId = ViewBindings.findChildViewById(rootView, id);
      if (webId == null) {
        break missingId;
      }

      // Reached after all 25 lookups succeed. The cast to LinearLayout still throws
      // ClassCastException if the layout root is of another type.
      return new DevSettingsBinding((LinearLayout) rootView, authId, bt13, bt254, bt74, bt75, bt76,
          bt77, bt85, bt87, bt9, btAdvance, btCert, btTest, btdev, btnDesignBaselines, chatbotId,
          cloudId, fiapiId, recId, restId, switchActivateMocks, switchCorrectCertificate,
          switchProxy, switchShowLogsButton, webId);
    }
    // Only the first absent id is named even if several are missing, e.g.
    // "com.milelor.athmovil.android:id/auth_id" when the first lookup fails. An id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
