// Stand-in for the javax.baja host framework: a slot that holds a value.
package javax.baja.sys;

public final class Property extends Slot {
    final BValue defaultValue;

    Property(String name, int flags, BValue defaultValue, BFacets facets) { super(name, flags, facets); this.defaultValue = defaultValue; }
}
