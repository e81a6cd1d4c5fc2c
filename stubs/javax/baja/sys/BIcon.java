// Stand-in for the javax.baja host framework: an icon named by its file; nothing draws it.
package javax.baja.sys;

public final class BIcon extends BSimple {
    private final String file;

    private BIcon(String file) { this.file = file; }

    public static BIcon std(String file) { return new BIcon(file); }

    public String toString(Context cx) { return file; }
}
