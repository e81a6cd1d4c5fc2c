// Stand-in for the javax.baja host framework: a value made of slots, frozen (static fields) and dynamic.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex extends BValue {
    final Map<Slot, BValue> values = new HashMap<>();
    final Map<Slot, Integer> flags = new HashMap<>();
    final List<Property> dynamic = new ArrayList<>();
    BComplex parent;
    String name;

    protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets); }

    protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }

    protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }

    public final BValue get(Property p) { return values.getOrDefault(p, p.defaultValue); }

    public final BValue get(String name) { Slot s = getSlot(name); return s instanceof Property ? get((Property) s) : null; }

    /**
     * This stub reparents a complex value with no check, and cx reaches no callback. Niagara
     * refuses a value that already has a parent and hands the context on to change callbacks.
     */
    public final void set(Property p, BValue v, Context cx) {
        if (v instanceof BComplex) { ((BComplex) v).parent = this; ((BComplex) v).name = p.name; }
        values.put(p, v);
        fired(p);
    }

    void fired(Slot s) {
    }

    public final boolean getBoolean(Property p) { return ((BBoolean) get(p)).getBoolean(); }

    public final void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }

    public final String getString(Property p) { return get(p).toString(); }

    public final void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

    public final String getName() { return name; }

    public final BComplex getParent() { return parent; }

    public String getDisplayNameInParent(Context cx) { return name; }

    /** The frozen slots of the type, then the dynamic properties in the order they were added. */
    final List<Slot> slots() {
        List<Slot> all = new ArrayList<>(getType().slots);
        all.addAll(dynamic);
        return all;
    }

    public final Slot getSlot(String name) {
        for (Slot s : slots()) if (s.name.equals(name)) return s;
        return null;
    }

    public final int getFlags(Slot s) { return flags.getOrDefault(s, s.flags); }

    public final void setFlags(Slot s, int f) { flags.put(s, f); }

    public final BFacets getSlotFacets(Slot s) { return s.facets; }

    /** The property values that are instances of c, as an array of c. */
    @SuppressWarnings("unchecked")
    public final <T> T[] getChildren(Class<T> c) {
        return slots().stream().filter(s -> s instanceof Property).map(s -> get((Property) s))
                .filter(c::isInstance).toArray(n -> (T[]) Array.newInstance(c, n));
    }
}
