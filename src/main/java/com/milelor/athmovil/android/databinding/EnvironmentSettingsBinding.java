/*
 * Binds the views of one settings layout, rooted in a NestedScrollView, to typed final fields.
 * inflate builds the view tree and passes its root to bind, which looks up every child by ID in a
 * fixed order and throws on the first one that is missing. There are six groups: cloud, dibot, fi
 * api, recharge, rs and web. Each group gets a container, an edit text and a port edit text, a
 * spinner and a port spinner, and a current-URL text. Alongside them are the environment controls,
 * a certificate switch, and clear and save buttons. The fields are set once in the private
 * constructor, so a binding can only be created through bind.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Holds only view references and does no listening or layout work of its own.
 */
public final class EnvironmentSettingsBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts its argument to that type. The cast comes after
   * all child lookups, so a root of another type with every child present fails with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every field here, this is set once by bind and is never null once the binding exists,
   * because bind refuses to construct it if any lookup returns null.
   */
  @NonNull
  public final LinearLayoutCompat actualEnvironmentContainer;

  /**
   * btnClear and btnSave are looked up back to back, clear first, before any edit text.
   */
  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnSave;

  /**
   * certificateContainer and switchCorrectCertificate are separate fields. bind does not require
   * the switch to sit inside the container, because each lookup searches the whole tree under the
   * root.
   */
  @NonNull
  public final LinearLayoutCompat certificateContainer;

  @NonNull
  public final ImageView closeFragment;

  @NonNull
  public final LinearLayoutCompat cloudContainer;

  @NonNull
  public final LinearLayoutCompat dibotContainer;

  /**
   * Declared as plain View, so any view type carrying this ID satisfies bind, and callers only get
   * View methods on it.
   */
  @NonNull
  public final View dividerTitle;

  /**
   * Edit texts come in pairs per group, a base field and a Port field, and bind looks up each pair
   * back to back, base first.
   */
  @NonNull
  public final AppCompatEditText etCloud;

  @NonNull
  public final AppCompatEditText etCloudPort;

  @NonNull
  public final AppCompatEditText etDibot;

  @NonNull
  public final AppCompatEditText etDibotPort;

  @NonNull
  public final AppCompatEditText etFiApi;

  @NonNull
  public final AppCompatEditText etFiApiPort;

  @NonNull
  public final AppCompatEditText etRecharge;

  @NonNull
  public final AppCompatEditText etRechargePort;

  @NonNull
  public final AppCompatEditText etRs;

  @NonNull
  public final AppCompatEditText etRsPort;

  @NonNull
  public final AppCompatEditText etWeb;

  @NonNull
  public final AppCompatEditText etWebPort;

  /**
   * The group containers are LinearLayoutCompat, except urlsContainer, which is a
   * ConstraintLayout. Changing a view's class in the layout requires changing its type here too.
   */
  @NonNull
  public final LinearLayoutCompat fiApiContainer;

  @NonNull
  public final LinearLayoutCompat rechargeContainer;

  /**
   * rgEnvironments and svEnvironments are looked up independently. Nesting does not matter to the
   * lookup, which searches the whole hierarchy under the root.
   */
  @NonNull
  public final RadioGroup rgEnvironments;

  @NonNull
  public final LinearLayoutCompat rsContainer;

  /**
   * Spinners mirror the edit texts one for one, with the same base and Port pairing and the same
   * group names, so the two sets line up by name.
   */
  @NonNull
  public final AppCompatSpinner spCloud;

  @NonNull
  public final AppCompatSpinner spCloudPort;

  @NonNull
  public final AppCompatSpinner spDibot;

  @NonNull
  public final AppCompatSpinner spDibotPort;

  @NonNull
  public final AppCompatSpinner spFiApi;

  @NonNull
  public final AppCompatSpinner spFiApiPort;

  @NonNull
  public final AppCompatSpinner spRecharge;

  @NonNull
  public final AppCompatSpinner spRechargePort;

  @NonNull
  public final AppCompatSpinner spRs;

  @NonNull
  public final AppCompatSpinner spRsPort;

  @NonNull
  public final AppCompatSpinner spWeb;

  @NonNull
  public final AppCompatSpinner spWebPort;

  @NonNull
  public final HorizontalScrollView svEnvironments;

  /**
   * MaterialSwitch comes from the Material Components library. A plain Switch under this ID in the
   * layout would fail the typed assignment in bind.
   */
  @NonNull
  public final MaterialSwitch switchCorrectCertificate;

  /**
   * The only current-URL text in this binding without a matching container, edit texts or
   * spinners.
   */
  @NonNull
  public final TextView tvCurrentAuthUrl;

  @NonNull
  public final TextView tvCurrentCloudUrl;

  @NonNull
  public final TextView tvCurrentDibotUrl;

  @NonNull
  public final TextView tvCurrentFiApiUrl;

  @NonNull
  public final TextView tvCurrentRechargeUrl;

  @NonNull
  public final TextView tvCurrentRsUrl;

  @NonNull
  public final TextView tvCurrentWebUrl;

  @NonNull
  public final TextView tvTitleScreen;

  @NonNull
  public final ConstraintLayout urlsContainer;

  @NonNull
  public final LinearLayoutCompat webContainer;

  /**
   * Takes every view in field order. Many parameters share a type, so swapping two of them in a
   * call still compiles and only shows up as the wrong view in a field.
   */
  private EnvironmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat actualEnvironmentContainer, @NonNull Button btnClear,
      @NonNull Button btnSave, @NonNull LinearLayoutCompat certificateContainer,
      @NonNull ImageView closeFragment, @NonNull LinearLayoutCompat cloudContainer,
      @NonNull LinearLayoutCompat dibotContainer, @NonNull View dividerTitle,
      @NonNull AppCompatEditText etCloud, @NonNull AppCompatEditText etCloudPort,
      @NonNull AppCompatEditText etDibot, @NonNull AppCompatEditText etDibotPort,
      @NonNull AppCompatEditText etFiApi, @NonNull AppCompatEditText etFiApiPort,
      @NonNull AppCompatEditText etRecharge, @NonNull AppCompatEditText etRechargePort,
      @NonNull AppCompatEditText etRs, @NonNull AppCompatEditText etRsPort,
      @NonNull AppCompatEditText etWeb, @NonNull AppCompatEditText etWebPort,
      @NonNull LinearLayoutCompat fiApiContainer, @NonNull LinearLayoutCompat rechargeContainer,
      @NonNull RadioGroup rgEnvironments, @NonNull LinearLayoutCompat rsContainer,
      @NonNull AppCompatSpinner spCloud, @NonNull AppCompatSpinner spCloudPort,
      @NonNull AppCompatSpinner spDibot, @NonNull AppCompatSpinner spDibotPort,
      @NonNull AppCompatSpinner spFiApi, @NonNull AppCompatSpinner spFiApiPort,
      @NonNull AppCompatSpinner spRecharge, @NonNull AppCompatSpinner spRechargePort,
      @NonNull AppCompatSpinner spRs, @NonNull AppCompatSpinner spRsPort,
      @NonNull AppCompatSpinner spWeb, @NonNull AppCompatSpinner spWebPort,
      @NonNull HorizontalScrollView svEnvironments,
      @NonNull MaterialSwitch switchCorrectCertificate, @NonNull TextView tvCurrentAuthUrl,
      @NonNull TextView tvCurrentCloudUrl, @NonNull TextView tvCurrentDibotUrl,
      @NonNull TextView tvCurrentFiApiUrl, @NonNull TextView tvCurrentRechargeUrl,
      @NonNull TextView tvCurrentRsUrl, @NonNull TextView tvCurrentWebUrl,
      @NonNull TextView tvTitleScreen, @NonNull ConstraintLayout urlsContainer,
      @NonNull LinearLayoutCompat webContainer) {
    // Plain assignments; no view is inspected or changed during construction.
    this.rootView = rootView;
    this.actualEnvironmentContainer = actualEnvironmentContainer;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.certificateContainer = certificateContainer;
    this.closeFragment = closeFragment;
    this.cloudContainer = cloudContainer;
    this.dibotContainer = dibotContainer;
    this.dividerTitle = dividerTitle;
    this.etCloud = etCloud;
    this.etCloudPort = etCloudPort;
    this.etDibot = etDibot;
    this.etDibotPort = etDibotPort;
    this.etFiApi = etFiApi;
    this.etFiApiPort = etFiApiPort;
    this.etRecharge = etRecharge;
    this.etRechargePort = etRechargePort;
    this.etRs = etRs;
    this.etRsPort = etRsPort;
    this.etWeb = etWeb;
    this.etWebPort = etWebPort;
    this.fiApiContainer = fiApiContainer;
    this.rechargeContainer = rechargeContainer;
    this.rgEnvironments = rgEnvironments;
    this.rsContainer = rsContainer;
    this.spCloud = spCloud;
    this.spCloudPort = spCloudPort;
    this.spDibot = spDibot;
    this.spDibotPort = spDibotPort;
    this.spFiApi = spFiApi;
    this.spFiApiPort = spFiApiPort;
    this.spRecharge = spRecharge;
    this.spRechargePort = spRechargePort;
    this.spRs = spRs;
    this.spRsPort = spRsPort;
    this.spWeb = spWeb;
    this.spWebPort = spWebPort;
    this.svEnvironments = svEnvironments;
    this.switchCorrectCertificate = switchCorrectCertificate;
    this.tvCurrentAuthUrl = tvCurrentAuthUrl;
    this.tvCurrentCloudUrl = tvCurrentCloudUrl;
    this.tvCurrentDibotUrl = tvCurrentDibotUrl;
    this.tvCurrentFiApiUrl = tvCurrentFiApiUrl;
    this.tvCurrentRechargeUrl = tvCurrentRechargeUrl;
    this.tvCurrentRsUrl = tvCurrentRsUrl;
    this.tvCurrentWebUrl = tvCurrentWebUrl;
    this.tvTitleScreen = tvTitleScreen;
    this.urlsContainer = urlsContainer;
    this.webContainer = webContainer;
  }

  /**
   * Returns the same view object that was passed to bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static EnvironmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root, which bind needs,
    // instead of the parent; the parent, if any, only supplies layout params.
    View root = inflater.inflate(2131492941, parent, false);
    // Attaches after inflation. A true attachToParent needs a non-null parent because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the same lookups whether the root was attached or left detached.
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, and a null result breaks out of the labeled
   * block. The code after the block runs only on such a break, because the successful path returns
   * from inside it. Lookups follow alphabetical order of the field names.
   */
  @NonNull
  public static EnvironmentSettingsBinding bind(@NonNull View rootView) {
    // Kept outside the block so the ID of the failed lookup is still in scope after the break.
    int id;
    missingId: {
      // The order of the checks decides which ID is reported. With both btn_clear and
      // tv_title_screen absent, btn_clear fails first and the exception names it. tv_title_screen
      // is only reported once btn_clear is present.
      id = R.id.actual_environment_container;
      // findChildViewById is generic, so its return type comes from this declaration. A view with
      // the right ID but a class not assignable to LinearLayoutCompat fails with
      // ClassCastException here instead of reaching the missing-ID path.
      LinearLayoutCompat actualEnvironmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actualEnvironmentContainer == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.certificate_container;
      LinearLayoutCompat certificateContainer = ViewBindings.findChildViewById(rootView, id);
      if (certificateContainer == null) {
        break missingId;
      }

      id = R.id.close_fragment;
      ImageView closeFragment = ViewBindings.findChildViewById(rootView, id);
      if (closeFragment == null) {
        break missingId;
      }

      id = R.id.cloud_container;
      LinearLayoutCompat cloudContainer = ViewBindings.findChildViewById(rootView, id);
      if (cloudContainer == null) {
        break missingId;
      }

      id = R.id.dibot_container;
      LinearLayoutCompat dibotContainer = ViewBindings.findChildViewById(rootView, id);
      if (dibotContainer == null) {
        break missingId;
      }

      id = R.id.dividerTitle;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      // Each base edit text is checked just before its Port partner, through all six groups.
      id = R.id.et_cloud;
      AppCompatEditText etCloud = ViewBindings.findChildViewById(rootView, id);
      if (etCloud == null) {
        break missingId;
      }

      id = R.id.et_cloud_port;
      AppCompatEditText etCloudPort = ViewBindings.findChildViewById(rootView, id);
      if (etCloudPort == null) {
        break missingId;
      }

      id = R.id.et_dibot;
      AppCompatEditText etDibot = ViewBindings.findChildViewById(rootView, id);
      if (etDibot == null) {
        break missingId;
      }

      id = R.id.et_dibot_port;
      AppCompatEditText etDibotPort = ViewBindings.findChildViewById(rootView, id);
      if (etDibotPort == null) {
        break missingId;
      }

      id = R.id.et_fi_api;
      AppCompatEditText etFiApi = ViewBindings.findChildViewById(rootView, id);
      if (etFiApi == null) {
        break missingId;
      }

      id = R.id.et_fi_api_port;
      AppCompatEditText etFiApiPort = ViewBindings.findChildViewById(rootView, id);
      if (etFiApiPort == null) {
        break missingId;
      }

      id = R.id.et_recharge;
      AppCompatEditText etRecharge = ViewBindings.findChildViewById(rootView, id);
      if (etRecharge == null) {
        break missingId;
      }

      id = R.id.et_recharge_port;
      AppCompatEditText etRechargePort = ViewBindings.findChildViewById(rootView, id);
      if (etRechargePort == null) {
        break missingId;
      }

      id = R.id.et_rs;
      AppCompatEditText etRs = ViewBindings.findChildViewById(rootView, id);
      if (etRs == null) {
        break missingId;
      }

      id = R.id.et_rs_port;
      AppCompatEditText etRsPort = ViewBindings.findChildViewById(rootView, id);
      if (etRsPort == null) {
        break missingId;
      }

      id = R.id.et_web;
      AppCompatEditText etWeb = ViewBindings.findChildViewById(rootView, id);
      if (etWeb == null) {
        break missingId;
      }

      id = R.id.et_web_port;
      AppCompatEditText etWebPort = ViewBindings.findChildViewById(rootView, id);
      if (etWebPort == null) {
        break missingId;
      }

      id = R.id.fi_api_container;
      LinearLayoutCompat fiApiContainer = ViewBindings.findChildViewById(rootView, id);
      if (fiApiContainer == null) {
        break missingId;
      }

      id = R.id.recharge_container;
      LinearLayoutCompat rechargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rechargeContainer == null) {
        break missingId;
      }

      // bind neither reads nor sets which radio button is checked.
      id = R.id.rg_environments;
      RadioGroup rgEnvironments = ViewBindings.findChildViewById(rootView, id);
      if (rgEnvironments == null) {
        break missingId;
      }

      id = R.id.rs_container;
      LinearLayoutCompat rsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rsContainer == null) {
        break missingId;
      }

      // Spinner lookups repeat the edit text pattern with the sp_ prefix, in the same group order.
      id = R.id.sp_cloud;
      AppCompatSpinner spCloud = ViewBindings.findChildViewById(rootView, id);
      if (spCloud == null) {
        break missingId;
      }

      id = R.id.sp_cloud_port;
      AppCompatSpinner spCloudPort = ViewBindings.findChildViewById(rootView, id);
      if (spCloudPort == null) {
        break missingId;
      }

      id = R.id.sp_dibot;
      AppCompatSpinner spDibot = ViewBindings.findChildViewById(rootView, id);
      if (spDibot == null) {
        break missingId;
      }

      id = R.id.sp_dibot_port;
      AppCompatSpinner spDibotPort = ViewBindings.findChildViewById(rootView, id);
      if (spDibotPort == null) {
        break missingId;
      }

      id = R.id.sp_fi_api;
      AppCompatSpinner spFiApi = ViewBindings.findChildViewById(rootView, id);
      if (spFiApi == null) {
        break missingId;
      }

      id = R.id.sp_fi_api_port;
      AppCompatSpinner spFiApiPort = ViewBindings.findChildViewById(rootView, id);
      if (spFiApiPort == null) {
        break missingId;
      }

      id = R.id.sp_recharge;
      AppCompatSpinner spRecharge = ViewBindings.findChildViewById(rootView, id);
      if (spRecharge == null) {
        break missingId;
      }

      id = R.id.sp_recharge_port;
      AppCompatSpinner spRechargePort = ViewBindings.findChildViewById(rootView, id);
      if (spRechargePort == null) {
        break missingId;
      }

      id = R.id.sp_rs;
      AppCompatSpinner spRs = ViewBindings.findChildViewById(rootView, id);
      if (spRs == null) {
        break missingId;
      }

      id = R.id.sp_rs_port;
      AppCompatSpinner spRsPort = ViewBindings.findChildViewById(rootView, id);
      if (spRsPort == null) {
        break missingId;
      }

      id = R.id.sp_web;
      AppCompatSpinner spWeb = ViewBindings.findChildViewById(rootView, id);
      if (spWeb == null) {
        break missingId;
      }

      id = R.id.sp_web_port;
      AppCompatSpinner spWebPort = ViewBindings.findChildViewById(rootView, id);
      if (spWebPort == null) {
        break missingId;
      }

      id = R.id.sv_environments;
      HorizontalScrollView svEnvironments = ViewBindings.findChildViewById(rootView, id);
      if (svEnvironments == null) {
        break missingId;
      }

      // The switch's checked state is neither read nor set here; bind only finds the switch.
      id = R.id.switch_correct_certificate;
      MaterialSwitch switchCorrectCertificate = ViewBindings.findChildViewById(rootView, id);
      if (switchCorrectCertificate == null) {
        break missingId;
      }

      // Seven current-URL text views follow, one per group plus the auth one, then
      // tv_title_screen.
      id = R.id.tv_current_auth_url;
      TextView tvCurrentAuthUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAuthUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_cloud_url;
      TextView tvCurrentCloudUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCloudUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_dibot_url;
      TextView tvCurrentDibotUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDibotUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_fi_api_url;
      TextView tvCurrentFiApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentFiApiUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_recharge_url;
      TextView tvCurrentRechargeUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentRechargeUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_rs_url;
      TextView tvCurrentRsUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentRsUrl == null) {
        break missingId;
      }

      id = R.id.tv_current_web_url;
      TextView tvCurrentWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWebUrl == null) {
        break missingId;
      }

      id = R.id.tv_title_screen;
      TextView tvTitleScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScreen == null) {
        break missingId;
      }

      // urlsContainer is the one container typed ConstraintLayout, so a view of another class
      // under urls_container fails the typed assignment here.
      id = R.id.urls_container;
      ConstraintLayout urlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (urlsContainer == null) {
        break missingId;
      }

      id = R.id.web_container;
      LinearLayoutCompat webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // All lookups have passed. The cast of the root happens only now, and the arguments follow
      // the constructor's parameter order, which is also the field order.
      return new EnvironmentSettingsBinding((NestedScrollView) rootView, actualEnvironmentContainer,
          btnClear, btnSave, certificateContainer, closeFragment, cloudContainer, dibotContainer,
          dividerTitle, etCloud, etCloudPort, etDibot, etDibotPort, etFiApi, etFiApiPort,
          etRecharge, etRechargePort, etRs, etRsPort, etWeb, etWebPort, fiApiContainer,
          rechargeContainer, rgEnvironments, rsContainer, spCloud, spCloudPort, spDibot, spDibotPort,
          spFiApi, spFiApiPort, spRecharge, spRechargePort, spRs, spRsPort, spWeb, spWebPort,
          svEnvironments, switchCorrectCertificate, tvCurrentAuthUrl, tvCurrentCloudUrl,
          tvCurrentDibotUrl, tvCurrentFiApiUrl, tvCurrentRechargeUrl, tvCurrentRsUrl,
          tvCurrentWebUrl, tvTitleScreen, urlsContainer, webContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // which layout ID is absent rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in bind catches this exception, so it reaches the caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
