// Stand-in for the javax.baja host framework: a named member of a complex; frozen ones are named from their static field.
package javax.baja.sys;

public abstract class Slot {
    String name;
    final int flags;
    final BFacets facets;

    Slot(String name, int flags, BFacets facets) { this.name = name; this.flags = flags; this.facets = facets; }

    public String getName() { return name; }
}
