// Stand-in for the javax.baja host framework: a span of time in milliseconds.
package javax.baja.sys;

import java.time.Duration;

public final class BRelTime extends BSimple {
    public static final BRelTime DEFAULT = new BRelTime(0);
    private final long millis;

    private BRelTime(long millis) { this.millis = millis; }

    public static BRelTime make(long millis) { return new BRelTime(millis); }

    public static BRelTime makeSeconds(int s) { return make(s * 1000L); }

    public static BRelTime makeHours(int h) { return make(h * 3_600_000L); }

    public long getMillis() { return millis; }

    /** Such as 720h or 1h30m. */
    public String toString(Context cx) { return Duration.ofMillis(millis).toString().substring(2).toLowerCase(); }
}
