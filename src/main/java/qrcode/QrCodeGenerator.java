package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a square QR code of the given text with ZXing. The dark modules are black; the light
 * modules and the margin take the background colour (white unless setColor changes it). Only the
 * text type is written: the bundle, used by other types for structured data, is kept but unread.
 */
public class QrCodeGenerator {

    private final String data;
    private final Bundle bundle;
    private final String type;
    private final int dimension;
    private int backgroundColor = Color.WHITE;
    private final int foregroundColor = Color.BLACK;

    public QrCodeGenerator(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.bundle = bundle;
        this.type = type;
        this.dimension = dimension;
    }

    /**
     * Colour of the light modules and of the margin.
     */
    public void setColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The code with a quiet zone of {@code margin} modules, or null when the text cannot be
     * encoded.
     */
    public Bitmap getBitmap(int margin) {
        return generate(margin);
    }

    public Bitmap generate(int margin) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
