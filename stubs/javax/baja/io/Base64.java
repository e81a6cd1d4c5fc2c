// Stand-in for the javax.baja host framework: Base64 decoding, handed on to the JDK's.
package javax.baja.io;

import java.nio.charset.StandardCharsets;

public final class Base64 {
    private Base64() {
    }

    public static String decodeToString(String s) { return new String(java.util.Base64.getDecoder().decode(s), StandardCharsets.UTF_8); }
}
