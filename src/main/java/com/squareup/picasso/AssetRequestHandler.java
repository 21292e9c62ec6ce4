/*
 * Loads images from the app's bundled assets for file URIs whose first path segment is
 * android_asset, opening the asset as an Okio source reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

  private final Context context;
  private final Object lock = new Object();
  private AssetManager assetManager;

  AssetRequestHandler(Context context) {
    this.context = context;
  }

  static String getPath(Request data) {
    return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public Result load(Request data, int networkPolicy) throws IOException {
    // Double-checked lazy init under lock fetches the AssetManager once, on the first load.
    if (assetManager == null) {
      synchronized (lock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }
    Source source =
        Okio.source(assetManager.open(getPath(data)));
    return new Result(source, Picasso.LoadedFrom.DISK);
  }
}
