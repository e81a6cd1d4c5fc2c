// Stand-in for the javax.baja host framework: the station's clock.
package javax.baja.sys;

public final class Clock {
    private Clock() {
    }

    public static BAbsTime time() { return BAbsTime.now(); }
}
