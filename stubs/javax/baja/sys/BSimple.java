// Stand-in for the javax.baja host framework: an immutable value.
package javax.baja.sys;

public abstract class BSimple extends BValue {
}
