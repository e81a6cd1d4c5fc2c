// Stand-in for the javax.baja host framework: a Workbench field editor; as itself, the plain editor of a simple value.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbFieldEditor extends BWidget {
    public static final Action setModified = newAction(0, null);
    private BObject value;
    private Context context;
    private boolean modified, readonly;

    /** The field-editor agent registered on the value's type, else a plain editor for a simple value. */
    public static BWbFieldEditor makeFor(BObject value) {
        for (Type agent : value.getType().getAgents()) {
            BObject editor = agent.getInstance();
            if (editor instanceof BWbFieldEditor) return (BWbFieldEditor) editor;
        }
        if (value instanceof BSimple) return new BWbFieldEditor();
        throw new IllegalArgumentException("no field editor for " + value.getType());
    }

    public final void setModified() { invoke(setModified, null, null); }

    public final void doSetModified() { modified = true; }

    public final boolean isModified() { return modified; }

    public final void loadValue(BObject v) { loadValue(v, null); }

    public final void loadValue(BObject v, Context cx) {
        value = v;
        context = cx;
        doLoadValue(v, cx);
        modified = false;
    }

    /** The edited value, from doSaveValue on the loaded one. */
    public final BObject saveValue() throws Exception {
        value = doSaveValue(value, context);
        modified = false;
        return value;
    }

    protected void doLoadValue(BObject v, Context cx) {
    }

    protected BObject doSaveValue(BObject v, Context cx) throws Exception { return v; }

    public final void setContent(BWidget content) { add("content", content); }

    public final void setReadonly(boolean readonly) { this.readonly = readonly; }

    public final boolean isReadonly() { return readonly; }

    public String toString(Context cx) { return String.valueOf(value); }
}
