/*
 * Holds a drop shadow, made of blur radius, x and y offset and ARGB color, and applies it to a
 * Paint as a shadow layer or hands it to an OffscreenLayer.b_2 target's d field. The alpha-taking
 * variants scale the color's alpha by a 0–255 value, clamped first. For a Paint, a transparent
 * result clears the shadow layer. The Matrix method maps offset and radius in place, reusing a
 * lazily allocated two-element buffer.
 */
package com.airbnb.lottie.utils;

import util.ColorUtils;
import util.MathUtils;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class a_2 {
    private int d = 0;
    private float b = 0.0f;
    private float c = 0.0f;
    private float a = 0.0f;
    private float[] e;

    public a_2(float radius, float dx, float dy, int color) {
        this.a = radius;
        this.b = dx;
        this.c = dy;
        this.d = color;
        this.e = null;
    }

    public a_2(a_2 other) {
        this.a = other.a;
        this.b = other.b;
        this.c = other.c;
        this.d = other.d;
        // The mapping buffer is not shared; each copy allocates its own on first use of k.
        this.e = null;
    }

    public void a(Paint shadowPaint) {
        if (Color.alpha(this.d) > 0) {
            // Float.MIN_VALUE keeps the radius above zero, so a zero radius still sets a layer
            // instead of removing it.
            shadowPaint.setShadowLayer(Math.max(this.a, Float.MIN_VALUE), this.b, this.c, this.d);
        } else {
            shadowPaint.clearShadowLayer();
        }
    }

    public void b(OffscreenLayer.b_2 shadowTarget) {
        if (Color.alpha(this.d) > 0) {
            // Stores this instance itself, not a copy, so later calls to i or k on it also change
            // what the target sees.
            shadowTarget.d = this;
        } else {
            shadowTarget.d = null;
        }
    }

    public void c(int alpha, Paint shadowPaint) {
        int newAlpha = ColorUtils.multiplyAlpha(Color.alpha(this.d), MathUtils.clamp(alpha, 0, 255));
        if (newAlpha > 0) {
            shadowPaint.setShadowLayer(Math.max(this.a, Float.MIN_VALUE), this.b, this.c, Color.argb(newAlpha, Color.red(this.d), Color.green(this.d), Color.blue(this.d)));
        } else {
            shadowPaint.clearShadowLayer();
        }
    }

    public void d(int alpha, OffscreenLayer.b_2 shadowTarget) {
        // Works on a copy so this shadow's color is untouched; unlike b, a copy whose alpha scales
        // to 0 is still stored.
        a_2 layerShadowSettings = new a_2(this);
        layerShadowSettings.i(alpha);
        shadowTarget.d = layerShadowSettings;
    }

    public int e() {
        return this.d;
    }

    public float f() {
        return this.b;
    }

    public float g() {
        return this.c;
    }

    public float h() {
        return this.a;
    }

    // Scales the color's alpha by the given alpha (0-255).
    public void i(int alpha) {
        // Example: color alpha 128 with alpha 51 gives round(128 × 51 / 255) = round(25.6) = 26;
        // alpha 255 leaves it at 128.
        this.d = Color.argb(Math.round((((float) Color.alpha(this.d)) * ((float) MathUtils.clamp(alpha, 0, 255))) / 255.0f), Color.red(this.d), Color.green(this.d), Color.blue(this.d));
    }

    public boolean j(a_2 other) {
        // Exact float comparison of all four values; the buffer e is ignored.
        return this.a == other.a && this.b == other.b && this.c == other.c && this.d == other.d;
    }

    public void k(Matrix matrix) {
        if (this.e == null) {
            this.e = new float[2];
        }
        this.e[0] = this.b;
        this.e[1] = this.c;
        // mapVectors applies scale, rotation and skew but not translation, so the offset moves as
        // a direction.
        matrix.mapVectors(this.e);
        this.b = this.e[0];
        this.c = this.e[1];
        this.a = matrix.mapRadius(this.a);
    }
}
