// Stand-in for the javax.baja host framework: marks a component that is mounted on others.
package javax.baja.sys;

public interface BIMixIn {
}
