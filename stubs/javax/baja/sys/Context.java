// Stand-in for the javax.baja host framework: a context handed to loads and displays.
package javax.baja.sys;

public interface Context {
}
