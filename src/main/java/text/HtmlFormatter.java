package text;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Turns the HTML of a string resource (bold, line breaks, entities) into styled text for a
 * TextView.
 */
public final class HtmlFormatter {

    private HtmlFormatter() {
    }

    public static Spanned fromHtml(String source, int flags) {
        return HtmlCompat.fromHtml(source, flags);
    }
}
