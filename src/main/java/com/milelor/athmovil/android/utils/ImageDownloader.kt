package com.milelor.athmovil.android.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.milelor.athmovil.android.AppManager

import io.supercharge.shimmerlayout.ShimmerLayout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executor

/**
 * This class work with multithreading, thats why we using the `AppManager.getApplicationInstance().getSingleThreadExecutor()`.
 * and the `Handler` class to perform background operations properly. The execute function of the `Executor` class
 * allows us to pass a Runnable object, which in turn allows us to create a thread. This ensures that the code performs
 * operations in the background, optimizing performance. Additionally, we use the `post()` method of the `Handler` class
 * to send a message or task back to the main thread, ensuring properly updates in the user interface from the background
 * thread, maintaining app's mobility and efficiency.
 */
open class ImageDownloader {
    /** The background view if there is one. */
    private var backgroundView: View? = null

    /**
     * The file names are fixed, so each directory holds at most one logo and one background, and a
     * new save overwrites them.
     */
    private val backgroundImageName = "background.png"
    private val logoImageName = "logo.png"

    /**
     * Disk and network work runs on this executor, and results are posted through the handler so
     * views are touched only on the main thread.
     */
    private val executor: Executor = AppManager.getApplicationInstance().getSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    /** Callback interface to notify when the image has been downloaded and saved. */
    interface OnImageSavedListener {
        fun onImageSaved()
    }

    /**
     * Calculates an inSampleSize value for loading scaled-down versions of images.
     *
     * @param options  BitmapFactory.Options object containing the original dimensions.
     * @param reqWidth The required width of the scaled-down image.
     * @param reqHeight The required height of the scaled-down image.
     * @return The optimal inSampleSize value for scaling the image.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Number, width: Number) = options.outHeight to options.outWidth
        // Example: a 1000x800 image with a 100x100 request gives halves of 500x400. The factor
        // doubles to 2, 4 and 8, then stops because 500/16 is less than 100. The result is 8,
        // which decodes to 125x100, still no smaller than requested.
        var inSampleSize = 1

        // An image no larger than the request keeps a factor of 1 and is decoded at full size.
        if (height.toInt() > reqHeight || width.toInt() > reqWidth) {
            val halfHeight: Int = height.toInt() / 2
            val halfWidth: Int = width.toInt() / 2

            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * This function downloads an image from the given URL and returns it as a Bitmap object.
     *
     * @param imageUrl The URL of the image to download.
     * @return The downloaded Bitmap object, or null if there was an error.
     */
    private fun download(imageUrl: String): Bitmap? {
        return try {
            val connection = URL(imageUrl).openConnection()
            // Timeouts are in milliseconds. Without them, a stalled server could block the
            // executor indefinitely.
            connection.connectTimeout = 10000 // Set a timeout of 10 seconds
            connection.readTimeout = 10000 // Set a timeout of 10 seconds
            // A malformed URL raises a MalformedURLException, which is an IOException, so it lands
            // in the first catch and returns null.
            connection.getInputStream().use {
                // Use BitmapFactory to decode the downloaded stream into a Bitmap object
                val bitmap = BitmapFactory.decodeStream(it)
                log("Download success for: $imageUrl")
                bitmap
            }
        } catch (e: IOException) {
            AppManager.submitException(e)
            log("Something went wrong downloading from: $imageUrl")
            null
        } catch (e: IllegalArgumentException) {
            AppManager.submitException(e)
            log("Error decoding bitmap from: $imageUrl")
            null
        }
    }

