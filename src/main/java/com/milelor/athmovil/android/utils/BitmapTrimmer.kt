package com.milelor.athmovil.android.utils

import android.graphics.Bitmap

/**
 * Crops the border of a bitmap: every outer row and column made only of the given colour.
 */
object BitmapTrimmer {

    @JvmStatic
    fun trimBitmap(bitmap: Bitmap, borderColor: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        fun rowIsBorder(y: Int) = (0 until width).all { pixels[y * width + it] == borderColor }
        fun columnIsBorder(x: Int, top: Int, bottom: Int) = (top..bottom).all { pixels[it * width + x] == borderColor }

        var top = 0
        while (top < height && rowIsBorder(top)) top++
        // Nothing but border: the bitmap is returned as it is.
        if (top == height) return bitmap
        var bottom = height - 1
        while (bottom > top && rowIsBorder(bottom)) bottom--
        var left = 0
        while (left < width && columnIsBorder(left, top, bottom)) left++
        var right = width - 1
        while (right > left && columnIsBorder(right, top, bottom)) right--

        if (left == 0 && top == 0 && right == width - 1 && bottom == height - 1) return bitmap
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }
}
