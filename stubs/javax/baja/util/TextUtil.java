// Stand-in for the javax.baja host framework: text helpers.
package javax.baja.util;

public final class TextUtil {
    private TextUtil() {
    }

    public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
