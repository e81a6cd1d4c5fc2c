// Stand-in for the javax.baja host framework: a widget that shows a text.
package javax.baja.ui;

import javax.baja.sys.Context;

public class BLabel extends BWidget {
    private final String text;

    public BLabel(String text) { this.text = text; }

    public String getText() { return text; }

    public String toString(Context cx) { return text; }
}
