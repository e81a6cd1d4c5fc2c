// Stand-in for the javax.baja host framework: a column of a Workbench manager, giving a value per row.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public abstract class MgrColumn {
    public abstract BObject get(BComponent row);

    /** The column of a row's mix-in of one type. */
    public static class MixIn extends MgrColumn {
        private final Type type;

        public MixIn(Type type) { this.type = type; }

        public BObject get(BComponent row) { return row.getMixIn(type); }
    }
}
