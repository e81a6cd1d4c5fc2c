// Stand-in for the javax.baja host framework: an agent that gives a Workbench manager its mix-in columns.
package javax.baja.workbench.mgr;

import javax.baja.sys.BObject;

public abstract class BMixinMgrAgent extends BObject {
    public abstract MgrColumn[] getColumns();
}
