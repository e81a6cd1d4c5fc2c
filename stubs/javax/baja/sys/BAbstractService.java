// Stand-in for the javax.baja host framework: a component that the station starts as a service before any component.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent {
    public void serviceStarted() throws Exception {
    }

    public void serviceStopped() throws Exception {
    }
}
