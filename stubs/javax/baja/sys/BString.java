// Stand-in for the javax.baja host framework: a string value.
package javax.baja.sys;

public final class BString extends BSimple {
    private final String value;

    private BString(String value) { this.value = value; }

    public static BString make(String s) { return new BString(s); }

    public String toString(Context cx) { return value; }
}
