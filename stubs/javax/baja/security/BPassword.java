// Stand-in for the javax.baja host framework: a password value; equal when the passwords are.
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;

public final class BPassword extends BSimple {
    private final String value;

    private BPassword(String value) { this.value = value; }

    public static BPassword make(String s) { return new BPassword(s); }

    public boolean equals(Object o) { return o instanceof BPassword && ((BPassword) o).value.equals(value); }

    public int hashCode() { return value.hashCode(); }

    public String toString(Context cx) { return "********"; }
}
