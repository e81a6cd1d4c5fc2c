// Stand-in for the javax.baja host framework: the type of a class, its spec (module:Name), frozen slots and agents.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public final class Type {
    final Class<?> cls;
    final String spec;
    final List<Slot> slots = new ArrayList<>();

    Type(Class<?> cls, String spec) { this.cls = cls; this.spec = spec; }

    public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

    public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }

    public BObject getInstance() {
        try {
            return (BObject) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The types that module.xml registers as agents on this type. */
    public Type[] getAgents() {
        List<Type> agents = new ArrayList<>();
        for (String c : Sys.agents.getOrDefault(spec, List.of())) {
            try {
                agents.add(Sys.loadType(Class.forName(c)));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return agents.toArray(new Type[0]);
    }

    public String toString() { return spec; }
}
