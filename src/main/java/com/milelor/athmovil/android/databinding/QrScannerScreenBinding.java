/*
 * Exposes a CoordinatorLayout tree as typed final fields: an AppBarLayout, four Buttons, an
 * ImageView, two LinearLayouts, a CameraX PreviewView, a RecyclerView and a
 * CollapsingToolbarLayout. inflate creates the tree and hands it to bind. bind fetches the eleven
 * children one after another and, at the first one not found, throws a NullPointerException that
 * carries that view's resource name. Instances are built only through bind, so every field of a
 * returned binding is non-null.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class QrScannerScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnAddPermission;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnChooseImage;

  @NonNull
  public final Button btnEnterManualy;

  @NonNull
  public final ImageView ivCameraFrame;

  @NonNull
  public final LinearLayout llLocationsBottomSheet;

  @NonNull
  public final LinearLayout llNoPermisionView;

  /**
   * Camera preview view from the CameraX view library; the binding only holds the reference and
   * opens no camera itself.
   */
  @NonNull
  public final PreviewView pvQrCodeScannerCameraPreview;

  /**
   * Held as a plain RecyclerView; no adapter or layout manager is set here, so the caller has to
   * supply them before it shows anything.
   */
  @NonNull
  public final RecyclerView rvLocations;

  @NonNull
  public final CollapsingToolbarLayout txtQrScannerScreenTitle;

  /**
   * Private constructor that takes the root plus the eleven checked children in field order.
   */
  private QrScannerScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnAddPermission,
      @NonNull Button btnBack, @NonNull Button btnChooseImage, @NonNull Button btnEnterManualy,
      @NonNull ImageView ivCameraFrame, @NonNull LinearLayout llLocationsBottomSheet,
      @NonNull LinearLayout llNoPermisionView, @NonNull PreviewView pvQrCodeScannerCameraPreview,
      @NonNull RecyclerView rvLocations,
      @NonNull CollapsingToolbarLayout txtQrScannerScreenTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddPermission = btnAddPermission;
    this.btnBack = btnBack;
    this.btnChooseImage = btnChooseImage;
    this.btnEnterManualy = btnEnterManualy;
    this.ivCameraFrame = ivCameraFrame;
    this.llLocationsBottomSheet = llLocationsBottomSheet;
    this.llNoPermisionView = llNoPermisionView;
    this.pvQrCodeScannerCameraPreview = pvQrCodeScannerCameraPreview;
    this.rvLocations = rvLocations;
    this.txtQrScannerScreenTitle = txtQrScannerScreenTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrScannerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrScannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says; the explicit addView below is the only way the
    // view gets attached, so it cannot be added twice.
    View root = inflater.inflate(2131492973, parent, false);
    // A null parent together with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrScannerScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // Lookups run in field order; if both btnBack and rvLocations are missing, the message names
    // btnBack, because its lookup runs first and breaks out.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnAddPermission;
      Button btnAddPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPermission == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChooseImage;
      Button btnChooseImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage == null) {
        break missingId;
      }

      id = R.id.btnEnterManualy;
      Button btnEnterManualy = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterManualy == null) {
        break missingId;
      }

      id = R.id.ivCameraFrame;
      ImageView ivCameraFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFrame == null) {
        break missingId;
      }

      id = R.id.llLocationsBottomSheet;
      LinearLayout llLocationsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llLocationsBottomSheet == null) {
        break missingId;
      }

      id = R.id.llNoPermisionView;
      LinearLayout llNoPermisionView = ViewBindings.findChildViewById(rootView, id);
      if (llNoPermisionView == null) {
        break missingId;
      }

      id = R.id.pvQrCodeScannerCameraPreview;
      PreviewView pvQrCodeScannerCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (pvQrCodeScannerCameraPreview == null) {
        break missingId;
      }

      id = R.id.rvLocations;
      RecyclerView rvLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvLocations == null) {
        break missingId;
      }

      id = R.id.txtQrScannerScreenTitle;
      CollapsingToolbarLayout txtQrScannerScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtQrScannerScreenTitle == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout; inflating a layout whose top element has another type
      // fails here with ClassCastException.
      return new QrScannerScreenBinding((CoordinatorLayout) rootView, appBarLayout,
          btnAddPermission, btnBack, btnChooseImage, btnEnterManualy, ivCameraFrame,
          llLocationsBottomSheet, llNoPermisionView, pvQrCodeScannerCameraPreview, rvLocations,
          txtQrScannerScreenTitle);
    }
    // id still holds the value of the failed lookup; getResourceName turns it into a readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
