// Stand-in for the javax.baja host framework: a point in time in milliseconds, or NULL.
package javax.baja.sys;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BAbsTime extends BSimple {
    public static final BAbsTime NULL = new BAbsTime(0);
    public static final BAbsTime DEFAULT = NULL;
    private final long millis;

    private BAbsTime(long millis) { this.millis = millis; }

    public static BAbsTime make(long millis) { return new BAbsTime(millis); }

    public static BAbsTime now() { return make(System.currentTimeMillis()); }

    public long getMillis() { return millis; }

    public boolean isNull() { return this == NULL; }

    public BAbsTime add(BRelTime t) { return make(millis + t.getMillis()); }

    public BAbsTime subtract(BRelTime t) { return make(millis - t.getMillis()); }

    public boolean isAfter(BAbsTime t) { return millis > t.millis; }

    public boolean isBefore(BAbsTime t) { return millis < t.millis; }

    public String toString(Context cx) { return isNull() ? "null" : new SimpleDateFormat("dd-MMM-yyyy hh:mm a z").format(new Date(millis)); }
}
