/*
 * Binds the emoji rating layout, a LinearLayout root with three emoji image views, into typed
 * fields. inflate creates the layout and passes the root to bind, which looks up emoji_bad,
 * emoji_good and emoji_neutral in that order and reuses the root as emojiRatingView. Either all
 * three images are found and a binding is returned, or a NullPointerException names the first
 * absent id.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milelor.athmovil.android.R;

import androidx.viewbinding.ViewBindings;

public final class EmojiRatingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emojiBad;

  @NonNull
  public final ImageView emojiGood;

  @NonNull
  public final ImageView emojiNeutral;

  @NonNull
  public final LinearLayout emojiRatingView;

  private EmojiRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView emojiBad,
      @NonNull ImageView emojiGood, @NonNull ImageView emojiNeutral,
      @NonNull LinearLayout emojiRatingView) {
    this.rootView = rootView;
    this.emojiBad = emojiBad;
    this.emojiGood = emojiGood;
    this.emojiNeutral = emojiNeutral;
    this.emojiRatingView = emojiRatingView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params, while false keeps the returned view as the
    // layout root; addView is then called by hand, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.emoji_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Resource ids use underscores while fields use camel case, so R.id.emoji_bad is stored in
      // emojiBad.
      id = R.id.emoji_bad;
      ImageView emojiBad = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiBad == null) {
        break missingId;
      }

      id = R.id.emoji_good;
      ImageView emojiGood = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiGood == null) {
        break missingId;
      }

      id = R.id.emoji_neutral;
      ImageView emojiNeutral = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiNeutral == null) {
        break missingId;
      }

      // The root holds this id itself and is cast, not looked up, so rootView and emojiRatingView
      // end up as the same object.
      LinearLayout emojiRatingView = (LinearLayout) rootView;

      return new EmojiRatingBinding((LinearLayout) rootView, emojiBad, emojiGood, emojiNeutral,
          emojiRatingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
