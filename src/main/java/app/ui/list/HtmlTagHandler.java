/*
 * Used with Html.fromHtml by the adapters in this package: a closing p or ul adds a newline, and
 * an opening li adds a newline, a tab and a bullet.
 */
package app.ui.list;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equals("p") && !opening) {
            output.append("\n");
        }
        if (tag.equals("ul") && !opening) {
            output.append("\n");
        }
        if (tag.equals("li") && opening) {
            output.append("\n\t•");
        }
    }
}
