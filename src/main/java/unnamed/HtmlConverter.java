/*
 * Static pass-through helpers over android.text.Html. Two parse an HTML string into a Spanned, one
 * of them with image and tag callbacks, and one renders a Spanned back to HTML; the int is passed
 * straight through as Html's flags or option.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlConverter
{
    public static Spanned fromHtml(final String s, final int n) {
        return Html.fromHtml(s, n);
    }
    
    public static Spanned fromHtmlWithHandlers(final String s, final int n, final Html.ImageGetter imageGetter, final Html.TagHandler tagHandler) {
        return Html.fromHtml(s, n, imageGetter, tagHandler);
    }
    
    public static String toHtmlString(final Spanned spanned, final int n) {
        return Html.toHtml(spanned, n);
    }
}
