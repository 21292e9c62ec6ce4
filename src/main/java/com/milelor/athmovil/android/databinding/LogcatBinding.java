/*
 * Exposes a HorizontalScrollView root and two views inside it: a NestedScrollView and a TextView,
 * both as public final fields. Both inflate overloads end in bind. bind checks the vertical scroll
 * view first and then the text view. If both are missing, the exception names the scroll view's
 * id, because the block stops at the first failure.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;

public final class LogcatBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final NestedScrollView svLogcatVerticalScroll;

  @NonNull
  public final TextView tvLogs;

  private LogcatBinding(@NonNull HorizontalScrollView rootView,
      @NonNull NestedScrollView svLogcatVerticalScroll, @NonNull TextView tvLogs) {
    this.rootView = rootView;
    this.svLogcatVerticalScroll = svLogcatVerticalScroll;
    this.tvLogs = tvLogs;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogcatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only for layout params and is never asked to attach. Attaching
    // happens through addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(2131492903, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogcatBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.sv_logcat_vertical_scroll;
      NestedScrollView svLogcatVerticalScroll = ViewBindings.findChildViewById(rootView, id);
      if (svLogcatVerticalScroll == null) {
        break missingId;
      }

      id = R.id.tv_logs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      // getRoot later returns this same cast object. A layout whose root is not a
      // HorizontalScrollView passes both lookups and then fails here with ClassCastException.
      return new LogcatBinding((HorizontalScrollView) rootView, svLogcatVerticalScroll, tvLogs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
