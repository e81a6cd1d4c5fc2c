// Stand-in for the javax.baja host framework: a complex value without links or a life cycle.
package javax.baja.sys;

public abstract class BStruct extends BComplex {
}
