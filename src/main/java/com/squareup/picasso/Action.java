/*
 * Base for one image-load request bound to a target, carrying the request, memory and network
 * policies, error fallback, cache key and tag. The target is held through an ActionReference
 * registered on the Picasso reference queue, so once the target is collected the queued reference
 * still leads back to its action. Subclasses deliver the outcome through complete or error, while
 * cancelled and willReplay are plain flags.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {
  final Picasso picasso;
  final Request request;
  final WeakReference<T> target;
  final boolean noFade;
  final int memoryPolicy;
  final int networkPolicy;
  final int errorResId;
  final Drawable errorDrawable;
  final String key;
  final Object tag;

  boolean willReplay;
  boolean cancelled;

  Action(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy,
      int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.picasso = picasso;
    this.request = request;
    this.target =
        target == null ? null : new ActionReference<T>(this, target, picasso.referenceQueue);
    this.memoryPolicy = memoryPolicy;
    this.networkPolicy = networkPolicy;
    this.noFade = noFade;
    this.errorResId = errorResId;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // Without a caller tag the action tags itself, so each untagged action has its own tag.
    this.tag = (tag != null ? tag : this);
  }

  abstract void complete(Bitmap result, Picasso.LoadedFrom from);
  abstract void error(Exception e);

  void cancel() {
    cancelled = true;
  }

  String getKey() {
    return key;
  }

  int getMemoryPolicy() {
    return memoryPolicy;
  }

  int getNetworkPolicy() {
    return networkPolicy;
  }

  Picasso getPicasso() {
    return picasso;
  }

  Picasso.Priority getPriority() {
    return request.priority;
  }

  Request getRequest() {
    return request;
  }

  Object getTag() {
    return tag;
  }

  /**
   * Returns null when no target was given or it has been collected.
   */
  Object getTarget() {
    return target == null ? null : target.get();
  }

  boolean isCancelled() {
    return cancelled;
  }

  boolean willReplay() {
    return willReplay;
  }

  static class ActionReference<M> extends WeakReference<M> {
    final Action action;

    ActionReference(Action action, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.action = action;
    }
  }
}
