package com.milelor.athmovil.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a picture of the screen an activity shows and hands it to the share sheet.
 */
public final class ScreenshotSharer {

    private ScreenshotSharer() {
    }

    /** Draws the activity's window (its decor view) into a bitmap. */
    public static Bitmap captureScreenshot(Activity activity) {
        final View root = activity.getWindow().getDecorView().getRootView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Stores the picture in the media store under the given timestamp and opens the share sheet. */
    public static void shareImage(Activity activity, Bitmap screenshot, String timestamp) {
        final String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                screenshot, "screenshot_" + timestamp, null);
        if (path == null) {
            return;
        }
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }
}
