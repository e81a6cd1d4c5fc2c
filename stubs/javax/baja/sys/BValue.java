// Stand-in for the javax.baja host framework: a value that a property can hold.
package javax.baja.sys;

public abstract class BValue extends BObject {
}