    /**
     * Loads a scaled-down version of an image from disk.
     *
     * @param imagePath The absolute path of the image file.
     * @param reqWidth The required width of the scaled-down image.
     * @param reqHeight The required height of the scaled-down image.
     * @return The scaled-down Bitmap object, or null if there was an error.
     */
    private fun loadScaledDownImage(imagePath: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()

        options.apply {
            // If either requested size is zero or negative, as with a drawable's intrinsic size of
            // -1, the bounds pass is skipped and the full-size image is decoded.
            if (reqWidth > 0 && reqHeight > 0) {
                // When the inJustDecodeBounds property of the BitmapFactory.Options object is set to true,
                // the BitmapFactory.decodeFile method only decodes the image header to obtain the image dimensions,
                // without actually decoding the image itself.
                inJustDecodeBounds = true
                // This pass returns null but fills outWidth and outHeight, which
                // calculateInSampleSize reads.
                BitmapFactory.decodeFile(imagePath, this)

                // Calculate inSampleSize
                inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            }

            // Decode bitmap with inSampleSize set
            // This is because when we set the inJustDecodeBounds property to true,
            // the BitmapFactory.decodeFile method returns null
            // since it only decodes the image header without actually decoding the image itself.
            inJustDecodeBounds = false
        }

        // Returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, options)
    }

    /**
     * Logs a debug message if in debug mode.
     *
     * @param message The message to log.
     */
    private fun log(message: String) {
        if (AppManager.getApplicationInstance().isDebugMode)
            Log.i("ImageDownloader", message)
    }

