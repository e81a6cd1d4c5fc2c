// Stand-in for the javax.baja host framework: a widget; no window is drawn, sizes come from a plain metric of the text shown.
package javax.baja.ui;

import javax.baja.sys.BComponent;

public class BWidget extends BComponent {
    /** The plain metric: pixels per character and per row. */
    public static final double CHAR_WIDTH = 7, ROW_HEIGHT = 20;
    private double preferredWidth, preferredHeight;

    public void computePreferredSize() { setPreferredSize(CHAR_WIDTH * toString().length(), ROW_HEIGHT); }

    public final void setPreferredSize(double w, double h) {
        preferredWidth = w;
        preferredHeight = h;
    }

    public final double getPreferredWidth() { return preferredWidth; }

    public final double getPreferredHeight() { return preferredHeight; }
}
