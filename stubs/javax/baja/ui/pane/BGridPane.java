// Stand-in for the javax.baja host framework: a pane that lays its children out in rows of a number of columns.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BGridPane extends BWidget {
    /** No window is drawn, so the layout by columnCount is never computed. */
    public BGridPane(int columnCount) {
    }
}