    /**
     * This function saves a Bitmap image to a file in a directory.
     *
     * @param imageDir  The directory to save the image.
     * @param imageName The name of the file to save the image as.
     * @param itemImage The Bitmap image to save.
     */
    private fun save(imageDir: String, imageName: String, itemImage: Bitmap?) {
        // A null bitmap, such as from a failed download, leaves any file already on disk
        // untouched.
        itemImage?.let { bitmap ->
            // Create a directory to save the image
            val dir = ContextWrapper(AppManager.getApplicationInstance()).getDir(imageDir, Context.MODE_PRIVATE)

            // getDir creates the directory when needed, so this only catches a directory that
            // still does not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                log("Failed to create directory: ${dir.absolutePath}")
                return
            }

            // Save image to the file path
            val path = File(dir, imageName)
            val absolutePath = path.absolutePath
            try {
                // The existing file is overwritten. PNG is lossless, so the quality value 90 has
                // no effect.
                FileOutputStream(path).use {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)) {
                        log("Saved success for: $absolutePath")
                    } else {
                        log("Bitmap.compress returned false for: $absolutePath")
                    }
                }
            } catch (e: IOException) {
                AppManager.submitException(e)
                log("Something went wrong saving to: $absolutePath")
            }
            return
        }

        log("Bitmap is null. Cannot save image: $imageName to directory: $imageDir")
    }

    /**
     * Downloaded images are used only if both loaded; otherwise both defaults are set, so a
     * downloaded logo is never shown with a default background. The background goes to
     * backgroundView when one is set, and otherwise behind the logo.
     */
    private fun validateAndShowImage(
        logo: Bitmap?, background: Bitmap?, logoImageView: ImageView,
        defaultLogoIcon: Drawable?, defaultBackgroundIcon: Drawable?
    ) {
        // Set the loaded image if not null
        if (logo != null && background != null) {
            logoImageView.setImageBitmap(logo)
            if (backgroundView != null)
                backgroundView!!.background = BitmapDrawable(backgroundView!!.resources, background)
            else
                logoImageView.background = BitmapDrawable(logoImageView.resources, background)
        } else { // Set the default images
            logoImageView.setImageDrawable(defaultLogoIcon)
            if (backgroundView != null)
                backgroundView!!.background = defaultBackgroundIcon
            else
                logoImageView.background = defaultBackgroundIcon
        }
    }

    /**
     * This function deletes an image from disk.
     *
     * @param imageDir  The directory containing the image.
     */
    fun deleteImagesFromDisk(imageDir: String) {
        var logo = false
        var background = false

        // Use the executor to perform the delete operation on a separate thread
        executor.execute {
            // Get the image directory
            val dir = ContextWrapper(AppManager.getApplicationInstance()).getDir(imageDir, Context.MODE_PRIVATE)

            // Get the file paths
            val filePathLogo = File(dir, logoImageName)
            val filePathBackground = File(dir, backgroundImageName)

            // Delete the images if they exist
            logo = filePathLogo.exists() && filePathLogo.delete()
            background = filePathBackground.exists() && filePathBackground.delete()
        }

        handler.post {
            log("Logo deleted $logo. Background deleted $background.")
        }
    }

    /**
     * This function downloads an image from the given URL and saves it to disk.
     * @param imageDir The directory to save the image.
     * @param imageBackgroundUrl The URL of the image background to download.
     * @param imageLogoUrl The URL of the image to download.
     * @param listener A callback function to be notified when the image has been downloaded and saved.
     */
    fun downloadSaveImageFromUrl(
        imageDir: String,
        imageBackgroundUrl: String,
        imageLogoUrl: String,
        listener: OnImageSavedListener
    ) {
        log("Load image from url and save it to disk.")
        // The background is downloaded before the logo. The listener is called on the main thread
        // even when a download or save failed, so it does not signal success.
        executor.execute {
            // Download the image and save it
            save(imageDir, backgroundImageName, download(imageBackgroundUrl))
            save(imageDir, logoImageName, download(imageLogoUrl))

            // Notify that the action has been completed
            handler.post {
                // Invoke the callback function
                listener.onImageSaved()
            }
        }
    }

    /**
     * This function loads an image from disk and sets it to an `ImageView`.
     * If the image is not found on disk, it sets a `default image` to the `ImageView`.
     *
     * @param imageDir  The directory containing the image.
     * @param logoImageView The `ImageView` to set the loaded image to.
     * @param defaultLogoIcon The `Drawable` default logo icon to set if the image is not found on disk.
     * @param defaultBackgroundIcon The `Drawable` default background icon to set if the background image is not found on disk.
     */
    fun loadImageFromDisk(
        imageDir: String, logoImageView: ImageView, defaultLogoIcon: Drawable?,
        defaultBackgroundIcon: Drawable?, layout: ShimmerLayout?
    ): ImageDownloader {
        // Use the executor to perform the load operation on a separate thread
        executor.execute {
            // Get the image directory
            val dir = ContextWrapper(AppManager.getApplicationInstance()).getDir(imageDir, Context.MODE_PRIVATE)

            // Get the file paths
            val filePathLogo = File(dir, logoImageName)
            val filePathBackground = File(dir, backgroundImageName)
            var logo: Bitmap? = null
            var background: Bitmap? = null

            // Both files must exist. If either is missing, nothing is decoded and the defaults are
            // shown.
            if (filePathLogo.exists() && filePathBackground.exists()) {
                // The size of the logo view's current drawable is the decode target for both
                // files.
                val width = logoImageView.drawable.intrinsicWidth
                val height = logoImageView.drawable.intrinsicHeight
                logo = loadScaledDownImage(filePathLogo.absolutePath, width, height)
                background = loadScaledDownImage(filePathBackground.absolutePath, width, height)
                log("Load image from disk: ${filePathLogo.absolutePath}")
                log("Load image from disk: ${filePathBackground.absolutePath}")
            } else {
                // Resets the stored "logosLastRequest" value to 0 whenever either file is missing.
                AthMovilUtils.setPrefsLong("logosLastRequest", 0L)
                log("The image doesn't exist on disk!")
            }

            // Notify that the action has been completed
            handler.post {
                // Set the loaded image if not null
                validateAndShowImage(logo, background, logoImageView, defaultLogoIcon, defaultBackgroundIcon)
                layout?.stopShimmerAnimation()
            }
        }

        // Returns at once for chaining; the images are applied later on the main thread.
        return this
    }

    /**
     * Sets the view that receives the background image.
     *
     * @param backgroundView The background view, or null to use the logo view.
     */
    fun setBackgroundView(backgroundView: View?) {
        // This view is read on the main thread when the loaded images are applied, so it must be
        // set before that result runs.
        this.backgroundView = backgroundView
    }
}
