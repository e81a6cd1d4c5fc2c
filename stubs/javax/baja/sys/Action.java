// Stand-in for the javax.baja host framework: a slot that invokes the component's doName method.
package javax.baja.sys;

public final class Action extends Slot {
    Action(int flags, BFacets facets) { super(null, flags, facets); }
}
