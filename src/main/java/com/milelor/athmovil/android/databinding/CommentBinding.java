/*
 * Holds typed references to the views of the comment layout so callers skip repeated id lookups.
 * Callers get an instance from inflate, which inflates R.layout.comment and hands the root to
 * bind, or from bind directly on a view tree that already exists. bind looks up each required
 * child by id in a fixed order and wraps the emojis child in its own EmojiRatingBinding. It builds
 * the object only when every view was found; otherwise it throws, naming the first missing id. The
 * fields are final, so each reference stays tied to the one tree passed to bind.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.utils.CustomSmallImageButton;

public final class CommentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout and stores that same
   * object here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComentSend;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final LinearLayout chatContent;

  @NonNull
  public final RelativeLayout comentContent;

  @NonNull
  public final EmojiRatingBinding emojis;

  @NonNull
  public final EditText etComentario;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final CustomSmallImageButton ivClose;

  @NonNull
  public final LinearLayout llCommentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sectionComment;

  @NonNull
  public final TextView tvContador;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, which has already found every argument in the view
   * tree.
   */
  private CommentBinding(@NonNull LinearLayout rootView, @NonNull Button btnComentSend,
      @NonNull ImageButton btnSend, @NonNull LinearLayout chatContent,
      @NonNull RelativeLayout comentContent, @NonNull EmojiRatingBinding emojis,
      @NonNull EditText etComentario, @NonNull EditText etMessage,
      @NonNull CustomSmallImageButton ivClose, @NonNull LinearLayout llCommentContainer,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout sectionComment,
      @NonNull TextView tvContador, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnComentSend = btnComentSend;
    this.btnSend = btnSend;
    this.chatContent = chatContent;
    this.comentContent = comentContent;
    this.emojis = emojis;
    this.etComentario = etComentario;
    this.etMessage = etMessage;
    this.ivClose = ivClose;
    this.llCommentContainer = llCommentContainer;
    this.recyclerView = recyclerView;
    this.sectionComment = sectionComment;
    this.tvContador = tvContador;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit the
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.comment, parent, false);
    // Attaching happens here, after inflation, so the root keeps those params; bind then runs on
    // the root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout that contains every listed id. A root of another type
   * fails the final cast with ClassCastException, even when all children are found.
   */
  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that at a break it names the view just sought. For
      // example, if btnComentSend is found but btn_send is not, the exception reports the resource
      // name of R.id.btn_send, and later ids are never checked.
      id = R.id.btnComentSend;
      Button btnComentSend = ViewBindings.findChildViewById(rootView, id);
      if (btnComentSend == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chat_content;
      LinearLayout chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.coment_content;
      RelativeLayout comentContent = ViewBindings.findChildViewById(rootView, id);
      if (comentContent == null) {
        break missingId;
      }

      // Looked up as a plain View and then passed to EmojiRatingBinding.bind, so the field holds
      // that nested binding rather than the view itself.
      id = R.id.emojis;
      View emojis = ViewBindings.findChildViewById(rootView, id);
      if (emojis == null) {
        break missingId;
      }
      // Any exception from EmojiRatingBinding.bind leaves this method at once, before the
      // remaining ids are looked up.
      EmojiRatingBinding binding_emojis = EmojiRatingBinding.bind(emojis);

      id = R.id.etComentario;
      EditText etComentario = ViewBindings.findChildViewById(rootView, id);
      if (etComentario == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      CustomSmallImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_comment_container;
      LinearLayout llCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCommentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.section_comment;
      LinearLayout sectionComment = ViewBindings.findChildViewById(rootView, id);
      if (sectionComment == null) {
        break missingId;
      }

      id = R.id.tvContador;
      TextView tvContador = ViewBindings.findChildViewById(rootView, id);
      if (tvContador == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded.
      return new CommentBinding((LinearLayout) rootView, btnComentSend, btnSend, chatContent,
          comentContent, binding_emojis, etComentario, etMessage, ivClose, llCommentContainer,
          recyclerView, sectionComment, tvContador, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the error names
    // the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
