// Stand-in for the javax.baja host framework: the root of every object, with its type.
package javax.baja.sys;

public abstract class BObject {
    public Type getType() { return Sys.loadType(getClass()); }

    public String toString(Context cx) { return getType().toString(); }

    public String toString() { return toString(null); }
}
